/*
 * Builds one page per usage item of a single UsageCardDataGroup for an inner ViewPager, filling
 * each page's text lines, summary rows, icon, progress bar, gauge, warning icon and detail
 * navigation from that item. instantiateItem calls createView, which inflates a fresh layout for
 * the position, binds it through ItemHolder and returns the view itself as the page key.
 * remainingMode decides whether a low or a high balance raises the warning icon. Tapping a page of
 * an inactive item posts a navigation event to the application's bus.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.controls.progress.HorizontalUsageGauge;
import com.teldenex.unified.ui.presenters.CurrentUsagePresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.UsageCardDataGroup;
import com.teldenex.unified.ui.viewmodel.UsageCardDataItem;
import com.teldenex.unified.navigation.NavigationConstants;

public class UsageHorizontalPageAdapter extends PagerAdapter {

  protected UsageCardDataGroup group;
  protected Context context;
  private boolean remainingMode;

  public UsageHorizontalPageAdapter(UsageCardDataGroup group, Context ctx, IHorizontalPageListener listener, boolean remainingMode,
                                    boolean compactMode) {

    this.group = group;
    context = ctx;
    this.remainingMode = remainingMode;
    new Handler();
  }

  /**
   * Assumes position is within group.getItems() and that context is an Activity; the holder is
   * stored as the view's tag.
   */
  public View createView(int position, ViewPager parent) {
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    View v = inflater.inflate(R.layout.usage_horizontal_item, parent, false);
    final ItemHolder holder = new ItemHolder(v);
    v.setTag(holder);

    final UsageCardDataItem item = group.getItems().get(position);

    if (!TextUtils.isEmpty(item.getUsage())) {
      holder.lineItem1.setText(item.getUsage());
    } else {
      holder.lineItem1.setVisibility(View.GONE);
    }
    // The second text line is hidden on every page, whatever the item holds.
    holder.lineItem2.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(item.getUnit())) {
      holder.lineItem3.setText(item.getUnit());
    } else {
      holder.lineItem3.setVisibility(View.GONE);
    }

    holder.summaryContainer.removeAllViews();

    if (item.getItems() != null) {
      final int max = item.getItems().size();
      int i = 0;
      for (Item vmi : item.getItems()) {

        LinearLayout line = (LinearLayout) inflater.inflate(R.layout.usage_summary_item, null, false);
        TextView title = (MaTextView) line.findViewById(R.id.summary_item);
        TextView value = (MaTextView) line.findViewById(R.id.summary_item_value);

        if (!TextUtils.isEmpty(vmi.getLabel())) {
          title.setText(vmi.getLabel());
        } else {
          title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(vmi.getName())) {
          value.setText(vmi.getName());

          // Colors follow i, which counts only entries with a name, while max counts all entries:
          // with named A, unnamed B and named C, A gets the item1 color and C the item2 color; a
          // fourth named entry wraps back to item1. A single entry always gets item1.
          if (max > 1) {

            if (i == 1) {
              value.setTextColor(ContextCompat.getColor(context, R.color.usage_content_color_item2));
            } else if (i == 2) {
              value.setTextColor(ContextCompat.getColor(context, R.color.usage_content_color_item3));
            } else {
              value.setTextColor(ContextCompat.getColor(context, R.color.usage_content_color_item1));
            }

          } else {
            value.setTextColor(ContextCompat.getColor(context, R.color.usage_content_color_item1));
          }
          i++;

        } else {
          value.setVisibility(View.GONE);
        }

        // A balance outside 0 to 100 turns both texts of every row to the alert color, overriding
        // the colors set above; the check reads the parent item's balance, not the row's.
        if (item.getBalance() > 100.0d || item.getBalance() < 0.0d) {
          title.setTextColor(ContextCompat.getColor(context, R.color.alert_text_color));
          value.setTextColor(ContextCompat.getColor(context, R.color.alert_text_color));
        }

        holder.summaryContainer.addView(line);
      }

    }

    holder.imageryIcon.setImageResource(getIconForType(item.getDescription()));
    holder.imageryIcon.setVisibility(View.VISIBLE);

    // The drawable is chosen from the balance and whether the description is exactly "credit";
    // setProgress truncates the balance, so 42.9 shows as 42.
    holder.progressBar.setProgressDrawable(CurrentUsagePresenter.getUsageProgressDrawable(item.getBalance(), context, "credit".equals(item.getDescription())));
    holder.progressBar.setProgress((int) item.getBalance());
    holder.mHorizontalUsageGauge.setText(item.getLabel());
    holder.mProgressBarPercentage.setText(item.getLabel());

    // The gauge clamps the balance to 0..100: -5 gives 0, 130 gives 100, and 42.5 passes through
    // unchanged.
    if (item.getBalance() < 0) {
      holder.mHorizontalUsageGauge.setPercentage(0);
    } else if (item.getBalance() > 100) {
      holder.mHorizontalUsageGauge.setPercentage(100);
    } else {
      holder.mHorizontalUsageGauge.setPercentage((float) item.getBalance());

    }

    // When isVisible is true, the warning icon, progress bar and percentage text are all hidden;
    // otherwise only the warning icon changes and the bar keeps its layout visibility.
    if (item.isVisible()) {
      holder.warningIcon.setVisibility(View.GONE);
      holder.progressBar.setVisibility(View.GONE);
      holder.mProgressBarPercentage.setVisibility(View.GONE);
    } else {
      // In remaining mode a balance of 25 or less warns, so 25 warns and 26 does not; otherwise a
      // balance of 75 or more warns, so 74.9 does not.
      if ((remainingMode && item.getBalance() <= 25)) {
        holder.warningIcon.setVisibility(View.VISIBLE);
      } else if (!remainingMode && item.getBalance() >= 75) {
        holder.warningIcon.setVisibility(View.VISIBLE);
      } else {
        holder.warningIcon.setVisibility(View.GONE);
      }
    }

    // Only inactive items get click handling; the chart section and the details button post the
    // same event, carrying getRemaining under index_key and getTotal under group_index_key. The
    // click casts context to Activity and its application to UnifiedApp.
    if (!item.isActive()) {
      holder.sectionChart.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putInt("index_key", item.getRemaining());
          bundle.putInt("group_index_key", item.getTotal());
          ((UnifiedApp) ((Activity) context).getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.USAGE_DETAIL_SCREEN));
        }
      });
      holder.detailsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putInt("index_key", item.getRemaining());
          bundle.putInt("group_index_key", item.getTotal());
          ((UnifiedApp) ((Activity) context).getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.USAGE_DETAIL_SCREEN));
        }
      });


      // INVISIBLE keeps the button's space in the row; the button shows only for unlimited items.
      if (!item.isUnlimited()) {
        holder.detailsButton.setVisibility(View.INVISIBLE);
      } else {
        holder.detailsButton.setVisibility(View.VISIBLE);
      }

    } else {
      // Active items never show the details button and get no click listeners.
      holder.detailsButton.setVisibility(View.INVISIBLE);
    }

    return v;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    // The page count comes straight from the group's item list, so that list must not be null.
    return group.getItems().size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return "";
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    View v = createView(position, (ViewPager) container);
    ((ViewPager) container).addView(v);
    return v;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  /**
   * Compares the type, ignoring case, to the voice, data, text, promotion and balance keys from
   * string resources in that order; a null or unmatched type falls back to the voice icon, since
   * equalsIgnoreCase(null) is false.
   */
  private int getIconForType(final String type) {
    if (context.getString(R.string.usage_voice_key).equalsIgnoreCase(type)) {
      return R.drawable.ic_graphic_voice;
    } else if (context.getString(R.string.usage_data_key).equalsIgnoreCase(type)) {
      return R.drawable.ic_graphic_data;
    }  else if (context.getString(R.string.usage_text_key).equalsIgnoreCase(type)) {
      return R.drawable.ic_graphic_sms;
    } else if (context.getString(R.string.usage_promotion_key).equalsIgnoreCase(type)) {
      return R.drawable.ic_graphic_promotion;
    } else if (context.getString(R.string.usage_balance_key).equalsIgnoreCase(type)) {
      return R.drawable.ic_graphic_balance;
    } else {
      return R.drawable.ic_graphic_voice;
    }
  }

  /**
   * Holds the views of one page; its fields are filled by ButterKnife.bind at construction, and it
   * is kept as the page view's tag.
   */
  static class ItemHolder {

    @BindView(R.id.usage_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_line_item1)
    MaTextView lineItem1;
    @BindView(R.id.tv_line_item2)
    MaTextView lineItem2;
    @BindView(R.id.tv_line_item3)
    MaTextView lineItem3;
    @BindView(R.id.usage_progress_bar_percentage)
    MaTextView mProgressBarPercentage;

    @BindView(R.id.iv_imagery_icon)
    ImageView imageryIcon;
    @BindView(R.id.summary_container)
    LinearLayout summaryContainer;
    @BindView(R.id.iv_warning_icon)
    ImageView warningIcon;
    @BindView(R.id.ll_section_chart)
    LinearLayout sectionChart;
    @BindView(R.id.details_button)
    ImageView detailsButton;

    @BindView(R.id.horizontal_usage_gauge)
    HorizontalUsageGauge mHorizontalUsageGauge;

    public ItemHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Declares no methods; UsageHorizontalGroupAdapter implements it and passes itself when it has
   * no other listener.
   */
  public interface IHorizontalPageListener {

  }
}
