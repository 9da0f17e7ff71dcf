package com.teldenex.unified.ui.configuration.teaser;

import com.google.gson.annotations.Expose;

/**
 * One teaser page: its text, its image and an optional Lottie animation URL.
 */
public class Page {

    @Expose
    private String text;
    @Expose
    private String image;
    @Expose
    private String jsonUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
