/*
 * Describes one HTTP request, built through the nested Builder. The Builder fills defaults,
 * computes a content hash and validates its fields before build returns an instance. The request
 * constructor copies the builder's references, so the header and parameter maps, extras and body
 * array stay shared with whoever supplied them. The hash is what HttpResponse stores as
 * requestHash to tie a response back to its request. build returns null instead of throwing when
 * validation fails, so callers must check the result.
 */
package com.selrator.coreengine.obfuscated;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class HttpRequest2 implements Serializable {

    private final DataType2 config;
    private final HttpMethod method;
    private final HashMap<String, String> headers;
    private final HashMap<String, String> params;
    private final byte[] body;
    private final String filePath;
    private final boolean fromFile;
    private final boolean secure;
    private final EventPriority cachePolicy;
    private final String url;
    /**
     * Content hash from the builder; the same url, config, method, headers, params and body (or
     * file path) give the same value.
     */
    private final int hash;
    /**
     * Between 1 and 5 after a successful build, since validate rejects values below 1 and clamps
     * larger ones.
     */
    private final int retryCount;
    private final NetworkType2 networkType;
    private final HashMap<String, Object> extras;

    /**
     * Copies references only; no map or array is duplicated.
     */
    private HttpRequest2(Builder builder) {
        config = builder.config;
        method = builder.method;
        headers = builder.headers;
        params = builder.params;
        body = builder.body;
        filePath = builder.filePath;
        fromFile = builder.fromFile;
        secure = builder.secure;
        cachePolicy = builder.cachePolicy;
        url = builder.url;
        hash = builder.hash;
        retryCount = builder.retryCount;
        networkType = builder.networkType;
        extras = builder.extras;

    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public byte[] getBody() {
        return body;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public DataType2 getConfig() {
        return config;
    }

    public boolean isSecure() {
        return secure;
    }

    public int getHash() {
        return hash;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public NetworkType2 getNetworkType() {
        return networkType;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFromFile() {
        return fromFile;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public EventPriority getCachePolicy() {
        return cachePolicy;
    }

    public static class Builder {

        private final DataType2 config;
        private final HttpMethod method;
        private final HashMap<String, String> headers;
        private final HashMap<String, String> params;
        private final byte[] body;
        private final String filePath;
        private final boolean fromFile;
        private final boolean secure;
        private final String url;
        /**
         * These stay non-final so the chained setters can override their defaults after
         * construction.
         */
        private EventPriority cachePolicy;
        private final int hash;
        private int retryCount;
        private NetworkType2 networkType;

        private HashMap<String, Object> extras;

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setCachePolicy(EventPriority cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        public Builder setNetworkType(NetworkType2 networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder(DataType2 config, HttpMethod method, HashMap<String, String> headers,
                       HashMap<String, String> params, byte[] body,
                       String url) {
            // Short form for in-memory bodies: no file path, not from a file, not secure.
            this(config, method, headers, params, body, null, false, false, url);
        }

        public Builder(DataType2 config, HttpMethod method, HashMap<String, String> headers,
                       HashMap<String, String> params, byte[] body, String filePath,
                       boolean fromFile, boolean secure, String url) {
            this.config = config;
            this.method = method;
            this.headers = headers;
            this.params = params;
            this.body = body;
            this.filePath = filePath;
            this.fromFile = fromFile;
            this.secure = secure;
            this.url = url;
            // Defaults: DEFAULT cache policy, one try, any network, no extras.
            this.cachePolicy = EventPriority.DEFAULT;
            this.retryCount = 1;
            this.networkType = NetworkType2.ANY;
            this.extras = null;
            // Computed once here, so the retry, cache and network setters never change it; url,
            // config, method, headers and params must be non-null or this throws before validate
            // runs.
            this.hash = computeHash();
        }

        /**
         * Folds each field with the usual multiplier of 31. The body counts unless the request
         * uploads from a file with a path, in which case the path string counts instead, so file
         * contents never affect the hash; Arrays.hashCode gives 0 for a null body.
         */
        private int computeHash() {

            int result = 31 + url.hashCode();

            result = 31 * result + config.hashCode();
            result = 31 * result + method.hashCode();
            result = 31 * result + headers.hashCode();
            result = 31 * result + params.hashCode();

            if (!fromFile || filePath == null) {
                result = 31 * result + Arrays.hashCode(body);
            } else {
                result = 31 * result + filePath.hashCode();
            }
            return result;

        }

        /**
         * Checks run in order, and the first failure logs and returns false: non-empty headers,
         * non-empty params, a body or upload file, a non-empty url, then a positive retry count.
         */
        private boolean validate() {
            String sContentTypeOrFilePath;
            if (headers == null || headers.isEmpty()) {
                sContentTypeOrFilePath = "no HTTP header";
                CoreLogger.logVerbose(true,
                        "DERequest", "validateDERequest", "Error, " + sContentTypeOrFilePath + " data");
                return false;
            }

            if (params == null || params.isEmpty()) {
                sContentTypeOrFilePath = "no contentType";
                CoreLogger.logVerbose(true,
                        "DERequest", "validateDERequest", "Error, " + sContentTypeOrFilePath + " data");
                return false;
            }

            if (fromFile) {
                // uploading from a file needs a path to an existing, non-empty file
                if (filePath == null || filePath.isEmpty()) {
                    CoreLogger.logVerbose(true,
                            "DERequest", "validateDERequest", "Error, no file path for uploading from a file");
                    return false;
                }
                // Exceptions from the file checks, such as a SecurityException, count as a failed
                // validation.
                try {
                    File mFile = new File(filePath);
                    if (!mFile.exists()) {
                        CoreLogger.logVerbose(true,
                                "DERequest", "validateDERequest",
                                "Error, the file doesn't exist for uploading from a file");
                        return false;
                    }
                    if (mFile.length() == 0) {
                        CoreLogger.logVerbose(true,
                                "DERequest", "validateDERequest",
                                "Error, the file is null for uploading from a file");
                        return false;
                    }
                } catch (Exception e) {
                    CoreLogger.logInfo(true,
                            "DERequest", "validateDERequest", "Exception: " + e.getLocalizedMessage());
                    return false;
                }
            } else {
                // GET may omit the body; any other method with a null or zero-length body is
                // rejected.
                if ((body == null || body.length == 0) && HttpMethod.GET != method) {
                    CoreLogger.logVerbose(true,
                            "DERequest",
                            "validateDERequest", "Error, RequestBody is null for non-GET HttpMethod");
                    return false;
                }
            }

            if (url == null || url.isEmpty()) {
                CoreLogger.logVerbose(true,
                        "DERequest", "validateDERequest", "Error, URL is empty");
                return false;
            }
            if (retryCount <= 0) {
                CoreLogger.logVerbose(true,
                        "DERequest", "validateDERequest", "Error, mRetryCount <= 0");
                return false;
            }
            // Clamps rather than rejects: setRetryCount(8) builds with 5, while 0 or -1 fails.
            if (retryCount > 5) {
                retryCount = 5;
            }
            return true;
        }

        /**
         * Returns null on any validation failure; the reason appears only in the log.
         */
        public HttpRequest2 build() {
            if (validate()) {
                return new HttpRequest2(this);
            }
            return null;
        }
    }

}
