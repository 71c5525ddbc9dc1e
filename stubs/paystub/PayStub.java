/*
 * Stand-in for the payment services (Alipay, Lianlian) behind the app's pay wrappers: billing,
 * which cannot be had here. It answers "not paid" unless a test sets paid. A paid answer first
 * reports the order to the notify address the server put in the pay order, as a pay service
 * notifies its merchant.
 */
package paystub;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PayStub {

    /** Only tests set this. */
    public static boolean paid;

    /** Alipay-shaped answer: resultStatus 9000 paid, 6001 not paid. */
    public static Map<String, String> aliPay(String orderNo, String money, String notifyUrl) throws IOException {
        boolean ok = pay(notifyUrl);
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", ok ? "9000" : "6001");
        answer.put("result", ok ? "out_trade_no=" + orderNo + "&total_amount=" + money : "");
        answer.put("memo", ok ? "支付成功" : "未支付");
        return answer;
    }

    /** Lianlian-shaped answer: ret_code 0000 paid, 2008 not paid. */
    public static String lianPay(String orderNo, String money, String notifyUrl) throws IOException {
        boolean ok = pay(notifyUrl);
        JSONObject answer = new JSONObject();
        answer.put("ret_code", ok ? "0000" : "2008");
        answer.put("ret_msg", ok ? "交易成功" : "未支付");
        answer.put("no_order", orderNo);
        answer.put("money_order", money);
        return answer.toJSONString();
    }

    private static boolean pay(String notifyUrl) throws IOException {
        if (paid) {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200) {
                throw new IOException("notify failed");
            }
            c.disconnect();
        }
        return paid;
    }
}
