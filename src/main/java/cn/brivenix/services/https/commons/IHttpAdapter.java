/*
 * Contract for an HTTP transport: send takes a Request and reports back through the OnHttpListener
 * callbacks for start, headers and response.
 */
package cn.brivenix.services.https.commons;

import java.util.List;
import java.util.Map;

public interface IHttpAdapter {

    void send(Request request, OnHttpListener listener);

    interface OnHttpListener {
        void onStart();

        void onHeaders(int statusCode, Map<String, List<String>> headers);

        void onResponse(Response response);
    }
}
