/*
 * CmsData wraps a list of Post entries and carries it across Android Parcels as a typed list.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CmsData implements Parcelable {

    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    /**
     * The post list stays null until setPosts is called.
     */
    public CmsData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.posts);
    }

    protected CmsData(Parcel in) {
        // Each Post is rebuilt through Post.CREATOR; a list written as null comes back null, and
        // an empty one comes back empty.
        this.posts = in.createTypedArrayList(Post.CREATOR);
    }

    public static final Parcelable.Creator<CmsData> CREATOR = new Parcelable.Creator<CmsData>() {
        @Override
        public CmsData createFromParcel(Parcel source) {
            return new CmsData(source);
        }

        @Override
        public CmsData[] newArray(int size) {
            return new CmsData[size];
        }
    };
}
