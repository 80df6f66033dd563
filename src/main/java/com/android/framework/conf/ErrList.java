package com.android.framework.conf;

public class ErrList extends StatusList{
    public static final String E_AUTH = "E900";

    static {
        errList.add(E_AUTH);
    }
}
