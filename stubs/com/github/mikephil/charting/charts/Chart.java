// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a plain View that keeps the data, axes, legend, description and marker it is given; it draws no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * Base of LineChart and BarChart, holding the members of the library's chart base classes that
 * the app calls.
 */
public abstract class Chart<T extends ChartData<?>> extends View
{
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private MarkerView marker;
    private boolean touchEnabled = true;
    private boolean drawGridBackground;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean dragXEnabled = true;
    private boolean dragYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private int animationDurationMillis;

    public Chart(Context context)
    {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the data; the library's setData also prepares the chart for it and notifies it
     * of the change.
     */
    public void setData(T data)
    {
        this.data = data;
    }

    public T getData()
    {
        return data;
    }

    public Description getDescription()
    {
        return description;
    }

    public Legend getLegend()
    {
        return legend;
    }

    public XAxis getXAxis()
    {
        return xAxis;
    }

    public YAxis getAxisLeft()
    {
        return axisLeft;
    }

    public YAxis getAxisRight()
    {
        return axisRight;
    }

    public void setMarker(MarkerView marker)
    {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled)
    {
        touchEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled)
    {
        drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled)
    {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled)
    {
        scaleEnabled = enabled;
    }

    public void setDragXEnabled(boolean enabled)
    {
        dragXEnabled = enabled;
    }

    public void setDragYEnabled(boolean enabled)
    {
        dragYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled)
    {
        doubleTapToZoomEnabled = enabled;
    }

    /**
     * The library animates the y values over this duration; this stub only records it and redraws
     * once, and draws no chart.
     */
    public void animateY(int durationMillis)
    {
        animationDurationMillis = durationMillis;
        invalidate();
    }

    public void setHardwareAccelerationEnabled(boolean enabled)
    {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }
}
