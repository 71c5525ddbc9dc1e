package cn.brivenix.sdk.fastpay;

import com.alibaba.fastjson.JSON;

import paystub.PayStub;

/**
 * 连连支付: the answer is a JSON string whose ret_code "0000" means paid.
 */
public class Lian2Pay extends BasePay {

    @Override
    protected void payNow(PayInfo info) throws Exception {
        String answer = PayStub.lianPay(info.payBody.orderNo, info.payBody.moneyOrder, info.payBody.notifyUrl);
        String retCode = JSON.parseObject(answer).getString("ret_code");
        report(info, answer, "0000".equals(retCode) ? PayInfo.SUCCESS : PayInfo.FAIL);
    }
}
