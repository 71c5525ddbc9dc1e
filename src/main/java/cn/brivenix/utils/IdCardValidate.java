package cn.brivenix.utils;

import java.util.regex.Pattern;

/**
 * 身份信息校验
 */
public class IdCardValidate {

    /** 2 to 10 Chinese characters, with "·" between the parts of a minority name. */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,10}(·[\\u4e00-\\u9fa5]{1,10})*$");

    public static boolean isChineseName(String name) {
        return name != null && CHINESE_NAME.matcher(name).matches();
    }
}
