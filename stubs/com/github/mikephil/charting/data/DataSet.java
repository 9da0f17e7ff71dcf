// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a data set that keeps its entries, label, colors and drawing flags.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry>
{
    private final List<T> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<Integer>();
    private boolean drawValues = true;
    private boolean drawIcons = true;

    /**
     * Unlike the library, which also computes the entries' minimum and maximum here, this stub
     * only keeps the list and label.
     */
    public DataSet(List<T> entries, String label)
    {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    public int getEntryCount()
    {
        return entries.size();
    }

    public T getEntryForIndex(int index)
    {
        return entries.get(index);
    }

    public void setColors(int... colors)
    {
        this.colors.clear();
        for (int color : colors)
        {
            this.colors.add(color);
        }
    }

    public void setDrawValues(boolean enabled)
    {
        drawValues = enabled;
    }

    public void setDrawIcons(boolean enabled)
    {
        drawIcons = enabled;
    }
}
