/*
 * Implements IHttpAdapter on top of OkHttp. send calls the listener's onStart on the caller's
 * thread and runs the blocking call on a lazily created pool of eight threads. It then posts the
 * outcome back through a Handler tied to the thread that constructed the adapter. doRequest turns
 * the app's Request into an OkHttp request with a JSON body, defaulting the method to GET. A
 * completed exchange delivers onHeaders and then onResponse with the status and body text; any
 * failure delivers only onResponse with a code-only Response.
 */
package cn.brivenix.services.https;

import android.os.Handler;

import cn.brivenix.services.https.commons.HttpInterceptor;
import cn.brivenix.services.https.commons.IHttpAdapter;
import cn.brivenix.services.https.commons.Request;
import cn.brivenix.services.https.commons.Response;
import cn.brivenix.utils.Logs;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class HttpAdapter implements IHttpAdapter {

    private final OkHttpClient client;
    private final MediaType jsonType;
    /**
     * new Handler() binds to the looper of the constructing thread, so the adapter must be built
     * on a thread that has a looper, and listener callbacks run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Created on the first send and reused for later sends on this adapter.
     */
    private ExecutorService executor;

    public HttpAdapter() {
        // Every request passes through HttpInterceptor, gives up connecting after 8 seconds, and
        // bypasses any system proxy.
        this.client = new OkHttpClient.Builder()
                .addInterceptor(new HttpInterceptor())
                .connectTimeout(8, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        this.jsonType = MediaType.parse("application/json; charset=utf-8");
    }

    private okhttp3.Response doRequest(Request req) throws IOException {
        // A null body gives OkHttp no request body; OkHttp rejects that for POST by throwing
        // IllegalArgumentException from build, which send catches as a RuntimeException and turns
        // into Response(90000).
        okhttp3.Request okrequest = new okhttp3.Request.Builder()
                .url(req.url)
                .method(
                        req.method != null ? req.method : "GET",
                        req.body != null ? RequestBody.create(jsonType, req.body) : null
                )
                .build();
        Logs.debug("网络日志", req.body);
        return client.newCall(okrequest).execute();
    }

    private void execute(Runnable runnable) {
        if (executor == null) {
            // Eight threads cap the number of concurrent requests from one adapter; further
            // runnables wait in the pool's queue.
            executor = Executors.newFixedThreadPool(8);
        }
        executor.submit(runnable);
    }

    @Override
    public void send(final Request request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // On any IOException or runtime error the listener gets Response(90000) instead
                    // of headers, and onHeaders is skipped.
                    final okhttp3.Response okresponse = doRequest(request);
                    final int statusCode = okresponse.code();
                    // The body is read fully here on the worker thread, because string() consumes
                    // the network stream, which the handler thread should not do.
                    final String body = okresponse.body() != null ? okresponse.body().string() : "";
                    if (listener != null) {
                        // Both callbacks are posted in one runnable, so onHeaders always runs just
                        // before onResponse on the handler thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onHeaders(statusCode, okresponse.headers().toMultimap());
                                listener.onResponse(new Response(statusCode, body));

                            }
                        });
                    }
                } catch (IOException | RuntimeException e) {
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onResponse(new Response(90000));
                                }
                            }
                        });
                    }
                    e.printStackTrace();
                }
            }
        });
    }

}
