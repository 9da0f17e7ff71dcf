/*
 * Parcels a post's id, texts, survey questions, survey triggers, modification stamp and html in
 * one fixed order. The two lists are rebuilt through SurveyQuestions.CREATOR and
 * SurveyTrigger.CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A CMS post: a survey with its questions and triggers, or an HTML page.
 */
public class Post implements Parcelable {

    /**
     * A primitive int, so it defaults to 0 rather than null when unset.
     */
    public int id;
    public String title;
    public String message;
    public String extra_message;
    public List<SurveyQuestions> questions;
    public List<SurveyTrigger> trigger;
    /**
     * Kept as a raw string, and no date parsing happens here.
     */
    public String modified;
    public String html;

    public Post() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.extra_message);
        // The two lists sit between extra_message and modified. Each is written with a length
        // prefix, and a null list reads back as null, not empty.
        dest.writeTypedList(this.questions);
        dest.writeTypedList(this.trigger);
        dest.writeString(this.modified);
        dest.writeString(this.html);
    }

    protected Post(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.extra_message = in.readString();
        this.questions = in.createTypedArrayList(SurveyQuestions.CREATOR);
        this.trigger = in.createTypedArrayList(SurveyTrigger.CREATOR);
        this.modified = in.readString();
        this.html = in.readString();
    }

    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
