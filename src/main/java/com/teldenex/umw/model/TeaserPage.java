/*
 * One teaser page, made of an HTML fragment and an image URL, both parcelled as plain strings.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeaserPage implements Parcelable {

    private String html;
    private String imgUrl;

    /**
     * Leaves both fields null, for code that fills a page through the setters.
     */
    public TeaserPage() {
    }

    public String getHtml() {
        return html;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The HTML is written before the image URL, and the Parcel constructor reads them in that
        // order. Teaser's readList uses this class's CREATOR to rebuild each page.
        dest.writeString(this.html);
        dest.writeString(this.imgUrl);
    }

    protected TeaserPage(Parcel in) {
        this.html = in.readString();
        this.imgUrl = in.readString();
    }

    public static final Parcelable.Creator<TeaserPage> CREATOR = new Parcelable.Creator<TeaserPage>() {
        @Override
        public TeaserPage createFromParcel(Parcel source) {
            return new TeaserPage(source);
        }

        @Override
        public TeaserPage[] newArray(int size) {
            return new TeaserPage[size];
        }
    };
}
