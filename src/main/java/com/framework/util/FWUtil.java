/*
 * Static helpers for the Android side. They look up the NetworkInfo for Wi-Fi or mobile data
 * through ConnectivityManager, log a message with its priority, optionally adding the time elapsed
 * since a start mark, and read the app's version name from the PackageManager.
 */
package com.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class FWUtil {

	public static NetworkInfo getWifiNetwork(Context context) {
		return getNetwork(context, ConnectivityManager.TYPE_WIFI);
	}

	public static NetworkInfo getMobileNetwork(Context context) {
		return getNetwork(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static NetworkInfo getNetwork(Context context, int type) {
		// getNetworkInfo returns null when the device has no network of that type, so callers of
		// both public getters must check for null.
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(type);
	}

	/**
	 * Logs msg with the milliseconds passed since start.
	 */
	public static void timestamp(Context context, long start, String tag, String msg) {
		// The context is not used. For example, start 1000 with a current time of 1250 logs "msg
		// 250ms" at DEBUG.
		log(Log.DEBUG, tag, msg + " " + (System.currentTimeMillis() - start) + "ms");
	}

	public static void log(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}

	/**
	 * The manifest's versionName.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the app's own package can't be found, the version is the empty string rather
			// than null.
			return "";
		}
	}
}
