// Stands in for the app's API server, which can't be had: serves a data folder and does the logic of a few endpoints.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Pattern PAIR = Pattern.compile("\"([^\"]*)\"\\s*:\\s*(?:\"([^\"]*)\"|([^,}\\s]+))");

    private final Path data;
    private final HttpServer http;
    private final List<String> log = new ArrayList<>();
    private final Set<String> uuids = new HashSet<>();
    private final List<String> analytics = new ArrayList<>();
    private Set<String> favorites;
    private final List<String> readCodes = new ArrayList<>();
    private final Map<String, Map<String, String>> members = new HashMap<>();

    private StubServer(Path data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(Path dataDir, int port) throws IOException {
        return new StubServer(dataDir, port);
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        log.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = form(query);
        String code = ex.getRequestHeaders().getFirst("X-Activation-Code");
        if (code == null) code = params.get("activation_code");
        Path root = code == null ? data : data.resolve("codes").resolve(code);
        if (!Files.isDirectory(root)) {
            send(ex, 404, "{\"error\":\"invalid_code\"}");
            return;
        }
        String redirect = pairs(read(root.resolve("redirects.json"))).get(path);
        if (redirect != null) {
            ex.getResponseHeaders().set("Location", redirect.replace("{{API}}", url()));
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        if (path.startsWith("/api/tab/checkin/") && params.containsKey("lat")) {
            checkin(ex, root, path, params);
            return;
        }
        if (path.startsWith("/api/checkin/")) {
            send(ex, 200, "{}");
            return;
        }
        switch (path) {
            case "/api/device/id": {
                String uuid = ex.getRequestHeaders().getFirst("X-UUID");
                if (lines(root.resolve("device/taken.txt")).contains(uuid) || !uuids.add(uuid)) {
                    send(ex, 409, "{\"error\":\"conflict\"}");
                } else {
                    send(ex, 200, "{\"device_id\":\"" + UUID.randomUUID() + "\"}");
                }
                return;
            }
            case "/api/device/register":
                send(ex, 200, "{}");
                return;
            case "/api/analytics":
                analytics.add(body);
                send(ex, 200, "{}");
                return;
            case "/api/analytics/log":
                send(ex, 200, array(analytics));
                return;
            case "/api/favorite/add":
            case "/api/favorite/delete":
            case "/api/favorite/list":
                favorite(ex, root, path, params.get("id"));
                return;
            case "/api/barcode/read": {
                String c = params.getOrDefault("code", "");
                boolean valid = c.matches("[\\w-]+") && Files.isDirectory(root.resolve("barcode").resolve(c));
                if (valid) readCodes.add(0, c);
                send(ex, 200, "{\"valid\":" + valid + "}");
                return;
            }
            case "/api/auth/login":
                login(ex, root, form(body));
                return;
            default:
                serveFile(ex, root, path);
        }
    }

    private void favorite(HttpExchange ex, Path root, String path, String id) throws IOException {
        if (favorites == null) {
            favorites = new LinkedHashSet<>();
            for (String s : read(root.resolve("favorite/ids.json")).replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (!s.isEmpty()) favorites.add(s);
            }
        }
        if (path.endsWith("/list")) {
            send(ex, 200, array(favorites));
        } else if (lines(root.resolve("favorite/refuse.txt")).contains(id)) {
            send(ex, 500, "{\"error\":\"refused\"}");
        } else {
            if (path.endsWith("/add")) favorites.add(id); else favorites.remove(id);
            send(ex, 200, "{}");
        }
    }

    /** The shops of <data>/checkin/<name>.json ([{id, title, lat, lng}]) within a kilometre of the sent location, each with its check-in link. */
    private void checkin(HttpExchange ex, Path root, String path, Map<String, String> params) throws IOException {
        double lat = Double.parseDouble(params.get("lat")), lng = Double.parseDouble(params.get("lng"));
        List<String> near = new ArrayList<>();
        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(read(root.resolve("checkin" + path.substring(path.lastIndexOf('/')) + ".json")));
        while (m.find()) {
            Map<String, String> shop = pairs(m.group());
            double north = Math.toRadians(Double.parseDouble(shop.get("lat")) - lat);
            double east = Math.toRadians(Double.parseDouble(shop.get("lng")) - lng) * Math.cos(Math.toRadians(lat));
            if (6371000 * Math.hypot(north, east) > 1000) continue;
            near.add("{\"id\":\"" + shop.get("id") + "\",\"title\":\"" + shop.get("title") + "\",\"link\":[{\"href\":\"" + url() + "/api/checkin/" + shop.get("id") + "\"}]}");
        }
        send(ex, 200, "{\"feed\":{\"entry\":[" + String.join(",", near) + "]}}");
    }

    private void login(HttpExchange ex, Path root, Map<String, String> fields) throws IOException {
        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(read(root.resolve("members.json")));
        while (m.find()) {
            Map<String, String> member = pairs(m.group());
            if (Objects.equals(member.get("id"), fields.get("id")) && Objects.equals(member.get("password"), fields.get("password"))) {
                String token = UUID.randomUUID().toString();
                members.put(token, member);
                send(ex, 200, "{\"token\":\"" + token + "\",\"name\":\"" + member.get("name") + "\"}");
                return;
            }
        }
        send(ex, 401, "{\"message\":\"Invalid ID or password.\"}");
    }

    private void serveFile(HttpExchange ex, Path root, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String rel = path.substring(1) + (name.contains(".") ? "" : ".json");
        Path file = root.resolve(rel);
        for (String c : readCodes) {
            Path read = root.resolve("barcode").resolve(c).resolve(rel);
            if (Files.isRegularFile(read)) { file = read; break; }
        }
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "{\"error\":\"not_found\"}");
            return;
        }
        if (file.toString().endsWith(".json")) {
            String text = read(file).replace("{{API}}", url());
            if (text.contains("{{member.")) {
                Matcher t = Pattern.compile("token=([^;\\s]+)").matcher(Objects.toString(ex.getRequestHeaders().getFirst("Cookie"), ""));
                Map<String, String> member = t.find() ? members.get(t.group(1)) : null;
                if (member == null) {
                    send(ex, 401, "{\"error\":\"unauthorized\"}");
                    return;
                }
                for (Map.Entry<String, String> e : member.entrySet()) text = text.replace("{{member." + e.getKey() + "}}", e.getValue());
            }
            send(ex, 200, text);
            return;
        }
        String type = Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        write(ex, 200, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(Path file) throws IOException {
        return Files.isRegularFile(file) ? Files.readString(file) : "";
    }

    private static List<String> lines(Path file) throws IOException {
        return Files.isRegularFile(file) ? Files.readAllLines(file) : List.of();
    }

    private static Map<String, String> pairs(String json) {
        Map<String, String> map = new HashMap<>();
        Matcher m = PAIR.matcher(json);
        while (m.find()) map.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        return map;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String array(Iterable<String> items) {
        StringBuilder sb = new StringBuilder("[");
        for (String s : items) {
            if (sb.length() > 1) sb.append(',');
            sb.append('"').append(s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append('"');
        }
        return sb.append(']').toString();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + server.url());
    }
}
