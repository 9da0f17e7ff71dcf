// Stand-in for the Localytics SDK's LocalyticsConfiguration (SDK not served by any registry): holds the settings in memory; the places background service is off.
package com.localytics.android;

class LocalyticsConfiguration
{
    private static LocalyticsConfiguration instance;

    private boolean placesBackgroundServiceEnabled;

    static synchronized LocalyticsConfiguration getInstance()
    {
        if (instance == null)
        {
            instance = new LocalyticsConfiguration();
        }
        return instance;
    }

    boolean isPlacesBackgroundServiceEnabled()
    {
        return placesBackgroundServiceEnabled;
    }
}
