// Stand-in for the app's HTTP API server (paths of UriProvider), in memory, on loopback.
// Started by the tests and the start command: ApiStandInServer.start() binds 127.0.0.1 on free
// ports (HTTP here, the room WebSocket in RoomSocketServer) and returns the instance; apiUrl(),
// wsUrl() and h5Url() are what the app's host settings must hold; stop() ends both servers.
// Requests are read as the app's RxNetClient sends them: query (GET) or form fields (POST), the
// session from the "ticket" field or header; multipart bodies (file uploads) give their text
// parts as fields and their file parts as files. Replies are the app's envelope
// {"code", "message", "data"}; code 200 is success. The IM room service's paths (/imroom/...)
// also carry its "errno" (0 on success, else the code) and "errmsg" in the envelope. Uploaded
// files are served back by GET /file/<key>. A path that is not served answers HTTP 404 with
// {"code":404,"message":"unknown path"}.
package apistandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class ApiStandInServer {

    /** A handler of one path: returns the reply's data, or throws Reply for a non-200 answer. */
    interface Handler {
        Object handle(Req req) throws Reply;
    }

    /** A reply other than success: its code and message go into the envelope (HTTP status 200). */
    static final class Reply extends Exception {
        final int code;

        Reply(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private static volatile ApiStandInServer current;

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private RoomSocketServer socket;

    private ApiStandInServer() {
    }

    /** Starts a new server pair on free loopback ports. */
    public static synchronized ApiStandInServer start() throws IOException {
        ApiStandInServer s = new ApiStandInServer();
        s.socket = RoomSocketServer.start(s.store);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-standin-http");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.store.apiUrl = s.apiUrl();
        s.store.wsUrl = s.wsUrl();
        ApiRoutes.register(s);
        RoomRoutes.register(s);
        DynamicRoutes.register(s);
        ProfileWalletStoreRoutes.register(s);
        ImChatRoutes.register(s);
        MessagingRoutes.register(s);
        PhoneSearchGameRoutes.register(s);
        FamilyRoutes.register(s);
        RankFeedbackRoutes.register(s);
        FamilyDynamicRoutes.register(s);
        RoomPlayRoutes.register(s);
        MeRoutes.register(s);
        RoomAdminRoutes.register(s);
        RoomMenuGiftRoutes.register(s);
        VideoAppRoutes.register(s);
        VideoHomeRoutes.register(s);
        VideoCallRoutes.register(s);
        RoomContestRoutes.register(s);
        RoomBoxGameRoutes.register(s);
        RoomGameBirthdayRoutes.register(s);
        RoomShellRoutes.register(s);
        RoomSeatsRoutes.register(s);
        RoomEventMusicGameRoutes.register(s);
        RouterSettingsRoutes.register(s);
        PayRoutes.register(s);
        RoomMoveCarsRoutes.register(s);
        ServicesRoutes.register(s);
        SignInRoutes.register(s);
        UserPageShopRoutes.register(s);
        DataCardRoutes.register(s);
        AccountDebugRoutes.register(s);
        ChargePacksRoutes.register(s);
        CardsAgencyRoutes.register(s);
        UserPageRelationsRoutes.register(s);
        current = s;
        return s;
    }

    /** The server last started (null before any). */
    public static ApiStandInServer current() {
        return current;
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String wsUrl() {
        return socket.url();
    }

    /** The H5 host: the same server (pages it does not serve answer 404). */
    public String h5Url() {
        return apiUrl();
    }

    public Store store() {
        return store;
    }

    RoomSocketServer socket() {
        return socket;
    }

    public void stop() {
        VideoCallRoutes.stop(this);
        if (http != null) {
            http.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        if (socket != null) {
            socket.stop();
        }
        if (current == this) {
            current = null;
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler registered for a path (null when none). */
    Handler handler(String path) {
        return routes.get(path);
    }

    /** Wraps the config that /client/configure and /client/init answer: part adds its keys to it. */
    void addToConfig(Consumer<JsonObject> part) {
        for (String path : new String[]{"/client/configure", "/client/init"}) {
            Handler config = handler(path);
            route(path, r -> {
                JsonObject o = (JsonObject) config.handle(r);
                part.accept(o);
                return o;
            });
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** Where uploaded files are served: FILES + key. */
    static final String FILES = "/file/";

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(this, ex);
            String path = ex.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith(FILES) && !routes.containsKey(path)) {
                serveFile(ex, path.substring(FILES.length()));
                return;
            }
            Handler h = routes.get(path);
            JsonObject body = new JsonObject();
            int status = 200;
            if (h == null) {
                status = 404;
                body.addProperty("code", 404);
                body.addProperty("message", "unknown path");
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = h.handle(req);
                    }
                    body.addProperty("code", 200);
                    body.addProperty("message", "success");
                    body.add("data", data == null ? JsonNull.INSTANCE
                            : data instanceof JsonElement ? (JsonElement) data : Store.GSON.toJsonTree(data));
                } catch (Reply r) {
                    body.addProperty("code", r.code);
                    body.addProperty("message", r.getMessage());
                }
                if (path.startsWith("/imroom/")) {
                    int code = body.get("code").getAsInt();
                    body.addProperty("errno", code == 200 ? 0 : code);
                    body.addProperty("errmsg", code == 200 ? "" : body.get("message").getAsString());
                }
            }
            byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            byte[] out = ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** GET /file/<key>: the bytes of an uploaded file, with its MIME type; 404 when unknown. */
    private void serveFile(HttpExchange ex, String key) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(key);
        }
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.mimeType);
        ex.sendResponseHeaders(200, f.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(f.bytes);
        }
    }

    /** A file part of a multipart request. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: the query and form fields together, the file parts, and the headers. */
    static final class Req {
        final ApiStandInServer server;
        final Store store;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        private final HttpExchange ex;

        Req(ApiStandInServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.store = server.store;
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parse(new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0 && type.startsWith("multipart/form-data")) {
                int b = type.indexOf("boundary=");
                if (b >= 0) {
                    String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
                    parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }

        /** Splits a multipart body at its boundary: text parts become fields, parts with a file name files. */
        private void parseMultipart(byte[] body, byte[] boundary) {
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int start = at + boundary.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    return; // the closing boundary
                }
                start += 2; // CRLF after the boundary
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, boundary, start);
                if (headEnd < 0 || next < 0 || headEnd > next) {
                    return;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = null;
                String fileName = null;
                String contentType = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase(java.util.Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, new Part(fileName, contentType, content));
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static String attribute(String header, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;)\\s*" + key + "=\"([^\"]*)\"").matcher(header);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String str(String key) {
            String v = params.get(key);
            if (v == null) {
                v = ex.getRequestHeaders().getFirst(key);
            }
            return v == null ? "" : v.trim();
        }

        long lng(String key) {
            try {
                return Long.parseLong(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The requesting user: the owner of the ticket; without a ticket, the uid field. 0 when none. */
        long self() {
            String ticket = str("ticket");
            if (!ticket.isEmpty()) {
                return store.uidOfTicket(ticket);
            }
            long uid = lng("uid");
            return store.user(uid) != null ? uid : 0;
        }

        /** The requesting user, or a 401 reply when the session is missing or unknown. */
        Store.User needUser() throws Reply {
            Store.User u = store.user(self());
            if (u == null) {
                throw new Reply(401, "ticket invalid, please log in again");
            }
            return u;
        }

        /** The user named by this field, or a 404 reply. */
        Store.User userOf(String key) throws Reply {
            Store.User u = store.user(lng(key));
            if (u == null) {
                throw new Reply(404, "user not found");
            }
            return u;
        }

        /** Page number (from 1) and size from the usual paging fields. */
        int page() {
            int p = num("pageNum", 0);
            if (p <= 0) {
                p = num("pageNo", 0);
            }
            if (p <= 0) {
                p = num("page", 1);
            }
            return Math.max(1, p);
        }

        int pageSize() {
            int s = num("pageSize", 0);
            return s > 0 ? s : 20;
        }
    }

    /** The start command: runs the servers until the process ends and prints their URLs. */
    public static void main(String[] args) throws Exception {
        ApiStandInServer s = start();
        System.out.println("apiUrl=" + s.apiUrl());
        System.out.println("wsUrl=" + s.wsUrl());
        System.out.println("h5Url=" + s.h5Url());
        Thread.currentThread().join();
    }
}
