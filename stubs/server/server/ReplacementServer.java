// Stand-in for the servers the app and its SDKs talk to, which are not here: one small HTTP server on
// this machine (127.0.0.1, a free port). Each part's handlers do the real work for the paths its code
// calls (store what is posted, serve it back, issue and check tokens); they are registered in ROUTES.
// The launcher and the tests start it and hand its address to the app as the system property
// "server.url", which the app's start (MainApplication) turns into each SDK's own setting.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    /** One part's handlers. */
    public interface Routes {
        void register(ReplacementServer server);
    }

    private static final List<Routes> ROUTES = List.of(new GatewayRoutes());

    private static ReplacementServer running;

    private final HttpServer http;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
        http.start();
    }

    /** The server of this JVM, started on first use; sets "server.url" to its address. */
    public static synchronized ReplacementServer start() throws IOException {
        if (running == null) {
            running = new ReplacementServer(0);
            System.setProperty("server.url", running.url());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void handle(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: prints its address and serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        System.out.println("server.url=" + start().url());
        Thread.currentThread().join();
    }
}
