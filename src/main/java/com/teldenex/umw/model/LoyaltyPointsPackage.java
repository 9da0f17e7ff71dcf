/*
 * Carries a loyalty points package (identifiers, display text, points cost, availability and
 * detail flags, type keys, last update time and extra fields) as public fields with no accessors,
 * and moves it through Android Parcels. writeToParcel and the protected Parcel constructor handle
 * the fields in one fixed order that differs from the declaration order: code and description,
 * declared early, go last. A new field has to be added at the same position in both methods.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoyaltyPointsPackage implements Parcelable {


    public List<NonUnifiedField> additionalFields;
    public boolean available;
    public String date;
    public String code;
    public String description;
    public boolean hideDetails;
    public String iconCode;
    public String key;
    public UmwDateTime lastUpdate;
    /**
     * Holds plain strings, parcelled with writeStringList and rebuilt with createStringArrayList.
     */
    public List<String> loyaltyPointsPackageTypes;
    public String name;
    /**
     * Parcelled as a count plus key/value string pairs. A null map is written with count 0, so the
     * reader always builds a HashMap, empty in that case.
     */
    public Map<String, String> opaqueData;
    public String period;
    public Quantity pointsCost;
    public boolean shouldFetchMoreData;
    public boolean hasQR;

    public static final Creator<LoyaltyPointsPackage> CREATOR = new Creator<LoyaltyPointsPackage>() {
        @Override
        public LoyaltyPointsPackage createFromParcel(Parcel in) {
            return new LoyaltyPointsPackage(in);
        }

        @Override
        public LoyaltyPointsPackage[] newArray(int size) {
            return new LoyaltyPointsPackage[size];
        }
    };


    public LoyaltyPointsPackage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: additionalFields, available, date, hideDetails, iconCode, key, lastUpdate,
        // types, name, opaqueData, period, pointsCost, shouldFetchMoreData, hasQR, code,
        // description.
        dest.writeTypedList(additionalFields);
        dest.writeByte(available ? (byte) 1 : (byte) 0);
        dest.writeString(date);
        dest.writeByte(hideDetails ? (byte) 1 : (byte) 0);
        dest.writeString(iconCode);
        dest.writeString(key);
        dest.writeParcelable(lastUpdate, flags);
        dest.writeStringList(loyaltyPointsPackageTypes);
        dest.writeString(name);
        if (opaqueData != null) {
            dest.writeInt(opaqueData.size());
            for (Map.Entry<String, String> entry : opaqueData.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        dest.writeString(period);
        dest.writeParcelable(pointsCost, flags);
        dest.writeByte(shouldFetchMoreData ? (byte) 1 : (byte) 0);
        dest.writeByte(hasQR ? (byte) 1 : (byte) 0);
        dest.writeString(code);
        dest.writeString(description);

    }

    protected LoyaltyPointsPackage(Parcel in) {
        this.additionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
        this.available = in.readByte() != 0;
        this.date = in.readString();
        this.hideDetails = in.readByte() != 0;
        this.iconCode = in.readString();
        this.key = in.readString();
        // Nested Parcelables are read with their own class's loader (UmwDateTime here, Quantity
        // for pointsCost) so the nested type can be resolved.
        this.lastUpdate = in.readParcelable(UmwDateTime.class.getClassLoader());
        this.loyaltyPointsPackageTypes = in.createStringArrayList();
        this.name = in.readString();
        int tmpOpaqueDataSize = in.readInt();
        this.opaqueData = new HashMap<>(tmpOpaqueDataSize);
        for (int i = 0; i < tmpOpaqueDataSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.opaqueData.put(key, value);
        }
        this.period = in.readString();
        this.pointsCost = in.readParcelable(Quantity.class.getClassLoader());
        this.shouldFetchMoreData = in.readByte() != 0;
        // hasQR and the other booleans take one byte each, 1 for true; any non-zero byte reads
        // back as true.
        this.hasQR = in.readByte() != 0;
        this.code = in.readString();
        this.description = in.readString();
    }
}
