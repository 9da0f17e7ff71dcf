/*
 * Base class for screens that support pull-to-refresh. onCreateView inflates the subclass layout
 * and finds the SwipeRefreshLayout by the id the subclass gives. It then wires a pull gesture to
 * the subclass's refreshContent. Subclasses end the spinner with stopRefreshing and can report
 * failure with showRefreshError. onPause and onResume also turn the spinner off, so it never stays
 * on across a pause.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;

public abstract class RefreshableFragment extends BaseFragment {

    /**
     * Set in onCreateView; stopRefreshing uses it without a null check, so it needs a created
     * view.
     */
    protected SwipeRefreshLayout refreshLayout;

    public abstract int getLayoutRes();
    /**
     * Must name a SwipeRefreshLayout inside the layout from getLayoutRes; any other view type
     * makes the cast in onCreateView throw.
     */
    public abstract int getRefreshViewId();
    public abstract int getProgressColorRes();
    /**
     * Runs on the UI thread from the refresh listener; the subclass must call stopRefreshing when
     * loading ends or fails.
     */
    public abstract void refreshContent();

    private void setupRefreshLayout() {

        // A pull shows the spinner and calls refreshContent(). The spinner keeps running until
        // stopRefreshing() or a pause.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshLayout.setRefreshing(true);
                 refreshContent();
            }
        });

        // Sets the background color of the spinner circle from the subclass's color resource.
        refreshLayout.setProgressBackgroundColorSchemeResource(getProgressColorRes());
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public void showRefreshError() {
        // The message comes from a shared string resource; this only shows a toast and leaves the
        // spinner for the caller to stop.
        showToast(getContext().getString(R.string.err_fragment_refresh));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(getLayoutRes(), container, false);
        // Binding runs before the lookup below, so a subclass's @BindView fields are ready when
        // refresh setup starts.
        ButterKnife.bind(this, rootView);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(getRefreshViewId());
        setupRefreshLayout();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Guarded because onPause can run when onCreateView never produced a layout.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any spinner left on, for example when a refresh finished while the screen was
        // paused.
        stopRefreshing();
    }

}
