// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): the data set of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet
{
    public BarDataSet(List<BarEntry> entries, String label)
    {
        super(entries, label);
    }
}
