// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a marker: a layout inflated into a RelativeLayout that draws itself at a point, kept inside its chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout
{
    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource)
    {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    private void measureAndLayout()
    {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setChartView(Chart<?> chart)
    {
        chartView = chart;
    }

    /**
     * Where the marker's top left corner goes relative to the point; (0, 0) unless overridden.
     */
    public MPPointF getOffset()
    {
        return new MPPointF(0, 0);
    }

    /**
     * getOffset(), moved so that the marker stays inside the chart when one is set.
     */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY)
    {
        MPPointF offset = getOffset();
        float x = offset.x;
        float y = offset.y;
        if (chartView != null)
        {
            if (posX + x < 0)
            {
                x = -posX;
            }
            else if (posX + x + getWidth() > chartView.getWidth())
            {
                x = chartView.getWidth() - posX - getWidth();
            }
            if (posY + y < 0)
            {
                y = -posY;
            }
            else if (posY + y + getHeight() > chartView.getHeight())
            {
                y = chartView.getHeight() - posY - getHeight();
            }
        }
        return new MPPointF(x, y);
    }

    /**
     * Called with the entry to show; subclasses set their texts first, then call this to size the
     * marker to them.
     */
    public void refreshContent(Entry e, Highlight highlight)
    {
        measureAndLayout();
    }

    public void draw(Canvas canvas, float posX, float posY)
    {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
