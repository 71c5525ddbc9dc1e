/*
 * Wraps the pay order a quick-payment request returns as QuickPayMentBody.
 */
package cn.brivenix.data.vo;

/**
 * 快捷支付下单结果
 */
public class QuickPayMentVo extends BaseVo {

    public QuickPayMentBody body;
}
