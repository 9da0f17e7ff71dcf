/*
 * Builds a card that lists past top-ups and, when monthly totals exist, shows them as a bar chart.
 * load inflates the layout and lets the base card load. It then adds one row view per history item
 * and wires row clicks and row-button clicks to listeners held in TopupHistoryCardData. setupChart
 * turns the monthly items into bars in reversed order. It formats the left axis as currency with a
 * k for thousands and labels each bar with its item's code. Tapping a bar shows a marker with the
 * item's name above a small triangle.
 */
package com.teldenex.unified.ui.widgets.Balance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.TopupHistoryItem;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopupHistoryCard extends BaseCard {

    public TopupHistoryCard(Context context, BaseCardData data) {
        super(context, data);
    }

    public TopupHistoryCard(Context context) {
        super(context);
    }

    @Override
    public void load() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_last_topups, this);

        // mData must be a TopupHistoryCardData, and its history list must be non-null because
        // size() is called on it below.
        final TopupHistoryCardData data = (TopupHistoryCardData) mData;

        super.load();

        MaTextView cardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout listContainer = (LinearLayout) findViewById(R.id.list_item_container);
        BarChart chart = (BarChart) findViewById(R.id.chart);

        cardTitle.setText(data.getCardTitle());

        List<TopupHistoryItem> topupHistoryItemList = data.getTopupHistory();

        for (int i = 0; i < topupHistoryItemList.size(); i++) {
            TopupHistoryItem item = topupHistoryItemList.get(i);
            // Only the final row is flagged as last, which keeps its separator from being switched
            // on.
            TopupHistoryItemView topUpHistoryItemView = new TopupHistoryItemView(getContext(), item, i == topupHistoryItemList.size() - 1);

            if (data.getOnItemClickListener() != null) {
                topUpHistoryItemView.setClickable(true);
                // i is copied into a final local so each anonymous listener reports its own row
                // index. The callback gets a null parent, the card as the view, and the clicked
                // row's view id.
                final int position = i;
                topUpHistoryItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.getOnItemClickListener().onItemClick(null, TopupHistoryCard.this, position, v.getId());
                    }
                });
            }
            listContainer.addView(topUpHistoryItemView);

            // A row view only exposes a button when its history item has one, so rows without a
            // button are skipped.
            if (data.getOnButtonClickListner() != null && topUpHistoryItemView.getButton() != null) {
                topUpHistoryItemView.getButton().setClickable(true);
                topUpHistoryItemView.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.getOnButtonClickListner().onClick(TopupHistoryCard.this);
                    }
                });
            }
        }

        MaButton primaryButton = (MaButton) findViewById(R.id.button_1);
        // GONE removes the button from the layout instead of leaving an empty gap.
        if (data.isDisablePrimaryButton()) {
            primaryButton.setVisibility(GONE);
        } else {
            primaryButton.setVisibility(VISIBLE);
        }

        // With no monthly data the chart is hidden and setupChart never runs, so the x-axis
        // formatter never indexes into an empty list.
        if (data.getTopupByMonth() != null && data.getTopupByMonth().size() > 0) {
            setupChart(chart, data);
        } else {
            chart.setVisibility(GONE);
        }
    }

    private void setupChart(BarChart chart, TopupHistoryCardData data) {
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDragXEnabled(false);
        chart.setDragYEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawBarShadow(false);
        chart.getAxisRight().setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);
        // Bars grow vertically over 1000 ms when the chart is first drawn.
        chart.animateY(1000);
        List<BarEntry> yVals1 = new ArrayList<>();

        IAxisValueFormatter leftValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Uses the device's default locale, so the currency symbol and its position follow
                // that locale.
                NumberFormat formatter = NumberFormat.getCurrencyInstance();
                formatter.setMaximumFractionDigits(2);

                // Values of a thousand or more are shown in thousands with a "k" after the last digit
                float scaled = value / 1000;
                boolean addK = false;
                // Only values of at least 1000 are scaled; 999 gives 0.999, which stays unscaled
                // as 999. Negative values never get the suffix.
                if (scaled >= 1) {
                    addK = true;
                    value = scaled;
                }

                if (addK) {
                    // The regex inserts k after the last digit and keeps any trailing non-digits.
                    // For example, 2500 scales to 2.5, which a locale printing "$2.50" turns into
                    // "$2.50k". A locale with a trailing symbol, "2,50 €", gives "2,50k €".
                    return formatter.format(value).replaceAll("(\\d)([^\\d]*)$", "$1k$2");
                } else {
                    return formatter.format(value);
                }
            }
        };
        chart.getAxisLeft().setValueFormatter(leftValueFormatter);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // The list is copied so reversing it leaves the data's own list in order. After reversing,
        // the data's last item is the leftmost bar at x = 0.
        final ArrayList<Item> graphItems = new ArrayList<>(data.getTopupByMonth());
        Collections.reverse(graphItems);
        float xAxisIndex = 0;


        // A granularity of 1 keeps axis labels on whole indexes, which matches the int cast the
        // label formatter uses to pick an item.
        xAxis.setGranularity(1f);

        IAxisValueFormatter xAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Bar i sits at x = i, so casting the axis value back to int finds the item whose
                // code labels that bar.
                return graphItems.get((int) value).getCode();
            }
        };
        xAxis.setValueFormatter(xAxisValueFormatter);

        for (Item item : graphItems) {
            // Three monthly items, for example, become bars at x 0, 1 and 2 in reversed order,
            // each as tall as its item's amount.
            BarEntry barEntry = new BarEntry(xAxisIndex, (float) item.getAmount());
            yVals1.add(barEntry);
            xAxisIndex++;
        }

        // Same index lookup as the axis labels, but it returns the item's name for the marker
        // text.
        IAxisValueFormatter xAxisValueFormatter2 = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return graphItems.get((int) value).getName();
            }
        };

        XYMarkerView mv = new XYMarkerView(getContext(), xAxisValueFormatter2);
        // Gives the marker its chart, which the marker uses to keep itself within the chart's
        // bounds.
        mv.setChartView(chart);
        chart.setMarker(mv);

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "");
        set1.setDrawValues(false);
        // One color is given, so every bar is drawn in the primary color.
        set1.setColors(new int[]{getContext().getResources().getColor(R.color.primary_color)});
        set1.setDrawIcons(false);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData barData = new BarData(dataSets);
        chart.setData(barData);
    }

    /**
     * One history row. It inflates the list-item layout and shows the title, subtitle, icon and
     * button only when the item supplies them.
     */
    public class TopupHistoryItemView extends LinearLayout {

        private TopupHistoryItem mTopupHistoryItem;
        /**
         * Stays null unless the item has a button, and the card checks for null before wiring a
         * click.
         */
        private Button mButton;
        private boolean mLast;

        public TopupHistoryItemView(Context context) {
            super(context);
        }

        public TopupHistoryItemView(Context context, TopupHistoryItem topupHistoryItem, boolean last) {
            this(context);
            mTopupHistoryItem = topupHistoryItem;
            mLast = last;
            load();
        }

        private void load() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.topup_history_list_item, this);

            MaTextView tv_line_item1 = (MaTextView) findViewById(R.id.tv_line_item1);
            MaTextView tv_line_item2 = (MaTextView) findViewById(R.id.tv_line_item2);

            ImageView icon_left = (ImageView) findViewById(R.id.icon_left);
            View separator = findViewById(R.id.separator);

            MaButton button = (MaButton) findViewById(R.id.button);

            // Only rows that are not last turn the separator on; the last row keeps the layout's
            // own visibility.
            if (!mLast) separator.setVisibility(VISIBLE);

            if (mTopupHistoryItem.getTitle() != null) {
                tv_line_item1.setText(mTopupHistoryItem.getTitle());
            } else {
                tv_line_item1.setVisibility(View.GONE);
            }

            if (mTopupHistoryItem.getSubtitle() != null) {
                tv_line_item2.setText(mTopupHistoryItem.getSubtitle());
            } else {
                tv_line_item2.setVisibility(View.GONE);
            }

            // A resource id of 0 means no icon, so the image view is removed from the layout.
            if (mTopupHistoryItem.getIconResId() != 0) {
                icon_left.setImageResource(mTopupHistoryItem.getIconResId());
                icon_left.setVisibility(View.VISIBLE);
            } else {
                icon_left.setVisibility(View.GONE);
            }

            if (mTopupHistoryItem.getButton() != null) {
                button.setVisibility(View.VISIBLE);
                // The button's text is resolved from the item button's key through getButtonTitle,
                // not taken from the item directly.
                String buttonTitle = getButtonTitle(mTopupHistoryItem.getButton().getKey());
                button.setText(buttonTitle);

                mButton = button;
            }
        }

        public Button getButton() {
            return mButton;
        }
    }

    /**
     * Marker drawn above the highlighted bar. It shows the text from the given formatter and
     * paints a downward-pointing triangle under its box.
     */
    public class XYMarkerView extends MarkerView {

        private TextView tvContent;
        private IAxisValueFormatter xAxisValueFormatter;

        private DecimalFormat format;

        public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
            super(context, R.layout.graph_marker_view);

            this.xAxisValueFormatter = xAxisValueFormatter;
            tvContent = (TextView) findViewById(R.id.tvContent);
            format = new DecimalFormat("###.0");
        }

        /**
         * Triangle centred on (xPos, yPos), with the tip half a size below. For size 30, the
         * offset is 15: the tip is 15 px below, and the 30 px wide base is 15 px above.
         */
        private void drawTriangle(Canvas canvas, Paint color, int xPos, int yPos, int size) {

            int offset = size / 2;
            Path p = new Path();
            p.moveTo(xPos, yPos + offset);
            p.lineTo(xPos + offset, yPos - offset);
            p.lineTo(xPos - offset, yPos - offset);
            p.lineTo(xPos, yPos + offset);
            p.close();
            canvas.drawPath(p, color);
        }

        @Override
        public void draw(Canvas canvas, float posX, float posY) {

            // Moves the drawing point 42 px up (16 + 26) before the base class draws the box, so
            // the box clears the top of the bar.
            posY = posY - 16 - 26;
            super.draw(canvas, posX, posY);

            MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

            Paint myPaint = new Paint();
            myPaint.setColor(getContext().getResources().getColor(R.color.secondary_color));
            // Centres the triangle 10 px below the box's drawn top plus its height, pointing down
            // toward the bar, with a size of 30.
            drawTriangle(canvas, myPaint, (int) posX, (int) (posY + offset.y) + getHeight() + 10, 30);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // e.getX() is the bar's index, and the formatter maps it to the item's name. The
            // formatter ignores its axis argument, so null is passed.
            tvContent.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));

            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centres the marker horizontally on the point and lifts it by half its height plus
            // another 16 px.
            return new MPPointF(-(getWidth() / 2), -(getHeight() / 2) - 16);
        }
    }
}
