/*
 * Holds the application's maps-receive permission name as a string constant for use in code.
 */
package com.galmeren.android.aland.activity;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.galmeren.android.aland.activity.permission.MAPS_RECEIVE";
    }
}
