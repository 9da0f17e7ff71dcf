// Stand-in for play-services-gcm's GcmNetworkManager (not served by any registry): keeps the scheduled tasks in memory, runs nothing.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class GcmNetworkManager
{
    private static GcmNetworkManager instance;

    /** Pending tasks by tag; a task with the same tag replaces the one before when it updates current. */
    final Map<String, OneoffTask> tasks = new LinkedHashMap<String, OneoffTask>();

    private GcmNetworkManager()
    {
    }

    public static synchronized GcmNetworkManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    public synchronized void schedule(OneoffTask task)
    {
        if (task.isUpdateCurrent() || !tasks.containsKey(task.getTag()))
        {
            tasks.put(task.getTag(), task);
        }
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service)
    {
        OneoffTask task = tasks.get(tag);
        if (task != null && task.getServiceName().equals(service.getName()))
        {
            tasks.remove(tag);
        }
    }
}
