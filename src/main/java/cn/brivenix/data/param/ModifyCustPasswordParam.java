package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

/**
 * 修改登录密码: both passwords as Encrpty.encrypt gives them; the customer is the token's.
 */
public class ModifyCustPasswordParam extends BaseParam<BaseVo> {

    public final String interId = "toa.modifyCustPassword";

    public String oldPassword;
    public String newPassword;
}
