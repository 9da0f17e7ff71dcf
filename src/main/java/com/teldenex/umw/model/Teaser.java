/*
 * CMS content made of an ordered list of teaser pages, parcelled after the CmsContent fields.
 * Readers use getPages, which never returns null.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Teaser extends CmsContent {


    private List<TeaserPage> pages;

    public Teaser() {
    }

    public List<TeaserPage> getPages() {
        // When no pages are set, returns a fixed-size empty list. Callers can iterate over the
        // result without a null check, but must not add to it.
        if (pages==null){
            return Arrays.asList();
        }
        return pages;
    }

    public void setPages(List<TeaserPage> pages) {
        this.pages = pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList records each element's class along with its data. That is why the reader
        // passes TeaserPage's class loader rather than a CREATOR.
        dest.writeList(this.pages);
    }

    public Teaser(long lastModified, List<TeaserPage> pages) {
        this.pages = pages;
        // Sets the lastModified field inherited from CmsContent.
        this.lastModified = lastModified;
    }

    protected Teaser(Parcel in) {
        super(in);
        this.pages = new ArrayList<>();
        in.readList(this.pages, TeaserPage.class.getClassLoader());
    }

    public static final Parcelable.Creator<Teaser> CREATOR = new Parcelable.Creator<Teaser>() {
        @Override
        public Teaser createFromParcel(Parcel source) {
            return new Teaser(source);
        }

        @Override
        public Teaser[] newArray(int size) {
            return new Teaser[size];
        }
    };
}
