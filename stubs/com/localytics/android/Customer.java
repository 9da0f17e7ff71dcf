// Stand-in for the Localytics SDK's Customer type (SDK not served by any registry): the app passes only null for it.
package com.localytics.android;

public final class Customer
{
}
