/*
 * Sends throwables to Firebase Crashlytics through recordException; the other static methods take
 * a message, a tag, or a format string with arguments.
 */
package com.teldenex.unified.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class L {
    public static void recordException(final Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    public static void logMessage(final String message) {
    }

    public static void logTaggedMessage(final String tag, final String message) {
    }

    public static void logFormattedMessage(final String tag, final String message, final Object... args) {
    }
}
