/*
 * Shared string keys: CHAT_INFO is the argument key ChatFragment reads its ChatInfo under.
 * CHAT_USER_ID, CHAT_MENU_FLAG and TP_KEY are not final, so any code can reassign them at run
 * time.
 */
package cc.dorrelix.cik.common;

public class Constants {
    public static final String CHAT_INFO = "chatInfo";
    public static String CHAT_USER_ID = "";
    public static String CHAT_MENU_FLAG = "";
    public static String TP_KEY = "YOUR_TP_KEY";

    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGOUT = "logout";
    public static final String USERINFO = "userInfo";
    public static final String DOOR_BELL = "doorbell";
    public static final String ICON_URL = "icon_url";
    public static final String ROOM = "room";
}
