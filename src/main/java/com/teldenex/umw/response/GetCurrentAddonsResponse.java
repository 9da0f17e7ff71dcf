package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.AddonGroup;

import java.util.List;

/**
 * Response whose parceled form is the base Response fields followed by the add-on groups as a
 * typed list.
 */
public class GetCurrentAddonsResponse extends Response implements Parcelable{
	private List<AddonGroup> addons;

	public static final Creator<GetCurrentAddonsResponse> CREATOR = new Creator<GetCurrentAddonsResponse>() {
			@Override
			public GetCurrentAddonsResponse createFromParcel(Parcel in) {
				return new GetCurrentAddonsResponse(in);
			}

			@Override
			public GetCurrentAddonsResponse[] newArray(int size) {
				return new GetCurrentAddonsResponse[size];
			}
	};

    /**
     * This method returns the AddonGroup list object
     *
     * @return list of AddonGroup objects
     */
	@Override
	public List<AddonGroup> getAddons() {
		return addons;
	}

    /**
     * This method sets the AddonGroup list object
     *
     * @param addons list of AddonGroup objects
     */
	@Override
	public void setAddons(List<AddonGroup> addons) {
		this.addons = addons;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the base fields. The Parcel constructor reads in the same order, so the
		// two must change together.
		dest.writeTypedList(addons);
	}

	protected GetCurrentAddonsResponse(Parcel in) {
		super(in);
		// A null list written by writeTypedList comes back as null here, not empty.
		addons = in.createTypedArrayList(AddonGroup.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
