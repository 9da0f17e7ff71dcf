/*
 * Models one node of a question-and-answer tree, where each entry holds an HTML body, a title and
 * an optional list of child entries of the same type. Equality and hashing walk the whole subtree
 * through the children list. Parcelling writes and reads the three fields in one fixed order and
 * rebuilds the children recursively through CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FaqEntry implements Parcelable {

    /**
     * Leaves all three fields null until they are assigned directly.
     */
    public FaqEntry() {}

    public String html;
    public String title;
    public List<FaqEntry> children;

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FaqEntry)) return false;

        final FaqEntry that = (FaqEntry) o;

        if (html != null ? !html.equals(that.html) : that.html != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        // Comparing children uses List.equals, which calls equals on each child in turn. Two
        // entries are therefore equal only if their whole subtrees match.
        return !(children != null ? !children.equals(that.children) : that.children != null);

    }

    /**
     * Returns false both when children is null and when it is an empty list, so callers need not
     * check for null first.
     */
    public boolean hasChildren(){
        if(children != null){
            return !children.isEmpty();
        }
        return false;
    }

    @Override public int hashCode() {
        int result = html != null ? html.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        // Each field is mixed in with the factor 31. An entry whose three fields are all null
        // hashes to 0, and nested children add their own recursive hashes.
        result = 31 * result + (children != null ? children.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "FaqEntry{" +
                "html='" + html + '\'' +
                ", title='" + title + '\'' +
                ", children=" + children +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.html);
        dest.writeString(this.title);
        // A null children list is written as a marker and comes back as null, not as an empty
        // list.
        dest.writeTypedList(this.children);
    }

    /**
     * Reads html, title and children in the same order writeToParcel wrote them. Changing either
     * side alone shifts every later field.
     */
    protected FaqEntry(Parcel in) {
        this.html = in.readString();
        this.title = in.readString();
        this.children = in.createTypedArrayList(FaqEntry.CREATOR);
    }

    public static final Creator<FaqEntry> CREATOR = new Creator<FaqEntry>() {
        @Override public FaqEntry createFromParcel(Parcel source) {
            return new FaqEntry(source);
        }

        @Override public FaqEntry[] newArray(int size) {
            return new FaqEntry[size];
        }
    };
}
