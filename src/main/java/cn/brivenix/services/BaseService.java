package cn.brivenix.services;

import android.content.Context;

import cn.brivenix.data.vo.LoginByPhoneVo;

/**
 * 全局会话: the context of the newest activity, the login token and customer, and the flags that
 * the screens share.
 */
public class BaseService {

    private static BaseService instance;

    /**
     * The API server's address; the system property brivenix.api points the app at another one.
     */
    public static String apiUrl() {
        return System.getProperty("brivenix.api", "https://api.example/appservice");
    }

    public Context context;
    public String token = "";
    /** The logged-in customer; null when logged out. */
    public LoginByPhoneVo.Body custInfo;
    /** 1 after a forced logout, so Back on the login screen returns home. */
    public int flag;
    public boolean loggedIn;
    /** How many of the four verifications have passed. */
    public int authCount;
    /** Verification order number and the carrier page address from the last bare flow request. */
    public String orderId;
    public String txzUrl;
    public String defaultValue = "0";
    /** The push client id. */
    public String extra = "";
    public boolean checked;
    public String imageHost = "";
    public String separator = "";

    public static BaseService getInstance() {
        if (instance == null) {
            instance = new BaseService();
        }
        return instance;
    }

    /** Logs the customer out of this session. */
    public void changeLogin() {
        token = "";
        custInfo = null;
        loggedIn = false;
        authCount = 0;
        orderId = null;
    }
}
