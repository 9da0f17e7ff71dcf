/*
 * Presents usage card groups as pages of an outer pager, where each page inflates a layout holding
 * its own inner ViewPager, fed by a UsageHorizontalPageAdapter for that group's items. The pager
 * builds pages through instantiateItem, which delegates to createPageView and records the inner
 * pager by position so callers can reach it later through getPager. The context must be an
 * Activity and the container a WrapContentHeightViewPager, since both are cast without checks.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.WrapContentHeightViewPager;
import com.teldenex.unified.ui.viewmodel.UsageCardDataGroup;

import java.util.ArrayList;
import java.util.List;

public class UsageHorizontalGroupAdapter extends PagerAdapter implements UsageHorizontalPageAdapter.IHorizontalPageListener {

  protected List<UsageCardDataGroup> groups;
  protected Context context;

  private boolean usesRemaining;
  private boolean compactMode;

  /**
   * Inner pagers indexed by page position; slots for pages not yet created hold null, and entries
   * stay after destroyItem removes a page's view.
   */
  private ArrayList<ViewPager> pagers;

  private UsageHorizontalPageAdapter.IHorizontalPageListener listener;

  public UsageHorizontalGroupAdapter(List<UsageCardDataGroup> items, Context ctx, UsageHorizontalPageAdapter.IHorizontalPageListener listener, boolean usesRemaining,
                                     boolean compactMode) {

    groups = items;
    context = ctx;
    this.usesRemaining = usesRemaining;
    this.compactMode = compactMode;
    this.listener = listener;
    pagers = new ArrayList<>();
  }

  public View createPageView(final int position, final WrapContentHeightViewPager parent) {
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    View v = inflater.inflate(R.layout.usage_horizontal_group_item, parent, false);
    ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
    // Without an outer listener, this adapter itself, which implements the empty listener
    // interface, is handed to the inner adapter.
    pager.setAdapter(new UsageHorizontalPageAdapter(groups.get(position), context, listener != null ? listener : this, usesRemaining, compactMode));
    // Pad the list up to this position so pages may be created in any order, then replace the entry.
    while (pagers.size() <= position) {
      pagers.add(null);
    }
    // Creating position 2 first on an empty list yields [null, null, pager]; a later create for
    // position 0 then fills slot 0.
    pagers.set(position, pager);
    return v;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return groups.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return groups.get(position).getTitle();
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    WrapContentHeightViewPager p = (WrapContentHeightViewPager) container;
    View v = createPageView(position, p);
    p.addView(v);
    return v;
  }

  public ViewPager getPager(int position) {
    // Returns null for positions past the list or for padded holes; a negative position passes the
    // size test and makes get throw.
    if (pagers != null && pagers.size() > position) {
      return pagers.get(position);
    }
    return null;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
