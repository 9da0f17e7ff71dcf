/*
 * Application subclass that sets up process-wide services once at startup and hands them out
 * afterwards. onCreate installs or updates the security provider and prepares a TLSv1.2 context.
 * It then creates the event bus, obtains the analytics singleton and stores the application
 * context in Session. It starts Localytics when an app key is configured, and initialises
 * preferences, Configuration and RequestManager. Other code reaches the bus, tracker and
 * preferences through the getters here, and getTracker depends on analytics having been set in
 * onCreate.
 */
package com.teldenex.unified;

import android.os.AsyncTask;
import android.webkit.CookieSyncManager;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.localytics.android.Localytics;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.IApplicationPaused;
import com.teldenex.volleyextensions.RequestManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class UnifiedApp extends MultiDexApplication implements IApplicationPaused {
	/**
	 * The tracker is static so the whole process shares one. It is created on the first getTracker
	 * call and reused after that.
	 */
	private static Tracker tracker;

	private static GoogleAnalytics analytics;

	private Bus bus = null;

	@Override
	public void onApplicationPaused() {
		// Preferences are persisted each time the app reports being paused.
		getAppPreferences().save();
	}

	public AppPreferences getAppPreferences() {
		return AppPreferences.getInstance(this);
	}

	public Bus getBus() {
		if (bus == null) {
			// ThreadEnforcer.MAIN makes Otto reject posts and registrations from any thread other
			// than the main one. This also applies to postNavigationEvent.
			bus = new Bus(ThreadEnforcer.MAIN);
		}
		return bus;
	}

	public synchronized Tracker getTracker() {
		// The id is read on every call, but only the id from the first call is used to build the
		// tracker.
		String trackerId = Configuration.getInstance(getApplicationContext()).getGooglePropertiesId();
		if (tracker == null) {
			tracker = analytics.newTracker(trackerId);
		}
		return tracker;
	}

	public void clearDebugData() {
		CookieSyncManager.createInstance(this);
		CommonConfiguration configuration = CommonConfiguration.getInstance(this);
		if (configuration.isEnableDebugTools()) {
			// This runs only when debug tools are enabled. The private file savedData.txt is
			// truncated to empty on a background thread, and IO failures are only printed.
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					try {
						FileOutputStream fOut = openFileOutput("savedData.txt",
								MODE_PRIVATE);
						OutputStreamWriter osw = new OutputStreamWriter(fOut);
						osw.write("");
						osw.flush();
						osw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Enable TLS1.2
		try {
			// Failures from the provider install or the TLS setup are printed, and startup
			// continues without them.
			ProviderInstaller.installIfNeeded(getApplicationContext());
			SSLContext sslContext;
			sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch ( GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		// Initializes the bus
		getBus();

		// This must run before any getTracker call, since getTracker dereferences analytics.
		analytics = GoogleAnalytics.getInstance(this);

		// Keeps track of the application context
		Session.getInstance().setContext(this.getApplicationContext());

		// Localytics setup is skipped entirely when no app key is configured.
		if(Configuration.getInstance(this).hasLlAppKey()){
			Localytics.setLoggingEnabled(false);
			Localytics.autoIntegrate(this);
		}

		// These calls are made for their side effect of creating the singletons while the
		// application context is at hand.
		getAppPreferences();
		Configuration.getInstance(this);
		RequestManager.initialize(this);
	}

	public void postNavigationEvent(NavigationEvent navEvent) {
		getBus().post(navEvent);
	}
}
