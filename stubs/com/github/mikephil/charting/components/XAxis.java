// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): the x axis, which also keeps its position.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase
{
    public enum XAxisPosition
    {
        BOTTOM
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position)
    {
        this.position = position;
    }
}
