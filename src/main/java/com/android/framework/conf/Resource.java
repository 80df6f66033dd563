package com.android.framework.conf;

import android.content.Context;

public class Resource {

    /**
     * The string resource of that name in the app's package.
     */
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
