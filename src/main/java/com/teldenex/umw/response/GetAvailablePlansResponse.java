/*
 * Response with no fields of its own; its Parcel form is exactly the base Response state. The
 * public constructor builds an empty instance, and CREATOR rebuilds parcelled ones through the
 * protected Parcel constructor.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAvailablePlansResponse extends Response {

    public GetAvailablePlansResponse(){

    }

    /**
     * Reads only what Response wrote, so it stays in step with writeToParcel below.
     */
    protected GetAvailablePlansResponse(Parcel in) {
        super(in);
    }

    public static final Creator<GetAvailablePlansResponse> CREATOR = new Creator<GetAvailablePlansResponse>() {
        @Override
        public GetAvailablePlansResponse createFromParcel(Parcel in) {
            return new GetAvailablePlansResponse(in);
        }

        @Override
        public GetAvailablePlansResponse[] newArray(int size) {
            return new GetAvailablePlansResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after the base state, so anything added to this class must be written here
        // and read in the Parcel constructor.
        super.writeToParcel(dest, flags);
    }
}
