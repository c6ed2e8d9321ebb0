// Stand-in server of the Haokan program (not part of the app): a small HTTP server on this machine
// that answers the program's requests from its own store (HaokanStore), route by route. The tests
// and the start command run it; pointAppAt makes the program send its API requests here.
package standin.haokan;

import com.baidu.rm.utils.PreferenceUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds 127.0.0.1 on a free port. Each request goes to the first route of ROUTES that handles
 * it; requests that no route knows get 404. The transport is a plain HTTP/1.1 reader (one request
 * per connection): the app's query strings carry characters such as "{", "}" and "|" unescaped
 * (tn={}, cuid=...|0), which a strict URI parser rejects with 400 before any route sees them. The requests seen are kept (requests()) so a test
 * can check what the program asked.
 */
public final class HaokanServer {

    /** The routes of every part, in one list. A part adds its own route object here. */
    public static final List<HaokanRoute> ROUTES = Collections.unmodifiableList(Arrays.<HaokanRoute>asList(
            new BaseRoutes(),
            new MyRoutes(),
            new AdRoutes(),
            new ImRoutes(),
            new SplashRoutes(),
            new FeedRoutes(),
            new DetailRoutes(),
            new SearchRoutes(),
            new AuthorRoutes(),
            new ContactRoutes(),
            new TopicRoutes(),
            new DownloadRoutes(),
            new BarrageRoutes(),
            new LongVideoRoutes(),
            new VlogRoutes(),
            new YoungModeRoutes(),
            new FileRoutes(),
            new LogRoutes()
    ));

    private static HaokanServer sRunning;

    private final HaokanStore store = new HaokanStore();
    private final List<HaokanRequest> seen = Collections.synchronizedList(new ArrayList<HaokanRequest>());
    private ServerSocket server;
    private ExecutorService workers;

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
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind", e);
        }
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "haokan-standin");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket listening = server;
        Thread acceptor = new Thread(() -> accept(listening), "haokan-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            server = null;
            workers.shutdownNow();
        }
        if (sRunning == this) {
            sRunning = null;
        }
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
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
        PreferenceUtils2.putString("log_host", base + "log");
        PreferenceUtils2.putString("internal_log_host", base + "hlr");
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

    private void accept(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                final Socket client = listening.accept();
                workers.execute(() -> serve(client));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] line = readLine(in).split(" ");
            if (line.length < 2) {
                return;
            }
            int length = 0;
            boolean chunked = false;
            String cookie = "";
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                String name = colon < 0 ? header : header.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = colon < 0 ? "" : header.substring(colon + 1).trim();
                if (name.equals("content-length")) {
                    length = Integer.parseInt(value);
                } else if (name.equals("transfer-encoding") && value.toLowerCase(Locale.ROOT).contains("chunked")) {
                    chunked = true;
                } else if (name.equals("cookie")) {
                    cookie = value;
                }
            }
            byte[] raw = chunked ? readChunked(in) : readBytes(in, length);
            String target = line[1];
            int q = target.indexOf('?');
            HaokanResponse response = answer(line[0], q < 0 ? target : target.substring(0, q),
                    q < 0 ? null : target.substring(q + 1), raw, cookie);
            byte[] bytes = response.bytes;
            String head = "HTTP/1.1 " + response.code + (response.code < 400 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + response.contentType + "\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            OutputStream os = c.getOutputStream();
            os.write(head.getBytes(StandardCharsets.ISO_8859_1));
            os.write(bytes);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away, or sent no HTTP request
        }
    }

    private HaokanResponse answer(String method, String path, String query, byte[] raw, String cookie) {
        try {
            HaokanRequest request = new HaokanRequest(method, path, query, new String(raw, StandardCharsets.UTF_8));
            request.raw = raw;
            request.cookie = cookie;
            seen.add(request);
            for (HaokanRoute route : ROUTES) {
                if (route.handles(request)) {
                    return route.answer(request, store);
                }
            }
            return HaokanResponse.notFound(request.name());
        } catch (RuntimeException e) {
            return new HaokanResponse(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    /** One header line, without its CRLF ("" at the end of the headers or of the stream). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] buf = new byte[length];
        int done = 0;
        while (done < length) {
            int n = in.read(buf, done, length - done);
            if (n < 0) {
                break;
            }
            done += n;
        }
        return buf;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
            out.write(readBytes(in, size));
            readLine(in);
        }
        for (String trailer = readLine(in); !trailer.isEmpty(); trailer = readLine(in)) {
            // trailers are not used
        }
        return out.toByteArray();
    }
}
