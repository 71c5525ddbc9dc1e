package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The API stand-in's handlers for this area (see ApiServer): the home banner's images
 * (toa.activityImgs, PNGs under /files/) and the web pages at /mobile/NAME (rate, user agreement,
 * FAQ, online service).
 */
class HomeApi {

    static final String[] BANNERS = {"banner1.png", "banner2.png"};

    static void register(ApiServer server) {
        server.files.put(BANNERS[0], png(new Color(0x4C9EFF)));
        server.files.put(BANNERS[1], png(new Color(0x19AD69)));
        server.register("toa.activityImgs", (s, customer, req) -> {
            JSONArray appIndex = new JSONArray();
            for (String name : BANNERS) {
                JSONObject image = new JSONObject();
                image.put("coverImg", s.base() + "/files/" + name);
                appIndex.add(image);
            }
            JSONObject positions = new JSONObject();
            positions.put("appIndex", appIndex);
            JSONObject body = new JSONObject();
            body.put("positions", positions);
            return body;
        });

        Map<String, String> pages = new HashMap<>();
        pages.put("rate", "<h3>费率查询</h3><p>借款期限7天。利息为借款本金的千分之" + LoanApi.INTEREST_DAY
                + "，管理费为千分之" + LoanApi.MAG_FEE_DAY + "。</p><p>逾期后每天收取本金1%的逾期费。</p>");
        pages.put("register-protocol", "<h3>用户注册协议</h3><p>用户注册即同意本平台依法使用其提交的身份、银行卡和运营商信息进行信用评估。</p>");
        pages.put("faq", "<h3>常见问题</h3><p>问：怎样借款？<br>答：完成身份、银行卡、运营商和支付宝四项认证后即可借款。</p>");
        pages.put("online", "<h3>在线客服</h3><p>客服工作时间 9:00-18:00，请留言，我们会尽快回复。</p>");
        server.context("/mobile/", ex -> {
            String page = pages.get(ex.getRequestURI().getPath().substring("/mobile/".length()));
            if (page == null) {
                ApiServer.send(ex, 404, "text/plain", new byte[0]);
            } else {
                String html = "<html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>";
                ApiServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** A small solid PNG. */
    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(36, 15, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
