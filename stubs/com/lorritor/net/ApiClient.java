/*
 * Stand-in for the ID verification SDK's ApiClient: posts images and orders to the verification
 * service, here the API stand-in's /idauth/ paths next to the app's server address.
 */
package com.lorritor.net;

import android.content.Context;

import com.lorritor.module.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

import cn.brivenix.services.BaseService;

public enum ApiClient {
    INSTANCE;

    public BaseResponse uploadFile(byte[] image, Map<String, String> form) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getValue() != null) {
                    query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            return BaseResponse.failure(e.toString());
        }
        return post("upload" + query, image, "image/jpeg");
    }

    public BaseResponse submitFrontCard(Context context, String json, String typeOrder) {
        return post("front?type_order=" + typeOrder, json.getBytes(UTF_8), "application/json");
    }

    public BaseResponse submitBackCard(Context context, String json, String typeOrder) {
        return post("back?type_order=" + typeOrder, json.getBytes(UTF_8), "application/json");
    }

    public BaseResponse submitSingleSide(Context context, String json) {
        return post("single", json.getBytes(UTF_8), "application/json");
    }

    public BaseResponse submitSimpleAuth(Context context, String json) {
        return post("simple", json.getBytes(UTF_8), "application/json");
    }

    public BaseResponse loadConfig(Context context, String json) {
        return post("config", json.getBytes(UTF_8), "application/json");
    }

    private BaseResponse post(String path, byte[] body, String type) {
        String base = BaseService.apiUrl().replaceFirst("/appservice$", "");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(base + "/idauth/" + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(8000);
            conn.setRequestProperty("Content-Type", type);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
            }
            return BaseResponse.parse(reply.toString("UTF-8"));
        } catch (Exception e) {
            return BaseResponse.failure("网络异常");
        }
    }
}
