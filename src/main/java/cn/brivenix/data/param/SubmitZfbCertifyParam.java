package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

/**
 * 支付宝认证: the password travels encrypted by AESEncrpty.
 */
public class SubmitZfbCertifyParam extends BaseParam<BaseVo> {

    public final String interId = "toa.submitZfbCertify";

    public String loginName;
    public String loginPwd;
}
