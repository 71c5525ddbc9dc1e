/* Part of the API server stand-in (see ApiServer): the handlers of one area of the app. */
package apistub;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The API stand-in's handlers for launch (see ApiServer): the update check and the new version's
 * package, served at /files/brivenix.apk. That package is an unsigned archive, so the app refuses
 * to install it.
 */
class LaunchApi {
    static final String APK = "brivenix.apk";

    static void register(ApiServer server) {
        server.files.put(APK, apk());
        server.register("toa.checkUpdate", (s, customer, request) -> {
            boolean older = compare(request.getString("v"), s.appVersion) < 0;
            JSONObject body = new JSONObject();
            body.put("needUpdate", older ? s.updateType : 0);
            body.put("appVersion", s.appVersion);
            body.put("updateNote", older ? "新版本 " + s.appVersion + "<br>修复已知问题，提升稳定性" : "");
            body.put("updateUrl", s.base() + "/files/" + APK);
            return body;
        });
    }

    /** Compares dotted versions part by part as numbers: "1.00.01" < "1.00.02" < "1.1". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Stand-in for the new version's package: not signed.".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
