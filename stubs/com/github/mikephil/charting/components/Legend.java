// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a chart's legend, kept as its enabled flag.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase
{
}
