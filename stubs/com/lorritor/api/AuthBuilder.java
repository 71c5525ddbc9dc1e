/*
 * Stand-in for the ID verification SDK's AuthBuilder: the settings the host app gives the SDK
 * before a run, and the values the run brings back (ID_NO, ID_NAME, OID_AUTHORDER).
 */
package com.lorritor.api;

public class AuthBuilder {
    public static String AUTH_KEY;
    public static String USER_ID;
    public static String OUT_ORDER_ID;
    public static String OID_AUTHORDER;
    public static String URL_NOTIFY;
    public static String BANKCARD_NO;
    /** Extra JSON the host sends along with the front card. */
    public static String INFO_EXT;
    public static String MOBILE_AUTH;
    public static String INFO_ORDER;
    public static boolean SHOW_CONFIRM;
    public static String ID_NO;
    public static String ID_NAME;
}
