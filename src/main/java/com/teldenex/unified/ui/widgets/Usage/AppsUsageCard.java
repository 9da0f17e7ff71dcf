/*
 * Displays per-app data usage as a card whose content load picks from AppsUsageCardData: a
 * permission prompt for a positive error code, a loading state for a null item list, a no-data
 * message for an empty list, or app rows with a usage line chart and a date-range dropdown.
 * Callers push new data through update, which reruns load on the views already inflated. Picking
 * another range calls the OnDateRageSelectedListener and shows the progress bar until fresh data
 * arrives through update.
 */
package com.teldenex.unified.ui.widgets.Usage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.activites.AppsUsageSetupActivity;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.controls.progress.HorizontalGauge;
import com.teldenex.unified.ui.viewmodel.AppsUsageItem;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppsUsageCard extends BaseCard {

    /**
     * The dropdown handler calls this directly, so setListener must run before the user can change
     * the range.
     */
    private OnDateRageSelectedListener mListener;
    /**
     * Day span of the shown data, copied from the data on each load. The x-axis formatter reads it
     * when labels are drawn, and the dropdown handler compares against it.
     */
    private int mSelectedDays = 0;

    public AppsUsageCard(Context context) {
        super(context);
    }

    public AppsUsageCard(Context context, BaseCardData data) {
        super(context, data);
    }

    /**
     * Request code 1 sends the result to the hosting activity's onActivityResult, not to this
     * card. The context must be an Activity.
     */
    private void askPhonePermission(Context context) {

        Intent phonePermissionIntent = new Intent(context, AppsUsageSetupActivity.class);
        ((Activity) context).startActivityForResult(phonePermissionIntent, 1);

    }

    /**
     * Builds a chart that ignores touch, zoom and drag. It plots one entry per usagePerday value,
     * with the list index as x and the byte count as y.
     */
    private void setupChart(LineChart chart, AppsUsageCardData data) {

        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDragXEnabled(false);
        chart.setDragYEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.animateY(1000);
        chart.setTouchEnabled(false);

        List<Entry> yVals = new ArrayList<>();

        YAxis leftAxis = chart.getAxisLeft();

        // The float axis value is truncated to long before StringUtils.formatBytes formats it as a
        // byte size.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return StringUtils.formatBytes((long) value);
            }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0F);
        // Turns an x index back into a time label counted from now. For a 1-day span each index is
        // an hour: value 20 gives 24 - 20 = 4, so the label is four hours ago in "ha" form. For
        // other spans each index is a day: with 7 days, value 2 steps back 5 days and is shown as
        // "MMM d".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (mSelectedDays == 1) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.HOUR, (24 - (int) value) * -1);
                    Date date = cal.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("ha");

                    L.logMessage("value " + value + " " + dateFormat.format(cal.getTime()));
                    return dateFormat.format(cal.getTime());
                } else {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, (mSelectedDays - (int) value) * -1);
                    Date date = cal.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
                    return dateFormat.format(cal.getTime());
                }
            }
        });

        // usagePerday must be non-null, since the loop iterates it directly. Entries get x values
        // 0, 1, 2 and so on in list order.
        int counter = 0;
        for (Long usage : data.getUsagePerday()) {
            yVals.add(new Entry(counter++, usage));
        }

        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.HOUR, (int) value * -1);
                Date date = cal.getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("ha");
                return dateFormat.format(cal.getTime());
            }
        };

        // A single filled data set without value labels, using the primary colour for the line,
        // the fill and the circles.
        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setDrawValues(false);
        set1.setColors(new int[]{getContext().getResources().getColor(R.color.primary_color)});
        set1.setDrawIcons(false);
        set1.setDrawFilled(true);
        set1.setFillColor(getContext().getResources().getColor(R.color.primary_color));
        set1.setCircleColor(getContext().getResources().getColor(R.color.primary_color));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        LineData mData = new LineData(dataSets);

        chart.setData(mData);
    }

    @Override
    public void load() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated only on the first load. Later calls from update find
        // list_item_container already present and reuse the same views.
        if (findViewById(R.id.list_item_container) == null) {
            inflater.inflate(R.layout.card_apps_usage, this);
        }

        AppsUsageCardData data = (AppsUsageCardData) mData;
        // Stored before the views are refreshed, so the chart formatter and the dropdown handler
        // see the current span.
        mSelectedDays = data.getSelectedDays();

        super.load();

        MaTextView permissionText = (MaTextView) findViewById(R.id.grant_permission_message);
        LinearLayout listContainer = (LinearLayout) findViewById(R.id.list_item_container);
        LinearLayout selfListContainer = (LinearLayout) findViewById(R.id.self_list_item_container);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.indeterminateBar);
        MaTextView disclaimer = (MaTextView) findViewById(R.id.disclaimer);
        View selfCard = findViewById(R.id.self_card_view);

        ImageView image = (ImageView) findViewById(R.id.tutorial_image);

        Button button1 = (Button) findViewById(R.id.button_1);

        LineChart mChart = (LineChart) findViewById(R.id.chart);

        Spinner dropdown = (Spinner) findViewById(R.id.date_spinner);
        View spinner_container = findViewById(R.id.spinner_container);

        List<AppsUsageItem> items = data.getAppsUsageItems();
        // Every positive code, whichever constant it holds, shows the same permission message and
        // a button that opens the setup activity.
        if (data.getErrorCode() > 0) {
            permissionText.setVisibility(VISIBLE);
            permissionText.setText(getContext().getString(R.string.apps_phone_permission_message));
            listContainer.setVisibility(GONE);
            image.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            mChart.setVisibility(GONE);
            spinner_container.setVisibility(GONE);

            button1.setText(R.string.apps_phone_permission_message_button);
            button1.setVisibility(VISIBLE);
            button1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    askPhonePermission(getContext());
                }
            });

        } else if (items == null) {
            // A null list means the data is still loading, so the message and the progress bar are
            // shown while the list, chart and dropdown stay hidden.
            permissionText.setVisibility(VISIBLE);
            permissionText.setText(getContext().getString(R.string.card_apps_usage_breakdown_loading));
            progressBar.animate();
            progressBar.setVisibility(VISIBLE);
            image.setVisibility(GONE);
            listContainer.setVisibility(GONE);
            button1.setVisibility(GONE);
            mChart.setVisibility(GONE);
            spinner_container.setVisibility(GONE);
        } else if (items.size() == 0) {
            permissionText.setVisibility(VISIBLE);
            permissionText.setText(getContext().getString(R.string.card_apps_usage_breakdown_no_data));
            progressBar.setVisibility(GONE);
            mChart.setVisibility(GONE);
            // The dropdown returns only if an earlier load with items set its adapter, so the user
            // can still switch to another span.
            if (dropdown.getAdapter() != null) {
                spinner_container.setVisibility(VISIBLE);
            }
            image.setVisibility(GONE);
            listContainer.setVisibility(GONE);
            button1.setVisibility(GONE);
        } else {

            permissionText.setVisibility(GONE);
            listContainer.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            disclaimer.setVisibility(VISIBLE);
            image.setVisibility(GONE);
            mChart.setVisibility(VISIBLE);
            button1.setVisibility(GONE);

            // Rows are rebuilt on each load, so repeated update calls do not stack duplicates.
            listContainer.removeAllViews();

            // The loop stops one short of the end because the final item goes to
            // selfListContainer. With a single item it adds nothing.
            for (int i = 0; i < items.size() - 1; i++) {
                AppsUsageItem item = items.get(i);
                AppsUsageItemView view = new AppsUsageItemView(getContext(), item);
                listContainer.addView(view);
            }

            // The last item is shown separately in its own container
            AppsUsageItem item = items.get(items.size() - 1);
            selfListContainer.removeAllViews();
            if(item != null) {
                AppsUsageItemView view = new AppsUsageItemView(getContext(), item);
                selfListContainer.addView(view);
                selfCard.setVisibility(View.VISIBLE);
            }
            setupChart(mChart, data);

            spinner_container.setVisibility(VISIBLE);
            // A fresh adapter is set on every full load. The order of the apps_usage_date_spinner
            // array must match the position-to-days mapping in the handler. Of the three
            // setDropDownViewResource calls, the last one sets the row layout.
            ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.apps_usage_date_spinner, android.R.layout.simple_spinner_dropdown_item);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            dropdown.setAdapter(spinnerAdapter);

            // Maps the span to a position: 1 gives 0, 7 gives 1, 30 gives 2, and any other span
            // falls back to 0.
            int selectedPos = 0;
            if (mSelectedDays == 1)
                selectedPos = 0;
            else if (mSelectedDays == 7)
                selectedPos = 1;
            else if (mSelectedDays == 30)
                selectedPos = 2;

            dropdown.setSelection(selectedPos);
            dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Positions outside 0 to 2 keep the default of 1 day.
                    int days = 1;
                    switch (position) {
                        case 0:
                            days = 1;
                            break;
                        case 1:
                            days = 7;
                            break;
                        case 2:
                            days = 30;
                            break;
                    }
                    // A selection equal to the shown span, such as the one set just above, is
                    // ignored. On a real change the dropdown is hidden and the progress bar shown
                    // until update brings data for the new span.
                    if (mSelectedDays != days) {
                        mListener.onDateRangeSelected(days);
                        spinner_container.setVisibility(GONE);
                        progressBar.setVisibility(VISIBLE);
                    }

                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

        }
    }

    /**
     * load casts mData to AppsUsageCardData, so this typed parameter keeps that cast valid.
     */
    public void update(AppsUsageCardData data) {
        mData = data;
        load();
    }

    public void setListener(OnDateRageSelectedListener listener) {
        mListener = listener;
    }

    public interface OnDateRageSelectedListener {
        void onDateRangeSelected(int days);
    }

    /**
     * One usage row. Being a non-static inner class, it holds a reference to the enclosing card.
     */
    public class AppsUsageItemView extends LinearLayout {

        private AppsUsageItem mItem;

        public AppsUsageItemView(Context context) {
            super(context);
        }

        public AppsUsageItemView(Context context, AppsUsageItem item) {
            this(context);
            mItem = item;
            load();
        }

        private void load() {

            LayoutInflater.from(getContext()).inflate(R.layout.apps_usage_list_item, this);

            TextView title = (MaTextView) findViewById(R.id.tv_line_item1);
            TextView subtitle = (MaTextView) findViewById(R.id.tv_line_item2);
            TextView detail = (MaTextView) findViewById(R.id.tv_line_item3);
            HorizontalGauge horizontalGuage = (HorizontalGauge) findViewById(R.id.horizontal_gauge);
            ImageView imageView = (ImageView) findViewById(R.id.icon);

            // A missing name, subtitle or detail hides its text view. A null icon leaves the image
            // view as the layout set it.
            if (mItem.getAppName() != null)
                title.setText(mItem.getAppName());
            else
                title.setVisibility(View.GONE);

            if (mItem.getAppSubtitle() != null)
                subtitle.setText(mItem.getAppSubtitle());
            else
                subtitle.setVisibility(GONE);

            if (mItem.getAppDetail() != null)
                detail.setText(mItem.getAppDetail());
            else
                detail.setVisibility(View.GONE);

            if (mItem.getIcon() != null)
                imageView.setImageDrawable(mItem.getIcon());


            // The same usage value sets both the track and the fill. getUsage must be non-null,
            // since longValue is called on it.
            horizontalGuage.setTrackPercentage(mItem.getUsage().longValue());
            horizontalGuage.setFillPercentage(mItem.getUsage().longValue());
        }
    }
}
