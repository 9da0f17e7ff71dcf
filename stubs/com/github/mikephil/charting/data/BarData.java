// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): the data sets of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet>
{
    public BarData(List<IBarDataSet> dataSets)
    {
        super(dataSets);
    }
}
