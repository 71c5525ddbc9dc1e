package cn.brivenix.data.vo;

/**
 * The pay order the chosen channel takes: bodyStatus "300" 支付宝, "200" 连连.
 */
public class QuickPayMentBody {
    public int resultCode;
    public String message;
    public String bodyStatus;
    public String orderNo;
    /** 元 */
    public String moneyOrder;
    /** Where the pay service reports a completed payment. */
    public String notifyUrl;
}
