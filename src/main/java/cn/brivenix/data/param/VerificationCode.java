/*
 * Request that has the server send a verification code to phoneNo; the reply is a plain BaseVo.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

/**
 * 获取短信验证码: type 1 register, 2 reset password.
 */
public class VerificationCode extends BaseParam<BaseVo> {

    public final String interId = "toa.sendVerificationCode";

    public String phoneNo;
    public int type;
}
