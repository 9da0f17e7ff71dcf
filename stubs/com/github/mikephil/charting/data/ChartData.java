// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): the data of a chart: the list of its data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T>
{
    private final List<T> dataSets;

    public ChartData()
    {
        dataSets = new ArrayList<T>();
    }

    public ChartData(List<T> dataSets)
    {
        this.dataSets = new ArrayList<T>(dataSets);
    }

    public List<T> getDataSets()
    {
        return dataSets;
    }
}
