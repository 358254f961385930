/*
 * Holds the outcome of one network call: status code, URL, body text, any exception, plus the
 * listener and request parameters tied to it. Accessors come as same-named method pairs without
 * get/set prefixes, and code, body, url, exception and listener read as 0 or null until their
 * setters run.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.alipay.net;

import java.io.Serializable;

public class Response implements Serializable {
    private int code;
    private String url;
    private String body;
    private Exception exception;
    private a httpListener;
    private b requestParams;

    public String body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Exception exception() {
        return exception;
    }

    public a listener() {
        return httpListener;
    }

    public b requestParams() {
        return requestParams;
    }

    public void requestParams(b requestParams) {

    }

    public String url() {
        return url;
    }

    public void body(String body) {
        this.body = body;
    }

    public void code(int code) {
        this.code = code;
    }

    public void exception(Exception exception) {
        this.exception = exception;
    }

    public void listener(a httpListener) {
        this.httpListener = httpListener;
    }

    public void url(String url) {
        this.url = url;
    }

}
