/*
 * Shared string keys, flags and int values that other classes use by name. All of them are static
 * final compile-time constants, so Java copies their values into the classes that use them, and
 * those classes must be recompiled when a value here changes.
 */
package com.android.framework.conf;

public class Constants {
    public final static int UNBLOCKING = 0x0000;
    public final static int BLOCKING = 0x0001; 
    
    public final static String KEY_PRIMITIVE = "primitive";

    public static final String TAG_RESULT = "result";
    public static final String TAG_RESULT_MESSAGE = "resultMessage";
    public static final String TAG_NEXT_NONCE = "nextNonce";

    public static final String LOGIN_FLAG = "login";
    public static final String REGIST_MEMBER_FLAG = "registMember";
    public static final String REGIST_MEMBER_MODIFY_FLAG = "regist_member_modify_flag";
    public static final String FIND_ID_PW_FLAG = "findIdPw";
    public static final String SETTING_FRAG = "setting";

    public static final String TAB1_FLAG = "tab1";
    public static final String TAB2_FLAG = "tab2";
    public static final String TAB3_FLAG = "tab3";
    public static final String TAB4_FLAG = "tab4";
    public static final String TAB5_FLAG = "tab5";
    public static final String TAB6_FLAG = "tab6";

    /**
     * Kept as a raw int, not an R resource reference.
     */
    public static final int RES_CLOSE = 0x0000012f;

}
