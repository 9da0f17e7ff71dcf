/*
 * Runs a fingerprint scan through the platform FingerprintManager and reports the outcome to a
 * FingerprintResult callback. startAuthentication creates a fresh CancellationSignal and, only if
 * USE_FINGERPRINT is granted, starts a scan with this object as the listener. The platform then
 * calls the overrides: success reports true, failure reports false, help text is shown in a toast,
 * and an error cancels the scan without reporting. cancelAuthentication stops the scan tied to the
 * current signal.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.teldenex.unified.ui.interfaces.views.IView;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    public interface FingerprintResult extends IView {
        void onResult(final Boolean isMatched);
    }

    private Context context;
    private FingerprintResult resultCallback;
    private CancellationSignal cancellationSignal;

    public FingerprintUiHelper(Context context, FingerprintResult resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    /**
     * start the authentication callback
     */
    public void startAuthentication(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject){
        // Created before the permission check, so even without permission cancelAuthentication has
        // a signal to act on.
        cancellationSignal = new CancellationSignal();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // An error only cancels; resultCallback is not called, so the callback hears nothing.
        cancelAuthentication();
    }

    @Override
    public void onAuthenticationFailed() {
        resultCallback.onResult(false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        Toast.makeText(context, "Authentication help\n" + helpString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        resultCallback.onResult(true);
    }

    public void cancelAuthentication() {
        // Nulling the signal after cancelling makes repeat calls do nothing until
        // startAuthentication sets a new one.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
