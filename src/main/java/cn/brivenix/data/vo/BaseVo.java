package cn.brivenix.data.vo;

/**
 * 返回数据基类: status 0 is success, message the server's text.
 */
public class BaseVo {
    public int status = -1;
    public String message;
}
