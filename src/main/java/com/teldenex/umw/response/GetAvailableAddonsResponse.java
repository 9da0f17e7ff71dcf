/*
 * Response that adds a list of AddonGroup to the base Response state and carries both through a
 * Parcel. The Parcel constructor and writeToParcel handle the base state first and then the typed
 * list, and CREATOR rebuilds instances through that constructor.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.AddonGroup;

import java.util.List;

public class GetAvailableAddonsResponse extends Response implements Parcelable {

    private List<AddonGroup> addons;

    protected GetAvailableAddonsResponse(Parcel in) {
        super(in);
        // Uses AddonGroup.CREATOR directly, with no class names in the stream; null written as -1
        // comes back null.
        addons = in.createTypedArrayList(AddonGroup.CREATOR);
    }

    public static final Creator<GetAvailableAddonsResponse> CREATOR = new Creator<GetAvailableAddonsResponse>() {
        @Override
        public GetAvailableAddonsResponse createFromParcel(Parcel in) {
            return new GetAvailableAddonsResponse(in);
        }

        @Override
        public GetAvailableAddonsResponse[] newArray(int size) {
            return new GetAvailableAddonsResponse[size];
        }
    };

    @Override
    public List<AddonGroup> getAddons() {
        return addons;
    }

    @Override
    public void setAddons(List<AddonGroup> addons) {
        this.addons = addons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base state, in the order the constructor reads it.
        dest.writeTypedList(addons);
    }
}
