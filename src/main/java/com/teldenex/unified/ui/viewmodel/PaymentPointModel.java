/*
 * Pairs a payment point name with its payment mode items; CREATOR builds it from a Parcel through
 * the protected constructor.
 */
package com.teldenex.unified.ui.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable; name and paymentModes are both written, so a parcelled copy keeps its payment
 * modes.
 */
public class PaymentPointModel implements Parcelable {

    private String name;
    private List<PaymentModeItem> paymentModes;

    public PaymentPointModel() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeList writes each element with writeValue, so every PaymentModeItem must be a type
        // that Parcel can write, such as a Parcelable; a null list is written as -1 and read back
        // as null.
        dest.writeList(this.paymentModes);
    }

    protected PaymentPointModel(Parcel in) {
        this.name = in.readString();
        // Reads the name first and then the list, matching writeToParcel; the PaymentModeItem
        // class loader lets readValue find the element classes when unparcelling.
        this.paymentModes = in.readArrayList(PaymentModeItem.class.getClassLoader());
    }

    public static final Creator<PaymentPointModel> CREATOR = new Creator<PaymentPointModel>() {
        @Override
        public PaymentPointModel createFromParcel(Parcel source) {
            return new PaymentPointModel(source);
        }

        @Override
        public PaymentPointModel[] newArray(int size) {
            return new PaymentPointModel[size];
        }
    };

    public List<PaymentModeItem> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(List<PaymentModeItem> paymentModes) {
        this.paymentModes = paymentModes;
    }
}
