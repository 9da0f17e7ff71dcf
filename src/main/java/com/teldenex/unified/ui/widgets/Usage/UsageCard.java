/*
 * Builds a usage card view from a UsageCardData, choosing during construction between a horizontal
 * pager layout and a vertical expandable list. In horizontal mode the outer ViewPager's position
 * is treated as a group index, the adapter supplies an inner pager per position, and a row of dots
 * covers every item across all groups. Page-change listeners on the outer pager and the current
 * inner pager keep the dots in step with the selected group and item. In vertical mode, non-empty
 * groups are listed fully expanded, and tapping an inactive item posts a navigation event on the
 * application bus.
 */
package com.teldenex.unified.ui.widgets.Usage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.adapters.UsageHorizontalGroupAdapter;
import com.teldenex.unified.ui.adapters.UsageHorizontalPageAdapter;
import com.teldenex.unified.ui.adapters.UsageListAdapter;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.UsageCardDataGroup;
import com.teldenex.unified.ui.viewmodel.UsageCardDataItem;
import com.teldenex.unified.ui.widgets.BaseCard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class UsageCard extends BaseCard {
    private static final String CAT_STRING = "string";
    private Object mData;
    private String mTitle;
    private Context mContext;
    /**
     * Data and context are stored before load() runs, because load() and both loaders read mData
     * and mContext; the data must be a UsageCardData, and the context must be an Activity for item
     * clicks to post events.
     */
    public UsageCard(Context context, Object data) {
        super(context);
        mData = data;
        mContext = context;
        load();
    }

    /**
     * Inflates the horizontal layout into this card, binds the title, wires the group adapter and
     * indicator dots, and syncs the dots with outer and inner pager selection.
     */
    private void loadHorizontalList() {

        LayoutInflater.from(getContext()).inflate(R.layout.card_usage_horizontal, this);

        final UsageCardData mData = (UsageCardData) this.mData;

        MaTextView txtTitle = (MaTextView) findViewById(R.id.tv_title);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        PagerTabStrip strip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
        final LinearLayout viewPagerIndicator = (LinearLayout) findViewById(R.id.viewPagerIndicator);



        boolean customiseUsageGraphColors = mData.isCustomiseUsageGraphColors();
        boolean innerGuageCircle = mData.isInnerGuageCircle();
        boolean showWarning = mData.isShowWarning();

        // TextUtils.isEmpty is true for null as well as "", so a missing title hides the view
        // instead of showing blank text.
        if (TextUtils.isEmpty(mData.getTitle())) {

            txtTitle.setVisibility(GONE);

        } else {
            txtTitle.setText(mData.getTitle());
        }

        final UsageHorizontalGroupAdapter adapter = new UsageHorizontalGroupAdapter(
                mData.getUsageCardDataGroups(), getContext(), new UsageHorizontalPageAdapter.IHorizontalPageListener() {
            // A page reporting a category change moves the outer pager to that position; the jump
            // is posted with a 100 ms delay instead of being made inside the callback.
            public void onCategoryChanged(final int position) {
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(position);

                    }
                }, 100);


            }
        }, showWarning, mData.isShowHorizontalDivider());
        pager.setAdapter(adapter);

        strip.setDrawFullUnderline(false);
        strip.setTabIndicatorColor(getResources().getColor(
                R.color.tab_indicator_color));

        // All dots are created once from the full group list, before any page is selected.
        setPagerIndicator(mData.getUsageCardDataGroups(), viewPagerIndicator);

        // Keeps at most one inner listener attached at a time, by remembering which inner pager it
        // was added to.
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            private ViewPager mLastInnerPager;
            private ViewPager.OnPageChangeListener mLastInnerListener;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Detaches the listener from the previously selected group's inner pager, so that
                // pager can no longer repaint the dots while another group is shown.
                if (mLastInnerPager != null) {
                    mLastInnerPager.removeOnPageChangeListener(mLastInnerListener);
                    mLastInnerPager = null;
                    mLastInnerListener = null;
                }
                final ViewPager innerPager = adapter.getPager(position);
                // When the adapter has no pager for this position, no inner listener is attached
                // and the dots keep their last state.
                if (innerPager != null) {
                    final ViewPager.OnPageChangeListener innerListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int pageposition) {
                            // The outer position captured from onPageSelected and the inner page
                            // index together pick the dot, e.g. outer 1 and inner 2.
                            updatePagerIndicator(position, pageposition, viewPagerIndicator, mData.getUsageCardDataGroups());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    };
                    innerPager.addOnPageChangeListener(innerListener);
                    mLastInnerPager = innerPager;
                    mLastInnerListener = innerListener;
                    // Fires the inner listener once with the inner pager's current item, posted to
                    // the view's queue, so the dots show the initial selection without waiting for
                    // a swipe.
                    innerPager.post(new Runnable() {
                        @Override
                        public void run() {
                            innerListener.onPageSelected(innerPager.getCurrentItem());
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        pager.addOnPageChangeListener(listener);
        // addOnPageChangeListener does not report the page already showing, so the outer listener
        // is fired once for the current page; this also attaches the first inner listener.
        pager.post(new Runnable() {
            @Override
            public void run() {
                listener.onPageSelected(pager.getCurrentItem());
            }
        });


        // Writes 10 into ViewPager's private mFlingDistance field by reflection; if the field is
        // missing or inaccessible, the stack trace is printed and the pager keeps its default.
        try {
            Field mFlingDistance = ViewPager.class.getDeclaredField("mFlingDistance");
            mFlingDistance.setAccessible(true);
            mFlingDistance.set(pager, 10);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        ((ViewPager.LayoutParams)strip.getLayoutParams()).isDecor = true;
    }

    /**
     * Inflates the vertical layout, filters the groups, and binds the title, the expandable list,
     * the action button and the item click handlers.
     */
    private void loadVerticalList() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_usage_vertical, this);

        final UsageCardData mData = (UsageCardData) this.mData;

        boolean disableOnClick = mData.isDisableOnClick();
        boolean removeTitle = mData.isRemoveTitle();
        boolean showWarning = mData.isShowWarning();

        // Keeps only groups with a non-null, non-empty item list; a null group list gives an empty
        // list, so the adapter never receives null.
        List<UsageCardDataGroup> usageCardDataGroups = new ArrayList<>();
        if (mData.getUsageCardDataGroups() != null && mData.getUsageCardDataGroups().size() > 0) {
            for (UsageCardDataGroup usageCardDataGroup : mData.getUsageCardDataGroups()) {
                if (usageCardDataGroup.getItems() != null && usageCardDataGroup.getItems().size() > 0) {
                    usageCardDataGroups.add(usageCardDataGroup);
                }
            }
        }
        // Group positions in the click handlers index this filtered list, not the original one
        // from the data.
        final UsageListAdapter adapter = new UsageListAdapter(getContext(), usageCardDataGroups, R.layout.usage_group_title, R.layout.usage_list_item, showWarning, mData.isShowHorizontalDivider());
        TextView txtTitle = (MaTextView) findViewById(R.id.tv_title);
        View divider = findViewById(R.id.v_title_divider);

        if (TextUtils.isEmpty(mData.getTitle()) || removeTitle) {

            txtTitle.setVisibility(GONE);
            divider.setVisibility(GONE);
        } else {
            txtTitle.setText(mData.getTitle());
        }
        // Recorded even when the title view is hidden; horizontal mode never sets it, so
        // getTitle() then returns null.
        this.mTitle = mData.getTitle();

        MaExpandableListView lvUsage = (MaExpandableListView) findViewById(R.id.lv_usage);
        lvUsage.setDisableChildDivider(mData.isDisableChildDivider());
        if (mData.getDividerColor() != null) {
            lvUsage.setDividerColor(mData.getDividerColor());
        }
        lvUsage.setExpanded(true);
        lvUsage.setAdapter(adapter);

        // Every kept group is expanded up front, so all items are visible without tapping a
        // header.
        for (int i = 0; i < usageCardDataGroups.size(); i++) {
            lvUsage.expandGroup(i);
        }

        MaButton btnAction1 = (MaButton) findViewById(R.id.btn_action1);
        LinearLayout linearButtons = (LinearLayout) findViewById(R.id.button_layout);
        // The button row is shown only when a button title is set, and that value is a string
        // resource name resolved by getTitleString, not display text.
        if (mData.getButtonTitle() != null) {
            linearButtons.setVisibility(VISIBLE);
            btnAction1.setText(getTitleString(mData.getButtonTitle()));
        }

        btnAction1.setOnClickListener(mData.getOnButtonClickListner());
        // When clicks are enabled, list child clicks and adapter item callbacks run the same
        // logic: only inactive items navigate. For example, remaining 3 and total 10 put 3 under
        // "index_key" and 10 under "group_index_key".
        if (!disableOnClick) {
            lvUsage.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    UsageCardDataItem item = ((UsageCardDataGroup) adapter.getGroup(groupPosition)).getItems().get(childPosition);
                    if (!item.isActive()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index_key", item.getRemaining());
                        bundle.putInt("group_index_key", item.getTotal());
                        ((UnifiedApp) ((Activity) mContext).getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.USAGE_DETAIL_SCREEN));
                    }
                    // Returning false leaves the click unconsumed, so the list's default
                    // child-click handling still runs.
                    return false;
                }
            });
            adapter.setOnItemClickListener(new UsageListAdapter.OnItemClickListener() {
                public void onItemClicked(int groupPosition, int childPosition) {
                    UsageCardDataItem item = ((UsageCardDataGroup) adapter.getGroup(groupPosition)).getItems().get(childPosition);
                    if (!item.isActive()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index_key", item.getRemaining());
                        bundle.putInt("group_index_key", item.getTotal());
                        ((UnifiedApp) ((Activity) mContext).getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.USAGE_DETAIL_SCREEN));
                    }
                }

            });
        }
    }

    /**
     * Adds one dot per item across all groups, e.g. groups of 2 and 3 items give 5 dots; every
     * group needs a non-null item list. With no groups, no dots are added and dots[0] is never
     * touched.
     */
    private void setPagerIndicator(List<UsageCardDataGroup> usageCardDataGroups, LinearLayout viewPagerIndicator) {
        int itemsSize = 0;
        for (UsageCardDataGroup usageCardDataGroup : usageCardDataGroups) {
            itemsSize = itemsSize + usageCardDataGroup.getItems().size();
        }


        ImageView[] dots = new ImageView[itemsSize];

        for (int i = 0; i < itemsSize; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // setMargins takes pixels, so the 4-pixel horizontal gap does not scale with screen
            // density.
            params.setMargins(4, 0, 4, 0);
            viewPagerIndicator.addView(dots[i], params);
        }
        // The first dot is marked selected only when there are at least two dots; a lone dot keeps
        // the non-selected drawable.
        if (itemsSize > 1) {
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        }
    }

    /*
    * @mainPosition : Group Position in ViewPager
    * @subPosition : Sub Item in selected Group
    * */
    private void updatePagerIndicator(int mainPosition, int subPosition, LinearLayout viewPagerIndicator, List<UsageCardDataGroup> usageCardDataGroups) {

        // Index of the first dot belonging to the selected group
        int groupStart = 0;
        // Sums the item counts of all groups before mainPosition.
        for (int i = 1; i <= mainPosition; i++) {
            groupStart = groupStart + usageCardDataGroups.get(i - 1).getItems().size();
        }
        int itemPosition = subPosition + groupStart;

        for (int i = 0; i < viewPagerIndicator.getChildCount(); i++) {
            ImageView imageView = (ImageView) viewPagerIndicator.getChildAt(i);

            // Dots outside the selected group get the plain drawable, the selected item gets the
            // selected drawable, and the group's other items get the group drawable. For example,
            // sizes [2,3,1] with main 1 and sub 2 give groupStart 2 and itemPosition 4: dots 0, 1
            // and 5 plain, 2 and 3 group, 4 selected.
            if (i < groupStart || i >= groupStart + usageCardDataGroups.get(mainPosition).getItems().size()) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            } else {
                if (i == itemPosition) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.selected_group_dot));
                }
            }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Looks up a string resource by name in the app's own package. getIdentifier returns 0 for an
     * unknown name, and getString(0) then throws; the exception is caught and null is returned.
     */
    public String getTitleString(String key) {
        String titleStr = null;
        try {
            int errStrId = mContext.getResources().getIdentifier(key, CAT_STRING, mContext.getPackageName());

            titleStr = mContext.getResources().getString(errStrId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return titleStr;
    }

    @Override
    public void load() {
        // Picks the layout from the orientation flag; the constructor calls this once.
        if (((UsageCardData) mData).isHorizontalOrientation()) {
            loadHorizontalList();
        } else {
            loadVerticalList();
        }
    }
}
