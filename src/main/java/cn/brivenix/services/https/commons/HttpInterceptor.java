/*
 * OkHttp interceptor that lets the call run down the chain first, so the debug line carries the
 * real status, then returns that response untouched.
 */
package cn.brivenix.services.https.commons;

import java.io.IOException;

import cn.brivenix.utils.Logs;

import okhttp3.Interceptor;

/**
 * Logs each request's address and the answer's code.
 */
public class HttpInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.Response response = chain.proceed(request);
        Logs.debug("网络日志", request.url() + " -> " + response.code());
        return response;
    }
}
