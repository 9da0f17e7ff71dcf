/*
 * Response that adds one captchaImg string to the base Response state and parcels it after that
 * state. It declares no Parcelable itself, so the @Override on describeContents and writeToParcel
 * relies on Response or one of its supertypes declaring them.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptchaResponse extends Response {

    private String captchaImg;

    protected CaptchaResponse(Parcel in) {
        super(in);
        // Read after super(in), in the same order writeToParcel writes it.
        captchaImg = in.readString();
    }

    /**
     * No-argument constructor leaves captchaImg null until it is set from outside the class.
     */
    public CaptchaResponse() {
    }

    public static final Creator<CaptchaResponse> CREATOR = new Creator<CaptchaResponse>() {
        @Override
        public CaptchaResponse createFromParcel(Parcel in) {
            return new CaptchaResponse(in);
        }

        @Override
        public CaptchaResponse[] newArray(int size) {
            return new CaptchaResponse[size];
        }
    };

    public String getCaptchaImg() {
        return captchaImg;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(captchaImg);
    }
}
