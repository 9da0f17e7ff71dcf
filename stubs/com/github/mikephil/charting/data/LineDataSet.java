// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a line's data set, which also keeps its fill and circle settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet
{
    private boolean drawFilled;
    private int fillColor;
    private int circleColor;

    public LineDataSet(List<Entry> entries, String label)
    {
        super(entries, label);
    }

    public void setDrawFilled(boolean filled)
    {
        drawFilled = filled;
    }

    public void setFillColor(int color)
    {
        fillColor = color;
    }

    public void setCircleColor(int color)
    {
        circleColor = color;
    }
}
