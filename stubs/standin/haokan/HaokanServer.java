// Stand-in server of the Haokan program (not part of the app): a small HTTP server on this machine
// that answers the program's requests from its own store (HaokanStore), route by route. The tests
// and the start command run it; pointAppAt makes the program send its API requests here.
package standin.haokan;

import com.baidu.rm.utils.PreferenceUtils2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Binds 127.0.0.1 on a free port. Each request goes to the first route of ROUTES that handles
 * it; requests that no route knows get 404. The requests seen are kept (requests()) so a test
 * can check what the program asked.
 */
public final class HaokanServer {

    /** The routes of every part, in one list. A part adds its own route object here. */
    public static final List<HaokanRoute> ROUTES = Collections.unmodifiableList(Arrays.<HaokanRoute>asList(
            new BaseRoutes(),
            new AdRoutes(),
            new ImRoutes()
    ));

    private static HaokanServer sRunning;

    private final HaokanStore store = new HaokanStore();
    private final List<HaokanRequest> seen = Collections.synchronizedList(new ArrayList<HaokanRequest>());
    private HttpServer server;

    /** The server of this process, started on first use. */
    public static synchronized HaokanServer get() {
        if (sRunning == null) {
            sRunning = new HaokanServer();
            sRunning.start();
        }
        return sRunning;
    }

    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind", e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (sRunning == this) {
            sRunning = null;
        }
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public HaokanStore store() {
        return store;
    }

    public List<HaokanRequest> requests() {
        synchronized (seen) {
            return new ArrayList<>(seen);
        }
    }

    /**
     * The program's setting of its hosts (the debug tool's host switch, in the default
     * preferences): every API host is this server. The hosts it already read are forgotten.
     */
    public void pointAppAt() {
        String base = baseUrl();
        PreferenceUtils2.putString("server_host", base);
        PreferenceUtils2.putString("new_server_host", base);
        PreferenceUtils2.putString("mini_host", base);
        PreferenceUtils2.putString("creator_host", base);
        PreferenceUtils2.putString("ad_server_host", base);
        try {
            Class<?> hosts = Class.forName("com.baidu.haokan.app.context.ApiHosts");
            for (String name : new String[]{"API_HOST", "NEW_API_HOST", "MINI_API_HOST", "CREATOR_API_HOST"}) {
                Field f = hosts.getField(name);
                f.set(null, "");
            }
        } catch (ReflectiveOperationException ignored) {
            // the hosts class is not in this build: the preferences alone decide
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        HaokanResponse response;
        try {
            String body = read(exchange.getRequestBody());
            HaokanRequest request = new HaokanRequest(exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
            seen.add(request);
            response = HaokanResponse.notFound(request.name());
            for (HaokanRoute route : ROUTES) {
                if (route.handles(request)) {
                    response = route.answer(request, store);
                    break;
                }
            }
        } catch (RuntimeException e) {
            response = new HaokanResponse(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.code, bytes.length);
        OutputStream os = exchange.getResponseBody();
        try {
            os.write(bytes);
        } finally {
            os.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
