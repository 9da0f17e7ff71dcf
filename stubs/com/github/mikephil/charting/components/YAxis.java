// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a y axis (see AxisBase).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase
{
}
