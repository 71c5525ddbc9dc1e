/*
 * Lazily created singleton holding precompiled regexes for form fields; each check rejects null
 * and must match the whole string.
 */
package cn.brivenix.utils;

import java.util.regex.Pattern;

/**
 * 表单格式校验
 */
public class PatternMatch {

    private static PatternMatch instance;

    /**
     * 1, then 3 to 9, then nine more digits: 11 in all, e.g. 13800000021.
     */
    private final Pattern mobile = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6 to 16 letters or digits. */
    private final Pattern password = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static PatternMatch getInstance() {
        if (instance == null) {
            instance = new PatternMatch();
        }
        return instance;
    }

    /** 11-digit mainland mobile number. */
    public boolean isMobile(String s) {
        return s != null && mobile.matcher(s).matches();
    }

    public boolean isPassword(String s) {
        return s != null && password.matcher(s).matches();
    }
}
