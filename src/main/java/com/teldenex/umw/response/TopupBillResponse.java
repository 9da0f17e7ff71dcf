/*
 * A Response that carries a list of TopUp cards and parcels it after the inherited Response
 * fields. Reads mirror the writes in the same order.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.TopUp;

import java.util.List;

public class TopupBillResponse extends Response implements Parcelable {

    List<TopUp> topUpCards;

    public List<TopUp> getTopUpCards() {
        return topUpCards;
    }

    public void setTopUpCards(List<TopUp> topUpCards) {
        this.topUpCards = topUpCards;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList omits per-element class names, so every element is read back as a TopUp
        // with TopUp.CREATOR. A null list is written as -1 and restored as null.
        dest.writeTypedList(topUpCards);
    }

    protected TopupBillResponse(Parcel in) {
        super(in);
        topUpCards = in.createTypedArrayList(TopUp.CREATOR);
    }

    public static final Parcelable.Creator<TopupBillResponse> CREATOR = new Parcelable.Creator<TopupBillResponse>() {
        @Override
        public TopupBillResponse createFromParcel(Parcel source) {
            return new TopupBillResponse(source);
        }

        @Override
        public TopupBillResponse[] newArray(int size) {
            return new TopupBillResponse[size];
        }
    };
}
