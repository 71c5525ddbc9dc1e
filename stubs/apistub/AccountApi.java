/* Part of the API server stand-in (see ApiServer): the handlers of one area of the app. */
package apistub;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

/** The API stand-in's handlers for this area (see ApiServer): SMS codes, register, login, passwords. */
class AccountApi {
    static void register(ApiServer server) {
        // No SMS can be sent: the code goes to the log. Type 1 register, 2 reset password.
        server.register("toa.sendVerificationCode", (s, customer, req) -> {
            String phone = req.getString("phoneNo");
            String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
            s.smsCodes.put(phone, code);
            ApiServer.log("SMS code (type " + req.getIntValue("type") + ") for " + phone + ": " + code);
            return new JSONObject();
        });
        server.register("toa.registerAppCuster", (s, customer, req) -> {
            String phone = takeCode(s, req);
            if (s.customersByPhone.containsKey(phone)) {
                throw new ApiServer.Fail(1, "该手机号已注册");
            }
            return s.custJson(s.newCustomer(phone, req.getString("password")));
        });
        server.register("toa.loginByPhone", (s, customer, req) -> {
            ApiServer.Customer c = s.customersByPhone.get(req.getString("phoneNo"));
            if (c == null || !c.password.equals(req.getString("password"))) {
                throw new ApiServer.Fail(1, "手机号或密码错误");
            }
            c.token = s.newToken();
            return s.custJson(c);
        });
        server.register("toa.resetCustPassword", (s, customer, req) -> {
            ApiServer.Customer c = s.customersByPhone.get(takeCode(s, req));
            if (c == null) {
                throw new ApiServer.Fail(1, "该手机号未注册");
            }
            c.password = req.getString("password");
            return new JSONObject();
        });
        server.register("toa.modifyCustPassword", (s, customer, req) -> {
            ApiServer.Customer c = ApiServer.require(customer);
            if (!c.password.equals(req.getString("oldPassword"))) {
                throw new ApiServer.Fail(1, "原密码错误");
            }
            c.password = req.getString("newPassword");
            return new JSONObject();
        });
    }

    /** Uses up the SMS code sent to the request's phone; returns the phone. */
    private static String takeCode(ApiServer s, JSONObject req) throws ApiServer.Fail {
        String phone = req.getString("phoneNo");
        String code = s.smsCodes.get(phone);
        if (code == null || !code.equals(req.getString("verificationCode"))) {
            throw new ApiServer.Fail(1, "验证码错误");
        }
        s.smsCodes.remove(phone);
        return phone;
    }
}
