/*
 * Result of one HTTP request: status, url, body and content type. It also carries the request's
 * config and hash so it can be matched back to that request, and a ResponseMeta with the success
 * flag and error message. Instances come only from create, which stamps the current wall-clock
 * time.
 */
package com.selrator.coreengine.obfuscated;

import java.io.Serializable;
import java.util.HashMap;

public class HttpResponse implements Serializable {
    private final DataType2 config;
    private final int requestHash;
    private final int statusCode;
    private final String url;
    private final byte[] body;
    private final String contentType;
    private final HashMap<String, Object> headers;
    private final long timestamp;
    private final ResponseMeta meta;

    private HttpResponse(
            DataType2 config, int requestHash, int statusCode,
            String url, byte[] body, String contentType,
            HashMap<String, Object> headers, long timestamp, ResponseMeta meta) {
        this.config = config;
        this.requestHash = requestHash;
        this.statusCode = statusCode;
        this.url = url;
        this.body = body;
        this.contentType = contentType;
        this.headers = headers;
        this.timestamp = timestamp;
        this.meta = meta;
    }

    /**
     * The headers field receives the request's extras map, and the url argument is stored rather
     * than the request's own url.
     */
    public static HttpResponse create(HttpRequest2 request, int statusCode, String url, byte[] body, String contentType,
                                      boolean isSuccess, String errorMessage) {
        ResponseMeta responseMeta = new ResponseMeta(isSuccess, errorMessage);
        return new HttpResponse(
                request.getConfig(),
                request.getHash(),
                statusCode, url, body,
                contentType, request.getExtras(),
                System.currentTimeMillis(),
                responseMeta);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }

    public int getRequestHash() {
        return requestHash;
    }

    public DataType2 getConfig() {
        return config;
    }

    public ResponseMeta getMeta() {
        return meta;
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Reports false when no meta is attached, otherwise the flag given to create.
     */
    public boolean isSuccess() {
        if (meta != null) {
            return meta.isSuccess();
        }
        return false;
    }

    /**
     * Success flag and error message kept together; the private constructor limits creation to the
     * enclosing class.
     */
    public static class ResponseMeta implements Serializable {
        private final boolean isSuccess;
        private final String errorMessage;

        private ResponseMeta(boolean isSuccess, String errorMessage) {
            this.isSuccess = isSuccess;
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
