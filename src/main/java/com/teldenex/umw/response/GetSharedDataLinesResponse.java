/*
 * Carries a list of KeyValuePair shared data lines on top of the base Response fields and moves it
 * across an Android Parcel. writeToParcel writes the base fields first and then the typed list,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.KeyValuePair;

import java.util.List;

public class GetSharedDataLinesResponse extends Response implements Parcelable {

    List<KeyValuePair> sharedDataLines;

    protected GetSharedDataLinesResponse(Parcel in) {
        super(in);
        // createTypedArrayList pairs with writeTypedList in writeToParcel and rebuilds each
        // element through KeyValuePair.CREATOR; a list written as null reads back as null.
        sharedDataLines = in.createTypedArrayList(KeyValuePair.CREATOR);
    }

    public List<KeyValuePair> getSharedDataLines() {
        return sharedDataLines;
    }

    public void setSharedDataLines(List<KeyValuePair> sharedDataLines) {
        this.sharedDataLines = sharedDataLines;
    }

    public static final Creator<GetSharedDataLinesResponse> CREATOR = new Creator<GetSharedDataLinesResponse>() {
        @Override
        public GetSharedDataLinesResponse createFromParcel(Parcel in) {
            return new GetSharedDataLinesResponse(in);
        }

        @Override
        public GetSharedDataLinesResponse[] newArray(int size) {
            return new GetSharedDataLinesResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(sharedDataLines);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
