// Stand-in for play-services-gcm's GcmTaskService (not served by any registry): the base of services that run scheduled tasks.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
