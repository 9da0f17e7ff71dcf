package com.teldenex.unified.ui.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One teaser page as the teaser screens show it: the link opened on a tap, the image (a drawable
 * name or an image URL) and an optional Lottie animation URL.
 */
public class TeaserItem implements Parcelable {

    private String linkUrl;
    private String image;
    private String animationUrl;

    public TeaserItem(String linkUrl, String image, String animationUrl) {
        this.linkUrl = linkUrl;
        this.image = image;
        this.animationUrl = animationUrl;
    }

    protected TeaserItem(Parcel in) {
        this.linkUrl = in.readString();
        this.image = in.readString();
        this.animationUrl = in.readString();
    }

    public static final Creator<TeaserItem> CREATOR = new Creator<TeaserItem>() {
        @Override
        public TeaserItem createFromParcel(Parcel source) {
            return new TeaserItem(source);
        }

        @Override
        public TeaserItem[] newArray(int size) {
            return new TeaserItem[size];
        }
    };

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImage() {
        return image;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.linkUrl);
        dest.writeString(this.image);
        dest.writeString(this.animationUrl);
    }
}
