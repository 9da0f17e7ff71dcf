/*
 * Adds one LoanConfigAndHistory to the base Response and parcels it after the base fields, reading
 * it back from the same position.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.LoanConfigAndHistory;

public class LoanConfigResponse extends Response implements Parcelable {

	LoanConfigAndHistory loanConfig;

	protected LoanConfigResponse(Parcel in) {
		super(in);
		// readParcelable needs the LoanConfigAndHistory class loader to resolve the class name
		// stored by writeParcelable; a null object written there reads back as null.
		loanConfig = in.readParcelable(LoanConfigAndHistory.class.getClassLoader());
	}

	/**
	 * Overrides an accessor declared higher in the Response hierarchy, so callers holding a
	 * Response reach this field.
	 */
	@Override
	public LoanConfigAndHistory getLoanConfig() {
		return loanConfig;
	}

	@Override
	public void setLoanConfig(LoanConfigAndHistory loanConfig) {
		this.loanConfig = loanConfig;
	}

	public static final Creator<LoanConfigResponse> CREATOR = new Creator<LoanConfigResponse>() {
			@Override
			public LoanConfigResponse createFromParcel(Parcel in) {
				return new LoanConfigResponse(in);
			}

			@Override
			public LoanConfigResponse[] newArray(int size) {
				return new LoanConfigResponse[size];
			}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(loanConfig, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
