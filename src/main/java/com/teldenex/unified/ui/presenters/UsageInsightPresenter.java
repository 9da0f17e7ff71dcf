/*
 * Turns the session's usage-insight categories into a card list and a line chart, and hands both
 * to an IUsageInsightView. loadUsageInsights walks the categories once. Categories not keyed
 * "data" go through replaceContactNames and become cards. The first item of a "data" category goes
 * to createChartData, which builds the LineData and also reconfigures the LineChart given to the
 * constructor. hasChartData and chartTitle carry the chart result from that loop to the final view
 * calls, and a marker view shows a tooltip with a downward triangle when a point is tapped.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.response.UsageDetailsInsightsCategories;
import com.teldenex.umw.response.UsageDetailsInsightsItem;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.UsageInsightCardModel;
import com.teldenex.unified.ui.widgets.UsageInsight.UsageInsightCardData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter for the usage insights screen. Every non-"data" category becomes a card, and the
 * "data" category becomes a line chart. Content is rebuilt from the session each time onStop
 * runs.
 */
public class UsageInsightPresenter extends BasePresenter {

    /**
     * Used for colors, strings, the marker layout and the READ_CONTACTS check; replaceContactNames
     * does no replacement at all when it is null.
     */
    private Context context;
    private LineChart lineChart;
    /**
     * Gates the showChart call, so the empty placeholder LineData made at the start of a load is
     * never passed to the view.
     */
    private boolean hasChartData;
    /**
     * Title of the charted data item; it is only read together with hasChartData, so a value left
     * from an earlier load is not shown on its own.
     */
    private String chartTitle;
    private IUsageInsightView usageInsightView;

    /**
     * The chart lives in the caller's layout; this presenter configures it and passes the same
     * instance back through showChart.
     */
    public UsageInsightPresenter(Context context, IUsageInsightView view, LineChart lineChart) {
        super(view);
        this.context = context;
        this.usageInsightView = view;
        this.lineChart = lineChart;
        changeToolbarTitleRes(R.string.key_usage_insights_screen_title, context);
        hasChartData = false;
    }

    /**
     * Builds one point per field in list order: x is the field's index and y its doubleValue, so
     * fields with values 1.5, 0 and 4 give points (0,1.5), (1,0) and (2,4). The formatters below
     * capture this list and map an x value back to its field by index, so the list must stay
     * unchanged while the chart shows this data.
     */
    private LineData createChartData(final List<NonUnifiedField> fields) {

        List<Entry> entries = new ArrayList<>();
        float xVal = 0;

        for (NonUnifiedField field : fields) {
            // BarEntry is a subclass of Entry, so it fits the line data set's entry list; xVal++
            // hands out consecutive indices starting at 0.
            BarEntry barEntry = new BarEntry(xVal++, (float) field.doubleValue);
            entries.add(barEntry);
        }

        // An empty label is enough because the legend is disabled below.
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawValues(false);
        // Line, fill and point circles all use the primary color, so the filled area under the
        // line matches the line.
        dataSet.setColors(new int[]{context.getResources().getColor(R.color.primary_color)});
        dataSet.setDrawIcons(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(context.getResources().getColor(R.color.primary_color));
        dataSet.setCircleColor(context.getResources().getColor(R.color.primary_color));

        LineData data = new LineData(dataSet);

        //line chart properties
        lineChart.setDrawGridBackground(false);
        // Zoom, scaling, dragging and double-tap zoom are all turned off, while touch stays
        // enabled below, so a tap can still highlight a point and open the marker without the view
        // moving.
        lineChart.setPinchZoom(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDragXEnabled(false); // this will off the chart X axis move.
        lineChart.setDragYEnabled(false);// this will off the chart Y axis move.

        lineChart.getDescription().setEnabled(false);

        lineChart.getAxisRight().setEnabled(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setDoubleTapToZoomEnabled(false);

        // Animates the y values in over 1000 ms each time chart data is built.
        lineChart.animateY(1000);

        lineChart.setTouchEnabled(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            lineChart.setHardwareAccelerationEnabled(false); //turn off hardware acceleration below API 21
        }

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole-number x values, which are exactly the field
        // indices the formatter expects.
        xAxis.setGranularity(1.0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values outside the field index range get an empty label instead of reaching
                // fields.get.
                if (value < 0 || value >= fields.size()) {
                    return "";
                } else {
                    // The float is truncated to an int, so a value such as 2.7 reads field 2.
                    NonUnifiedField field = fields.get((int) value);
                    SimpleDateFormat userFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
                    // Labels are read as month/day/year numbers and rewritten as a short month
                    // name and two-digit day in the device locale. New formatters are created on
                    // every call, so no SimpleDateFormat instance is shared between calls.
                    SimpleDateFormat initialFormat = new SimpleDateFormat("MM/dd/yyyy");
                    Date date = null;
                    // A label that does not parse is logged and leaves date null, which becomes an
                    // empty axis label instead of an exception.
                    try {
                        date = initialFormat.parse(field.label);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    return date != null ? userFormat.format(date) : "";
                }
            }
        });


        // Supplies the tooltip text: maps a point's x index back to its field and returns the
        // field's value string rather than the plotted doubleValue.
        IAxisValueFormatter custom = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                NonUnifiedField field = fields.get(index);
                return field.value;
            }
        };

        // Binding the marker to this chart lets its offset calculation use the chart's size.
        XYMarkerView mv = new XYMarkerView(context, custom);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        // Left-axis labels are the raw float followed by the unit postfix string; for example 2
        // becomes "2.0" plus the postfix. The right axis is disabled, so only this side shows
        // units.
        lineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (value) + context.getString(R.string.key_usage_insights_unit_postfix);
            }
        });

        return data;
    }

    /**
     * When the session has no insights or no categories, no view method is called at all.
     */
    private void loadUsageInsights() {
        if (Session.getInstance().getResponse().getUsageDetailsInsights() != null &&
                Session.getInstance().getResponse().getUsageDetailsInsights().usageDetailsInsightsCategories != null &&
                !Session.getInstance().getResponse().getUsageDetailsInsights().usageDetailsInsightsCategories.isEmpty()) {

            // Placeholder that is replaced only when a data category qualifies; hasChartData, not
            // this object, decides whether a chart is shown.
            LineData lineData = new LineData();
            hasChartData = false;
            List<UsageDetailsInsightsCategories> usageDetailsInsightsCategories = Session.getInstance().getResponse().getUsageDetailsInsights().usageDetailsInsightsCategories;
            UsageInsightCardModel usageInsightCardModel = new UsageInsightCardModel();
            List<CardEx> cards = new ArrayList<>(0);
            for (UsageDetailsInsightsCategories category : usageDetailsInsightsCategories) {

                // The key match ignores case, so "Data" or "DATA" also selects the chart branch.
                // Categories whose item list is null or empty fall into the else branch and are
                // skipped, whether or not they are data.
                if (!category.key.equalsIgnoreCase("data") && category.usageDetailsInsightsItem != null && !category.usageDetailsInsightsItem.isEmpty()) {
                    UsageInsightCardData usageInsightCardData = new UsageInsightCardData();
                    Card card = new Card();
                    card.setCardType("usage_insight_card");
                    // A fresh Card and CardEx are made for each qualifying category, so the list
                    // holds one card per category in the session's order.
                    CardEx cardEx = new CardEx(card);

                    usageInsightCardData.cardTitle = category.categoryName;
                    List<UsageDetailsInsightsItem> usageDetailsInsightsItems = category.usageDetailsInsightsItem;
                    // Labels on this category's own items are rewritten in place before the items
                    // are attached to the card.
                    usageDetailsInsightsItems = replaceContactNames(usageDetailsInsightsItems);
                    usageInsightCardData.usageInsightData = usageDetailsInsightsItems;
                    cardEx.setCardData(usageInsightCardData);
                    cards.add(cardEx);

                } else {
                    // Only the first item of a data category is charted, and it needs a non-empty
                    // items list. If several data categories qualify, each later one rebuilds the
                    // chart and replaces the data and title of the one before.
                    if (category.key.equalsIgnoreCase("data") && category.usageDetailsInsightsItem != null && !category.usageDetailsInsightsItem.isEmpty() && category.usageDetailsInsightsItem.get(0).items != null && !category.usageDetailsInsightsItem.get(0).items.isEmpty()) {
                        lineData = createChartData(category.usageDetailsInsightsItem.get(0).items);
                        chartTitle = category.usageDetailsInsightsItem.get(0).title;
                        hasChartData = true;
                    }
                }
            }

            // Cards are set even when the list is empty, so an empty list still reaches
            // showCardModel unless getCards returns null.
            usageInsightCardModel.setCards(cards);
            if ( null!= usageInsightCardModel.getCards()){
                usageInsightView.showCardModel(usageInsightCardModel);
            }
            // hasChartData is reset at the start of each load and set to true only when this load
            // builds a chart.
            if ( null!= lineData && hasChartData){
                usageInsightView.showChart(lineChart , lineData, chartTitle);
            }
        }

    }

    /**
     * Any loading change also rebuilds the screen from the session through onStop.
     */
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        onStop();
    }

    /**
     * When READ_CONTACTS is granted and cached contact names exist, each item label is looked up as
     * an attribute key. A match replaces the label with the mapped name. The same list is changed
     * and returned. Any exception stops the loop silently, leaving the labels replaced so far.
     */
    public List<UsageDetailsInsightsItem> replaceContactNames(List<UsageDetailsInsightsItem> usageDetialsInsightsItems) {
        try {
            if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    Session.getInstance().getContactNames() != null && !Session.getInstance().getContactNames().isEmpty()) {
                // Every label of every nested item is checked; labels with no entry in the contact
                // map keep their value.
                for (int i = 0; i < usageDetialsInsightsItems.size(); i++) {
                    for (int j = 0; j < usageDetialsInsightsItems.get(i).items.size(); j++) {
                        String key = usageDetialsInsightsItems.get(i).items.get(j).label;
                        if (Session.getInstance().getContactNames().containsKey(key)) {
                            String name = Session.getInstance().getContactNames().get(key);
                            usageDetialsInsightsItems.get(i).items.get(j).label = name;
                        }

                    }
                }
            }
        } catch (Exception e) { }
        return usageDetialsInsightsItems;
    }

    @Override
    public void onStop() {
        // The base stop handling runs first, then the screen is rebuilt from the session data.
        super.onStop();
        loadUsageInsights();
    }

    /**
     * Tooltip for a highlighted point: its text comes from the injected formatter, and a triangle
     * is drawn under the box pointing at the point.
     */
    public class XYMarkerView extends MarkerView {

        /**
         * Resolved once from the marker layout; refreshContent writes into it for each highlight.
         */
        private TextView contentView;
        private IAxisValueFormatter valueFormatter;

        public XYMarkerView(Context context, IAxisValueFormatter valueFormatter) {
            super(context, R.layout.graph_marker_view);
            this.valueFormatter = valueFormatter;

            // find the content TextView
            contentView = (TextView) findViewById(R.id.tvContent);
        }

        /**
         * h is half the side, so side 30 gives h = 15: the apex is at (cx, cy + 15) and the base
         * runs from (cx - 15, cy - 15) to (cx + 15, cy - 15). Screen y grows downward, so the apex
         * is the lowest point and the triangle points down. It is 30 wide and 30 tall, and an odd
         * side loses the half pixel in the int cast.
         */
        private void drawTriangle(Canvas canvas, Paint paint, int cx, int cy, int sideLength) {
            // Calculate the height of the triangle
            int h = (int) ((float) sideLength / 2);

            // Create a Path object to draw the triangle
            Path path = new Path();
            path.moveTo(cx, cy + h); // Top
            path.lineTo(cx + h, cy - h); // Bottom right
            path.lineTo(cx - h, cy - h); // Bottom left
            path.lineTo(cx, cy + h); // Back to Top

            path.close();

            // Draw the triangle
            canvas.drawPath(path, paint);
        }

        @Override
        public void draw(Canvas canvas, float posX, float posY) {
            // The box is drawn 42 px higher than the library would place it, which leaves room for
            // the triangle between the box and the point.
            int yOffset = 42;
            super.draw(canvas, posX, posY - yOffset);
            // Uses the same position the box was drawn at, so the triangle follows the box if the
            // library shifts it to stay inside the chart.
            MPPointF offset = getOffsetForDrawingAtPoint(posX, posY - yOffset);
            // Initialize paint for triangle
            Paint trianglePaint = new Paint();
            trianglePaint.setColor(getContext().getResources().getColor(R.color.secondary_color));

            // Draw triangle for Y-axis
            int yAxisSideLength = 30;
            // The triangle's center sits 10 px below the box's bottom edge (box top plus
            // getHeight()) and on the point's x. With h = 15 its base lies 5 px inside the box and
            // its apex 25 px below it.
            drawTriangle(canvas, trianglePaint, (int) posX, (int) (posY - yOffset + offset.y) + getHeight() + 10, yAxisSideLength);
        }


        @Override
        public MPPointF getOffset() {
            // Centers the box horizontally on the point and places its center 64 px above it,
            // before the extra 42 px shift in draw. For example, width 100 and height 40 give
            // (-50, -84).
            return new MPPointF(-(getWidth() / 2), -(getHeight() / 2) - 64);
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The entry's x is the field index the formatter looks up. The axis is passed as null,
            // and the injected formatter does not read it.
            contentView.setText(valueFormatter.getFormattedValue(e.getX(), null));
            super.refreshContent(e, highlight);
        }
    }

    /**
     * Implemented by the screen; showChart gets back the chart passed to the constructor, along
     * with the data to set and the title.
     */
    public interface IUsageInsightView extends IView {

        void showChart(LineChart lineChart, LineData lineData, String chartTitle);

        void showCardModel(UsageInsightCardModel usageInsightCardModel);

    }
}
