// Stand-in for the Localytics SDK's ManifestUtil (SDK not served by any registry): reads the services the app's manifest declares.
package com.localytics.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

class ManifestUtil
{
    private static ServiceInfo[] getServices(Context context, Logger logger)
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            return info.services == null ? new ServiceInfo[0] : info.services;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            logger.log(Logger.LogLevel.ERROR, "Unable to read the services of the manifest", e);
            return new ServiceInfo[0];
        }
    }

    static boolean isServiceInManifest(Context context, String className, Logger logger)
    {
        for (ServiceInfo service : getServices(context, logger))
        {
            if (className.equals(service.name))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a declared service's class extends the named class.
     */
    static boolean isServiceSubclassedInManifest(Context context, String className, Logger logger)
    {
        try
        {
            Class<?> parent = Class.forName(className);
            for (ServiceInfo service : getServices(context, logger))
            {
                try
                {
                    if (parent.isAssignableFrom(Class.forName(service.name)))
                    {
                        return true;
                    }
                }
                catch (ClassNotFoundException e)
                {
                    // a declared service that is not in this build cannot be a subclass
                }
            }
        }
        catch (ClassNotFoundException e)
        {
            logger.log(Logger.LogLevel.ERROR, "Unknown service class " + className, e);
        }
        return false;
    }
}
