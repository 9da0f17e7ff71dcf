// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): an axis that keeps its label formatter, grid line flag and granularity.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase
{
    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private float granularity;

    public void setValueFormatter(IAxisValueFormatter formatter)
    {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter()
    {
        return valueFormatter;
    }

    public void setDrawGridLines(boolean enabled)
    {
        drawGridLines = enabled;
    }

    public void setGranularity(float granularity)
    {
        this.granularity = granularity;
    }
}
