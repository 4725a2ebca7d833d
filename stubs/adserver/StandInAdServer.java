/*
 * Stand-in for the ad server, not the real ad service: a plain HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) that answers the SDK's requests from an inventory its caller hands it,
 * so that tests and examples run the SDK against this machine.
 *
 * The inventory is JSON, by slot id:
 *   {"slot": {"creatives": [{"cid", "url", "type"}...], "ads": [rewarded ad...], "nativeAds": [...]}}
 * where "{server}" stands for this server's address. It serves:
 *   /creatives?slot=S          {"creatives": [...]}
 *   /reward?slot=S&cids=a,b    {"ad": the slot's first ad whose creative.video.cid is among cids},
 *                              else {"error": ...}
 *   /native?slot=S             {"ads": [...]}
 *   /files/NAME                the file NAME of the creative folder, 404 if it is not there
 * and {"error": "Unknown slot"} for a slot the inventory doesn't have.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInAdServer {
    private final HttpServer server;
    private final JSONObject slots;
    private final File creativeFolder;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Starts serving on the given loopback port (0: any free one).
     */
    public StandInAdServer(int port, String inventory, File creativeFolder) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        slots = new JSONObject(inventory.replace("{server}", url()));
        this.creativeFolder = creativeFolder;
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /**
     * @return the path and query of every request so far.
     */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        try {
            if (path.startsWith("/files/")) {
                File file = new File(creativeFolder, path.substring("/files/".length()));
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
                return;
            }
            Map<String, String> params = parse(query);
            JSONObject slot = slots.optJSONObject(String.valueOf(params.get("slot")));
            JSONObject answer = new JSONObject();
            if (slot == null) {
                answer.put("error", "Unknown slot");
            } else if (path.equals("/creatives")) {
                answer.put("creatives", list(slot, "creatives"));
            } else if (path.equals("/native")) {
                answer.put("ads", list(slot, "nativeAds"));
            } else if (path.equals("/reward")) {
                JSONObject ad = firstReadyAd(list(slot, "ads"), params.get("cids"));
                answer.put(ad == null ? "error" : "ad", ad == null ? "No ad ready" : ad);
            } else {
                send(exchange, 404, new byte[0]);
                return;
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject firstReadyAd(JSONArray ads, String cids) throws JSONException {
        List<String> ready = Arrays.asList(String.valueOf(cids).split(","));
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ready.contains(ad.getJSONObject("creative").getJSONObject("video").getString("cid"))) {
                return ad;
            }
        }
        return null;
    }

    private static JSONArray list(JSONObject slot, String name) {
        JSONArray list = slot.optJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
