/*
 * Stand-in for the prayer API server that app.api.LivePrayerApi posts to, which can't be had here.
 * It listens on loopback and answers action get_live_prayer with the items in live_prayer.json
 * beside it; a missing body field or an unknown action gets an ERROR result.
 * Run by itself: java standin.PrayerApiStandIn PORT (see the README).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves /api.php on the loopback address only. The action comes from the query string, and the
 * JSON body must hold all three BODY_FIELDS. Success returns the live_prayer.json resource under
 * result OK. Every reply is sent with HTTP 200, including the ERROR replies for an unknown action,
 * a missing field or an unparsable body.
 */
public final class PrayerApiStandIn {

    private static final String[] BODY_FIELDS = {"api_app_code", "device_identifier", "api_app_version"};

    private final HttpServer server;

    /**
     * Port 0 takes any free port; getPort tells which.
     */
    public PrayerApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api.php", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getQuery(), read(exchange.getRequestBody()));
        } catch (JSONException e) {
            answer = error("Invalid JSON: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String query, String body) throws JSONException, IOException {
        String action = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("action=")) {
                    action = pair.substring("action=".length());
                }
            }
        }
        if (!"get_live_prayer".equals(action)) {
            return error("Unknown action: " + action);
        }
        JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
        for (String field : BODY_FIELDS) {
            if (!request.has(field)) {
                return error("Missing field: " + field);
            }
        }
        try (InputStream data = PrayerApiStandIn.class.getResourceAsStream("live_prayer.json")) {
            return new JSONObject().put("result", "OK").put("live_prayer", new JSONArray(read(data)));
        }
    }

    private static JSONObject error(String message) {
        return new JSONObject(Map.of("result", "ERROR", "error_message", message));
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        PrayerApiStandIn standIn = new PrayerApiStandIn(Integer.parseInt(args[0]));
        System.out.println("Prayer API stand-in on http://127.0.0.1:" + standIn.getPort() + "/api.php");
    }
}
