/*
 * Wraps one private SharedPreferences file, named by ALAND, in a lazily created static instance,
 * with the keys it uses declared as string fields. Each getter and setter first builds the
 * instance from the given Context when it is still null, so any call can come first.
 */
package com.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
	public static final String ALAND = "aland";

	public static String UNIVERSITY_CODE = "university_code";
	public static String AREA_CODE = "area_code";

	public static String LOGIN_ID = "login_id";
	public static String LOGIN_PW = "login_pw";
	public static String SAVE_ID_PW = "save_id_pw";
	public static String GEO_LAT = "geo_lat";
	public static String GEO_LNG = "geo_lng";
	public static String AUTO_LOGIN = "auto_login";
	public static String PUSH = "push";
	public static String OFFLINE_SHOP_NAME = "offline_shop_name";
	public static String COUPON_FLAG = "coupon_flag";
	
	public static String TAB4_SURVEY_IDX = "survey_idx";
	public static String TAB4_SURVEY_TITLE= "survey_title";

    public static String ONLINE_COUPON_NUM = "online_coupon_num";
    public static String PUSH_CONFIRM = "push_confirm";
    
    public static String MEMBER_COUPON_NUM = "member_coupon_num";

	private static SharedPreferences mPref = null;

	/**
	 * Only the first call's context is used; any later contexts are ignored while mPref stays set.
	 */
	public static void createPreferences(Context context) {
		if (mPref == null)
			mPref = context.getSharedPreferences(ALAND, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String id, String defaultValue) {
		if (mPref == null)
			createPreferences(context);

		return mPref.getString(id, defaultValue);
	}

	public static void setString(Context context, String id, String value) {
		if (mPref == null)
			createPreferences(context);

		// commit writes synchronously, blocking the caller, and its boolean result is discarded.
		mPref.edit().putString(id, value).commit();
	}

	public static void setboolean(Context context, String id, boolean value) {
		if (mPref == null)
			createPreferences(context);

		mPref.edit().putBoolean(id, value).commit();
	}

	public static boolean getboolean(Context context, String id, Boolean defaultValue) {
		if (mPref == null)
			createPreferences(context);

		// defaultValue is unboxed for getBoolean, so it must not be null.
		return mPref.getBoolean(id, defaultValue);
	}
}
