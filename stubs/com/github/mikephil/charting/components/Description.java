// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a chart's description, kept as its enabled flag.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase
{
}
