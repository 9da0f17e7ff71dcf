/*
 * Holds a list of user id strings beside the base Response fields and parcels it, writing the
 * superclass fields before the string list and reading them back in the same order.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetSharedUsagesResponse extends Response implements Parcelable {
    private List<String> userIds;

    protected GetSharedUsagesResponse(Parcel in) {
        super(in);
        // Mirrors writeStringList in writeToParcel; it must run after super(in) so the base fields
        // are consumed first.
        userIds = in.createStringArrayList();
    }

    /**
     * Declared final, so subclasses cannot change how the ids are exposed.
     */
    public final List<String> getUserIds() {
        return userIds;
    }

    public final void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public static final Creator<GetSharedUsagesResponse> CREATOR = new Creator<GetSharedUsagesResponse>() {
        @Override
        public GetSharedUsagesResponse createFromParcel(Parcel in) {
            return new GetSharedUsagesResponse(in);
        }

        @Override
        public GetSharedUsagesResponse[] newArray(int size) {
            return new GetSharedUsagesResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(userIds);
    }
}
