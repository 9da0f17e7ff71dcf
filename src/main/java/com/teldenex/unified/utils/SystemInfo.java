/*
 * Reads device and app details: the app's version name, an 8-character device id prefix, the radio
 * firmware version, and any system property through the getprop command. Constructing with a
 * context runs collectInfo, which reads the build fields, the radio version and the device id
 * prefix inside a catch of Exception, so no exception from those reads escapes the constructor.
 */
package com.teldenex.unified.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemInfo {

	private static final String TAG = SystemInfo.class.getName();
	
	/**
	 * Returns current application version
	 */
	public static String getAppVersion(final Context context) {
	    PackageInfo pinfo;
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pinfo.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Reached only when the package manager does not know this package name.
		return null;
	}
	
	/**
	 * Returns the first 8 characters of the device id when the id has at least 15 characters. A
	 * shorter or empty id gives null.
	 */
	public static String getDeviceIdPrefix(final Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String deviceId = tm.getDeviceId();
		
		if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 15) {
			return deviceId.substring(0, 8);
		}
		
		return null;
	}
	
	public void collectInfo(final Context context) {
		try {
			final String osInfo = Build.VERSION.RELEASE;
			final String make = Build.MANUFACTURER;
			final String model = Build.MODEL;
			final String modeVersion = getRadioVersion();
			final String bootVersion = Build.DISPLAY;

			final String devicePrefix = SystemInfo.getDeviceIdPrefix(context);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public SystemInfo(Context context) {
		collectInfo(context);
	}
	
	public SystemInfo() {}
	
	@SuppressLint("NewApi")
	private String getRadioVersion() {
		String version;
		
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				version = Build.getRadioVersion();
			} else {
				version = Build.RADIO;
				
				// When the build reports "unknown", fall back to the baseband system property
				if (version.equalsIgnoreCase("unknown")) {
					version = getSystemProperty("gsm.version.baseband");
				}
			}
		} catch(Exception e) {
			Log.e(TAG, "error invoking api:", e);
			version = Build.RADIO;
		}
		
		return version;
	}
	
	
	/**
	 * Reads a system property through the getprop command.
	 * @param propName The System property to read (specified as a String)
	 * @return returns the contents of the property specified by propName
	 */
	public static String getSystemProperty(final String propName){
		final String line;
		BufferedReader input = null;
		
		try {
			// Runs getprop as a separate process and reads only the first output line, which is
			// null when the command prints nothing.
			final Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (final IOException ex) {
			Log.e(TAG, "Unable to read sysprop " + propName, ex);
			// An I/O failure while starting the process or reading its output yields null instead
			// of throwing.
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (final IOException e) {
					Log.e(TAG, "Exception while closing InputStream", e);
				}
			}
		}
		
		return line;
	}
}
