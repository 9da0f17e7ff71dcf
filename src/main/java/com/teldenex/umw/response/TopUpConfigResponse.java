/*
 * Wraps a single TopupConfig model in a Response so it can pass through a Parcel. The only
 * constructor shown builds it from a Parcel, which is reached through CREATOR.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.TopupConfig;

public class TopUpConfigResponse extends Response implements Parcelable {
    private TopupConfig topupConfig;

    public static final Parcelable.Creator<TopUpConfigResponse> CREATOR = new Parcelable.Creator<TopUpConfigResponse>() {
        @Override
        public TopUpConfigResponse createFromParcel(Parcel source) {
            return new TopUpConfigResponse(source);
        }

        @Override
        public TopUpConfigResponse[] newArray(int size) {
            return new TopUpConfigResponse[size];
        }
    };

    protected TopUpConfigResponse(Parcel in) {
        super(in);
        // The config is read after super(in) to match writeToParcel, which writes the inherited
        // fields before it. A null config is written and restored as null.
        this.topupConfig = in.readParcelable(TopupConfig.class.getClassLoader());
    }

    public TopupConfig getTopupConfig() {
        return topupConfig;
    }

    public void setTopupConfig(TopupConfig topupConfig) {
        this.topupConfig = topupConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.topupConfig, flags);
    }
}
