// Stand-in for Elvetor's API server, which cannot be reached from here: a small HTTP server on this
// machine (the JDK's com.sun.net.httpserver) that answers the app's API calls from its own store,
// by the request's parameters. It speaks what the app's interceptors send when the
// "elvetor.server" setting points the app at it: form posts whose "data" field is plain JSON (or
// multipart posts of files beside their text fields), and answers of the form
// {"code","msg","time","data"}. Each part adds the calls its jobs make in its
// own *Routes file, registered in ROUTES below.
package standin.elvetor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ElvetorServer {
    /** The setting that points the app's API clients at a server (read by FoundationConfig). */
    public static final String SERVER_PROPERTY = "elvetor.server";

    /** Every part's routes; a part adds its own Routes class here. */
    private static final List<Routes> ROUTES = Arrays.asList(
            new CoreRoutes(),
            new LiveRoutes(),
            new ChatRoutes(),
            new GroupChatRoutes(),
            new RoomActionRoutes(),
            new GiftRoutes(),
            new SquareRoutes(),
            new CityRoutes(),
            new ShellRoutes(),
            new BarRoutes(),
            new MusicRoutes(),
            new UgcMusicRoutes(),
            new PlatformRoutes(),
            new PkRoutes(),
            new BackgroundRoutes(),
            new PrivateLineRoutes(),
            new GroupRoomRoutes(),
            new RedPacketRoutes(),
            new PrivateChatRoutes(),
            new LivePushRoutes(),
            new VideoRoutes(),
            new FeedChatRoutes());

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public ElvetorServer() {
        for (Routes group : ROUTES) {
            group.register(routes);
        }
    }

    public Store store() {
        return store;
    }

    /** Starts on a free port of this machine and points the app at it; returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        String base = baseUrl();
        System.setProperty(SERVER_PROPERTY, base);
        return base;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(SERVER_PROPERTY);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        byte[] raw = readBody(exchange);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        Map<String, Upload> files = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(raw, contentType, form, files);
        } else {
            form = parseForm(new String(raw, StandardCharsets.UTF_8));
        }
        if (path.startsWith("video/")) {
            // A video's file: a few bytes (the host's players play any source).
            byte[] media = path.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, media.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(media);
            }
            return;
        }
        if (path.equals(GiftRoutes.GIFT_BOX_PAGE)) {
            // A chat room's gift box: a page (HTML) of the store's gifts.
            byte[] page = GiftRoutes.giftBoxPage(store).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        Request request = new Request(path, exchange.getRequestMethod(),
                parseForm(exchange.getRequestURI().getRawQuery()), form, files);
        Route route = routes.get(path);
        JsonObject answer;
        int status = 200;
        if (route == null) {
            status = 404;
            System.err.println("ElvetorServer: no such call: " + path);
            answer = Store.envelope("N0404", "no such call: " + path, null);
        } else {
            try {
                answer = route.answer(request, store);
            } catch (RuntimeException e) {
                answer = Store.envelope("P0001", String.valueOf(e.getMessage()), null);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Splits a multipart body at its boundary: parts with a file name go to files, the others
     * (their text as UTF-8) to form.
     */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> form,
            Map<String, Upload> files) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            return;
        }
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue; // the preamble and the closing "--"
            }
            String headers = part.substring(0, headersEnd);
            int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
            byte[] content = part.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String name = dispositionValue(headers, "name");
            String fileName = dispositionValue(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName == null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                files.put(name, new Upload(fileName, content));
            }
        }
    }

    private static String dispositionValue(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            values.put(key, value);
        }
        return values;
    }

    /** One call the server answers. */
    public interface Route {
        JsonObject answer(Request request, Store store);
    }

    /** A part's calls, added to the server's map by path ("api/.../"). */
    public interface Routes {
        void register(Map<String, Route> routes);
    }

    /** A file sent in a multipart post: its name on the device and its bytes. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A call as received: path, method, query and form fields, files, and the JSON in "data". */
    public static final class Request {
        public final String path;
        public final String method;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, Upload> files;

        Request(String path, String method, Map<String, String> query, Map<String, String> form,
                Map<String, Upload> files) {
            this.path = path;
            this.method = method;
            this.query = query;
            this.form = form;
            this.files = files;
        }

        /** The request's JSON ("data" in the form, else in the query); empty when there is none. */
        public JsonObject data() {
            String raw = form.containsKey("data") ? form.get("data") : query.get("data");
            if (raw == null || raw.isEmpty()) {
                return new JsonObject();
            }
            JsonElement parsed = JsonParser.parseString(raw);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        public String param(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            return query.get(name);
        }
    }
}
