/*
 * Request that binds a bank card number together with a mobile number, answered with
 * SubmitCardBindVo.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.SubmitCardBindVo;

/**
 * 银行卡绑定
 */
public class SubmitCardBindParam extends BaseParam<SubmitCardBindVo> {

    public final String interId = "toa.submitCardBind";

    public String mobile;
    public String cardNo;
}
