package cn.brivenix.data.param;

import cn.brivenix.data.vo.LoginByPhoneVo;

/**
 * 用保存的token获取客户信息: the token travels in the query, so the body only names the call.
 */
public class GetCustInfoByTokenParam extends BaseParam<LoginByPhoneVo> {

    public final String interId = "toa.getCustInfoByToken";
}
