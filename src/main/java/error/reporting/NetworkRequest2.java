package error.reporting;

import java.util.HashMap;
import java.util.Map;

/** One HTTP request: where, how, what it sends. */
public class NetworkRequest2 {
    public final String url;
    public final String method;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    public String body;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public boolean useCaches;

    public NetworkRequest2(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
