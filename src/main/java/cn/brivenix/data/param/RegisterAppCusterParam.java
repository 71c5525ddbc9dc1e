package cn.brivenix.data.param;

import cn.brivenix.data.vo.LoginByPhoneVo;

/**
 * 注册: the reply is the new customer, logged in.
 */
public class RegisterAppCusterParam extends BaseParam<LoginByPhoneVo> {

    public final String interId = "toa.registerAppCuster";

    public String phoneNo;
    public String verificationCode;
    public String password;
    public String clientid;
}
