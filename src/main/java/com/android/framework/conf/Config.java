/*
 * Fixed server and authentication settings, stored as a ListResourceBundle under the keys that
 * ConfigManager defines. The port and request-code entries are Integer objects and the rest are
 * Strings, and ConfigManager's getters cast on exactly that basis.
 */
package com.android.framework.conf;

import java.util.ListResourceBundle;

/**
 * 서버 Configuration값
 */
public class Config extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][] {
                {ConfigManager.KEY_HOST, "203.0.113.10"},
                {ConfigManager.KEY_PORT, 9000},
                {ConfigManager.KEY_AUTH_HOST, "203.0.113.10"},
                {ConfigManager.KEY_AUTH_PORT, 9443},
                {ConfigManager.KEY_FILE, "/authentication.pe"},
                {ConfigManager.KEY_APP_ID_AUTH, "YOUR_APP_ID_AUTH"},
                {ConfigManager.KEY_AUTH_AUTHORITY, "content://com.sj.test.auth"},
                {ConfigManager.KEY_ACTION_GMP, "com.sj.test.auth.GMP_LOGIN"},
                {ConfigManager.KEY_ACTION_LEGACY, "com.sj.test.auth.LEGACY_LOGIN"},
                {ConfigManager.KEY_REQ_AUTH, 1007},
        };
    }

}
