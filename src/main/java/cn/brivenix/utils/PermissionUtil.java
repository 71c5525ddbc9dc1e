package cn.brivenix.utils;

/**
 * 权限申请的请求码
 */
public class PermissionUtil {

    /** 存储权限(更新软件) */
    public static final int PERMISSION_REQUEST_CODE_1 = 101;
}
