/* Part of the API server stand-in (see ApiServer): the handlers of one area of the app. */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/** The API stand-in's handlers for this area (see ApiServer): rate config, contacts, uploads, loans. */
class LoanApi {

    /** Rates per mille of the whole-yuan principal, as the app's MoneyDecimal.toRate reads them. */
    static final int INTEREST_DAY = 5;
    static final int MAG_FEE_DAY = 20;

    static void register(ApiServer server) {
        server.register("toa.getConfig", (s, customer, req) -> {
            JSONObject body = new JSONObject();
            body.put("interestDay", INTEREST_DAY);
            body.put("magFeeDay", MAG_FEE_DAY);
            return body;
        });
        server.register("toa.saveEmergencyContact", (s, customer, req) -> {
            ApiServer.require(customer).contacts = req.getJSONArray("persons");
            JSONObject body = new JSONObject();
            body.put("hasElinkman", 1);
            return body;
        });
        server.register("toa.submitLoan", (s, customer, req) -> {
            ApiServer.Customer c = ApiServer.require(customer);
            int reqMoney = req.getIntValue("reqMoney");
            if (reqMoney <= 0 || reqMoney > c.authedCredit - c.usedCredit) {
                throw new ApiServer.Fail(607, "超过可用额度");
            }
            ApiServer.Loan loan = new ApiServer.Loan();
            loan.loanId = s.ids.incrementAndGet();
            loan.orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date(s.now())) + loan.loanId;
            loan.custId = c.custId;
            loan.reqMoney = reqMoney;
            loan.interest = fee(reqMoney, INTEREST_DAY);
            loan.magFee = fee(reqMoney, MAG_FEE_DAY);
            loan.handleFee = loan.interest + loan.magFee;
            loan.reqTime = loan.startTime = s.now();
            loan.endTime = loan.startTime + 7 * ApiServer.DAY;
            loan.signImage = req.getString("signImage");
            s.loans.add(loan);
            c.usedCredit += reqMoney;
            JSONObject body = new JSONObject();
            body.put("loanId", loan.loanId);
            return body;
        });
        // The UpYun stand-in's form upload: the file is the request body, the form params the query.
        server.context("/upload", ex -> {
            Map<String, String> q = ApiServer.query(ex.getRequestURI().getRawQuery());
            byte[] data = ApiServer.readAll(ex.getRequestBody());
            JSONObject reply = new JSONObject();
            String md5 = q.get("content-md5");
            if (md5 != null && !md5.equals(md5(data))) {
                reply.put("code", false);
                reply.put("message", "content-md5 mismatch");
            } else {
                String name = q.getOrDefault("filename", "");
                // Unlike UpYun's form API, which takes a signed policy and fills each save-key
                // placeholder on its own ({year}, {mon}, {day}, {filename} and others), this stub
                // checks no signature and replaces only the joined {year}{mon}{day}, {random32}
                // and {.suffix}, so any other placeholder stays in the key as written.
                String saveKey = q.getOrDefault("save-key", "/{random32}{.suffix}")
                        .replace("{year}{mon}{day}", new SimpleDateFormat("yyyyMMdd").format(new Date(server.now())))
                        .replace("{random32}", UUID.randomUUID().toString().replace("-", ""))
                        .replace("{.suffix}", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                synchronized (server) {
                    server.files.put(saveKey.substring(1), data);
                }
                JSONObject info = new JSONObject();
                info.put("filePath", "/files" + saveKey);
                JSONArray list = new JSONArray();
                list.add(info);
                reply.put("code", true);
                reply.put("filesInformation", list);
                ApiServer.log("upload " + saveKey + " (" + data.length + " bytes)");
            }
            ApiServer.send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fee in fen on the whole-yuan part of amountFen, rounded to fen, like the app's MoneyDecimal. */
    static int fee(int amountFen, int perMille) {
        return (int) ((amountFen / 100L * perMille + 5) / 10);
    }
}
