/*
 * Signs in with a fingerprint on a Robolectric device set up with a sensor, one enrolled finger
 * and a secure lock screen. It also registers an in-memory provider under the AndroidKeyStore
 * name, so key generation and lookup work on the JVM. The test first signs in with the password
 * and the fingerprint box ticked, lets the sensor succeed and ends that session; a second login
 * screen then signs in with the finger alone. The generator files each key under the alias from
 * its KeyGenParameterSpec in a shared static map, and the key store answers from the same map, so
 * a key made during the first sign-in is found during the second.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing in with a fingerprint, on a device with a sensor, an enrolled finger and a screen lock.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    private ShadowFingerprintManager sensor;

    @Before
    public void device() {
        // The provider is added only if none by that name is installed, since Security providers
        // stay installed for the life of the JVM.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // A secure lock screen, together with detected hardware and one enrolled fingerprint
        // below, gives the device conditions that the class comment lists.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    private MainActivity fingerRecognised(LoginActivity login) {
        // Reports a successful scan to the waiting authentication. The next activity started must
        // be the main activity, which is then polled until its home page shows.
        sensor.authenticationSucceeds();
        MainActivity main = RunningApp.next(login, MainActivity.class);
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        return main;
    }

    @Test
    public void aRecognisedFingerSignsInWithTheSavedCredentials() {
        // First sign-in with the fingerprint box ticked: the finger confirms it, the app keeps the password.
        LoginActivity login = RunningApp.openLoginScreen();
        // The login form sits in the page container. Its first two text fields are the user name
        // and the password, in that order.
        LoginFragment form = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.page_container);
        ((EditText) form.getTextFieldViews().get(0)).setText("alice");
        ((EditText) form.getTextFieldViews().get(1)).setText("alice123");
        ((CheckBox) login.findViewById(R.id.checkboxes_container).findViewWithTag("touchIDClicked")).setChecked(true);
        // With the box ticked, this click leads to the sensor prompt that fingerRecognised then
        // answers.
        login.findViewById(R.id.button_login_1).performClick();
        MainActivity first = fingerRecognised(login);
        // Destroying the first main activity ends that session. The empty loop then takes every
        // activity it queued, so none of them is mistaken later for a newly started one.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        while (shadowOf(first).getNextStartedActivity() != null) {
        }

        // The next start asks for the finger at once and signs in without the password being typed.
        LoginActivity again = RunningApp.openLoginScreen();
        fingerRecognised(again);
        // The current account key must belong to the account that signed in the first time, which
        // shows the saved credentials were used.
        assertEquals("ACC-1001", Session.getInstance().getCurrentAccount().getKey());
    }

    /** The device's key store, which the JVM lacks: the keys the app generates, kept in memory. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * The map is static, so keys are shared by every spi instance and outlast a single test
         * within the same JVM.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        DeviceKeyStore() {
            // Registers under the provider name the app asks for and maps the KeyStore and AES
            // KeyGenerator services to the nested classes. Store here is the nested KeyStoreSpi,
            // not the backend class of the same name.
            super("AndroidKeyStore", "1.0", "stand-in of the Android key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(SecureRandom random) { }
            /**
             * Size and randomness are ignored. Only the spec form sets the alias, so a key is
             * filed under the spec's alias only when the generator was initialised with a
             * KeyGenParameterSpec.
             */
            @Override protected void engineInit(int size, SecureRandom random) { }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected SecretKey engineGenerateKey() {
                // Sixteen random bytes make a 128-bit AES key, which is put in the map under the
                // alias before it is returned.
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            /**
             * Lookups ignore the password and return null for an unknown alias. No certificates
             * are kept, so certificate queries return null or false.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Of the two setKeyEntry forms, only the one taking a Key stores anything, and
             * deleting an entry removes its alias from the map.
             */
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Store and load do nothing, so the key store's contents are whatever the static map
             * holds.
             */
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}
