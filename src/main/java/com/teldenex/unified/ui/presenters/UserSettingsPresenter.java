/*
 * Builds the settings menu for the current account type from UserSettingsConfiguration, drops
 * entries the device cannot support, and sends the result to an IUserSettings view on every
 * onStop. Tapping a child item turns its navlink into an internal destination and posts a
 * NavigationEvent on the application bus. onChildClick reads the sections list that onStop stores,
 * so clicks rely on onStop having run first.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.UserSettings.UserSettingsConfiguration;
import com.teldenex.unified.ui.configuration.help.Section;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.interfaces.presenters.IUserSettingsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.HelpModel;
import com.teldenex.unified.utils.L;

import java.util.List;
import java.util.Map;

public class UserSettingsPresenter extends BasePresenter implements IUserSettingsPresenter {

    private Activity activity;
    private IUserSettings settingsView;
    private LoginConfiguration loginConfig;
    private UserSettingsConfiguration settingsConfig;
    /**
     * Sections for the current account type; onStop sets them and onChildClick indexes them by
     * group and child position.
     */
    private List<Section> sections;

    private FingerprintManager fingerprintManager;

    private String accountType;

    public UserSettingsPresenter(Activity activity , IUserSettings view) {
        super(view);
        this.activity = activity;
        this.settingsView = view;
        loginConfig = LoginConfiguration.getInstance(activity);
    }

    /**
     * A click before onStop has set sections raises a NullPointerException, which is recorded and
     * otherwise ignored. Returning false tells the ExpandableListView the click was not consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            NavigationItem navigationItem = sections.get(groupPosition).getItems().get(childPosition);
            if (navigationItem != null) {
                int destination = NavigationConstants.InternalRedirectMapings.lookup(navigationItem.getNavlink());
                ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(destination));
            }
        } catch (NullPointerException e) {
            L.recordException(e);
        }
        return false;
    }

    /**
     * Returns false in every case, so the view is always told touch ID is off.
     */
    public boolean isBiometricLoginEnabled() {
        return false;
    }

    /**
     * A web-based login rules out fingerprint before any system check. On API 23 and later it
     * needs the USE_FINGERPRINT permission and detected hardware; enrolled fingerprints are not
     * checked. Below API 23 the result is false, and any manager found stays in the
     * fingerprintManager field.
     */
    public boolean isFingerprintAvailable(){
        if (loginConfig != null && loginConfig.getLoginWeb() != null && loginConfig.getLoginWeb().isLoginWeb()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            int nPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT);
            if (nPermission == PackageManager.PERMISSION_GRANTED) {
                fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPushEnabled() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        hideLoadingIndicator();
        changeToolbarTitle(activity.getString(R.string.settings), activity);
        settingsConfig = UserSettingsConfiguration.getInstance(activity);
        HelpModel helpModel = new HelpModel();
        Map<String, List<Section>> menuItems = settingsConfig.getMenuItems();
        Account account = getAccount();
        // With no account or no type key, the "prepaid" menu is used.
        if (account != null && account.typeKey != null) {
            accountType = account.typeKey;
        } else {
            accountType = "prepaid";
        }
        // If the configuration has no entry for this account type, sections becomes null.
        sections = menuItems.get(accountType);
        helpModel.setSections(sections);

        List<Section> menuSections = helpModel.getSections();
        // The inner loop breaks after a removal, so at most one matching item leaves each section
        // per pass, and the index shift from remove cannot skip an element. The navlink is
        // compared first, so the fingerprint check only runs for a "deactivate_touch" item.
        for (int i = 0; i < menuSections.size(); i++) {
            for (int j = 0; j < menuSections.get(i).getItems().size(); j++) {
                if (menuSections.get(i).getItems().get(j).getNavlink().equalsIgnoreCase("deactivate_touch") && !isFingerprintAvailable()) {
                    helpModel.getSections().get(i).getItems().remove(j);
                    break;
                }
            }
        }
        for (int i = 0; i < menuSections.size(); i++) {
            for (int j = 0; j < menuSections.get(i).getItems().size(); j++) {
                // The "manage_notification" item follows the same single-removal rule and stays
                // only on API 26 and later.
                if (menuSections.get(i).getItems().get(j).getNavlink().equalsIgnoreCase("manage_notification") && !isOreoOrLater()) {
                    helpModel.getSections().get(i).getItems().remove(j);
                    break;
                }
            }
        }

        settingsView.showHelpModel(helpModel);

        settingsView.setTouchIdEnabled(isBiometricLoginEnabled());
        // Both flags come from methods that return a constant false.
        settingsView.setPushEnabled(isPushEnabled());

    }

    private boolean isOreoOrLater() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            return true;
        else
            return false;
}

    public interface IUserSettings extends IView {
        void showHelpModel(HelpModel helpModel);

        void setTouchIdEnabled(boolean on);

        void setPushEnabled(boolean on);
    }

}
