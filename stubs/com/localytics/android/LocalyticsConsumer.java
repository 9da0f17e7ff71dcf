// Stand-in for the Localytics SDK's LocalyticsConsumer (SDK not served by any registry): a one-value callback.
package com.localytics.android;

interface LocalyticsConsumer<T>
{
    void consume(T value);
}
