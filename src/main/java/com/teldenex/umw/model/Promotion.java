/*
 * Parcels a promotion's title, link, image, featured flag and deep link, with the flag in the
 * middle carried as one byte.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotion banner: its image and where a tap leads (web link or deep link).
 */
public class Promotion implements Parcelable {

    public String title;
    /**
     * Both link and promotionDeepLink are plain strings, and nothing in this class chooses between
     * them or checks their format.
     */
    public String link;
    public String largeImage;
    public boolean featured;
    public String promotionDeepLink;

    public Promotion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.largeImage);
        // true is written as 1 and false as 0, and the constructor reads any non-zero byte at the
        // same position as true.
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        dest.writeString(this.promotionDeepLink);
    }

    protected Promotion(Parcel in) {
        this.title = in.readString();
        this.link = in.readString();
        this.largeImage = in.readString();
        this.featured = in.readByte() != 0;
        this.promotionDeepLink = in.readString();
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
