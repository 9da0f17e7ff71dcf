/*
 * Exposes a question's id, text and type through getters only and parcels the three strings in
 * that order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question of a survey post.
 */
public class SurveyQuestions implements Parcelable {

    /**
     * The id is a string here, while Post keeps its id as an int.
     */
    private String id;
    private String text;
    /**
     * Kept as raw text, and this class does not check it against any known set of question types.
     */
    private String type;

    public SurveyQuestions() {
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the constructor's read order: id, text, type.
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.type);
    }

    protected SurveyQuestions(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<SurveyQuestions> CREATOR = new Parcelable.Creator<SurveyQuestions>() {
        @Override
        public SurveyQuestions createFromParcel(Parcel source) {
            return new SurveyQuestions(source);
        }

        @Override
        public SurveyQuestions[] newArray(int size) {
            return new SurveyQuestions[size];
        }
    };
}
