/*
 * Shows one teaser page from a TeaserItem passed in the fragment arguments: either a Lottie
 * animation fetched over the network, or a remote image. newInstance puts the item and its
 * position string into the arguments. onCreateView binds the views, and onViewCreated reads the
 * arguments back and calls loadTeaser. loadTeaser takes the animation path when the item has an
 * animation URL, otherwise the image path when it has an image, and does nothing when it has
 * neither. Each successful load tracks a "Teaser Loaded" event with the position and an animated
 * flag, and the image path also reports to an optional ImageLoadingListener.
 */
package com.teldenex.unified.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.TeaserItem;
import com.teldenex.unified.utils.ResourceUtils;
import com.teldenex.unified.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class TeaserContentFragment extends BaseFragment {
    /**
     * POSITION_KEY and ANIMATED_KEY name parameters of the tracked event, not bundle keys. These
     * fields are public and not final, so any code can reassign them.
     */
    public static String POSITION_KEY = "position";
    public static String ANIMATED_KEY = "animated";
    public static String EVENT_TEASER_LOADED = "Teaser Loaded";

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    public static String ITEM_KEY = "teaser_content";
    public static String POSITION_ARG_KEY = "teaser_position";

    @BindView(R.id.teaser_view_title)
    MaTextView mText;

    @BindView(R.id.teaser_imageview)
    ImageView mImage;

    @BindView(R.id.lottieAnimationView)
    LottieAnimationView mAnimationView;

    /**
     * The owning pager sets this only for its first page, so it is often null; both image
     * callbacks check for that.
     */
    private ImageLoadingListener imageLoadingListener;

    /**
     * The position is kept as a string because it goes straight into the event parameters
     * unchanged, for example "0" for the first page.
     */
    public static TeaserContentFragment newInstance(TeaserItem item, String position) {
        TeaserContentFragment fragmentFirst = new TeaserContentFragment();
        Bundle args = new Bundle();

        args.putParcelable(TeaserContentFragment.ITEM_KEY, item);
        args.putString(TeaserContentFragment.POSITION_ARG_KEY, position);

        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Opens nothing itself. It posts a NavigationEvent carrying the URL under browser_url to the
     * app's bus for BROWSER_SCREEN. The fragment must be attached, since getContext is
     * dereferenced.
     */
    public void openBrowser(String url) {
        Bundle data = new Bundle();
        data.putString("browser_url", url);
        UnifiedApp app = (UnifiedApp) getContext().getApplicationContext();
        app.getBus().post(new NavigationEvent(data, NavigationConstants.BROWSER_SCREEN));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.teaser_view, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading waits for onViewCreated because loadTeaser writes into the bound views. Missing
        // arguments, or arguments without the item, leave the page empty.
        Bundle args = getArguments();
        if(args != null) {
            if (args.containsKey(ITEM_KEY)) {
                TeaserItem item = args.getParcelable(TeaserContentFragment.ITEM_KEY);
                String position = args.getString(TeaserContentFragment.POSITION_ARG_KEY);
                loadTeaser(item, position);
            }
        }
    }

    /**
     * Left empty: everything this fragment loads comes from its arguments in onViewCreated.
     */
    @Override
    public void initPresenter() {

    }

    /**
     * The pager calls this when this page is selected. On an image-only page the animation view is
     * GONE, so nothing visible plays.
     */
    public void playAnimation() {
        mAnimationView.playAnimation();
    }

    public void loadTeaser(TeaserItem teaserItem, final String position) {
        if(teaserItem != null) {
            if (!StringUtils.isNullOrEmpty(teaserItem.getAnimationUrl())) {
                // Each load gets its own request queue, and both callbacks stop it once the single
                // request finishes.
                final RequestQueue queue = Volley.newRequestQueue(getActivity());

                String url = teaserItem.getAnimationUrl();
                // Both the success and the error callback hide this progress again.
                showProgress();

                // Request a string response from the provided URL.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String jsonString) {
                        hideProgress();
                        queue.stop();
                        // A null cache key means the downloaded JSON is parsed into the view
                        // without being cached under a name.
                        mAnimationView
                                .setAnimationFromJson(jsonString, null);
                        mAnimationView.playAnimation();

                        // For example, the page at position "2" tracks position=2 and
                        // animated=true.
                        Map<String,String> params = new HashMap<>();
                        params.put(POSITION_KEY, position);
                        params.put(ANIMATED_KEY, "true");

                        LocalyticsEvents eventUtil = LocalyticsEvents.getInstance();
                        eventUtil.trackConfiguredEvent(EVENT_TEASER_LOADED, getContext(), params);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed download only hides the progress. Nothing is tracked or
                        // reported to the listener, and both views were already made visible
                        // below.
                        hideProgress();
                        queue.stop();
                    }
                });

                // Add the request to the RequestQueue.
                queue.add(stringRequest);

                // On the animation path, the item's image is resolved as a local drawable by name
                // and shown behind the animation. It is not fetched through Picasso as on the
                // image path.
                if (!StringUtils.isNullOrEmpty(teaserItem.getImage())) {
                    Log.v("IMAGE", teaserItem.getImage());
                    Drawable background = ResourceUtils.getDrawableByName(getActivity(), teaserItem.getImage());
                    mImage.setImageDrawable(background);
                }

                mImage.setVisibility(View.VISIBLE);
                mAnimationView.setVisibility(View.VISIBLE);
            }
            else if(!StringUtils.isNullOrEmpty(teaserItem.getImage())) {
                Log.v("IMAGE", teaserItem.getImage());
                showProgress();

                // The target size is the full display in pixels. For example, on a 1080 by 1920
                // display the image is scaled to cover 1080 by 1920, and centerCrop cuts off the
                // overflow.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                // A separate Picasso instance is built per load, and each callback shuts it down
                // after the single image is done.
                final Picasso picassoInstance = new com.squareup.picasso.Picasso.Builder(getContext()).build();
                com.squareup.picasso.RequestCreator creator =
                        picassoInstance.load(teaserItem.getImage());

                // get the appropriate size for the device
                creator.centerCrop();
                creator.resize(width, height);

                creator.into(mImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        hideProgress();
                        // Only the first page of the pager has a listener. Its onSuccess starts
                        // auto-flipping.
                        if(imageLoadingListener != null)
                            imageLoadingListener.onSuccess();

                        Map<String,String> params = new HashMap<>();
                        params.put(POSITION_KEY, position);
                        params.put(ANIMATED_KEY, "false");

                        LocalyticsEvents eventUtil = LocalyticsEvents.getInstance();
                        eventUtil.trackConfiguredEvent(EVENT_TEASER_LOADED, getContext(), params);

                        picassoInstance.shutdown();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgress();

                        if(imageLoadingListener != null)
                            imageLoadingListener.onError();

                        picassoInstance.shutdown();
                    }
                });

                // configure the click listener for the teaser
                if (!TextUtils.isEmpty(teaserItem.getLinkUrl()) && URLUtil.isValidUrl(teaserItem.getLinkUrl())) {
                    mImage.setOnClickListener(new TeaserItemClickListener(teaserItem.getLinkUrl()));
                }

                mImage.setVisibility(View.VISIBLE);
                // The image path hides the animation view, so playAnimation later has no visible
                // effect here.
                mAnimationView.setVisibility(View.GONE);
            }
        }
    }

    public void setImageLoadingListener(ImageLoadingListener imageLoadingListener) {
        this.imageLoadingListener = imageLoadingListener;
    }

    /**
     * An inner class, so onClick can call the fragment's openBrowser with the URL captured when
     * the teaser loaded.
     */
    class TeaserItemClickListener implements View.OnClickListener {
        String url;

        public TeaserItemClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            openBrowser(url);
        }
    }

    /**
     * Only the image path calls these: onError on failure, onSuccess on load. The animation path
     * never calls them.
     */
    public interface ImageLoadingListener {
        void onError();
        void onSuccess();
    }
}
