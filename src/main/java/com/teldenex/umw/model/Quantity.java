/*
 * Holds an amount in text form, plus an optional Double value, a long value and a currency code.
 * It moves the text, the Double and the currency through Android parcels. Equality and hashing
 * look only at the text and the Double. The parcel constructor must read the fields in the same
 * order that writeToParcel writes them.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Quantity implements Parcelable {
    public String text;
    public Double numeric;
    public long longNumeric;

    public String currencyCode;

    public Quantity(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Quantity)) return false;

        Quantity quantity = (Quantity) o;

        // The comparison handles nulls: two nulls match, but a null and a value do not.
        // currencyCode and longNumeric take no part, so two amounts that differ only there compare
        // equal.
        if (text != null ? !text.equals(quantity.text) : quantity.text != null) return false;
        return !(numeric != null ? !numeric.equals(quantity.numeric) : quantity.numeric != null);

    }

    public long getLongNumeric() {
        return longNumeric;
    }

    public Double getNumeric() {
        return numeric;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Matches equals. A null field counts as 0, so a Quantity with both fields null hashes to
        // 0.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (numeric != null ? numeric.hashCode() : 0);
        return result;
    }

    public void setLongNumeric(long longNumeric) {
        this.longNumeric = longNumeric;
    }

    public void setNumeric(Double numeric) {
        this.numeric = numeric;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "Quantity{" +
                "text='" + text + '\'' +
                ", numeric=" + numeric +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // writeValue tags the value with its type, so a null numeric comes back as null.
        dest.writeValue(this.numeric);
        dest.writeString(this.currencyCode);
    }

    public Quantity() {
    }

    protected Quantity(Parcel in) {
        this.text = in.readString();
        this.numeric = (Double) in.readValue(Long.class.getClassLoader());
        this.currencyCode = in.readString();
    }

    public static final Parcelable.Creator<Quantity> CREATOR = new Parcelable.Creator<Quantity>() {
        @Override
        public Quantity createFromParcel(Parcel source) {
            return new Quantity(source);
        }

        @Override
        public Quantity[] newArray(int size) {
            return new Quantity[size];
        }
    };
}
