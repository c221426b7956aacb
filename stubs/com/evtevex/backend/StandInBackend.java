/*
 * Stand-in for the phone app's backend (the global config service, the CAS sign-in server, the
 * Hybris shop login and the app's REST interface). It runs on 127.0.0.1 only, on the JDK's
 * com.sun.net.httpserver. Its config points every URL at itself. Sign-in is plain: a user
 * registered through it signs in with the right password, others are refused. The REST resources
 * store what the app sends for each user and answer downloads from that.
 *
 * Start: StandInBackend.start(0) returns the base URL; StandInBackend.configUrl(base) is the URL to
 * set as the system property "com.evtevex.mymedela.configUrl" read by CommunicationService.
 */
package com.evtevex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInBackend {

    public static final String CONFIG_PATH = "/bstfrontend/services/latest/config";

    /** One registered account and all it has sent. */
    static final class User {
        String email;
        String password;
        String market;
        String name;
        JsonObject profile;
        final Map<String, JsonObject> babies = new LinkedHashMap<>();
        final Map<String, JsonObject> trackings = new LinkedHashMap<>();
        final Map<String, String> trackingUploadDays = new HashMap<>();
        final Map<String, byte[]> pictures = new HashMap<>();
        final List<JsonObject> feedbacks = new ArrayList<>();
        boolean birthdateTeaserRead;
        boolean personalizationPostponed;
    }

    private static final Map<Integer, StandInBackend> RUNNING = new ConcurrentHashMap<>();

    final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> serviceTickets = new ConcurrentHashMap<>();
    private final Map<String, String> casSessions = new ConcurrentHashMap<>();
    private final Map<String, String> tempTickets = new ConcurrentHashMap<>();
    private final Map<String, String> shopSessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private final String base;

    private StandInBackend(int port) throws IOException {
        listen(port);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the given port (0: any free port) and returns its base URL. */
    public static String start(int port) {
        try {
            StandInBackend backend = new StandInBackend(port);
            RUNNING.put(backend.server.getAddress().getPort(), backend);
            return backend.base;
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the stand-in backend", e);
        }
    }

    /** The server started under this base URL, or null. */
    public static StandInBackend get(String baseUrl) {
        return RUNNING.get(Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1)));
    }

    public static String configUrl(String baseUrl) {
        return baseUrl + CONFIG_PATH;
    }

    /** Stops answering; the accounts and their data stay for a restart. */
    public void stop() {
        server.stop(0);
    }

    /** Answers again on the same port, with the same accounts (sessions end with a restart). */
    public void restart() throws IOException {
        shopSessions.clear();
        casSessions.clear();
        listen(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
    }

    /** What the server holds for a user, as JSON (for a look from outside). */
    public String dump(String email) {
        User user = users.get(email);
        if (user == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.add("profile", user.profile);
        out.add("babies", gson.toJsonTree(user.babies.values()));
        out.add("trackings", gson.toJsonTree(user.trackings.values()));
        out.add("pictures", gson.toJsonTree(user.pictures.keySet()));
        out.add("feedbacks", gson.toJsonTree(user.feedbacks));
        out.addProperty("birthdateTeaserRead", user.birthdateTeaserRead);
        out.addProperty("personalizationPostponed", user.personalizationPostponed);
        return out.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals(CONFIG_PATH)) {
                sendJson(exchange, 200, config());
            } else if (path.startsWith("/cas/")) {
                cas(exchange, path.substring(4), query);
            } else if (path.equals("/hybris/login")) {
                hybrisLogin(exchange, query.get("ticket"));
            } else if (path.equals("/hybris/logout")) {
                shopSessions.remove(String.valueOf(cookie(exchange, "JSESSIONID")));
                sendText(exchange, 200, "logged out");
            } else if (path.startsWith("/shop/")) {
                sendText(exchange, 200, "Shop " + path.substring(6));
            } else if (path.startsWith("/rest/")) {
                rest(exchange, path.substring(5), query);
            } else if (path.startsWith("/content/")) {
                sendText(exchange, 200, "<html><body>Content " + path.substring(9) + "</body></html>");
            } else {
                sendText(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            sendText(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private JsonObject config() {
        JsonObject config = new JsonObject();
        config.addProperty("clientVersionDeprecated", false);
        config.addProperty("casUrl", base + "/cas");
        config.addProperty("hybrisLoginUrl", base + "/hybris/login");
        config.addProperty("hybrisLogoutUrl", base + "/hybris/logout");
        config.addProperty("interfaceBaseUrl", base + "/rest");
        config.addProperty("webSnippletsBaseUrl", base + "/content");
        Map<String, String> urls = new LinkedHashMap<>();
        urls.put("userAvailable", "/users/{0}/available");
        urls.put("signup", "/users");
        urls.put("signupState", "/users/{0}/signupState");
        urls.put("profile", "/profile");
        urls.put("babies", "/babies");
        urls.put("babyPicture", "/babies/{0}/picture");
        urls.put("tracking", "/trackings");
        urls.put("timeSlices", "/timeSlices");
        urls.put("notifications", "/notifications");
        urls.put("feedback", "/feedback");
        urls.put("pregnancy", "/pregnancy");
        urls.put("contentPersonalizationPostpone", "/contentPersonalization/postpone");
        config.add("interfaceUrls", gson.toJsonTree(urls));
        Map<String, String> snippets = new LinkedHashMap<>();
        for (String key : new String[] {"bcaPrenatal", "bcaPostnatal", "problemSolverBadSession"}) {
            snippets.put(key, "/" + key);
        }
        config.add("webSnippletsUrls", gson.toJsonTree(snippets));
        config.add("urlSchemes", new JsonObject());
        JsonArray markets = new JsonArray();
        String[][] known = {{"US", "en_US"}, {"UK", "en_GB"}, {"DE", "de_DE"}, {"CH", "de_CH", "fr_CH"}};
        for (String[] entry : known) {
            JsonObject market = new JsonObject();
            market.addProperty("site", "site" + entry[0].toLowerCase());
            market.addProperty("market", entry[0]);
            market.addProperty("shopLink", base + "/shop/" + entry[0]);
            market.addProperty("myProductsLink", base + "/shop/" + entry[0] + "/products");
            market.addProperty("casUrl", base + "/cas");
            JsonArray locales = new JsonArray();
            for (int i = 1; i < entry.length; i++) {
                locales.add(entry[i]);
            }
            market.add("availableLocales", locales);
            markets.add(market);
        }
        config.add("markets", markets);
        return config;
    }

    // CAS answers JSONP: callback(json).
    private void cas(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        JsonObject reply = new JsonObject();
        if (path.equals("/v1/login")) {
            User user = users.get(String.valueOf(query.get("username")));
            if (user != null && user.password.equals(query.get("password"))) {
                String ticket = "ST-" + UUID.randomUUID();
                serviceTickets.put(ticket, user.email);
                String tgc = "TGC-" + UUID.randomUUID();
                casSessions.put(tgc, user.email);
                exchange.getResponseHeaders().add("Set-Cookie", "CASTGC=" + tgc + "; Path=/");
                reply.addProperty("ST", ticket);
            } else {
                JsonObject status = new JsonObject();
                status.addProperty("error", true);
                status.addProperty("message", user == null ? "error.login.unknownuser" : "error.login.wrongpassword");
                reply.add("status", status);
            }
        } else if (path.equals("/v1/tat")) {
            String email = casSessions.get(String.valueOf(cookie(exchange, "CASTGC")));
            if (email == null) {
                sendText(exchange, 401, "no CAS session");
                return;
            }
            String tat = "TAT-" + UUID.randomUUID();
            tempTickets.put(tat, email);
            reply.addProperty("TAT", tat);
        } else if (path.startsWith("/v1/tat/")) {
            String target = query.get("targetUrl");
            if (tempTickets.remove(path.substring(8)) == null || target == null) {
                sendText(exchange, 401, "invalid ticket");
                return;
            }
            exchange.getResponseHeaders().add("Location", target);
            exchange.sendResponseHeaders(302, -1);
            return;
        } else if (path.equals("/v1/forgottenpassword")) {
            JsonObject status = new JsonObject();
            boolean known = users.containsKey(String.valueOf(query.get("email")));
            status.addProperty("passwordForgotten", known);
            if (!known) {
                status.addProperty("message", "error.user.unknown");
            }
            reply.add("status", status);
        } else if (path.equals("/v1/reset")) {
            User user = users.get(String.valueOf(query.get("email")));
            JsonObject status = new JsonObject();
            boolean ok = user != null && user.password.equals(query.get("oldpwd")) && query.get("newpwd") != null
                    && !query.get("newpwd").isEmpty();
            if (ok) {
                user.password = query.get("newpwd");
            } else {
                status.addProperty("message", "error.password.wrong");
            }
            status.addProperty("resetedPassword", ok);
            reply.add("status", status);
        } else {
            sendText(exchange, 404, "not found");
            return;
        }
        String callback = query.get("callback");
        String body = callback == null ? reply.toString() : callback + "(" + reply + ")";
        send(exchange, 200, "application/javascript", body.getBytes(StandardCharsets.UTF_8));
    }

    private void hybrisLogin(HttpExchange exchange, String ticket) throws IOException {
        String email = ticket == null ? null : serviceTickets.remove(ticket);
        if (email == null) {
            sendText(exchange, 401, "invalid ticket");
            return;
        }
        String session = UUID.randomUUID().toString();
        shopSessions.put(session, email);
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        sendText(exchange, 200, "logged in");
    }

    private void rest(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = path.substring(1).split("/");
        if (parts[0].equals("users")) {
            users(exchange, method, parts);
            return;
        }
        User user = users.get(String.valueOf(shopSessions.get(String.valueOf(cookie(exchange, "JSESSIONID")))));
        if (user == null) {
            sendText(exchange, 401, "not logged in");
            return;
        }
        synchronized (user) {
            switch (parts[0]) {
                case "profile":
                    if (parts.length > 1 && parts[1].equals("birthdateTeaserRead")) {
                        user.birthdateTeaserRead = true;
                        sendCode(exchange, "00", null);
                    } else if (method.equals("POST")) {
                        user.profile = readJson(exchange).getAsJsonObject();
                        user.profile.getAsJsonObject("mother").addProperty("username", user.email);
                        user.profile.getAsJsonObject("client").addProperty("market", user.market);
                        sendCode(exchange, "00", null);
                    } else {
                        sendJson(exchange, 200, user.profile);
                    }
                    return;
                case "babies":
                    babies(exchange, method, parts, user);
                    return;
                case "trackings":
                    if (method.equals("DELETE") && parts.length == 5) {
                        JsonObject tracking = user.trackings.get(parts[2]);
                        if (tracking == null || !parts[4].equals(string(tracking, "babyId"))) {
                            sendCode(exchange, "10", "error.tracking.unknown");
                        } else {
                            user.trackings.remove(parts[2]);
                            sendCode(exchange, "00", null);
                        }
                    } else if (method.equals("POST")) {
                        for (JsonElement element : readJson(exchange).getAsJsonObject().getAsJsonArray("trackings")) {
                            JsonObject tracking = element.getAsJsonObject();
                            user.trackings.put(string(tracking, "trackingId"), tracking);
                            user.trackingUploadDays.put(string(tracking, "trackingId"), LocalDate.now().toString());
                        }
                        sendCode(exchange, "00", null);
                    } else {
                        String since = query.get("startDate");
                        JsonArray list = new JsonArray();
                        for (Map.Entry<String, JsonObject> tracking : user.trackings.entrySet()) {
                            // Only what was uploaded since the given day.
                            if (since == null || user.trackingUploadDays.get(tracking.getKey()).compareTo(since) >= 0) {
                                list.add(tracking.getValue());
                            }
                        }
                        JsonObject reply = new JsonObject();
                        reply.add("trackings", list);
                        sendJson(exchange, 200, reply);
                    }
                    return;
                case "timeSlices":
                    sendJson(exchange, 200, timeSlices(user));
                    return;
                case "notifications":
                    JsonObject reply = new JsonObject();
                    JsonArray notifications = new JsonArray();
                    notifications.add(notification("babies", user.babies.size()));
                    notifications.add(notification("trackings", user.trackings.size()));
                    reply.add("notifications", notifications);
                    sendJson(exchange, 200, reply);
                    return;
                case "feedback":
                    user.feedbacks.add(readJson(exchange).getAsJsonObject());
                    sendCode(exchange, "00", null);
                    return;
                case "pregnancy":
                    user.babies.clear();
                    user.trackings.clear();
                    user.pictures.clear();
                    sendCode(exchange, "00", null);
                    return;
                case "contentPersonalization":
                    user.personalizationPostponed = true;
                    sendText(exchange, 200, "postponed");
                    return;
                default:
                    sendText(exchange, 404, "not found");
            }
        }
    }

    private void users(HttpExchange exchange, String method, String[] parts) throws IOException {
        if (parts.length == 1 && method.equals("POST")) {
            JsonObject request = readJson(exchange).getAsJsonObject();
            String email = string(request, "email");
            String password = string(request, "password");
            if (email == null || password == null || users.containsKey(email)) {
                sendCode(exchange, "01", email == null || password == null ? "error.signup.invalid" : "error.user.exists");
                return;
            }
            register(email, password, string(request, "market"), string(request, "name"));
            sendCode(exchange, "00", null);
        } else if (parts.length == 3 && parts[2].equals("available")) {
            boolean taken = users.containsKey(decode(parts[1]));
            sendCode(exchange, taken ? "01" : "00", taken ? "error.user.exists" : null);
        } else if (parts.length == 3 && parts[2].equals("signupState")) {
            boolean known = users.containsKey(decode(parts[1]));
            sendCode(exchange, known ? "00" : "02", known ? null : "error.signup.unknown");
        } else {
            sendText(exchange, 404, "not found");
        }
    }

    /** Registers an account as the sign-up resource does; the profile holds what sign-up knows. */
    public void register(String email, String password, String market, String name) {
        User user = new User();
        user.email = email;
        user.password = password;
        user.market = market;
        user.name = name;
        JsonObject mother = new JsonObject();
        mother.addProperty("username", email);
        JsonObject client = new JsonObject();
        client.addProperty("market", market);
        user.profile = new JsonObject();
        user.profile.add("mother", mother);
        user.profile.add("client", client);
        users.put(email, user);
    }

    private void babies(HttpExchange exchange, String method, String[] parts, User user) throws IOException {
        if (parts.length == 3 && parts[2].equals("picture")) {
            String babyId = decode(parts[1]);
            if (method.equals("POST")) {
                byte[] file = multipartFile(exchange);
                if (file == null) {
                    sendCode(exchange, "10", "error.picture.invalid");
                } else {
                    user.pictures.put(babyId, file);
                    sendCode(exchange, "00", null);
                }
            } else if (method.equals("DELETE")) {
                user.pictures.remove(babyId);
                sendCode(exchange, "00", null);
            } else if (user.pictures.containsKey(babyId)) {
                send(exchange, 200, "image/jpeg", user.pictures.get(babyId));
            } else {
                sendText(exchange, 404, "no picture");
            }
        } else if (parts.length == 3 && parts[1].equals("babyId") && method.equals("DELETE")) {
            if (user.babies.remove(parts[2]) == null) {
                sendCode(exchange, "10", "error.baby.unknown");
                return;
            }
            user.pictures.remove(parts[2]);
            user.trackings.values().removeIf(tracking -> parts[2].equals(string(tracking, "babyId")));
            sendCode(exchange, "00", null);
        } else if (method.equals("POST")) {
            for (JsonElement element : readJson(exchange).getAsJsonObject().getAsJsonArray("babies")) {
                JsonObject baby = element.getAsJsonObject();
                user.babies.put(string(baby, "babyId"), baby);
            }
            sendCode(exchange, "00", null);
        } else {
            JsonObject reply = new JsonObject();
            reply.add("babies", gson.toJsonTree(user.babies.values()));
            sendJson(exchange, 200, reply);
        }
    }

    /** Four-week content periods from the mother's birth date (the baby's birth), one year long. */
    private JsonObject timeSlices(User user) {
        JsonArray slices = new JsonArray();
        String birthDate = string(user.profile.getAsJsonObject("mother"), "birthDate");
        if (birthDate != null && birthDate.length() >= 10) {
            LocalDate start = LocalDate.parse(birthDate.substring(0, 10));
            for (int i = 0; i < 13; i++) {
                JsonObject slice = new JsonObject();
                slice.addProperty("id", "slice-" + i);
                slice.addProperty("url", base + "/content/slice-" + i);
                slice.addProperty("startDate", start.plusWeeks(4L * i).toString());
                slice.addProperty("endDate", start.plusWeeks(4L * i + 4).minusDays(1).toString());
                slice.addProperty("label", "Weeks " + (4 * i + 1) + "-" + (4 * i + 4));
                slices.add(slice);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("timeSlices", slices);
        return reply;
    }

    private static JsonObject notification(String section, int count) {
        JsonObject notification = new JsonObject();
        notification.addProperty("section", section);
        JsonArray counts = new JsonArray();
        counts.add(count);
        notification.add("currentNotifications", counts);
        return notification;
    }

    /** The part named "file" of a multipart/form-data body. */
    private static byte[] multipartFile(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                String content = part.substring(headerEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length == 2 ? decode(kv[1]) : "");
            }
        }
        return query;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static JsonElement readJson(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendCode(HttpExchange exchange, String code, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        sendJson(exchange, 200, reply);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
