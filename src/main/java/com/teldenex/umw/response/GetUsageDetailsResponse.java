/*
 * Wraps one UsageDetails object and an account or line key in a Response and parcels both. It can
 * be built empty, from details plus a Currency, or from a Parcel. writeToParcel writes the base
 * fields, then the key string, then the details, and the Parcel constructor reads that same
 * sequence.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.Currency;
import com.teldenex.umw.model.UsageDetails;

public class GetUsageDetailsResponse extends Response implements Parcelable {
    String accountOrLineKey;
    UsageDetails usageDetails;

    /**
     * Leaves accountOrLineKey null; the currency goes through the inherited setCurrency rather
     * than into a field of this class.
     */
    public GetUsageDetailsResponse(UsageDetails usageDetails, Currency currency) {
        this.usageDetails = usageDetails;
        setCurrency(currency);
    }

    public GetUsageDetailsResponse() {
    }

    public String getAccountOrLineKey() {
        return accountOrLineKey;
    }

    @Override
    public UsageDetails getUsageDetails() {
        return usageDetails;
    }

    public void setAccountOrLineKey(String accountOrLineKey) {
        this.accountOrLineKey = accountOrLineKey;
    }

    @Override
    public void setUsageDetails(UsageDetails usageDetails) {
        this.usageDetails = usageDetails;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(accountOrLineKey);
        // writeParcelable records the concrete class name with the object, which is why
        // readParcelable below is given a class loader that can resolve UsageDetails.
        parcel.writeParcelable(usageDetails, i);
    }

    protected GetUsageDetailsResponse(Parcel in) {
        super(in);
        accountOrLineKey = in.readString();
        usageDetails = in.readParcelable(UsageDetails.class.getClassLoader());
    }

    public static final Creator<GetUsageDetailsResponse> CREATOR = new Creator<GetUsageDetailsResponse>() {
        @Override
        public GetUsageDetailsResponse createFromParcel(Parcel in) {
            return new GetUsageDetailsResponse(in);
        }

        @Override
        public GetUsageDetailsResponse[] newArray(int size) {
            return new GetUsageDetailsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
