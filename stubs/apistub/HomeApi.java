/* Part of the API server stand-in (see ApiServer): the handlers of one area of the app. */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * The API stand-in's handlers for this area (see ApiServer): the home banner's images
 * (toa.activityImgs, PNGs under /files/) and the online service page at /mobile/online.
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

        String online = "<html><head><meta charset=\"utf-8\"></head><body><h3>在线客服</h3>"
                + "<p>客服工作时间 9:00-18:00，请留言，我们会尽快回复。</p></body></html>";
        server.context("/mobile/online", ex ->
                ApiServer.send(ex, 200, "text/html; charset=utf-8", online.getBytes(StandardCharsets.UTF_8)));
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
