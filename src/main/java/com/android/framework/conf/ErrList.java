package com.android.framework.conf;

import java.util.List;

public class ErrList extends StatusList{
    public static final String E_AUTH = "E900";
    // The same shared list, declared here so that reading ErrList.errList runs the block below.
    public static List<String> errList = StatusList.errList;

    static {
        errList.add(E_AUTH);
    }
}
