package cn.brivenix.sdk.fastpay;

import java.util.Map;

import paystub.PayStub;

/**
 * 支付宝: the answer is a map whose resultStatus 9000 means paid and 6001 not paid.
 */
public class AliPay extends BasePay {

    @Override
    protected void payNow(PayInfo info) throws Exception {
        Map<String, String> answer = PayStub.aliPay(info.payBody.orderNo, info.payBody.moneyOrder, info.payBody.notifyUrl);
        String status = new PayResult(answer).getResultStatus();
        report(info, answer, "9000".equals(status) ? PayInfo.SUCCESS
                : "6001".equals(status) ? PayInfo.CANCEL : PayInfo.FAIL);
    }
}
