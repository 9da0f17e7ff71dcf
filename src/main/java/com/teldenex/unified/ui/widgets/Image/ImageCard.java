/*
 * Renders promotional images either as one image scaled to the screen's content width or as
 * several images in a looping pager with dot indicators, optional timed autoscroll and an optional
 * fade transition. load() picks the mode from the number of URLs in the card data.
 * scheduleAutoScroll keeps reposting itself through mUpdateHandler until a swipe or shutdown()
 * clears the pending callbacks. A swipe also sets userScrolledBanner so that the next page
 * selection is reported to analytics. Each image request builds its own Picasso instance and shuts
 * it down once that request succeeds or fails.
 */
package com.teldenex.unified.ui.widgets.Image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.adapters.InfinitePagerAdapter;
import com.teldenex.unified.ui.configuration.Home.HomeConfiguration;
import com.teldenex.unified.ui.controls.MaInfiniteViewPager;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.utils.L;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class ImageCard extends BaseCard {

    /**
     * Handler of the latest autoscroll post; the swipe listener and shutdown() both clear it to
     * stop scrolling.
     */
    private Handler mUpdateHandler;

    public ImageCard(Context context, BaseCardData data) {
        super(context, data);
    }

    public ImageCard(Context context) {
        super(context);
    }

    /**
     * Each run advances the pager by one page with animation and schedules the next run. The delay
     * is in seconds, so a delay of 5 posts after 5000 ms.
     */
    private void scheduleAutoScroll(final MaInfiniteViewPager pager, final int delay) {
        mUpdateHandler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                L.logMessage("autoscroll from position " + pager.getCurrentItem());
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                scheduleAutoScroll(pager, delay);
            }
        };
        mUpdateHandler.postDelayed(Update, delay * 1000);
    }

    /**
     * Set only by the swipe listener and consumed by the next onPageSelected, so one swipe
     * produces at most one scroll event.
     */
    private boolean userScrolledBanner;

    private void setupPageIndicator(final MaInfiniteViewPager
                                            bannerViewPager,
                                    final ImagePagerAdapter adapter,
                                    final LinearLayout viewPagerIndicator) {

        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int position) {

            }

            public void onPageSelected(int position) {
                L.logMessage("onPageSelected " + position);

                if (bannerViewPager.getAdapter() == null) return;
                // The pager position counts pages of the looping adapter; taking it modulo the
                // real image count gives the dot index, e.g. position 7 with 3 images selects dot
                // 1.
                int index = position % ((InfinitePagerAdapter) bannerViewPager.getAdapter()).getRealCount();
                updatePagerIndicator(index, viewPagerIndicator);

                if(userScrolledBanner){
                    int screenPage = position % ((InfinitePagerAdapter) bannerViewPager.getAdapter()).getRealCount();
                    LocalyticsEvents.getInstance().trackPromotionScrolled(screenPage);
                    // The flag is cleared right after reporting, so later automatic or
                    // programmatic page changes are not reported as user scrolls.
                    userScrolledBanner = false;
                }
            }
        });

        // The dot count comes from the unwrapped adapter, i.e. the real number of images, not the
        // looping count.
        setPagerIndicator(adapter.getCount(), viewPagerIndicator);
    }

    /**
     * Adds one unselected dot per image with 4 px side margins, then marks the first dot selected
     * to match the pager's starting page.
     */
    private void setPagerIndicator(int numImages, LinearLayout viewPagerIndicator) {
        ImageView[] views = new ImageView[numImages];

        for (int i = 0; i < views.length; i++) {
            views[i] = new ImageView(getContext());
            views[i].setImageDrawable(getResources().getDrawable(R.drawable.banner_non_selected_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            viewPagerIndicator.addView(views[i], params);
        }
        views[0].setImageDrawable(getResources().getDrawable(R.drawable.banner_selected_dot));
    }

    /**
     * Redraws every dot, so exactly the dot at position is selected, e.g. position 1 of 3
     * highlights the second dot.
     */
    private void updatePagerIndicator(int position, LinearLayout viewPagerIndicator) {
        for (int i = 0; i < viewPagerIndicator.getChildCount(); i++) {
            ImageView item = (ImageView) viewPagerIndicator.getChildAt(i);
            if (i == position) {
                item.setImageDrawable(getResources().getDrawable(R.drawable.banner_selected_dot));
            } else {
                item.setImageDrawable(getResources().getDrawable(R.drawable.banner_non_selected_dot));
            }
        }
    }

    @Override
    public void load() {
        if (mData != null && mData instanceof ImageCardData) {

            ImageCardData imageCard = (ImageCardData)mData;

            View root = LayoutInflater.from(getContext()).inflate(R.layout.card_home_image, this);

            final ImageView home = (ImageView)findViewById(R.id.banner_image);
            MaInfiniteViewPager bannerViewPager = (MaInfiniteViewPager) findViewById(R.id.banner_view_pager);

            // One URL shows a static image and more than one shows the pager. With no URLs, only
            // the inflated layout remains.
            if (imageCard.getImageUrls().size() == 1) {

                final String url = imageCard.getImageUrls().get(0);

                // An empty URL leaves the image blank and sets no click listener.
                if (!TextUtils.isEmpty(url)) {

                    Log.v("IMAGE", url);
                    final Transformation transformation = new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {

                            // The target width is the content view's width minus three paddings,
                            // and the height keeps the source aspect ratio. For example, a 1080 px
                            // content width with a 24 px padding gives 1008 px, and a 600x300
                            // source then gives a height of 504. This requires the context to be
                            // an Activity.
                            int targetWidth = ((Activity) getContext()).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getWidth();
                            double aspectRatio = (double) source.getHeight() / source.getWidth();

                            int horizontalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.root_fragment_padding);
                            targetWidth = (targetWidth - horizontalPadding * 3);
                            int targetHeight = (int) (targetWidth * aspectRatio);
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);

                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }

                            return result;
                        }
                        @Override
                        public String key() {
                            // Picasso uses this key to tell transformed results apart in its
                            // cache.
                            return "transformation desiredWidth";
                        }
                    };

                    // The request is posted to the root view, so it starts on a later pass of the
                    // UI thread instead of inside load().
                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            final Picasso picasso = new Picasso.Builder(getContext()).build();
                            RequestCreator rc = picasso.load(url);
                            rc.transform(transformation);
                            rc.into(home, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // Each request owns its Picasso instance, so it is shut down
                                    // in both callbacks once the image has finished or failed.
                                    picasso.shutdown();
                                }

                                @Override
                                public void onError(Exception e) {
                                    picasso.shutdown();
                                }
                            });
                        };
                    });

                    // The first listener is attached to the whole card root, not only to the image
                    // view.
                    root.setOnClickListener(imageCard.getOnClickListeners().get(0));
                }
            } else if (imageCard.getImageUrls().size() > 1) {
                HomeConfiguration homeConfiguration = HomeConfiguration.getInstance(getContext());
                ImagePagerAdapter adapter = new ImagePagerAdapter(getContext());
                // The pager gets the looping wrapper, while setupPageIndicator receives the plain
                // adapter for its real image count.
                bannerViewPager.setAdapter(new InfinitePagerAdapter(adapter));

                if (homeConfiguration.isPromoEnableAutoscroll()) {
                    // The delay from the configuration is in seconds and is converted to
                    // milliseconds by scheduleAutoScroll.
                    scheduleAutoScroll(bannerViewPager, homeConfiguration.getPromoAutoscrollDelay());

                    bannerViewPager.setOnSwipeListener(new MaInfiniteViewPager.OnSwipeListener() {
                        @Override
                        public void onSwipe() {
                            // A swipe cancels autoscroll for good, since nothing schedules it
                            // again. Because this listener is only installed when autoscroll is
                            // on, user-scroll analytics are only recorded in that mode.
                            if (mUpdateHandler != null) {
                                mUpdateHandler.removeCallbacksAndMessages(null);
                                userScrolledBanner = true;
                            }
                        }
                    });
                }

                if (homeConfiguration.isPromoShouldFade()) {
                    FadePageTransformer transformer = new FadePageTransformer();
                    // The false argument keeps the pager's normal child drawing order.
                    bannerViewPager.setPageTransformer(false, transformer);
                }

                LinearLayout indicator = (LinearLayout) findViewById(R.id.viewPagerIndicator);
                setupPageIndicator(bannerViewPager, adapter, indicator);
                }
            }
        }

    /**
     * Releases any children and resources referenced by the card.
     */
    @Override
    public void shutdown() {
        // Pending autoscroll callbacks are cancelled here so they stop advancing a pager whose
        // views are being removed.
        super.shutdown();

        L.logMessage("ImageCard shutdown ");

        ImageView image = (ImageView)findViewById(R.id.banner_image);
        if (image != null)
            image.setImageDrawable(null);

        if (mUpdateHandler!=null)
            mUpdateHandler.removeCallbacksAndMessages(null);

        removeAllViews();
    }

    /**
     * A {@link ViewPager.PageTransformer} that fades pages in and out as they
     * move: pages within one page width of the centre get an alpha that
     * falls off with their distance, pages further away are fully transparent.
     */
    public class FadePageTransformer implements ViewPager.PageTransformer {

        /**
         * Alpha drops linearly with distance from the centre; for example, position -0.25 gives
         * 0.75, 0.5 gives 0.5, and exactly -1 or anything beyond one page width gives 0.
         */
        public void transformPage(View view, float position) {

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                if (position > -1) {
                    view.setAlpha(1 + position);
                } else {
                    view.setAlpha(0);
                }
            } else if (position <= 1) { // (0,1]
                if (position > 0) {
                    view.setAlpha(1 - position);
                } else {
                    view.setAlpha(1);
                }
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Reads URLs and click listeners from the enclosing card's mData, so it is only valid while
     * that data is an ImageCardData.
     */
    class ImagePagerAdapter extends PagerAdapter {

        LayoutInflater mLayoutInflater;
        Context mContext;

        public ImagePagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count is the real number of images, which the looping wrapper exposes as
            // getRealCount().
            return ((ImageCardData)mData).getImageUrls().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.image_card_page_item, container, false);
            ImageCardData imageCard = (ImageCardData)mData;

            // position indexes both the URL list and the listener list, so the listener list must
            // be at least as long as the URL list.
            String url = imageCard.getImageUrls().get(position);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            final Picasso picasso = new Picasso.Builder(getContext()).build();
            picasso.load(url).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    picasso.shutdown();
                }

                @Override
                public void onError(Exception e) {
                    picasso.shutdown();
                }
            });

            itemView.setOnClickListener(imageCard.getOnClickListeners().get(position));

            // The inflated view is added to the container and returned as its own key, which
            // matches the identity test in isViewFromObject and the removal in destroyItem.
            container.addView(itemView);

            return itemView;
        }
    }
}
