/*
 * Status code strings plus one shared, mutable errList that is filled when the class initialises.
 * E_SERVER, E_INTERNAL, E_ROAMING and E_PARSING are declared here but are not put in the list.
 */
package com.android.framework.conf;

import java.util.ArrayList;
import java.util.List;

public class StatusList {

    public static final String S_SUCCESS = "1000";

    public static final String E_NORMAL = "E011";
    public static final String E_SERVER = "E012";

    public static final String E_INTERNAL = "E014";

    public static final String E_ROAMING = "E031";
    public static final String E_USIM = "E032";
    public static final String E_NETWORK = "E033";

    public static final String E_PARSING = "E013";

    public static final String E_CONN_TIMEOUT = "E021";
    public static final String E_READ_TIMEOUT = "E022";
    public static final String E_RESPONSE = "E023";

    /**
     * ErrList shares this same list object and adds E_AUTH to it when ErrList is initialised.
     */
    public static List<String> errList = new ArrayList<String>();

    static {
        errList.add(E_NORMAL);

        errList.add(E_CONN_TIMEOUT);
        errList.add(E_READ_TIMEOUT);
        errList.add(E_RESPONSE);

        errList.add(E_USIM);
        errList.add(E_NETWORK);
    }

    /**
     * Appends with no duplicate check, and every reader of errList, including ErrList, sees the
     * change.
     */
    public static void addErrMsg(String messageResId) {
        errList.add(messageResId);
    }
}
