/*
 * Base for the service requests: it keeps the Context and builds the shared argument object that
 * every subclass serializes, combining the current account, session tokens and device metadata.
 * Subclasses call getBaseRequestArgs, add their own fields, then post the JSON themselves, and
 * each supplies its own getUrl. Everything is read from the Session singleton and app preferences
 * at call time. The body therefore reflects the session when execute runs, not when the request
 * was constructed.
 */
package com.teldenex.unified.data.service;

import com.dortaro.mylime.android.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.teldenex.umw.metadata.RequestMetadata;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.BaseRequest;

import java.util.Locale;

/**
 * Base request class that fills in the common request arguments and metadata
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseRequestEx<T> extends BaseRequest<T> {

    /**
     * This Context is kept alongside the one given to the superclass. It is used for the
     * connectivity service, string resources and preferences.
     */
    private Context mContext;

    /**
     * Timeout in milliseconds that the subclasses pass to their retry policies.
     */
    public static final int DEFAULT_TIMEOUT  = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    public BaseRequestEx(Context ctx, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        super(ctx, responseListener, errorListener);
        mContext = ctx;
    }

    /**
     * Reports the connected transport as "wifi" or "cell", checking Wi-Fi first, so a device with
     * both connected reports "wifi". Returns an empty string when no ConnectivityManager is
     * available or neither network is connected.
     */
    private String getNetworkTypeInfo() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        String result = "";

        if (cm != null) {
            NetworkInfo wi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wi != null && wi.isConnected()) {
                result = "wifi";
            } else if (mo != null && mo.isConnected()) {
                result = "cell";
            }
        }

        return result;
    }

    @SuppressWarnings("WeakerAccess")
    public BaseRequestArgs getBaseRequestArgs() {
        // Fills a fresh BaseRequestArgs; the overload below does all the work.
        return getBaseRequestArgs(new BaseRequestArgs());

    }

    /**
     * Writes the account, tokens and metadata into the given object and returns that same object,
     * so a caller that passes its own instance sees it changed.
     */
    @SuppressWarnings("WeakerAccess")
    public BaseRequestArgs getBaseRequestArgs(BaseRequestArgs mRequestArgs) {

        BaseRequestArgs requestArgs = mRequestArgs;

        com.teldenex.umw.response.Response r = Session.getInstance()
                            .getResponse();

        // If the session account key is empty while the session response is null, the
        // NullPointerException is caught and printed. The account is then left unset on the
        // arguments, and the token and metadata steps below still run.
        try {
            Account account = Session.getInstance()
                                      .getCurrentAccount();

            Account accountToSubmit;

            // The account is rebuilt with only its type, key and opaque data, so no other field of
            // the session account is sent. An empty key falls back to the session response's
            // default account key.
            if (account != null) {

                accountToSubmit = new Account();
                accountToSubmit.typeKey = account.typeKey;

                if (TextUtils.isEmpty(account.getKey())) {
                    accountToSubmit.setKey(r.getDefaultAccountKey());
                } else {
                    accountToSubmit.setKey(account.getKey());
                }

                if (account.getOpaqueData() != null) {
                    accountToSubmit.setOpaqueData(account.getOpaqueData());
                }

                requestArgs.setAccount(accountToSubmit);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        // Tokens, confirmation data and opaque data are set only when a session response exists.
        // Without one, these fields keep whatever the passed-in object held.
        if (r != null) {
            requestArgs.setAuthToken(r.getAuthToken());
            requestArgs.setConfirmationData(r.getConfirmationData());
            requestArgs.setPersistentToken(r.getPersistentToken());
            requestArgs.setOpaqueData(r.getOpaqueData());

        }

        RequestMetadata requestMetadata = new RequestMetadata();

        if (Session.getInstance()
                   .getCurrentAccount() != null) {
            requestMetadata.setMsisdn(Session.getInstance()
                                             .getCurrentAccount().msisdn);
            requestMetadata.setLineType(Session.getInstance()
                                               .getCurrentAccount().typeKey);
        }

        requestMetadata.setUserId(Session.getInstance()
                                         .getDeviceToken());
        requestMetadata.setOsName("Android");
        requestMetadata.setLocale(Locale.getDefault()
                                        .toString());
        requestMetadata.setOsVersion(Build.VERSION.RELEASE);
        requestMetadata.setAppVersion("7.1.0.205");
        requestMetadata.setAppName(mContext.getString(R.string.app_name));
        // The sequence number is always zero; nothing here counts requests.
        requestMetadata.setSequenceNumber(0);

        requestMetadata.setDeviceId(Session.getInstance()
                                           .getEncryptionKey());
        requestMetadata.setDeviceBrand(Build.MANUFACTURER);
        requestMetadata.setDeviceModel(Build.MODEL);
        requestMetadata.setNetworkType(getNetworkTypeInfo());

        // The hashed customer id is set only when it is non-null and non-empty, so an empty string
        // is never sent.
        if ((Session.getInstance().getResponse() != null) &&
                (Session.getInstance().getResponse().getHashedCustomerId() != null) &&
                (!Session.getInstance().getResponse().getHashedCustomerId().isEmpty())) {
            requestMetadata.setHashedCustomerId(Session.getInstance().getResponse().getHashedCustomerId());
        }

        // Latitude and longitude come from stored preferences and are each set only when
        // non-empty, so one can be present without the other.
        String latitude = AppPreferences.getInstance(mContext).getValue("lat");

        if ((latitude != null) && (!StringUtils.isNullOrEmpty(latitude))){
            requestMetadata.setLatitude(latitude);
        }

        String longitude = AppPreferences.getInstance(mContext).getValue("long");

        if ((longitude != null) && (!StringUtils.isNullOrEmpty(longitude))) {
            requestMetadata.setLongitude(longitude);
        }

        requestArgs.setMetadata(requestMetadata);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        // Only the metadata is logged so that tokens stay out of the log
        L.logMessage("Request: " + gsonBuilder.create().toJson(requestMetadata));

        return requestArgs;
    }

    /**
     * Each subclass returns its full endpoint: the configured server URL plus its own path.
     */
    protected abstract String getUrl();
}
