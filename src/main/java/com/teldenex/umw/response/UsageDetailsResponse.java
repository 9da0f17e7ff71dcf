/*
 * A Response holding one UsageDetails object and an account-or-line key string. These are
 * parcelled after the inherited fields in the order super, key, details. It can be built empty,
 * from a Parcel, or from details plus a Currency, which is stored through the inherited
 * setCurrency.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.Currency;
import com.teldenex.umw.model.UsageDetails;

public class UsageDetailsResponse extends Response implements Parcelable {

    UsageDetails usageDetails;
    String accountOrLineKey;

    public UsageDetailsResponse() {

    }

    public String getAccountOrLineKey() {
        return accountOrLineKey;
    }

    /**
     * This overrides a getter declared by Response, so code holding a plain Response reference
     * reaches this field.
     */
    @Override
    public UsageDetails getUsageDetails() {
        return usageDetails;
    }

    public void setAccountOrLineKey(String accountOrLineKey) {
        this.accountOrLineKey = accountOrLineKey;
    }

    @Override
    public void setUsageDetails(UsageDetails details) {
        this.usageDetails = details;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.accountOrLineKey);
        dest.writeParcelable(this.usageDetails, flags);
    }

    /**
     * This constructor leaves accountOrLineKey null; it has to be set separately if it is needed.
     */
    public UsageDetailsResponse(UsageDetails details, Currency currency) {
        this.usageDetails = details;
        setCurrency(currency);
    }

    protected UsageDetailsResponse(Parcel in) {
        super(in);
        this.accountOrLineKey = in.readString();
        // This read must stay after readString to mirror writeToParcel. readParcelable uses the
        // class name written alongside the object.
        this.usageDetails = in.readParcelable(UsageDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UsageDetailsResponse> CREATOR = new Parcelable.Creator<UsageDetailsResponse>() {
        @Override
        public UsageDetailsResponse createFromParcel(Parcel source) {
            return new UsageDetailsResponse(source);
        }

        @Override
        public UsageDetailsResponse[] newArray(int size) {
            return new UsageDetailsResponse[size];
        }
    };
}
