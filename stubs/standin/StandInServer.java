package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A stand-in for the app's backend (the *.aspx servlets), written from the app's callers: the
 * Retrofit calls in HttpRuquestApi and the AsyncHttpClient posts on Constant.url, url2 and url3.
 * It is a small working replacement, not a recording: it keeps users, checks passwords, keeps what
 * the app posts (in Store) and returns it in later lists.
 *
 * Paths, matched without regard to case:
 * - /interface/jsonajax.aspx and /interface/jsonajaxs.aspx (POST, GET accepted too): the servlet is
 *   picked by servletName, from the query string or from the form body. Both paths share one table
 *   of servlets.
 * - /interface/ExamResult.aspx?rid=N (GET): the result page of one exam attempt (ExamServlets).
 * - /interface/playswf.aspx (GET, Constant.url3): the courseware pages (StudyServlets.coursewarePage).
 * - /files/...: files the data names (head images ...), served from the class path under
 *   standin/files/, and files the Store keeps (uploaded avatars).
 *
 * Each area of the app has one class with a static register(StandInServer, Store) that adds its
 * servlets; the constructor calls them.
 */
public class StandInServer {

    private final Map<String, Servlet> servlets = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        store = Store.load();
        // one register line an area
        AccountServlets.register(this, store);
        ExamServlets.register(this, store);
        HomeServlets.register(this, store);
        StudyServlets.register(this, store);
        CourseServlets.register(this, store);
        ForumServlets.register(this, store);
        MyCourseServlets.register(this, store);
        PersonalServlets.register(this, store);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    public void add(String servletName, Servlet servlet) {
        servlets.put(servletName, servlet);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println("Stand-in server running at " + server.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            if (path.equals("/interface/jsonajax.aspx") || path.equals("/interface/jsonajaxs.aspx")) {
                servlet(exchange);
            } else if (path.equals("/interface/playswf.aspx")) {
                // Courseware pages (CoursewareHtmlActivity loads Constant.url3 +
                // "courseid=..&cwinfo=..&userid=.." in a WebView)
                Map<String, String> fields = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), fields);
                String page = StudyServlets.coursewarePage(store, new Request(fields, baseUrl(exchange)));
                if (page == null) {
                    send(exchange, 404, "text/html; charset=utf-8", "<html><body>课件不存在</body></html>");
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", page);
                }
            } else if (path.equals("/interface/examresult.aspx")) {
                // The result page of one exam or practice attempt (?rid=R_ID), the url MyScore
                // gives and CheckResultActivity loads.
                Map<String, String> fields = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), fields);
                String page = ExamServlets.resultPage(store, fields.get("rid"));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? "no result " + fields.get("rid") : page);
            } else if (path.startsWith("/files/")) {
                file(exchange);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, String> error = new LinkedHashMap<>();
            error.put("errCode", "500");
            error.put("errMsg", String.valueOf(e));
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(error));
        } finally {
            exchange.close();
        }
    }

    private void servlet(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0 && (contentType == null
                || contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }

        String name = fields.get("servletName");
        Servlet servlet = name == null ? null : servlets.get(name);
        if (servlet == null) {
            Map<String, String> error = new LinkedHashMap<>();
            error.put("errCode", "404");
            error.put("errMsg", "unknown servlet " + name);
            send(exchange, 404, "application/json; charset=utf-8", gson.toJson(error));
            return;
        }
        Object reply = servlet.handle(new Request(fields, baseUrl(exchange)));
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply));
    }

    private void file(HttpExchange exchange) throws IOException {
        // the original spelling of the path, as resource names are case-sensitive
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] kept = store.file(name);
        InputStream in = kept != null ? new ByteArrayInputStream(kept) : name.contains("..") ? null
                : StandInServer.class.getClassLoader().getResourceAsStream("standin/files/" + name);
        if (in == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no file " + name);
            return;
        }
        byte[] bytes;
        try (InputStream input = in) {
            bytes = input.readAllBytes();
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        send(exchange, 200, type, bytes);
    }

    /** Adds the fields of a www-form-urlencoded text (UTF-8) to fields. */
    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** "http://HOST/" as the app called it (10.0.2.2:PORT from an emulator), for file addresses. */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? url() : "http://" + host + "/";
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text)
            throws IOException {
        send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
