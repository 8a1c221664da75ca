// Stand-in for the servers the app and its SDKs talk to, which are not here: one small HTTP server on
// this machine (127.0.0.1, a free port). Each part's handlers do the real work for the paths its code
// calls (store what is posted, serve it back, issue and check tokens); they are registered in ROUTES.
// The launcher and the tests start it and hand its address to the app as the system property
// "server.url", which the app's start (MainApplication) turns into each SDK's own setting.
// For code that insists on HTTPS, the same handlers are also served over TLS ("server.tls.url"), with
// a certificate for 127.0.0.1 made at start by the JDK's keytool; starting the server makes this JVM
// trust it (javax.net.ssl.trustStore).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {

    /** One part's handlers. */
    public interface Routes {
        void register(ReplacementServer server);
    }

    private static final List<Routes> ROUTES = List.of(new GatewayRoutes(), new M2MRoutes(), new PilgrimRoutes(), new ErrorReportRoutes(), new DrivingRoutes(), new SurveyRoutes(), new DrivingQueryRoutes(), new EngineRoutes());

    private static ReplacementServer running;

    private static final String TLS_PASSWORD = "replacement";

    private final HttpServer http;
    private final HttpsServer https;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        https.setExecutor(Executors.newCachedThreadPool());
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
        http.start();
        https.start();
    }

    /** A key and self-signed certificate for 127.0.0.1, made now; this JVM is set to trust it. */
    private static SSLContext tlsContext() throws IOException {
        File store = File.createTempFile("replacement-server", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", TLS_PASSWORD).redirectErrorStream(true).start();
        try {
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, TLS_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, TLS_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), null, null);
            // The JDK's TLS reads its named curves once; with Conscrypt (which Robolectric installs)
            // first among the providers that fails, so it reads them with Conscrypt set aside.
            List<Provider> setAside = new ArrayList<>();
            for (Provider provider : Security.getProviders()) {
                if (provider.getClass().getName().startsWith("org.conscrypt.")) {
                    setAside.add(provider);
                    Security.removeProvider(provider.getName());
                }
            }
            try {
                context.createSSLEngine();
            } finally {
                for (int i = 0; i < setAside.size(); i++) {
                    Security.insertProviderAt(setAside.get(i), i + 1);
                }
            }
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", TLS_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return context;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The server of this JVM, started on first use; sets "server.url" and "server.tls.url". */
    public static synchronized ReplacementServer start() throws IOException {
        if (running == null) {
            // the phone's keystore, which the driving SDK (started once its server is known) keeps
            // its session key in
            Security.addProvider(new keystore.AndroidKeyStoreProvider());
            running = new ReplacementServer(0);
            System.setProperty("server.url", running.url());
            System.setProperty("server.tls.url", running.tlsUrl());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String tlsUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public void handle(String path, HttpHandler handler) {
        http.createContext(path, handler);
        https.createContext(path, handler);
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
