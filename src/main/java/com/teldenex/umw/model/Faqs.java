/*
 * Wraps a list of FaqEntry trees together with the lastModified value inherited from CmsContent.
 * Equality, hashing and parcelling each handle the CmsContent part first through super and then
 * add the entry list.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Faqs extends CmsContent {

    public List<FaqEntry> faqEntries;

    public Faqs() {}

    /**
     * Sets faqEntries and the inherited lastModified, keeping the list reference as given.
     */
    public Faqs(long lastModified, List<FaqEntry> faqEntries) {
        this.faqEntries = faqEntries;
        this.lastModified = lastModified;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Faqs)) return false;
        // Fields held in CmsContent must match as well before the list is compared.
        if (!super.equals(o)) return false;

        final Faqs faqs = (Faqs) o;

        return !(faqEntries != null ? !faqEntries.equals(faqs.faqEntries) : faqs.faqEntries != null);

    }

    @Override public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (faqEntries != null ? faqEntries.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "Faqs{" +
                "faqEntries=" + faqEntries +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its own fields first. The Parcel constructor reads them back with
        // super(in) before reading the list, and both sides must keep that order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.faqEntries);
    }

    protected Faqs(Parcel in) {
        super(in);
        // The entries are rebuilt with FaqEntry.CREATOR, so each entry's own field order applies
        // inside the list.
        this.faqEntries = in.createTypedArrayList(FaqEntry.CREATOR);
    }

    public static final Parcelable.Creator<Faqs> CREATOR = new Parcelable.Creator<Faqs>() {
        @Override public Faqs createFromParcel(Parcel source) {
            return new Faqs(source);
        }

        @Override public Faqs[] newArray(int size) {
            return new Faqs[size];
        }
    };
}
