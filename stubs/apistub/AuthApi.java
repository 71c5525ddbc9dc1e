/* Part of the API server stand-in (see ApiServer): the handlers of one area of the app. */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The API stand-in's handlers for this area (see ApiServer): the verification flow (orders, the
 * carrier page and its tasks), bank card, Alipay, the details per step, and the ID verification
 * SDK's service under /idauth/.
 */
class AuthApi {

    /** The result page hands its JSON to the app through this address (AuthInfoWebViewActivity). */
    static final String RESULT_URL = "brivenix://auth/result?result=";

    static void register(ApiServer server) {
        Map<String, String> orders = new HashMap<>();        // bizNo -> custId
        Map<String, JSONObject> tasks = new HashMap<>();     // carrier taskId -> detail
        Map<String, JSONObject> idOrders = new HashMap<>();  // oid_authorder -> ID order

        server.register("toa.processBizFlow", (s, customer, req) -> {
            ApiServer.Customer c = ApiServer.require(customer);
            String operate = req.getString("operate");
            JSONObject o = new JSONObject();
            if (operate == null) {
                String bizNo = "BIZ" + s.ids.incrementAndGet();
                orders.put(bizNo, c.custId);
                o.put("bizNo", bizNo);
                o.put("bizURL", s.base() + "/carrier?bizNo=" + bizNo);
                return o;
            }
            if ("select".equals(operate)) {
                return s.custJson(c);
            }
            JSONObject task = tasks.remove(req.getString("taskId"));
            if ("update".equals(operate)) {
                if (task == null || !c.custId.equals(task.get("custId"))) {
                    throw new ApiServer.Fail(1, "导入任务不存在");
                }
                c.mobileStatus = 2;
                c.authDetails.put("carrier", task);
            }
            return o;
        });

        server.register("toa.submitCardBind", (s, customer, req) -> {
            ApiServer.Customer c = ApiServer.require(customer);
            String cardNo = req.getString("cardNo");
            if (cardNo == null || !cardNo.matches("\\d{15,19}")) {
                throw new ApiServer.Fail(1, "银行卡号不合法");
            }
            c.cardBindStatus = 2;
            c.cardNumber = cardNo;
            c.bankName = bankName(cardNo);
            JSONObject d = detail(s);
            d.put("cardNo", cardNo);
            d.put("bankName", c.bankName);
            d.put("addTime", d.getString("commitTime").substring(0, 10));
            c.authDetails.put("bank", d);
            return new JSONObject();
        });

        server.register("toa.submitZfbCertify", (s, customer, req) -> {
            ApiServer.Customer c = ApiServer.require(customer);
            String account = req.getString("loginName");
            if (account == null || account.isEmpty() || req.getString("loginPwd") == null) {
                throw new ApiServer.Fail(1, "请输入支付宝账号和密码");
            }
            c.zfbStatus = 2;
            c.zfbAccount = account;
            JSONObject d = detail(s);
            d.put("name", c.custName);
            d.put("account", account);
            d.put("idNo", c.idNo);
            d.put("authStatus", "已认证");
            d.put("authTime", d.get("commitTime"));
            c.authDetails.put("zfb", d);
            return new JSONObject();
        });

        server.register("toa.getAuthDetail", (s, customer, req) -> {
            JSONObject d = ApiServer.require(customer).authDetails.get(req.getString("type"));
            return d == null ? new JSONObject() : d;
        });

        // 运营商认证页面: GET shows the form, POST checks it and hands the result to the app.
        server.context("/carrier", ex -> {
            Map<String, String> q = ApiServer.query(ex.getRequestURI().getRawQuery());
            String bizNo = q.get("bizNo");
            String html;
            synchronized (server) {
                ApiServer.Customer c = orders.containsKey(bizNo) ? server.customerById(orders.get(bizNo)) : null;
                if ("POST".equals(ex.getRequestMethod())) {
                    Map<String, String> form = ApiServer.query(new String(ApiServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                    JSONObject result = new JSONObject();
                    if (c == null) {
                        result.put("code", -2);
                    } else if (form.get("pwd") == null || !form.get("pwd").matches("\\d{6}")) {
                        result.put("code", 0);
                    } else {
                        String taskId = "T" + server.ids.incrementAndGet();
                        JSONObject task = detail(server);
                        task.put("custId", c.custId);
                        task.put("name", c.custName);
                        task.put("phone", form.get("phone"));
                        task.put("carrier", form.get("carrier"));
                        task.put("authTime", task.get("commitTime"));
                        tasks.put(taskId, task);
                        result.put("code", 1);
                        result.put("taskId", taskId);
                    }
                    String url = RESULT_URL + URLEncoder.encode(result.toJSONString(), "UTF-8");
                    html = "<a href=\"" + url + "\">完成</a><script>location.replace('" + url + "')</script>";
                } else {
                    String exit = RESULT_URL + URLEncoder.encode("{\"code\":-4}", "UTF-8");
                    html = "<form method=\"post\" action=\"/carrier?bizNo=" + bizNo + "\">"
                            + "手机号 <input name=\"phone\" value=\"" + (c == null ? "" : c.phoneNo) + "\"><br>"
                            + "运营商 <select name=\"carrier\"><option>中国移动</option><option>中国联通</option><option>中国电信</option></select><br>"
                            + "服务密码 <input name=\"pwd\" type=\"password\"><br>"
                            + "<input type=\"submit\" value=\"提交\"> <a href=\"" + exit + "\">退出</a></form>";
                }
            }
            byte[] page = ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ApiServer.send(ex, 200, "text/html; charset=utf-8", page);
        });

        // 身份证认证SDK的服务: image upload, front card with photo, back card.
        server.context("/idauth/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/idauth/".length());
            byte[] body = ApiServer.readAll(ex.getRequestBody());
            JSONObject reply;
            synchronized (server) {
                reply = idAuth(server, idOrders, path, body);
            }
            ApiServer.log("idauth/" + path + " " + reply.getString("ret_code"));
            ApiServer.send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
    }

    static JSONObject idAuth(ApiServer s, Map<String, JSONObject> idOrders, String path, byte[] body) {
        JSONObject r = new JSONObject();
        if ("upload".equals(path)) {
            if (body.length == 0) {
                return fail(r, "1001", "图片为空");
            }
            String name = "id" + s.ids.incrementAndGet() + ".jpg";
            s.files.put(name, body);
            r.put("filename", name);
        } else if ("front".equals(path)) {
            JSONObject b = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            ApiServer.Customer c = s.customerById(b.getString("user_id"));
            JSONObject ext = b.getString("info_ext") == null ? new JSONObject() : JSON.parseObject(b.getString("info_ext"));
            String idNo = ext.getString("id_no");
            if (c == null) {
                return fail(r, "1002", "用户不存在");
            } else if (!s.files.containsKey(b.getString("front_card")) || !s.files.containsKey(b.getString("photo_get"))) {
                return fail(r, "1003", "图片不存在");
            } else if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
                return fail(r, "1004", "身份证号码不合法");
            }
            JSONObject order = new JSONObject();
            order.put("custId", c.custId);
            order.put("token", s.newToken());
            order.put("id_name", ext.getString("id_name"));
            order.put("id_no", idNo);
            String oid = "OID" + s.ids.incrementAndGet();
            idOrders.put(oid, order);
            r.putAll(order);
            r.remove("custId");
            r.put("oid_authorder", oid);
        } else if ("back".equals(path)) {
            JSONObject b = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            JSONObject order = idOrders.get(b.getString("oid_authorder"));
            if (order == null || !order.getString("token").equals(b.getString("token"))) {
                return fail(r, "1005", "认证订单无效");
            } else if (!s.files.containsKey(b.getString("back_card"))) {
                return fail(r, "1003", "图片不存在");
            }
            ApiServer.Customer c = s.customerById(order.getString("custId"));
            String idNo = order.getString("id_no");
            c.custName = order.getString("id_name");
            c.idNo = idNo;
            c.certificationStatus = 2;
            JSONObject d = detail(s);
            d.put("custName", c.custName);
            d.put("idNo", idNo);
            d.put("sex", (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            d.put("birthday", idNo.substring(6, 10) + "-" + idNo.substring(10, 12) + "-" + idNo.substring(12, 14));
            c.authDetails.put("cert", d);
            r.put("url_backcard", s.base() + "/files/" + b.getString("back_card"));
        } else {
            return fail(r, "1404", "不支持的接口");
        }
        r.put("ret_code", "0000");
        r.put("ret_msg", "成功");
        return r;
    }

    static JSONObject fail(JSONObject r, String code, String message) {
        r.put("ret_code", code);
        r.put("ret_msg", message);
        return r;
    }

    /** A passed step's record, stamped with the server's time. */
    static JSONObject detail(ApiServer s) {
        JSONObject d = new JSONObject();
        d.put("commitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.now())));
        d.put("auditStatus", 2);
        return d;
    }

    /** The issuing bank by the card's first six digits (a few common ones). */
    static String bankName(String cardNo) {
        switch (cardNo.substring(0, 6)) {
            case "622202":
                return "工商银行";
            case "621700":
                return "建设银行";
            case "622848":
                return "农业银行";
            case "621661":
                return "中国银行";
            case "622588":
                return "招商银行";
            default:
                return "银联卡";
        }
    }
}
