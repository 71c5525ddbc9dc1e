package cn.brivenix.data.param;

import cn.brivenix.data.vo.QuickPayMentVo;

/**
 * 快捷支付下单: type 2 还款, 1 续借; payType 1 支付宝, 2 连连; amounts in yuan.
 */
public class QuickPayMentParam extends BaseParam<QuickPayMentVo> {

    public final String interId = "toa.quickPayMent";
    public String type;
    public String payType;
    public String customer_id;
    public String loanId;
    public String payMoney;
    public String latefee;
}
