/*
 * Holds a title, a subtitle and a list of MiscChargesCardData entries for a miscellaneous charges
 * view.
 */
package com.teldenex.unified.ui.viewmodel;

import com.teldenex.unified.ui.widgets.MiscCharges.MiscChargesCardData;

import java.util.ArrayList;

public class MiscChargesModel {
    private String title;
    private String subtitle;

    /**
     * charges is typed as ArrayList rather than List, so setCharges accepts only ArrayList
     * instances; the list is held by reference and is null until set.
     */
    private ArrayList<MiscChargesCardData> charges;
    public MiscChargesModel(){

    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<MiscChargesCardData> getCharges() {
        return charges;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCharges(ArrayList<MiscChargesCardData> charges) {
        this.charges = charges;
    }
}
