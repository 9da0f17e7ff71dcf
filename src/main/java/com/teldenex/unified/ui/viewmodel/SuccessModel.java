/*
 * Mutable holder for a title, subtitle, message, footer, button text, a success flag and a list of
 * SuccessItem rows. Each scalar field is written by its setter and read back unchanged by its
 * getter.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.ArrayList;
import java.util.List;

public class SuccessModel {


    private String buttonText;
    private String footer;
    /**
     * Starts as an empty list, so getItems never returns null. With no setter, rows are added
     * through the live list that getItems returns.
     */
    private List<SuccessItem> items = new ArrayList<>();
    private String message;
    private String subtitle;
    private String title;
    /**
     * Defaults to false until setSuccess is called.
     */
    private boolean success;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getFooter() {
        return footer;
    }

    public List<SuccessItem> getItems() {
        return items;
    }



    public boolean isSuccess() {
        return success;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
