/*
 * Stand-in for the UpYun SDK's form upload engine (the SDK is not served by any registry): it posts
 * the file to the app server's "/upload" (derived from BaseService.apiUrl()) with the form params
 * in the query, and reports the reply on the main thread.
 */
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

import cn.brivenix.services.BaseService;

public class UploadEngine {

    private static final UploadEngine instance = new UploadEngine();

    public static UploadEngine a() {
        return instance;
    }

    /** Uploads file with the form params; progress is not reported by this stand-in. */
    public void a(final File file, final Map<String, Object> params, final String operator, final String apiKey,
                  final UpCompleteListener listener, Object progress) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String result;
                try {
                    StringBuilder url = new StringBuilder(BaseService.apiUrl().replaceAll("/appservice$", "/upload"));
                    url.append("?operator=").append(URLEncoder.encode(operator, "UTF-8"))
                            .append("&signature=").append(apiKey)
                            .append("&filename=").append(URLEncoder.encode(file.getName(), "UTF-8"));
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection(Proxy.NO_PROXY);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(8000);
                    // The file goes out as the raw request body, with the form values in the query
                    // string. UpYun's own form API instead takes a multipart/form-data POST that
                    // carries the file together with its policy and signature fields.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(Files.readAllBytes(file.toPath()));
                    }
                    ok = conn.getResponseCode() == 200;
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = ok ? conn.getInputStream() : conn.getErrorStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; in != null && (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                    result = body.toString("UTF-8");
                } catch (Exception e) {
                    result = String.valueOf(e.getMessage());
                }
                final boolean success = ok;
                final String reply = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(success, reply);
                    }
                });
            }
        }).start();
    }
}
