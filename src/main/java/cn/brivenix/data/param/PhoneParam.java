package cn.brivenix.data.param;

/**
 * 紧急联系人: 姓名, 手机号, 关系
 */
public class PhoneParam {

    public String name;

    public String phoneNo;

    public String relation;
}
