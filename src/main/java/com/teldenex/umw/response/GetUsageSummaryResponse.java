/*
 * Carries a list of AllowanceUsageGroup entries with the base Response fields and sends them
 * through a Parcel, base fields first and the typed list second, on both write and read.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.AllowanceUsageGroup;

import java.util.List;

public class GetUsageSummaryResponse extends Response implements Parcelable{
	private List<AllowanceUsageGroup> allowanceUsages;

	protected GetUsageSummaryResponse(Parcel in) {
		super(in);
		// Uses AllowanceUsageGroup.CREATOR to rebuild each element, matching writeTypedList in
		// writeToParcel; a list written as null stays null.
		allowanceUsages = in.createTypedArrayList(AllowanceUsageGroup.CREATOR);
	}

	/**
	 * Declared final, so subclasses keep this accessor unchanged.
	 */
	public final List<AllowanceUsageGroup> getAllowanceUsages() {
		return allowanceUsages;
	}

	public final void setAllowanceUsages(List<AllowanceUsageGroup> allowanceUsages) {
		this.allowanceUsages = allowanceUsages;
	}

	public static final Creator<GetUsageSummaryResponse> CREATOR = new Creator<GetUsageSummaryResponse>() {
			@Override
			public GetUsageSummaryResponse createFromParcel(Parcel in) {
				return new GetUsageSummaryResponse(in);
			}

			@Override
			public GetUsageSummaryResponse[] newArray(int size) {
				return new GetUsageSummaryResponse[size];
			}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(allowanceUsages);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
