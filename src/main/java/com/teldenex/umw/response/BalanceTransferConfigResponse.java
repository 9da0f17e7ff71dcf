/*
 * Response that adds one banner Balance to the base Response state and carries both through a
 * Parcel. writeToParcel writes the base state and then the banner; the Parcel constructor reads
 * them in that same order, and CREATOR calls that constructor.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.Balance;

public class BalanceTransferConfigResponse extends Response implements Parcelable {
    Balance bannerMessage;

    protected BalanceTransferConfigResponse(Parcel in) {
        super(in);
        // Must come after super(in), matching writeToParcel, or the base state would be read as
        // the banner.
        this.bannerMessage = in.readParcelable(Balance.class.getClassLoader());
    }

    public static final Creator<BalanceTransferConfigResponse> CREATOR = new Creator<BalanceTransferConfigResponse>() {
        @Override
        public BalanceTransferConfigResponse createFromParcel(Parcel in) {
            return new BalanceTransferConfigResponse(in);
        }

        @Override
        public BalanceTransferConfigResponse[] newArray(int size) {
            return new BalanceTransferConfigResponse[size];
        }
    };

    public Balance getBannerMessage() {
        return bannerMessage;
    }

    public void setBannerMessage(Balance bannerMessage) {
        this.bannerMessage = bannerMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null banner is written as a null marker and read back as null.
        dest.writeParcelable(this.bannerMessage, flags);
    }
}
