/*
 * Describes one menu entry as an icon name, a link string and a title, and turns the icon name
 * into a drawable resource id at run time.
 */
package com.teldenex.unified.ui.configuration.navigation;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class NavigationItem {

    private static final String CAT_DRAWABLE = "drawable";

    @Expose
    String icon;
    @Expose
    String navLink;
    @Expose
    String title;

    public String getIcon() {
        return icon;
    }

    /**
     * Looks the name up among the app package's drawables, so icon "ic_home" resolves to the id of
     * res/drawable/ic_home; a null icon, or a name with no match, gives 0.
     */
    public int getIconResourceId(Context context) {
        if (icon != null) {
            return context.getResources().getIdentifier(icon, CAT_DRAWABLE, context.getPackageName());
        } else {
            return 0;
        }
    }

    public String getNavlink() {
        return navLink;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNavlink(String navLink) {
        this.navLink = navLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies the three strings one by one; a null argument throws NullPointerException.
     */
    public NavigationItem(final NavigationItem navListItem) {
        this.icon = navListItem.getIcon();
        this.navLink = navListItem.getNavlink();
        this.title = navListItem.getTitle();
    }

    public NavigationItem() {

    }
}
