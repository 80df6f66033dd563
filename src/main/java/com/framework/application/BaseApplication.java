package com.framework.application;

import android.app.Application;

import org.apache.http.impl.client.BasicCookieStore;

public class BaseApplication extends Application {

    /**
     * Cookies shared by every controller of the process; HTTPController sets it after a POST.
     */
    public static BasicCookieStore cookieStore = null;
}
