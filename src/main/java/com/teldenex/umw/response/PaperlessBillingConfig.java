/*
 * Holds paperless billing settings as public fields: two email strings and three flags.
 * writeToParcel and the Parcel constructor move them in one fixed order, the strings first and
 * then the paper, electronic and email-enable flags.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperlessBillingConfig implements Parcelable{


	public String currentEmail;
	public String paperlessBillEmail;
	public boolean subscribedToElectronicBill;
	public boolean subscribedToPaperBill;
	public boolean emailEnableField;

	public static final Creator<PaperlessBillingConfig> CREATOR = new Creator<PaperlessBillingConfig>() {
		@Override
		public PaperlessBillingConfig createFromParcel(Parcel in) {
			return new PaperlessBillingConfig(in);
		}

		@Override
		public PaperlessBillingConfig[] newArray(int size) {
			return new PaperlessBillingConfig[size];
		}
	};



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(currentEmail);
		dest.writeString(paperlessBillEmail);
		// writeValue autoboxes each boolean and tags it, so the reader gets Boolean objects back;
		// the paper flag goes before the electronic flag, the opposite of field declaration order.
		dest.writeValue(subscribedToPaperBill);
		dest.writeValue(subscribedToElectronicBill);
		dest.writeValue(emailEnableField);

	}

	protected PaperlessBillingConfig(Parcel in) {
		currentEmail = in.readString();
		paperlessBillEmail = in.readString();
		// The Boolean cast unboxes into a primitive field, which works because the writer always
		// stores a boxed primitive that cannot be null.
		subscribedToPaperBill = (Boolean) in.readValue(Boolean.class.getClassLoader());
		subscribedToElectronicBill = (Boolean) in.readValue(Boolean.class.getClassLoader());
		emailEnableField = (Boolean) in.readValue(Boolean.class.getClassLoader());

	}

	public PaperlessBillingConfig() {

	}
}
