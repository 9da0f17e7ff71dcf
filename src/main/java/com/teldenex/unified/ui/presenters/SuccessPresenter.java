/*
 * Presenter for a generic success screen. It shows an optional message and the title held by the
 * SuccessConfiguration singleton. On exit it posts a navigation event that either closes the
 * screen itself or opens a screen found from a redirect key.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.success.SuccessConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ISuccessPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.StringUtils;

public class SuccessPresenter extends BasePresenter implements ISuccessPresenter {

    public interface ISuccessView extends IView {
        void showConfirmationTitle(String title);
        void showConfirmationMessage(String message);
    }

    private Activity activity;
    private ISuccessView successView;

    public SuccessPresenter(Activity activity, ISuccessView successView) {
        super(successView);
        this.activity = activity;
        this.successView = successView;
    }

    @Override
    public void showSuccessMessage(String message) {
        // A null message is ignored, while an empty string is still passed to the view.
        if (message != null) {
        	this.successView.showConfirmationMessage(message);
        }
    }

    /**
     * Navigates to the screen mapped to the given redirect key, or to action REMOVE_SELF when the key is empty.
     */
    @Override
    public void navigateToLink(String sucessTitle){
    	// For a null or empty key, the event carries REMOVE_SELF with the view as generic data, so
    	// the receiver knows which screen to remove.
    	if (StringUtils.isNullOrEmpty(sucessTitle)){
            NavigationEvent navigationEvent = new NavigationEvent();
            navigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
            navigationEvent.setGenericData(this.successView);
            ((UnifiedApp) activity.getApplicationContext()).getBus().post(navigationEvent);
        } else {
            // The key is translated into a navigation action id, which is then posted on the
            // application bus.
            int actionId = NavigationConstants.InternalRedirectMapings.lookup(sucessTitle);
            ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(actionId));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The title comes from the shared configuration rather than from arguments. A null title
        // is skipped, but the toolbar title is still set.
        String title = SuccessConfiguration.getInstance(activity).getTitle();
        if (title != null){
        	this.successView.showConfirmationTitle(title);
        }
        changeToolbarTitle(activity.getString(R.string.success_screen_title), activity);
    }

}
