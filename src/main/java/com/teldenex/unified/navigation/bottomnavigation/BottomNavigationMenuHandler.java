/*
 * Fills a BottomNavigationView from the side navigation groups in MasterConfiguration, then maps
 * taps and selections back to navigation links. buildBottomNavigationMenu must run first: it
 * resets and fills menuItems, whose list positions double as menu item ids, and sets
 * moreOptionAdded. navigateToSelectedScreen posts a LinkNavigationEvent on the application bus and
 * records the tapped title, which isHomeSelected and setHomeScreenChecked read;
 * setSelectedItemForBottomNavigationView checks an item by link, falling back to the more entry.
 */
package com.teldenex.unified.navigation.bottomnavigation;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.FooterItem.FooterMenuCreator;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.ui.configuration.Group;
import com.teldenex.unified.ui.configuration.MasterConfiguration;
import com.teldenex.unified.ui.configuration.navigation.GroupNavigationItem;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.ResourceUtils;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationMenuHandler
{
  private Context mContext;
  private Activity mActivity;
  private BottomNavigationView mBottomNavigationView;
  /**
   * Items from the last build in list order, including blank entries for empty links and appended
   * footer entries; an item's index is its menu item id.
   */
  private List<NavigationItem> menuItems;
  private boolean moreOptionAdded;
  /**
   * Title from the last navigateToSelectedScreen call; empty after a rebuild, which isHomeSelected
   * treats as home.
   */
  private String selectedTitle;
  private static final String CAT_DRAWABLE = "drawable";
  private final String KEY_BOTTOM_NAVIGATION_MORE = "key_bottom_navigation_more";
  private Menu menu;

  public BottomNavigationMenuHandler(Context mContext, Activity mActivity, BottomNavigationView mBottomNavigationView) {
    this.mContext = mContext;
    this.mActivity = mActivity;
    this.mBottomNavigationView = mBottomNavigationView;
    menuItems = new ArrayList<>();
  }

  /**
   * Returns 0 for a null name, and getIdentifier also yields 0 when no drawable of that name
   * exists in the package.
   */
  private int getIconResourceId(Context context, String resourceName) {
    if (resourceName != null) {
      return context.getResources()
          .getIdentifier(resourceName, CAT_DRAWABLE, context.getPackageName());
    }

    return 0;
  }


  public Menu buildBottomNavigationMenu(String resourceName) {
    menu = mBottomNavigationView.getMenu();
    menu.clear();
    menuItems.clear();
    selectedTitle = "";
    moreOptionAdded = false;
    List<GroupNavigationItem> menuItemsGroup = new ArrayList<>();
    final MasterConfiguration master = MasterConfiguration.getInstance(mActivity);
    for (Group group : master.getSidenav(resourceName)) {
      GroupNavigationItem groupNavigationItem = new GroupNavigationItem();
      groupNavigationItem.setGroupTitle(group.group);

      List<NavigationItem> groupItems = new ArrayList<>();
      // Each configured string serves as the link, the title resource key and the drawable name.
      for (String item : group.items) {
        NavigationItem navigationItem = new NavigationItem();
        navigationItem.setNavlink(item);
        navigationItem.setTitle(item);
        navigationItem.setIcon(item);
        groupItems.add(navigationItem);
      }
      groupNavigationItem.setGroupItems(groupItems);
      menuItemsGroup.add(groupNavigationItem);
    }
    NavigationItem singleItem;
    // Collect at most 5 items from the configured groups
    for (GroupNavigationItem items : menuItemsGroup) {
      if (items.getGroupItems() != null && items.getGroupItems()
          .size() > 0) {
        for (NavigationItem childItems : items.getGroupItems()) {
          singleItem = new NavigationItem();
          // An entry with an empty link is still added as a blank item and counts toward the limit
          // of 5, but gets no menu item later.
          if (!StringUtils.isNullOrEmpty(childItems.getNavlink())) {
            L.logMessage(childItems.getTitle());
            singleItem.setTitle(ResourceUtils.getStringByName(mContext, childItems.getTitle()));
            singleItem.setIcon(childItems.getIcon());
            singleItem.setNavlink(childItems.getNavlink());
          }
          menuItems.add(singleItem);
          if (menuItems.size() == 5) {
            break;
          }
        }
      }
      if (menuItems.size() == 5) {
        break;
      }
    }



    // The count must be set and the flags cleared before createFooterItems, which reads both;
    // footer entries are requested only when fewer than 4 configured items were found.
    FooterMenuCreator.getInstance()
        .setNumberOfMenuItemsOnBottomNavigation(menuItems.size());
    // Free slots below 4; negative when 5 items were collected.
    int numberDynamicMenu = 4 - menuItems.size();
    FooterMenuCreator.getInstance()
        .clearAllFlags();
    if (menuItems.size() < 4) {
      menuItems.addAll(FooterMenuCreator.getInstance()
          .createFooterItems(mActivity, true));
    }

    if (menuItems != null && !menuItems.isEmpty()) {
      for (int i = 0; i < menuItems.size(); i++) {
        if (menuItems.get(i)
            .getNavlink() != null && !StringUtils.isNullOrEmpty(menuItems.get(i)
            .getNavlink())) {
          // The menu item id is the list index i, which setSelectedItemForBottomNavigationView
          // relies on.
          menu.add(0, i, 0, menuItems.get(i)
                  .getTitle())
              .setIcon(getIconResourceId(mContext, menuItems.get(i)
                  .getIcon()));
        }
        // Once four entries are shown, the last slot becomes a "more" entry
        if (menu.size() == 4 && numberDynamicMenu < 3) {
          // The more entry is added only when at most 2 slots were free, that is with 2 or more
          // configured items. With 5 configured, the fourth at i 3 fills the bar, more gets id 4
          // and the fifth is left out; with 1 configured plus 3 footer entries, numberDynamicMenu
          // is 3 and no more entry appears.
          String menuTitle = ResourceUtils.getStringByName(mActivity, KEY_BOTTOM_NAVIGATION_MORE);
          moreOptionAdded = true;
          menu.add(0, i + 1, 0, menuTitle)
              .setIcon(R.drawable.ic_contextmenu);
          break;
        }
      }
    }

    return menu;
  }

  public boolean isHomeSelected() {
    if (selectedTitle == null || StringUtils.isNullOrEmpty(selectedTitle) || ResourceUtils.getStringByName(mContext, "key_sidebar_home")
        .equalsIgnoreCase(selectedTitle)) {
      return true;
    }
    return false;
  }

  public void navigateToSelectedScreen(String title) {
    // The first child of the view is its menu view; padding is removed from each item's large
    // label before the tap is handled.
    BottomNavigationMenuView menuViews = (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);
    BottomNavigationItemView itemViews;
    View largeLabel;
    for (int i = 0; i < menuViews.getChildCount(); i++) {
      itemViews = (BottomNavigationItemView) menuViews.getChildAt(i);
      largeLabel = itemViews.findViewById(R.id.largeLabel);
      if (largeLabel instanceof TextView) {
        largeLabel.setPadding(0, 0, 0, 0);
      }
    }
    if (title != null && !StringUtils.isNullOrEmpty(title)) {
      LinkNavigationEvent event = new LinkNavigationEvent();
      // Titles are matched against the displayed strings, so a tap on the resolved more label
      // posts the raw key instead of a link.
      if (!ResourceUtils.getStringByName(mContext, KEY_BOTTOM_NAVIGATION_MORE)
          .equalsIgnoreCase(title)) {
        for (NavigationItem item : menuItems) {
          if (title
              .equalsIgnoreCase(item.getTitle())) {
            event.setLinkText(item.getNavlink());
            break;
          }
        }
      } else {
        event.setLinkText(KEY_BOTTOM_NAVIGATION_MORE);
      }
      // Stored even when no item title matched, in which case no link text is set on the event
      // here.
      selectedTitle = title;
      ((UnifiedApp) mActivity.getApplication()).getBus()
          .post(event);
    }
  }


  /**
   * Checks the first menu item only while isHomeSelected is true, so after another selection the
   * check is left unchanged.
   */
  public void setHomeScreenChecked() {
    if (mBottomNavigationView != null && mBottomNavigationView.getMenu()
        .size() > 0) {
      if (isHomeSelected()) {
        mBottomNavigationView.getMenu()
            .getItem(0)
            .setChecked(true);
      }
    }
  }

  public void setSelectedItemForBottomNavigationView(String title) {
    boolean isItemSelected = false;
    // Unlike navigateToSelectedScreen, matching is by link; index tracks the list position, equal
    // to the menu id given in buildBottomNavigationMenu.
    if (!StringUtils.isNullOrEmpty(title)) {
      if (!title.equalsIgnoreCase(KEY_BOTTOM_NAVIGATION_MORE)) {
        int index = 0;

        for (NavigationItem item : menuItems) {
          if (title
              .equalsIgnoreCase(item.getNavlink())) {
            isItemSelected = true;
            mBottomNavigationView.getMenu()
                .findItem(index)
                .setChecked(true);

            break;
          }
          index++;
        }

      }
    }
    // With no match, the last menu item, the more entry, is checked when one was added.
    if (!isItemSelected && moreOptionAdded) {
      mBottomNavigationView.getMenu()
          .getItem(menu.size() - 1)
          .setChecked(true);
    }
  }

}
