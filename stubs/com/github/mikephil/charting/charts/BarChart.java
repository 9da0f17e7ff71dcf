// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a bar chart view that keeps its BarData (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData>
{
    private boolean drawBarShadow;

    public BarChart(Context context)
    {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled)
    {
        drawBarShadow = enabled;
    }
}
