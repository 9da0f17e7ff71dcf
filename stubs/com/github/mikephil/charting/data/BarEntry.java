// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): one bar, its x and y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry
{
    public BarEntry(float x, float y)
    {
        super(x, y);
    }
}
