/*
 * Mutable static endpoint defaults. AUTH_HOST copies HOST's value when the class initialises, so
 * assigning HOST later does not change AUTH_HOST.
 */
package com.android.framework.conf;

public class Environ {
    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    public static String PROTOCOL = HTTP;

      public static String HOST  = "203.0.113.20/api/";
    public static int PORT = 8080;

    public static String AUTH_PROTOCOL = HTTP;
    public static String AUTH_HOST = HOST;
    public static int AUTH_PORT = 8080;
}
