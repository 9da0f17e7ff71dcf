/*
 * Describes one loan offer (key, name, description, amount, eligibility, selection state and a
 * string map of extra data) and moves it to and from an Android Parcel. writeToParcel and the
 * protected Parcel constructor walk the fields in the same order. The map is flattened into a
 * count followed by alternating key and value strings.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LoanOffer implements Parcelable {

    private Quantity amount;
    private String key;
    private boolean eligible;
    private String loanName;
    private String loanDescription;
    /**
     * Never null after unparcelling: a null map is written as count 0 and read back as an empty
     * HashMap.
     */
    private Map<String, String> opaqueData;
    private boolean selected;

    /**
     * Leaves every field at its default (null or false) for callers to fill through the setters.
     */
    public LoanOffer()
    {

    }

    protected LoanOffer(Parcel in) {
        this.key = in.readString();
        this.eligible = in.readByte() != 0;
        this.loanName = in.readString();
        this.loanDescription = in.readString();
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
        this.selected = in.readByte() != 0;
        // Map layout is an int count n, then n key/value string pairs. For example, {a=1, b=2} is
        // written as 2, a, 1, b, 2, with pair order following the map's iteration order.
        int tmpOpaqueDataSize = in.readInt();
        // The count only sizes the HashMap; if the stream held the same key twice, the later value
        // would replace the earlier one.
        this.opaqueData = new HashMap<>(tmpOpaqueDataSize);
        for (int i = 0; i < tmpOpaqueDataSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.opaqueData.put(key, value);
        }
    }

    public Quantity getAmount() {
        return amount;
    }

    public String getKey() {
        return key;
    }

    public String getLoanDescription() {
        return loanDescription;
    }

    public String getLoanName() {
        return loanName;
    }

    public Map<String, String> getOpaqueData() {
        return opaqueData;
    }

    public boolean isEligible() {
        return eligible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAmount(Quantity amount) {
        this.amount = amount;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoanDescription(String loanDescription) {
        this.loanDescription = loanDescription;
    }

    public void setLoanName(String loaneName) {
        this.loanName = loaneName;
    }

    public void setOpaqueData(Map<String, String> opaqueData) {
        this.opaqueData = opaqueData;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(key);
        dest.writeByte(eligible ? (byte) 1 : (byte) 0);
        dest.writeString(loanName);
        dest.writeString(loanDescription);
        dest.writeParcelable(amount, flags);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        // Writing a count of 0 for a null map keeps the reader's loop bound valid, since the
        // reader always expects an int here.
        if (opaqueData != null) {
            dest.writeInt(opaqueData.size());
            for (Map.Entry<String, String> entry : opaqueData.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<LoanOffer> CREATOR = new Creator<LoanOffer>() {
        @Override
        public LoanOffer createFromParcel(Parcel in) {
            return new LoanOffer(in);
        }

        @Override
        public LoanOffer[] newArray(int size) {
            return new LoanOffer[size];
        }
    };

}
