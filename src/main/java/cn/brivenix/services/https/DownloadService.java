/*
 * Downloads a URL asynchronously with OkHttp and writes it under external storage, streaming in 8
 * KB chunks and reporting whole-percent progress. One shared client and one main-thread handler
 * serve every download. Each listener call is posted through that handler, so the listener runs on
 * the main thread even though OkHttp calls back on its own threads.
 */
package cn.brivenix.services.https;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: fetches a URL into a folder of external storage ("" = its root), keeping the last
 * segment of the URL as the file name. The listener is called on the main thread.
 */
public class DownloadService {

    private static DownloadService instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadService getInstance() {
        if (instance == null) {
            instance = new DownloadService();
        }
        return instance;
    }

    public void download(final String url, final String savePath, final OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(Environment.getExternalStorageDirectory(), savePath);
                // For example, a URL ending in /files/app.apk with savePath "dl" is saved as
                // dl/app.apk under external storage; a URL ending in "/" gives an empty file name.
                File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                try (ResponseBody body = response.body()) {
                    // A non-2xx reply is turned into an IOException so that it takes the same
                    // failure path as read and write errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    dir.mkdirs();
                    // contentLength is -1 when the size is unknown, and in that case progress
                    // stays 0 until success.
                    long total = body.contentLength();
                    long sum = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            sum += n;
                            // For example, 4096 of 8192 bytes gives 50; multiplying before
                            // dividing keeps the integer percent from collapsing to 0.
                            final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            // A call is posted only when the percent changes, so a large file
                            // yields about one progress call per percent rather than one per
                            // chunk.
                            if (progress != last) {
                                last = progress;
                                handler.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    handler.post(listener::onDownloadSuccess);
                } catch (IOException e) {
                    handler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /** @param progress 0..100 */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
