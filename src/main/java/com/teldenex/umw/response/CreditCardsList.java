/*
 * Parcelable record for one stored payment method: type, default flag, autopay window and
 * permission, email, opaque key-value data, a tokenized card number with expiry, brand details,
 * last four digits and country. Its public fields are written to a Parcel in a fixed order that
 * the Parcel constructor reads back, and CREATOR rebuilds instances through that constructor.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CreditCardsList implements Parcelable {
    public String paymentMethodType;
    public boolean isDefaultPaymentMethod;
    public String startDateAutopay;
    public String emailAddress;
    public Map<String, String> opaqueData;
    public String expirationYear;
    public String country;
    public String expirationMonth;
    public String tokenizedPan;
    public String brandUrl;
    public String lastFour;
    public String endDateAutopay;
    public boolean isAllowedAutopay;
    public String brand;
    /**
     * The Parcel order is opaqueData, tokenizedPan, paymentMethodType, the two flags, then the
     * remaining strings, not the field declaration order; a change on one side must be made on the
     * other.
     */
    protected CreditCardsList(Parcel in) {
        // The count comes first; each entry follows as key then value. For example, a two-entry
        // map is size 2, k1, v1, k2, v2.
        int size = in.readInt();
        // Always builds a map, so null opaqueData written as count 0 comes back as an empty map,
        // not null.
        opaqueData = new HashMap<>(size);
        for(int i = 0 ; i < size ; i++){
            String key = in.readString();
            String value = in.readString();
            opaqueData.put(key, value);
        }
        this.tokenizedPan = in.readString();
        this.paymentMethodType = in.readString();
        // The unboxing cast works because writeToParcel boxes the primitive booleans, so the value
        // read back is never null.
        this.isDefaultPaymentMethod = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isAllowedAutopay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.startDateAutopay = in.readString();
        this.endDateAutopay = in.readString();
        this.emailAddress = in.readString();
        this.lastFour = in.readString();
        this.expirationMonth = in.readString();
        this.expirationYear = in.readString();
        this.brand = in.readString();
        this.brandUrl = in.readString();
        this.country = in.readString();

    }

    public static final Creator<CreditCardsList> CREATOR = new Creator<CreditCardsList>() {
        @Override
        public CreditCardsList createFromParcel(Parcel in) {
            return new CreditCardsList(in);
        }

        @Override
        public CreditCardsList[] newArray(int size) {
            return new CreditCardsList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null and empty maps both write 0 here, so the reader cannot tell them apart.
        if(opaqueData != null){
            dest.writeInt(opaqueData.size());
            for(Map.Entry<String, String> entry : opaqueData.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }else {
            dest.writeInt(0);
        }
        dest.writeString(this.tokenizedPan);
        dest.writeString(this.paymentMethodType);
        // writeValue adds a type tag before the boolean, which readValue expects.
        dest.writeValue(this.isDefaultPaymentMethod);
        dest.writeValue(this.isAllowedAutopay);
        dest.writeString(this.startDateAutopay);
        dest.writeString(this.endDateAutopay);
        dest.writeString(this.emailAddress);
        dest.writeString(this.lastFour);
        dest.writeString(this.expirationMonth);
        dest.writeString(this.expirationYear);
        dest.writeString(this.brand);
        dest.writeString(this.brandUrl);
        dest.writeString(this.country);
    }

}
