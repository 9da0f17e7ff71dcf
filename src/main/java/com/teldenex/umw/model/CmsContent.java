/*
 * CmsContent holds a last-modified time, compares and hashes instances by that value alone, and
 * carries it across Android Parcels as one long.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CmsContent implements Parcelable {

    protected long lastModified;

    public CmsContent() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof means a subclass instance with the same time counts as equal.
        if (!(o instanceof CmsContent)) return false;

        CmsContent that = (CmsContent) o;

        return lastModified == that.lastModified;

    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits into the lower ones, staying consistent with equals; for
        // example, 2^32 + 5 gives (2^32 + 5) XOR 1 = 2^32 + 4, which the int cast truncates to 4.
        return (int) (lastModified ^ (lastModified >>> 32));
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lastModified);
    }

    protected CmsContent(Parcel in) {
        this.lastModified = in.readLong();
    }

    public static final Parcelable.Creator<CmsContent> CREATOR = new Parcelable.Creator<CmsContent>() {
        @Override
        public CmsContent createFromParcel(Parcel source) {
            return new CmsContent(source);
        }

        @Override
        public CmsContent[] newArray(int size) {
            return new CmsContent[size];
        }
    };
}
