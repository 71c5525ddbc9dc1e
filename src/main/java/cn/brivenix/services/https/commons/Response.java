package cn.brivenix.services.https.commons;

public class Response {
    public int code;
    public String body;
    /** Set when the request failed or the server did not answer 2xx. */
    public String error;

    /** A request that got no answer. */
    public Response(int code) {
        this.code = code;
        this.error = "no response";
    }

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
        if (code < 200 || code >= 300) {
            this.error = "http " + code;
        }
    }
}
