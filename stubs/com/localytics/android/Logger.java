// Stand-in for the Localytics SDK's Logger (SDK not served by any registry): writes to logcat only while Localytics logging is enabled, sends nothing.
package com.localytics.android;

import android.util.Log;

class Logger
{
    enum LogLevel
    {
        DEBUG, ERROR
    }

    private static final String TAG = "Localytics";

    void log(LogLevel level, String message)
    {
        log(level, message, null);
    }

    void log(LogLevel level, String message, Throwable throwable)
    {
        if (!Localytics.loggingEnabled)
        {
            return;
        }
        if (level == LogLevel.ERROR)
        {
            Log.e(TAG, message, throwable);
        }
        else
        {
            Log.d(TAG, message, throwable);
        }
    }
}
