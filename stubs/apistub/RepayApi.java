/* Part of the API server stand-in (see ApiServer): the handlers of one area of the app. */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The API stand-in's handlers for this area (see ApiServer): loans to repay, loan orders, loan
 * detail and pay orders. A loan falls due at endTime; each day past it (by now()) costs a late fee
 * of 1% of the principal. A pay order changes its loan only when the pay service reports it paid
 * at /paynotify (repaid: loanStatus 2 and the credit given back; renewed: due 7 days from now).
 */
class RepayApi {

    static void register(ApiServer server) {
        // orderNo → {loanId, type}, waiting for the pay service's notice
        Map<String, JSONObject> payOrders = new HashMap<>();

        server.register("toa.getNeedPayLoans", (s, customer, req) -> {
            List<ApiServer.Loan> open = new ArrayList<>();
            for (ApiServer.Loan l : mine(s, ApiServer.require(customer))) {
                if (l.loanStatus == 1) {
                    open.add(l);
                }
            }
            open.sort((a, b) -> Long.compare(a.endTime, b.endTime));
            JSONArray loans = new JSONArray();
            int sum = 0;
            int overdue = 0;
            for (ApiServer.Loan l : open) {
                int lateDays = lateDays(s, l);
                JSONObject o = new JSONObject();
                o.put("loanId", l.loanId);
                o.put("reqMoney", l.reqMoney);
                o.put("lateFee", lateDays * lateFeePerDay(l));
                o.put("lateDays", lateDays);
                o.put("remainDays", lateDays > 0 ? 0 : (l.endTime - s.now()) / ApiServer.DAY);
                o.put("lateFlag", lateDays > 0 ? 1 : 0);
                loans.add(o);
                sum += l.reqMoney + lateDays * lateFeePerDay(l);
                overdue += lateDays > 0 ? 1 : 0;
            }
            JSONObject body = new JSONObject();
            body.put("overDueNumber", overdue);
            body.put("payBackNum", open.size());
            body.put("recentPayDay", open.isEmpty() ? null : time(open.get(0).endTime));
            body.put("sumMoney", sum);
            body.put("loans", loans);
            return body;
        });

        server.register("toa.getLoanOrders", (s, customer, req) -> {
            List<ApiServer.Loan> all = mine(s, ApiServer.require(customer));
            all.sort((a, b) -> Long.compare(b.reqTime, a.reqTime));
            int size = req.getIntValue("pageSize");
            int from = (req.getIntValue("pageNo") - 1) * size;
            JSONArray page = new JSONArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
                ApiServer.Loan l = all.get(i);
                JSONObject o = new JSONObject();
                o.put("loanId", l.loanId);
                o.put("reqMoney", l.reqMoney);
                o.put("reqTime", time(l.reqTime));
                o.put("endTime", time(l.endTime));
                o.put("lateFlag", lateDays(s, l) > 0 ? 1 : 0);
                o.put("loanStatus", appStatus(l));
                page.add(o);
            }
            return page;
        });

        server.register("toa.getLoanDetail", (s, customer, req) -> {
            ApiServer.Loan l = loan(s, ApiServer.require(customer), req.getString("loanId"));
            int lateDays = lateDays(s, l);
            JSONArray fees = new JSONArray();
            for (int d = 1; d <= lateDays; d++) {
                JSONObject f = new JSONObject();
                f.put("type", 1);
                f.put("createTime", time(l.endTime + d * ApiServer.DAY).substring(0, 10));
                f.put("money", lateFeePerDay(l));
                fees.add(f);
            }
            JSONObject body = new JSONObject();
            body.put("loanId", l.loanId);
            body.put("orderNo", l.orderNo);
            body.put("reqMoney", l.reqMoney);
            body.put("handleFee", l.handleFee);
            body.put("reqTime", time(l.reqTime));
            body.put("startTime", time(l.startTime));
            body.put("endTime", time(l.endTime));
            body.put("loanStatus", appStatus(l));
            body.put("lateFlag", lateDays > 0 ? 1 : 0);
            body.put("latefees", fees);
            return body;
        });

        server.register("toa.quickPayMent", (s, customer, req) -> {
            ApiServer.Loan l = loan(s, ApiServer.require(customer), req.getString("loanId"));
            if (l.loanStatus != 1) {
                throw new ApiServer.Fail(1, "该借款已还清");
            }
            String orderNo = "P" + s.ids.incrementAndGet();
            JSONObject order = new JSONObject();
            order.put("loanId", l.loanId);
            order.put("type", req.getString("type"));
            payOrders.put(orderNo, order);
            JSONObject body = new JSONObject();
            body.put("resultCode", 0);
            body.put("message", "下单成功");
            body.put("bodyStatus", "2".equals(req.getString("payType")) ? "200" : "300");
            body.put("orderNo", orderNo);
            body.put("moneyOrder", req.getString("payMoney"));
            body.put("notifyUrl", s.base() + "/paynotify?orderNo=" + orderNo);
            return body;
        });

        // The pay service's notice of a completed payment
        server.context("/paynotify", ex -> {
            String orderNo = ApiServer.query(ex.getRequestURI().getRawQuery()).get("orderNo");
            String answer = "fail";
            synchronized (server) {
                JSONObject order = payOrders.remove(orderNo);
                if (order != null) {
                    for (ApiServer.Loan l : server.loans) {
                        if (l.loanId == order.getIntValue("loanId") && l.loanStatus == 1) {
                            if ("2".equals(order.getString("type"))) {
                                l.loanStatus = 2;
                                server.customerById(l.custId).usedCredit -= l.reqMoney;
                            } else {
                                l.endTime = server.now() + 7 * ApiServer.DAY;
                                l.renewals++;
                            }
                            answer = "success";
                            ApiServer.log("paid " + orderNo + " for loan " + l.loanId);
                        }
                    }
                }
            }
            ApiServer.send(ex, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
        });
    }

    static List<ApiServer.Loan> mine(ApiServer s, ApiServer.Customer c) {
        List<ApiServer.Loan> list = new ArrayList<>();
        for (ApiServer.Loan l : s.loans) {
            if (c.custId.equals(l.custId)) {
                list.add(l);
            }
        }
        return list;
    }

    static ApiServer.Loan loan(ApiServer s, ApiServer.Customer c, String loanId) throws ApiServer.Fail {
        for (ApiServer.Loan l : mine(s, c)) {
            if (String.valueOf(l.loanId).equals(loanId)) {
                return l;
            }
        }
        throw new ApiServer.Fail(1, "借款不存在");
    }

    /** Whole or started days past endTime for a lent loan, else 0. */
    static int lateDays(ApiServer s, ApiServer.Loan l) {
        long late = s.now() - l.endTime;
        return l.loanStatus != 1 || late <= 0 ? 0 : (int) ((late + ApiServer.DAY - 1) / ApiServer.DAY);
    }

    static int lateFeePerDay(ApiServer.Loan l) {
        return l.reqMoney / 100;
    }

    /** The app's loan states: 6 lent (已放款/已逾期 by lateFlag), 5 repaid (正常结束). */
    static int appStatus(ApiServer.Loan l) {
        return l.loanStatus == 2 ? 5 : 6;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
