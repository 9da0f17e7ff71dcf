// Stand-in for play-services-gcm's OneoffTask (not served by any registry): holds what its builder is given.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask
{
    private final String serviceName;
    private final String tag;
    private final long windowStart;
    private final long windowEnd;
    private final boolean updateCurrent;
    private final int requiredNetwork;
    private final boolean requiresCharging;
    private final Bundle extras;

    private OneoffTask(Builder builder)
    {
        serviceName = builder.serviceName;
        tag = builder.tag;
        windowStart = builder.windowStart;
        windowEnd = builder.windowEnd;
        updateCurrent = builder.updateCurrent;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
        extras = builder.extras;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getTag()
    {
        return tag;
    }

    public boolean isUpdateCurrent()
    {
        return updateCurrent;
    }

    public static class Builder
    {
        private String serviceName;
        private String tag;
        private long windowStart;
        private long windowEnd;
        private boolean updateCurrent;
        private int requiredNetwork;
        private boolean requiresCharging;
        private Bundle extras;

        public Builder setService(Class<? extends GcmTaskService> service)
        {
            serviceName = service.getName();
            return this;
        }

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds)
        {
            windowStart = windowStartDelaySeconds;
            windowEnd = windowEndDelaySeconds;
            return this;
        }

        public Builder setTag(String tag)
        {
            this.tag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent)
        {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork)
        {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging)
        {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setExtras(Bundle extras)
        {
            this.extras = extras;
            return this;
        }

        public OneoffTask build()
        {
            // This stub builds without any checks, whereas the library's build throws
            // IllegalArgumentException when the tag, the service or the execution window has not
            // been set.
            return new OneoffTask(this);
        }
    }
}
