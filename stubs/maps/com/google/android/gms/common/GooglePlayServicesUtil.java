// Stand-in for Google Play services (not served here): only what the app calls.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    /** The device's state of map services; 0 is SUCCESS. */
    public static int status = 0;

    public static int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
