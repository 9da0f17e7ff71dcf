package com.teldenex.unified.ui.configuration.Club;

import com.google.gson.annotations.Expose;

/**
 * How many points packages the points history card lists.
 */
public class PointsHistory {

    @Expose
    private int itemsToDisplay;

    public int getItemsToDisplay() {
        return itemsToDisplay;
    }
}
