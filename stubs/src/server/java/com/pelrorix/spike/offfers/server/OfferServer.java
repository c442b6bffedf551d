// Stand-in for the offer wall's server (offerwall.example): serves the offers of stubs/offers.json,
// records installs and keeps the rewards owed to each user. Started by the tests and the README.
package com.pelrorix.spike.offfers.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfferServer {

    private final HttpServer server;
    private final JsonObject wall;
    private final Map<String, List<Integer>> owed = new HashMap<>();
    private final Map<String, Integer> earned = new HashMap<>();
    private final List<Map<String, String>> installs = new CopyOnWriteArrayList<>();

    /**
     * Starts the server on 127.0.0.1 (port 0: any free port) and points this JVM's http
     * connections at it through the http.proxyHost/http.proxyPort settings.
     */
    public static OfferServer start(int port) throws IOException {
        OfferServer offerServer = new OfferServer(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(offerServer.getPort()));
        return offerServer;
    }

    private OfferServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "offers.json"), StandardCharsets.UTF_8)) {
            wall = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/offerwall", handler(this::offerwall));
        server.createContext("/rewards", handler(this::rewards));
        server.createContext("/install", handler(this::install));
        server.start();
    }

    private int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Stops serving; the proxy settings stay, so the app's requests fail as when offline and
     * never go out to the real host.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * The advertiser's report: the offer's reward is owed to the user.
     */
    public synchronized void completeOffer(String user, int offerId) {
        for (JsonElement offer : wall.getAsJsonArray("offers")) {
            if (offer.getAsJsonObject().get("id").getAsInt() == offerId) {
                int reward = offer.getAsJsonObject().get("reward").getAsInt();
                owed.computeIfAbsent(user, k -> new ArrayList<>()).add(reward);
                earned.merge(user, reward, Integer::sum);
                return;
            }
        }
        throw new IllegalArgumentException("no offer " + offerId);
    }

    /**
     * The params of each install request received.
     */
    public List<Map<String, String>> getInstalls() {
        return installs;
    }

    /**
     * The data file's wall with the user's earned amount.
     */
    private synchronized String offerwall(Map<String, String> params) {
        JsonObject answer = wall.deepCopy();
        answer.addProperty("amount", earned.getOrDefault(params.get("user"), 0));
        return answer.toString();
    }

    /**
     * The user's owed rewards as [{"amount":N}], cleared once sent.
     */
    private synchronized String rewards(Map<String, String> params) {
        JsonArray answer = new JsonArray();
        List<Integer> amounts = owed.remove(params.get("user"));
        if (amounts != null) {
            for (int amount : amounts) {
                JsonObject reward = new JsonObject();
                reward.addProperty("amount", amount);
                answer.add(reward);
            }
        }
        return answer.toString();
    }

    private String install(Map<String, String> params) {
        installs.add(params);
        return "{}";
    }

    private interface Route {
        String answer(Map<String, String> params);
    }

    /**
     * Reads the form params of a POST and sends the route's answer.
     */
    private static HttpHandler handler(Route route) {
        return exchange -> {
            byte[] body = route.answer(readForm(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        };
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
