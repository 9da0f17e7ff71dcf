/*
 * Response that adds a billMethodId and an email string to the base Response state and parcels
 * them after that state. The @Override on its accessors means Response declares them too, so code
 * holding a plain Response reaches these fields.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBillDeliveryMethodResponse  extends Response{

    private String billMethodId;
    private String email;

    public GetBillDeliveryMethodResponse(){

    }

    protected GetBillDeliveryMethodResponse(Parcel in) {
        super(in);
        // billMethodId is read before email, matching the write order; swapping them would
        // exchange the two values.
        this.billMethodId = in.readString();
        this.email = in.readString();
    }

    public static final Creator<GetBillDeliveryMethodResponse> CREATOR = new Creator<GetBillDeliveryMethodResponse>() {
        @Override
        public GetBillDeliveryMethodResponse createFromParcel(Parcel in) {
            return new GetBillDeliveryMethodResponse(in);
        }

        @Override
        public GetBillDeliveryMethodResponse[] newArray(int size) {
            return new GetBillDeliveryMethodResponse[size];
        }
    };

    @Override
    public final String getBillMethodId(){
        return billMethodId;
    }

    @Override
    public String getEmail(){
        return email;
    }

    @Override
    public final void setBillMethodId(String value){
        billMethodId = value;
    }

    @Override
    public void setEmail(String value){
        email = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base state in the order the constructor reads it.
        dest.writeString(this.billMethodId);
        dest.writeString(this.email);
    }
}
