/*
 * Mutable holder for one request's url, method and text body.
 */
package cn.brivenix.services.https.commons;

public class Request {
    public String url;
    public String method;
    public String body;
}
