/*
 * Builds the trailing settings, help and logout entries that follow configured navigation, either
 * to fill free bottom bar slots or to end a drawer list. One shared instance keeps the bottom bar
 * item count and flags for which entries went into the bar, so the drawer path can skip help and
 * logout already shown there. Callers must set the count and clear the flags before a bottom bar
 * build, as BottomNavigationMenuHandler does.
 */
package com.teldenex.unified.navigation.FooterItem;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.teldenex.umw.model.Account;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.UserSettings.UserSettingsConfiguration;
import com.teldenex.unified.ui.configuration.help.Section;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FooterMenuCreator {
  /**
   * Count of configured entries already in the bottom bar; createFooterItems fills 4 minus this
   * many slots.
   */
  private int mNumberOfMenuItemsOnBottomNavigation;
  private static FooterMenuCreator instance = null;
  private LoginConfiguration mConfiguration;
  private UserSettingsConfiguration userSettingsConfiguration;
  private FingerprintManager mFingerprintManager;
  /**
   * Set during a bottom bar build; the drawer path reads the help and logout flags to avoid
   * repeating entries, and clearAllFlags resets all three.
   */
  private boolean addedUserSettingOption;
  private boolean addedHelpOption;
  private boolean addedLogOutOption;

  private FooterMenuCreator() {
  }

  private void addHelpOption(Activity activity, List<NavigationItem> groupNavigationItem) {
    NavigationItem singleItem = new NavigationItem();
    singleItem.setTitle(ResourceUtils.getStringByName(activity, "key_sidebar_help"));
    singleItem.setNavlink("help");
    singleItem.setIcon("ic_nav_help");
    groupNavigationItem.add(singleItem);
  }

  private void addLogOutOption(Activity activity, List<NavigationItem> groupNavigationItem) {
    NavigationItem singleItem = new NavigationItem();
    singleItem.setTitle(ResourceUtils.getStringByName(activity, "key_sidebar_logout"));
    singleItem.setNavlink("logout");
    singleItem.setIcon("ic_nav_logout");
    groupNavigationItem.add(singleItem);
  }

  private void addUserSettingOption(Activity activity, List<NavigationItem> groupNavigationItem) {
    // Checked left to right and stops at the first true one, so on API 26 or later the
    // notification settings lookup is not run. The checks read mConfiguration and
    // userSettingsConfiguration, which createFooterItems loads first.
    if (isDeviceTouchCompatible(activity) || isQAWithDebugMode() || osVersionGreaterNougat() || hasManageNotificationSettings()) {
      NavigationItem singleItem = new NavigationItem();
      singleItem.setTitle(ResourceUtils.getStringByName(activity, "settings"));
      singleItem.setNavlink("user_settings");
      singleItem.setIcon("ic_nav_settings");
      groupNavigationItem.add(singleItem);
    }
  }

  /**
   * Created on the first call and then shared, so the count and flags persist between builds.
   */
  public static FooterMenuCreator getInstance() {
    if (instance == null) {
      instance = new FooterMenuCreator();
    }
    return instance;
  }

  private boolean hasManageNotificationSettings() {
    Map<String, List<Section>> menuItems = userSettingsConfiguration.getMenuItems();

    // Account type used when there is no account or type key; only the first section of that
    // type's list is searched for a notification_settings link, compared case-insensitively.
    String userType = "prepaid";
    Account account = Session.getInstance()
        .getCurrentAccount();
    if (account != null && account.typeKey != null) {
      userType = account.typeKey;
    }
    List<NavigationItem> items = menuItems.get(userType)
        .get(0)
        .getItems();

    for (NavigationItem item : items) {
      if (item.getNavlink()
          .equalsIgnoreCase("notification_settings")) {
        return true;
      }
    }

    return false;
  }

  private boolean osVersionGreaterNougat() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  /**
   * Returns false as written, so it never enables the settings entry by itself.
   */
  public boolean isQAWithDebugMode() {
    return false;
  }


  public void clearAllFlags() {
    addedUserSettingOption = false;
    addedLogOutOption = false;
    addedHelpOption = false;
  }

  /**
   * Reloads both configurations on every call before building, since the settings checks depend on
   * them.
   */
  public List<NavigationItem> createFooterItems(Activity activity, boolean bottomNavigation) {
    mConfiguration = LoginConfiguration.getInstance(activity);
    userSettingsConfiguration = UserSettingsConfiguration.getInstance(activity);
    List<NavigationItem> groupNavigationItem = new ArrayList<>();
    if (bottomNavigation) {
      // Fill the remaining bottom navigation slots with settings, help and logout in that order
      for (int i = 0; i < (4 - mNumberOfMenuItemsOnBottomNavigation); i++) {
        // Only indexes 0 to 2 add anything, so at most three entries appear. With 2 configured
        // items the loop runs for i 0 and 1, adding settings (if its checks pass) and help but not
        // logout; with 4 or more it does not run.
        if (i == 0) {
          addUserSettingOption(activity, groupNavigationItem);
          // The flag is set even when the settings checks fail and nothing was added.
          addedUserSettingOption = true;
        }
        if (i == 1) {
          addHelpOption(activity, groupNavigationItem);
          addedHelpOption = true;
        }
        if (i == 2) {
          addLogOutOption(activity, groupNavigationItem);
          addedLogOutOption = true;
        }
      }
    } else {
      // The drawer list starts with a blank NavigationItem ahead of the footer entries.
      groupNavigationItem.add(new NavigationItem());
      Account currentAccount = Session.getInstance()
          .getCurrentAccount();
      // Settings appear only if the account's type key has a section list whose first section does
      // not disable settings; addUserSettingOption's own checks still apply.
      List<Section> sections = currentAccount != null && currentAccount.typeKey != null && userSettingsConfiguration != null
          ? userSettingsConfiguration.getMenuItems()
          .get(currentAccount.typeKey) : null;
      if (sections != null && !sections
          .get(0)
          .isDisableSettings()) {
        addUserSettingOption(activity, groupNavigationItem);
      }
      // Help and logout are skipped here when the last bottom bar build already placed them.
      if (!addedHelpOption) {
        addHelpOption(activity, groupNavigationItem);
      }
      if (!addedLogOutOption) {
        addLogOutOption(activity, groupNavigationItem);
      }
    }
    return groupNavigationItem;
  }

  public boolean isDeviceTouchCompatible(Activity activity) {
    // A configured web login turns the check off regardless of hardware.
    if (mConfiguration != null && mConfiguration.getLoginWeb() != null &&
        mConfiguration.getLoginWeb()
            .isLoginWeb()) {
      return false;
    }

    // Hardware counts only on API 23 or later with USE_FINGERPRINT granted; the manager is kept in
    // a field.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mFingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
      if (ContextCompat.checkSelfPermission(activity, "android.permission.USE_FINGERPRINT") ==
          PackageManager.PERMISSION_GRANTED) {
        mFingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (null != mFingerprintManager && mFingerprintManager.isHardwareDetected()) {
          return true;
        }
      }
    }
    return false;
  }

  public void setNumberOfMenuItemsOnBottomNavigation(int mNumberOfMenuItemsOnBottomNavigation) {
    this.mNumberOfMenuItemsOnBottomNavigation = mNumberOfMenuItemsOnBottomNavigation;
  }
}
