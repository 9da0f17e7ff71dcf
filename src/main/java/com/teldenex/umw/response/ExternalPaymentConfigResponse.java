/*
 * Response that adds an ExternalPaymentConfig to the base Response state and passes both through a
 * Parcel. writeToParcel writes the base state and then the config, the Parcel constructor reads
 * them back in that order, and CREATOR calls that constructor.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.ExternalPaymentConfig;

public class ExternalPaymentConfigResponse extends Response implements Parcelable {

    private ExternalPaymentConfig informExternalPaymentConfig;

    protected ExternalPaymentConfigResponse(Parcel in) {
        super(in);
        // Reads after the base state and uses ExternalPaymentConfig's class loader to load the
        // class named in the stream.
        informExternalPaymentConfig = in.readParcelable(ExternalPaymentConfig.class.getClassLoader());
    }

    public static final Creator<ExternalPaymentConfigResponse> CREATOR = new Creator<ExternalPaymentConfigResponse>() {
        @Override
        public ExternalPaymentConfigResponse createFromParcel(Parcel in) {
            return new ExternalPaymentConfigResponse(in);
        }

        @Override
        public ExternalPaymentConfigResponse[] newArray(int size) {
            return new ExternalPaymentConfigResponse[size];
        }
    };

    public ExternalPaymentConfig getInformExternalPaymentConfig() {
        return informExternalPaymentConfig;
    }

    public void setInformExternalPaymentConfig(ExternalPaymentConfig informExternalPaymentConfig) {
        this.informExternalPaymentConfig = informExternalPaymentConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Passes 0 rather than the incoming flags, so flags given to this write are not forwarded
        // to the nested config; a null config round-trips as null.
        dest.writeParcelable(this.informExternalPaymentConfig, 0);
    }
}
