/*
 * Builds the side navigation drawer for the current account and reports which entry the user
 * picks. onStop reads the sidenav groups for the lowercased account type from MasterConfiguration,
 * makes one NavigationItem per configured key, using that key as link, title and icon, and
 * collapses the loyalty group for non-members. The groups are then flattened into drawerItems,
 * skipping the first four group headers and the first four items overall, with titles resolved to
 * string resources. Footer items are appended and the result goes to the view along with a user
 * header. navigate posts the chosen link on the app bus, and getHomeIndex locates the home entry
 * in the last built list.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.util.Log;

import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Person;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.FooterItem.FooterMenuCreator;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.ui.configuration.Group;
import com.teldenex.unified.ui.configuration.MasterConfiguration;
import com.teldenex.unified.ui.configuration.navigation.GroupNavigationItem;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.ResourceUtils;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerPresenter extends BasePresenter {

    /**
     * Snapshot of the drawer entries before the footer is added, taken only when no entry is
     * titled key_sidebar_loyalty.
     */
    List<NavigationItem> copiedItems;
    List<NavigationItem> drawerItems;
    ISideNavView sideNavView;
    Activity activity;

    public NavigationDrawerPresenter(Activity activity, IView view) {
        super(view);
        this.activity = activity;
        this.sideNavView = (ISideNavView) view;
    }

    /**
     * Changes the groups in place. For a non-member, any group titled
     * key_sidebar_group_title_loyalty is cut down to its first item, renamed and relinked to
     * key_sidebar_loyalty; the group must therefore hold at least one item. Members and other
     * groups are left as they are.
     */
    private synchronized void replaceLoyaltyItem(List<GroupNavigationItem> groupNavigationItems) {
        if (groupNavigationItems != null) {
            for (GroupNavigationItem groupNavigationItem : groupNavigationItems) {

                if (groupNavigationItem != null) {
                    if ("key_sidebar_group_title_loyalty".equals(groupNavigationItem.getGroupTitle())) {
                        if (!Session.getInstance().getCurrentAccount().loyaltyPointsMember) {
                            // non-members only get a single loyalty entry in this group
                            ArrayList<NavigationItem> items = new ArrayList<>();

                            NavigationItem item = groupNavigationItem.getGroupItems().get(0);
                            item.setTitle("key_sidebar_loyalty");
                            item.setNavlink("key_sidebar_loyalty");
                            items.add(item);

                            groupNavigationItem.setGroupItems(items);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the item's navlink as a LinkNavigationEvent and, before posting, marks the terms as
     * accepted in the session.
     */
    public void navigate(NavigationItem navigationItem) {
        L.logTaggedMessage(NavigationDrawerPresenter.class.getName(), "navigate: " + navigationItem.getNavlink());

        LinkNavigationEvent linkNavigationEvent = new LinkNavigationEvent();
        linkNavigationEvent.setLinkText(navigationItem.getNavlink());

        Session.getInstance().setTermsAccepted(true);

        UnifiedApp app = (UnifiedApp) activity.getApplication();
        app.getBus().post(linkNavigationEvent);
    }

    /**
     * Returns the index of the first drawer item whose title matches key_sidebar_home ignoring
     * case; if the drawer hasn't been built yet or no title matches, the answer is 0.
     */
    public int getHomeIndex () {
        if (null != drawerItems && !drawerItems.isEmpty()) {
            for (int i = 0; i < drawerItems.size(); i++) {
                if (!StringUtils.isNullOrEmpty(this.drawerItems.get(i).getTitle()) &&
                        this.drawerItems.get(i).getTitle().equalsIgnoreCase("key_sidebar_home")) {
                    return i;
                }
            }
        }
        return  0;
    }

    @Override
    public synchronized void onStop() {
        super.onStop();
        L.logTaggedMessage(this.getClass().getSimpleName(), ".bind()");

        // A missing account or type key falls back to masteraccount; otherwise the type is
        // lowercased before the config lookup, so a type of Prepaid looks up prepaid.
        Account currentAccount = getAccount();
        String accountType = null;
        if (currentAccount != null) {
            accountType = currentAccount.typeKey;

            if (accountType != null) {
                accountType = accountType.toLowerCase();
            }
        }

        if (accountType == null) {
            accountType = "masteraccount";
        }

        drawerItems = new ArrayList<>();

        List<Group> groups = MasterConfiguration.getInstance(activity).getSidenav(accountType);

        List<GroupNavigationItem> groupItems = new ArrayList<>();

        for (Group group : groups) {
            GroupNavigationItem groupItem = new GroupNavigationItem();
            groupItem.setGroupTitle(group.group);

            List<NavigationItem> navigationItems = new ArrayList<>();

            // Each configured string acts as navlink, title key and icon key at once.
            for (String gItem : group.items) {
                NavigationItem navigationItem = new NavigationItem();
                navigationItem.setNavlink(gItem);
                navigationItem.setTitle(gItem);
                navigationItem.setIcon(gItem);
                navigationItems.add(navigationItem);
            }

            groupItem.setGroupItems(navigationItems);
            groupItems.add(groupItem);
        }

        // Runs before flattening, so a non-member's drawer gets one loyalty entry.
        replaceLoyaltyItem(groupItems);

        // Both counters start at zero and neither is reset per group, so item counts across all
        // groups. Headers are added only from the fifth group on, and items only from the fifth
        // item overall. For example, groups of 3 and 2 items give items 0 to 4, and only the last
        // one reaches the drawer.
        int group = 0;
        int item = 0;
        for (GroupNavigationItem groupNavigationItem : groupItems) {

            if (group > 3) {
                NavigationItem navigationItem = new NavigationItem();
                if (!StringUtils.isNullOrEmpty(groupNavigationItem.getGroupTitle())) {
                    navigationItem.setTitle(ResourceUtils.getStringByName(activity, groupNavigationItem.getGroupTitle()));
                }

                drawerItems.add(navigationItem);
            }

            if (groupNavigationItem.getGroupItems() != null && groupNavigationItem.getGroupItems().size() > 0) {
                for (NavigationItem realItem : groupNavigationItem.getGroupItems()) {

                    if (item > 3) {

                        NavigationItem copy = new NavigationItem();

                        // Titled items are copied with their title resolved through ResourceUtils,
                        // so the config entry keeps its key; an item with an empty title goes in
                        // as the same object.
                        if (!StringUtils.isNullOrEmpty(realItem.getTitle())) {
                            L.logMessage(realItem.getTitle());
                            copy.setTitle(ResourceUtils.getStringByName(activity, realItem.getTitle()));
                            copy.setIcon(realItem.getIcon());
                            copy.setNavlink(realItem.getNavlink());
                        } else {
                            copy = realItem;
                        }

                        drawerItems.add(copy);
                    }
                    item++;
                }
            }

            group++;
        }

        // The loyalty check compares each drawer item's title with the literal key after
        // resolution, and the snapshot is built only when nothing matches.
        boolean clearLoyalty = true;
        if (drawerItems != null) {
            for (NavigationItem navigationItem : drawerItems) {
                if (navigationItem != null && "key_sidebar_loyalty".equals(navigationItem.getTitle())) {
                    clearLoyalty = false;
                }
            }
        }

        if (clearLoyalty) {
            copiedItems = new ArrayList<>();
            for (NavigationItem navigationItem : drawerItems) {
                NavigationItem copy = new NavigationItem(navigationItem);
                copiedItems.add(copy);
            }
        }


        // Footer items come after the snapshot, so copiedItems never contains them.
        drawerItems.addAll(FooterMenuCreator.getInstance().createFooterItems(activity, false));

        if (drawerItems != null) {
            sideNavView.showItems(drawerItems);
            Log.d(getClass().getSimpleName(), "drawer set");
        }

        // The user header is shown only when there is an account. It prefers the selected person's
        // full name with the selected account label, and falls back to the current account's
        // msisdn and account number when the name is null or empty.
        if (currentAccount != null) {
            if (Session.getInstance().getResponse() != null) {
                Session.getInstance().getFlattenedAccountNavigation();
                L.logMessage("Current selected sidenav value: " + Session.getInstance().getSelectedMsisdn());
            }
            String name = null;
            Person person = Session.getInstance().getSelectedPerson();
            if (person != null) {
                name = person.getFullName();
            }

            if (name != null && !name.isEmpty()) {
                sideNavView.showUser(name, Session.getInstance().getSelectedAccountLabel());
            } else {
                sideNavView.showUser(Session.getInstance().getCurrentAccount().msisdn, Session.getInstance().getCurrentAccount().accountNumber);
            }
        }
    }

    public interface ISideNavView extends IView {
        void showUser(String name, String account);
        void showItems(List<NavigationItem> navigationItems);
    }
}
