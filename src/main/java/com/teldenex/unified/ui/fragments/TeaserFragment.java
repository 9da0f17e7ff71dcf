/*
 * Hosts the teaser carousel. onCreateView inflates a hidden layout and sets a 3000 ms flip
 * interval. onActivityCreated builds a TeaserFragmentPresenter from the teaser_mode_extra argument
 * and asks it to load. The presenter answers through showTeaser, which reveals the layout and
 * fills the pager with one TeaserContentFragment per item. Auto-flip starts when the first page's
 * image loads and stops on the last page, where the skip button appears; a failed first image
 * dismisses the whole teaser through the presenter.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaViewPager;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.presenters.ITeaserFragmentPresenter;
import com.teldenex.unified.ui.presenters.TeaserFragmentPresenter;
import com.teldenex.unified.ui.viewmodel.TeaserFragmentModel;
import com.teldenex.unified.ui.viewmodel.TeaserItem;

import java.util.ArrayList;
import java.util.List;

public class TeaserFragment extends BaseFragment implements TeaserFragmentPresenter.ITeaserView {

    @BindView(R.id.teaser_view_pager)
    MaViewPager mViewPager;

    @BindView(R.id.teaser_title)
    TextView mTvTitle;

    @BindView(R.id.teaser_skip_btn)
    MaButton mSkipTeaserButton;

    private TeaserSlidePagerAdapter pagerAdapter;
    private View teaserView;
    /**
     * Copied from the model in showTeaser. It is read later by the page listener and by the first
     * page's image callback, which both run after it is set.
     */
    private boolean flipEnabled;


    @Override
    public void initPresenter() {
        // getArguments is dereferenced without a check, so the fragment must be created with
        // arguments. A missing teaser_mode_extra reads as 0.
        presenter = new TeaserFragmentPresenter(getActivity(), this, getArguments().getInt("teaser_mode_extra"));
        ((ITeaserFragmentPresenter) presenter).loadTeaser();
    }

    /**
     * Bound to the skip button. The pager is emptied first, and then the presenter marks the
     * teaser shown, dismisses it and tracks the click, in that order.
     */
    @OnClick
    public void navigateToHome() {
        mViewPager.setAdapter(null);
        mViewPager.removeAllViews();
        ((ITeaserFragmentPresenter) presenter).markTeaserShown();
        ((ITeaserFragmentPresenter) presenter).onTeaserDismissed();
        ((ITeaserFragmentPresenter) presenter).trackTeaserButtonClick();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built only once the view exists, so showTeaser can use teaserView and
        // the pager.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        teaserView = inflater.inflate(R.layout.fragment_teaser, container, false);
        ButterKnife.bind(this, teaserView);
        // Kept hidden until showTeaser delivers data, so no empty carousel appears while loading.
        teaserView.setVisibility(View.GONE);
        // Setting the interval does not start flipping; that waits for the first page's image.
        mViewPager.setFlipInterval(3000L);
        ((IToolBarController) getActivity()).onNavigationClick();

        return teaserView;
    }

    @Override
    public void onDestroyView() {
        // Auto-flip is stopped here, so it does not keep stepping a pager whose view is being torn
        // down.
        mViewPager.stopFlipping();
        super.onDestroyView();
    }

    @Override
    public void popBackStackIfNeeded() {
        super.popBackStackIfNeeded();
        // Back moves one page left without animation, and only finishes the activity from the
        // first page. For example, from page 2 it goes to page 1; from page 0 the activity closes.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void showTeaser(TeaserFragmentModel model) {
        teaserView.setVisibility(View.VISIBLE);

        // Saved before the adapter exists, because the first page's image callback reads this flag
        // to decide whether to start flipping.
        flipEnabled = model.isExpanded();
        pagerAdapter = new TeaserSlidePagerAdapter(getChildFragmentManager(), model.getItems());

        mViewPager.setAdapter(pagerAdapter);
        // Setting the limit to the item count keeps every page created and alive at once. With
        // three items, all three fragments exist and start loading together. A null list gives 0,
        // which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(model.getItems() != null
                ? model.getItems().size()
                : 0);

        // getView must be non-null here, so showTeaser may only be called after the view exists.
        // The tab layout shows one indicator per page.
        TabLayout tabLayout = getView().findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mViewPager);

        // With one page or none, no page listener is added and the skip button keeps whatever
        // visibility the layout gives it.
        if(mViewPager.getAdapter().getCount() > 1) {
            mSkipTeaserButton.setVisibility(View.GONE);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    int numItems = mViewPager.getAdapter().getCount();
                    // For example, with four items, selecting position 3 shows skip and stops
                    // auto-flip, and positions 0 to 2 hide it again.
                    if (position == (numItems - 1)) {
                        mSkipTeaserButton.setVisibility(View.VISIBLE);
                        // disable autoplay
                        if(flipEnabled == true)
                            mViewPager.stopFlipping();
                    } else {
                        mSkipTeaserButton.setVisibility(View.GONE);
                    }

                    // getItem returns the cached fragment for this position, so the page already
                    // on screen replays its animation and no new instance is made.
                    TeaserContentFragment frg = (TeaserContentFragment) ((TeaserSlidePagerAdapter) mViewPager.getAdapter()).getItem(position);
                    frg.playAnimation();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Keeps its own list of created fragments, indexed by position, next to
     * FragmentStatePagerAdapter's saved state. The page listener can then call getItem again and
     * get back the same fragment.
     */
    private class TeaserSlidePagerAdapter extends FragmentStatePagerAdapter {
        List<TeaserItem> items;
        List<TeaserContentFragment> fragments;

        public TeaserSlidePagerAdapter(FragmentManager fm, List<TeaserItem> items) {
            super(fm);
            this.items = items;
            fragments = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int i) {
            // This lookup runs before the cache check, so i must be a valid item index even when a
            // cached fragment exists.
            TeaserItem teaserItem = items.get(i);

            // The cache is padded with empty slots, so positions may be requested in any order.
            if(fragments.size() > i && fragments.get(i) != null) {
                return fragments.get(i);
            }

            Fragment ret = TeaserContentFragment.newInstance(teaserItem, Integer.toString(i));

            // only handle the first view's load
            if(i == 0) {
                final TeaserContentFragment finalRet = (TeaserContentFragment) ret;
                // For the first page only: a failed image marks the teaser shown, tracks the
                // failure and dismisses the whole teaser, and a loaded image starts auto-flip if
                // the model enabled it. Later pages report their image loads to no one.
                finalRet.setImageLoadingListener(new TeaserContentFragment.ImageLoadingListener() {
                    @Override
                    public void onError() {
                        ((ITeaserFragmentPresenter) presenter).markTeaserShown();
                        ((ITeaserFragmentPresenter) presenter).trackTeaserFailure("no teaser data available");
                        ((ITeaserFragmentPresenter) presenter).onTeaserDismissed();
                    }

                    @Override
                    public void onSuccess() {
                        // first image loaded, so start flipping
                        if(flipEnabled)
                            mViewPager.startFlipping();
                    }
                });
            }

            // Pads the list with nulls so that set(i) is in range. For example, with an empty
            // cache and i equal to 2, three nulls are added and slot 2 is then replaced.
            while (fragments.size() <= i) {
                fragments.add(null);
            }
            fragments.set(i, (TeaserContentFragment) ret);
            return ret;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only delegates, so the destroyed page's fragment stays in the cache and is returned
            // by the next getItem for that position.
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null item list counts as zero pages.
            return items != null ? items.size() : 0;
        }
    }
}
