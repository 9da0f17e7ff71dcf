/*
 * Abstract root of the model classes. It carries a lastUpdate timestamp object, parcels it as a
 * nested Parcelable, and renders subclasses as JSON in toString.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public abstract class UmwModelObject implements Parcelable {
    private UmwDateTime lastUpdate;

    public UmwModelObject() {
    }

    public UmwDateTime getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(UmwDateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Gson serialises the fields of the runtime subclass by reflection, so the output includes
        // the fields that a subclass adds.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses write their own fields after this call. A null lastUpdate comes back as null.
        dest.writeParcelable(this.lastUpdate, flags);
    }

    protected UmwModelObject(Parcel in) {
        this.lastUpdate = in.readParcelable(UmwDateTime.class.getClassLoader());
    }
}
