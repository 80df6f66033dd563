/*
 * Loads the Config bundle once, when the class initialises, and exposes each entry through a
 * static getter of the matching type. The keys are package-private so that Config, in the same
 * package, can use the same names.
 */
package com.android.framework.conf;

import java.util.ResourceBundle;

/**
 * Server Configuration을 위한 클래스
 */
public class ConfigManager {
    static final String KEY_HOST = "HOST";
    static final String KEY_PORT = "PORT";
    
    static final String KEY_AUTH_HOST = "AUTH_HOST";
    static final String KEY_AUTH_PORT = "AUTH_PORT";

    static final String KEY_FILE = "FILE";

    static final String KEY_APP_ID_AUTH = "APP_ID_AUTH";
    static final String KEY_AUTH_AUTHORITY = "AUTH_AUTHORITY";

    static final String KEY_ACTION_GMP = "ACTION_GMP";
    static final String KEY_ACTION_LEGACY = "ACTION_LEGACY";

    static final String KEY_REQ_AUTH = "REQ_AUTH";
    
    /**
     * A missing bundle class makes ResourceBundle.getBundle throw, which fails this class's
     * initialisation.
     */
    private static ResourceBundle res = ResourceBundle.getBundle("com.android.framework.conf.Config");

    public static String getHost() {
        return res.getString(KEY_HOST);
    }

    public static int getPort() {
        // Entries are read with getObject and cast, so a value stored as anything other than an
        // Integer throws ClassCastException. A missing key throws MissingResourceException.
        return (Integer) res.getObject(KEY_PORT);
    }

    public static String getAuthHost() {
        return res.getString(KEY_AUTH_HOST);
    }

    public static int getAuthPort() {
        return (Integer) res.getObject(KEY_AUTH_PORT);
    }

    public static String getFile() {
        return res.getString(KEY_FILE);
    }

    public static String getAppIdAuth() {
        return res.getString(KEY_APP_ID_AUTH);
    }

    public static String getAuthAuthority() {
        return res.getString(KEY_AUTH_AUTHORITY);
    }

    public static String getActionGMP() {
        return res.getString(KEY_ACTION_GMP);
    }

    public static String getActionLegacy() {
        return res.getString(KEY_ACTION_LEGACY);
    }

    public static int getReqAuth() {
        return (Integer) res.getObject(KEY_REQ_AUTH);
    }

}
