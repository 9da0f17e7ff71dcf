/*
 * Response subtype that exposes a PaymentListLocation through a getter and setter. Its Parcel
 * constructor and writeToParcel pass only through the superclass, so the parcel carries just the
 * base Response fields.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.PaymentListLocation;

public class PaymentLocationResponse extends Response implements Parcelable {
	public static final Creator<PaymentLocationResponse> CREATOR = new Creator<PaymentLocationResponse>() {
		@Override
		public PaymentLocationResponse createFromParcel(Parcel in) {
			return new PaymentLocationResponse(in);
		}

		@Override
		public PaymentLocationResponse[]newArray(int size) {
			return new PaymentLocationResponse[size];
		}
	};
	/**
	 * Set through setPaymentLocations; it has no place in the parcel form.
	 */
	private PaymentListLocation paymentLocations;

	protected PaymentLocationResponse(Parcel in) {
		super(in);
	}

	public PaymentListLocation getPaymentLocations() {
		return paymentLocations;
	}

	public void setPaymentLocations(PaymentListLocation paymentLocations) {
		this.paymentLocations = paymentLocations;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
