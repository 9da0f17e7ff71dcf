// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): the enabled flag shared by a chart's description, legend and axes.
package com.github.mikephil.charting.components;

public abstract class ComponentBase
{
    private boolean enabled = true;

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
