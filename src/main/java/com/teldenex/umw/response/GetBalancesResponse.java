/*
 * Response that adds a list of Balance to the base Response state and carries both through a
 * Parcel. The Parcel constructor and writeToParcel handle the base state first and then the typed
 * list, and CREATOR rebuilds instances through that constructor.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.Balance;

import java.util.List;

public class GetBalancesResponse extends Response implements Parcelable {

    List<Balance> balances;

    protected GetBalancesResponse(Parcel in) {
        super(in);
        // Read through Balance.CREATOR after the base state; a null list comes back null.
        balances = in.createTypedArrayList(Balance.CREATOR);
    }

    public static final Creator<GetBalancesResponse> CREATOR = new Creator<GetBalancesResponse>() {
        @Override
        public GetBalancesResponse createFromParcel(Parcel in) {
            return new GetBalancesResponse(in);
        }

        @Override
        public GetBalancesResponse[] newArray(int size) {
            return new GetBalancesResponse[size];
        }
    };

    /**
     * The getter and setter are final, so subclasses cannot change how the list is exposed.
     */
    public final List<Balance> getBalances(){
        return balances;
    }

    public final void setBalances(List<Balance> value){
        balances = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Same position and typed form as the read in the Parcel constructor.
        dest.writeTypedList(balances);
    }
}
