/*
 * Presenter for the success screen shown after an add-on subscription. It sets the toolbar title,
 * shows the success message whenever onStop runs, and posts navigation to the current add-ons
 * screen when the user is done.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.navigation.NavigationConstants;

public class SuccessAddonsSubscriptionPresenter extends BasePresenter {

    public interface ISuccessAddonsSubscriptionView extends IView {
        void showSuccessMessage();
    }

    /**
     * Key names shared through public static fields so other classes can refer to the same
     * strings.
     */
    public static String iconUrlKey = "icon_url";
    public static String removeHeaderKey = "remove_header";
    public static String removeFooterKey = "remove_footer";
    public static String addonNameKey = "addon_name";
    public static String addonPriceKey = "addon_price";
    public static String addonIconKey = "addon_icon";
    public static String confirmationTitleKey = "confirmation_title";


    private Activity activity;
    /**
     * Kept with its own type so methods of the success view can be called without a cast.
     */
    private ISuccessAddonsSubscriptionView subscriptionView;

    public SuccessAddonsSubscriptionPresenter(Activity activity, ISuccessAddonsSubscriptionView subscriptionView) {
        super(subscriptionView);
        this.activity = activity;
        this.subscriptionView = subscriptionView;
        changeToolbarTitleRes(R.string.success_screen_title, activity);
    }

    @Override
    public void setLoading(boolean loading) {
        // Every setLoading call also runs onStop, so the success message is shown again each time
        // the loading state changes.
        super.setLoading(loading);
        onStop();
    }

    /**
     * Posts on the application bus a navigation event targeting MY_CURRENT_ADDONS_SCREEN.
     */
    public void postDoneNavigation() {
        ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.MY_CURRENT_ADDONS_SCREEN));
    }

    @Override
    public void onStop() {
        super.onStop();
        // No null check here; it relies on the view given to the constructor.
        subscriptionView.showSuccessMessage();
    }
}
