/*
 * Describes a plan (name, cost, text, id, period, expiry date, key and two lists of detail fields)
 * on top of UmwModelObjectWithNonUnifiedFields, and moves part of it through Android Parcels after
 * the superclass state.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Plan extends UmwModelObjectWithNonUnifiedFields {

    public List<NonUnifiedField> planDetailFields;

    public List<NonUnifiedField> planTariffDetailFields;

    public String id;

    public String name;

    public Quantity cost;

    public String text;

    public String period;

    public String expiryDate;

    public String key;

    /**
     * Fields are public and set directly; this constructor leaves them null.
     */
    public Plan() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * After the superclass state, the parcel holds name, cost, text, id, period and expiryDate in
     * that order, which is the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeParcelable(cost, 0);
        dest.writeString(text);
        dest.writeString(id);
        dest.writeString(period);
        dest.writeString(expiryDate);

    }


    /**
     * super(in) must consume exactly what super.writeToParcel wrote, or every following read is
     * shifted onto the wrong value.
     */
    protected Plan(Parcel in) {
        super(in);

        this.name = in.readString();
        this.cost = in.readParcelable(Quantity.class.getClassLoader());
        this.text = in.readString();
        this.id = in.readString();
        this.period = in.readString();
        this.expiryDate = in.readString();
    }

    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel source) {
            return new Plan(source);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
