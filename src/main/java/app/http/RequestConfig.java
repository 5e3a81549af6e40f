/*
 * Holds the values a request needs: URL, method, params, headers, body and charset. Getters return
 * the fields as stored, except that an unset method or charset reads as a default.
 */
package app.http;

import java.util.Map;

/**
 * 执行请求的一些必须的参数
 */
class RequestConfig {
    /**
     * 地址
     */
    protected String url;

    /**
     * 方法，默认GET
     */
    protected String method;

    /**
     * 参数
     */
    protected Map params;

    /**
     * Header
     */
    protected Map headers;

    /**
     * 请求体
     */
    protected byte[] body;

    /**
     * 默认UTF-8
     */
    private String charset;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }
    public String getMethod() {
        // A null method, whether never set or set to null, reads as GET, but the field itself
        // stays null.
        if (method == null)
            return "GET";
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map getHeaders() {
        return headers;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
    public byte[] getBody() {
        return body;
    }

    public Map getParams() {
        return params;
    }

    public String getCharset() {
        // An unset charset reads as UTF-8, so this getter never returns null.
        if (charset == null) {
            return "UTF-8";
        }

        return charset;
    }

    @Override
    public String toString() {
        // Uses Object's output (class name and hash), so no field values appear.
        return super.toString();
    }
}
