package cn.brivenix.sdk.fastpay;

import java.util.Map;

/**
 * 支付宝授权结果: resultCode is the result_code field of the "result" string ("k=v&k=v"), or
 * the map's own "resultCode" when fromResult is false.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean fromResult) {
        resultStatus = rawResult.get("resultStatus");
        resultCode = rawResult.get("resultCode");
        if (fromResult && rawResult.get("result") != null) {
            for (String pair : rawResult.get("result").split("&")) {
                if (pair.startsWith("result_code=")) {
                    resultCode = pair.substring("result_code=".length());
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
