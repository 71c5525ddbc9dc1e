package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

/**
 * 忘记密码: sets a new password with an SMS code of type 2.
 */
public class ResetCustPasswordParam extends BaseParam<BaseVo> {

    public final String interId = "toa.resetCustPassword";

    public String phoneNo;
    public String password;
    public String verificationCode;
}
