package com.teldenex.unified.navigation.events;

/**
 * A navigation event that carries a navigation key (a navlink such as "help") instead of an id;
 * the navigation controller maps the key to the screen id.
 */
public class LinkNavigationEvent extends NavigationEvent {

    private String mLinkText;

    public String getLinkText() {
        return mLinkText;
    }

    public void setLinkText(String linkText) {
        this.mLinkText = linkText;
    }
}
