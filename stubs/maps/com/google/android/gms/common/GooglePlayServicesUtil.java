// Stand-in for Google Play services (not served here): only what the app calls.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    /** 0 is SUCCESS: the stand-in map is always there. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
