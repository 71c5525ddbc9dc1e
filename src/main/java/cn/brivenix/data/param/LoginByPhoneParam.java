package cn.brivenix.data.param;

import cn.brivenix.data.vo.LoginByPhoneVo;

/**
 * 手机号登录: password as Encrpty.encrypt gives it, clientid the push client id.
 */
public class LoginByPhoneParam extends BaseParam<LoginByPhoneVo> {

    public final String interId = "toa.loginByPhone";

    public String phoneNo;
    public String password;
    public String clientid;
}
