/*
 * Builds a bill history card: load() inflates the card layout, optionally draws a bar chart of
 * every bill in the card data, and lists at most the first three bills as row views.
 * BillHistoryCardData supplies the title, the bill list and the listeners. load() passes the chart
 * to setupChart and creates one BillHistoryItemView per row. Each row exposes its download icon
 * and optional button so load() can attach listeners after the row is built. The chart works on a
 * reversed copy of the list, and bars, axis labels and marker text all index into that copy.
 */
package com.teldenex.unified.ui.widgets.Bill;

import android.app.Activity;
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

import androidx.core.content.ContextCompat;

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
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.BillHistoryItem;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillHistoryCard extends BaseCard {

    /**
     * Kept as passed in because load() casts it to Activity for the configuration lookup, while
     * other code uses getContext().
     */
    private Context mContext;

    public BillHistoryCard(final Context context) {
        super(context);

        mContext = context;
    }

    public BillHistoryCard(final Context context, final BaseCardData data) {
        super(context, data);

        mContext = context;
    }

    @Override
    public void load() {
        // Throws ClassCastException if the card was built with a context that is not an Activity.
        final BillConfiguration billConfiguration = BillConfiguration.getInstance((Activity) mContext);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_last_bills, this);
        // Cast without a check, so mData must be a BillHistoryCardData whose bill list is
        // non-null, or the row loop below fails on size().
        final BillHistoryCardData data = (BillHistoryCardData) mData;
        super.load();

        final MaTextView tv_card_title = (MaTextView) findViewById(R.id.tv_card_title);
        final LinearLayout container = (LinearLayout) findViewById(R.id.list_item_container);
        final MaButton button1 = (MaButton) findViewById(R.id.button_1);
        final BarChart chart = findViewById(R.id.chart);
        // Check for allow graphs here
        if (billConfiguration.isHideBillTrendGraph())
            chart.setVisibility(GONE);
        else
            setupChart(chart, data);

        tv_card_title.setText(data.getCardTitle());
        List<BillHistoryItem> lastBills = data.getLastBills();

        // Rows are capped at three while the chart uses every bill; with five bills, rows 0 to 2
        // are built and row 2 counts as last.
        for (int i = 0; i < Math.min(3, lastBills.size()); i++) {
            BillHistoryItem billHistoryItem = lastBills.get(i);

            // The last flag stops the final row from making its separator visible.
            BillHistoryItemView v = new BillHistoryItemView(getContext(), billHistoryItem, (i == Math.min(3, lastBills.size()) - 1));
            if (data.getOnItemClickListener() != null) {
                v.setClickable(true);
                // A final copy of i is needed because the anonymous listener can only capture
                // effectively final locals.
                final int pos = i;
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No AdapterView exists here, so null is passed as the parent and the card
                        // as the view; pos is the row's index in getLastBills().
                        data.getOnItemClickListener().onItemClick(null, BillHistoryCard.this, pos, view.getId());
                    }
                });
            }
            // getDownloadImage() returns whatever the row layout holds under icon_download, so
            // this check only fails if that view is missing.
            if(data.getOnDownloadItemClickListener() != null && v.getDownloadImage() != null) {
                v.getDownloadImage().setClickable(true);
                final int pos = i;
                v.getDownloadImage().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data.getOnDownloadItemClickListener().onItemClick(null, BillHistoryCard.this, pos, view.getId());
                    }
                });
            }
            container.addView(v);
            // A row only has a button when its item supplies one and the bill is not both paid and
            // overdue; every row's button calls the same card-level listener with no row index.
            if (data.getOnButtonClickListner() != null && v.getButton() != null) {
                v.getButton().setClickable(true);
                v.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data.getOnButtonClickListner().onClick(BillHistoryCard.this);
                    }
                });
            }
        }

        // The primary button's visibility is set on every load, so a reloaded card follows the
        // current flag.
        if (data.isDisablePrimaryButton())
            button1.setVisibility(GONE);
        else
            button1.setVisibility(VISIBLE);
    }

    //This is for the history chart
    public class XYMarkerView extends MarkerView {
        private TextView tvContent;
        private DecimalFormat format;
        /**
         * Maps a bar's x index to the marker text; setupChart passes one that returns the bill's
         * reference.
         */
        private IAxisValueFormatter xAxisValueFormatter;

        /**
         * Inflates graph_marker_view and keeps its text view for refreshContent.
         */
        public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
            super(context, R.layout.graph_marker_view);
            this.xAxisValueFormatter = xAxisValueFormatter;

            tvContent = (TextView) findViewById(R.id.tvContent);
            format = new DecimalFormat("###.0");

        }


        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The chart calls this for the highlighted entry; e.getX() is the bar index, passed to
            // the formatter with a null axis.
            tvContent.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
            super.refreshContent(e, highlight);
        }

        /**
         * Draws a filled triangle pointing down, centered on center and vertically centered on y;
         * sideLength is halved with integer division, so 30 gives 15 and a triangle 30 wide and 30
         * tall.
         */
        private void drawTriangle(Canvas canvas, Paint paint, int center, int y, int sideLength) {
            Path path = new Path();

            int height = sideLength / 2;
            int bottom = y + height;
            int top = y - height;
            // start drawing lines: one line from each point to another to form a
            // complete triangle
            path.moveTo(center, bottom);
            path.lineTo(center + height, top);
            path.lineTo(center - height, top);
            path.lineTo(center, bottom);

            // - finish the path at the start point
            path.close();

            // draw the triangle defined by the path above
            canvas.drawPath(path, paint);
        }

        @Override
        public void draw(Canvas canvas, float posX, float posY) {
            // Lifts the marker 42 px above the highlighted point before anything is drawn, and the
            // triangle below uses the lifted posY as well.
            int moveUpByPx = 42;
            posY = posY - moveUpByPx;

            super.draw(canvas, posX, posY);

            // Uses the same offset the superclass drew with, which the library may shift to keep
            // the marker inside the chart, so the triangle stays under the drawn box.
            MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

            Paint p = new Paint();
            p.setColor(getContext().getResources().getColor(R.color.secondary_color));

            // Example: posY 200 becomes 158; for a marker 60 px high, getOffset gives y -46, so
            // the box spans 112 to 172 and the triangle is centered at 158 - 46 + 60 + 10 = 182,
            // spanning 167 to 197.
            drawTriangle(canvas, p, (int) posX, (int) (posY + offset.y) + getHeight() + 10, 30);

        }


        @Override
        public MPPointF getOffset() {
            // Centers the marker on the point, then raises it 16 px; for a marker 60 px high the y
            // offset is -46.
            return new MPPointF(-(getWidth() / 2), -(getHeight() / 2) - 16);
        }
    }

    /**
     * One bill row; create it with the item constructor, because load() reads the item and the
     * one-argument constructor leaves it null.
     */
    public class BillHistoryItemView extends LinearLayout {
        private BillHistoryItem mBillHistoryItem;
        /**
         * Stays null unless the item supplies a button and the bill is not both paid and overdue;
         * the card checks for null before attaching its listener.
         */
        private Button mButton;
        private ImageView mDownloadImage;
        private boolean mLast;

        public BillHistoryItemView(Context context) {
            super(context);
        }

        public BillHistoryItemView(Context context, BillHistoryItem billHistoryItem, boolean last) {
            this(context);
            mBillHistoryItem = billHistoryItem;
            mLast = last;
            load();
        }

        public Button getButton() {
            return mButton;
        }

        public ImageView getDownloadImage() {
            return mDownloadImage;
        }

        /**
         * Inflates the row layout into this view and fills it from the item; a null date or amount
         * hides that text view instead of showing it empty.
         */
        private void load() {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.bill_history_list_item, this);

            final MaTextView tv_line_item1 = (MaTextView) findViewById(R.id.tv_line_item1);
            final MaTextView tv_line_item2 = (MaTextView) findViewById(R.id.tv_line_item2);
            final MaTextView tv_line_item3 = (MaTextView) findViewById(R.id.tv_line_item3);

            final ImageView iv_left = (ImageView) findViewById(R.id.icon_left);
            final ImageView iv_right = (ImageView) findViewById(R.id.icon_right);
            final ImageView iv_download = (ImageView) findViewById(R.id.icon_download);

            final View separator = findViewById(R.id.separator);
            final MaButton button = (MaButton) findViewById(R.id.button);

            mDownloadImage = iv_download;

            if (!mLast) {
                separator.setVisibility(VISIBLE);
            }

            if (mBillHistoryItem.getDate() != null) {
                tv_line_item1.setText(mBillHistoryItem.getDate());
            } else {
                tv_line_item1.setVisibility(GONE);
            }

            if (mBillHistoryItem.getAmount() != null) {
                tv_line_item2.setText(mBillHistoryItem.getAmount());
            } else {
                tv_line_item2.setVisibility(GONE);
            }

            // getLeftIconResId() is used as a drawable resource id, and 0 hides the left icon. The right
            // icon's final visibility is set by the next block, so these two blocks must stay in
            // this order.
            if (mBillHistoryItem.getLeftIconResId() != 0) {
                iv_left.setImageResource(mBillHistoryItem.getLeftIconResId());
                iv_right.setVisibility(VISIBLE);
            } else {
                iv_left.setVisibility(GONE);
            }

            // getRightIconResId() is likewise used as a drawable resource id; 0 hides the right icon.
            if (mBillHistoryItem.getRightIconResId() != 0) {
                iv_right.setImageResource(mBillHistoryItem.getRightIconResId());
                iv_right.setVisibility(VISIBLE);
            } else {
                iv_right.setVisibility(GONE);
            }

            // A bill that is both paid and overdue shows the paid label and never a button; in all
            // other cases the status label depends on the overdue flag alone.
            if (mBillHistoryItem.isPaid() && mBillHistoryItem.isOverdue()) {
                button.setVisibility(GONE);
                tv_line_item3.setVisibility(VISIBLE);
                tv_line_item3.setText(R.string.key_billdetails_status_paid);
                tv_line_item3.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.bill_paid_color));
            } else {
                if (mBillHistoryItem.isOverdue()) {
                    tv_line_item3.setVisibility(VISIBLE);
                    tv_line_item3.setText(R.string.key_billdetails_status_unpaid);
                    tv_line_item3.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.bill_unpaid_color));
                } else {
                    tv_line_item3.setVisibility(GONE);
                }

                // An item button replaces the status label, so an overdue bill with a button shows
                // the button and not the unpaid text.
                if (mBillHistoryItem.getButton() != null) {
                    tv_line_item3.setVisibility(GONE);
                    button.setVisibility(VISIBLE);
                    button.setText(getButtonTitle(mBillHistoryItem.getButton().getKey()));
                    mButton = button;
                }
            }

            // The icon is visible only for auto-pay items; the card still attaches its download
            // listener, but a view set to GONE receives no taps.
            if (!mBillHistoryItem.isAutoPay()) {
                iv_download.setVisibility(GONE);
            } else {
                iv_download.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Configures a bar chart with one bar per bill in reversed list order and turns off zoom, drag
     * and double-tap, so the chart cannot be zoomed or panned.
     */
    private void setupChart(final BarChart chart, final BillHistoryCardData data) {
        final List<BarEntry> entries = new ArrayList<BarEntry>();
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDragXEnabled(false);
        chart.setDragYEnabled(false);

        chart.getDescription().setEnabled(false);

        chart.setDrawBarShadow(false);

        // hide right axis
        chart.getAxisRight().setEnabled(false);

        // remove legend
        Legend l = chart.getLegend();
        l.setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // The bars grow upward over 1000 ms each time the chart is set up.
        chart.animateY(1000);

        final IAxisValueFormatter leftAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                NumberFormat currFormat = NumberFormat.getCurrencyInstance();
                currFormat.setMaximumFractionDigits(0);

                // Example: 2500 gives 2.5, which is at least 1, so the label is formatted from 2.5
                // with a k added; 999 gives 0.999 and is formatted unchanged.
                boolean isKDisplayed = (value / 1000) >= 1;

                // values of a thousand and more are shown in thousands with a "k" suffix
                if (isKDisplayed)
                    value = value / 1000;

                // The regex puts k right after the last digit and before any trailing non-digit
                // characters, so a symbol at the end of the text stays last.
                if (isKDisplayed)
                    return getContext().getString(R.string.currency_symbol, value).replaceAll("(\\d)([^\\d]*)$", "$1k$2");
                else
                    return getContext().getString(R.string.currency_symbol, value);
            }
        };
        chart.getAxisLeft().setValueFormatter(leftAxisFormatter);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Copied before reversing so the card data's list, which the rows read in its original
        // order, is left unchanged.
        final ArrayList<BillHistoryItem> graphItems = new ArrayList<>(data.getLastBills());
        Collections.reverse(graphItems);

        // Granularity 1 keeps axis labels on whole numbers, which the formatter below needs
        // because it truncates the value to a list index.
        xAxis.setGranularity(1f);
        final IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Bar x values are list positions, so the label at x 2 is the date of
                // graphItems.get(2).
                return graphItems.get((int) value).getDate();
            }

        };
        xAxis.setValueFormatter(xAxisFormatter);

        // Bars sit at x 0, 1, 2 and so on, matching indexes into graphItems, and each bar's height
        // is the bill's ratio.
        float index = 0;

        for (BillHistoryItem bill : graphItems) {
            BarEntry barItem = new BarEntry(index, bill.getRatio());
            entries.add(barItem);
            index++;
        }

        final IAxisValueFormatter referenceValueFormator = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Gives the marker the reference of the bill at the highlighted bar's index.
                return graphItems.get((int) value).getReference();
            }

        };

        XYMarkerView mv = new XYMarkerView(getContext(), referenceValueFormator);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv);

        // The empty label never appears because the legend is disabled above.
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setDrawValues(false);
        // Every bar gets the same primary color.
        dataSet.setColors(new int[]{(getContext().getResources().getColor(R.color.primary_color))});
        dataSet.setDrawIcons(false);

        // list to have an array of bar data sets
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        dataSets.add(dataSet);

        // make a bar data object with the data set list and set it on the chart
        BarData barData = new BarData(dataSets);

        chart.setData(barData);
    }


}
