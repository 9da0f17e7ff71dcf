/*
 * Presenter for a store details screen whose only work is to set the toolbar title: the given
 * title, or a default string resource when the title is the empty string.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.interfaces.presenters.IStoreDetailsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;

public class StoreDetailsPresenter extends BasePresenter implements IStoreDetailsPresenter {

    public interface IStoreDetailsView extends IView {
    }

    private Activity activity;
    private IStoreDetailsView detailsView;


    public StoreDetailsPresenter(Activity activity, IStoreDetailsView detailsView, String title) {
        super(detailsView);
        this.activity = activity;
        this.detailsView = detailsView;

        // Only the exact empty string selects the default; a null title is not equal to "" and is
        // passed to changeToolbarTitle.
        if ("".equals(title))
        {
            changeToolbarTitleRes(R.string.store_locator_details_title, activity);
        }
        else {
            changeToolbarTitle(title, activity);
        }


    }

    @Override
    public void onStop() {
        // Beyond the unbound-view check, onStop does nothing and does not call super.onStop.
        if (this.detailsView == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }


    }
}
