// Stand-in for the offer wall's server (offerwall.example): serves the offers of stubs/offers.json,
// records installs and keeps the rewards owed to each user, over HTTPS with a certificate made at
// its first start. Started by the tests and the README.
package com.pelrorix.spike.offfers.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class OfferServer {

    private static SSLContext tls;

    private final HttpServer server;
    private final ServerSocket tunnel;
    private final JsonObject wall;
    private final Map<String, List<Integer>> owed = new HashMap<>();
    private final Map<String, Integer> earned = new HashMap<>();
    private final List<Map<String, String>> installs = new CopyOnWriteArrayList<>();

    /**
     * Starts the server on 127.0.0.1 (port 0: any free port) and points this JVM's https
     * connections at it through the https.proxyHost/https.proxyPort settings; they trust its
     * certificate.
     */
    public static OfferServer start(int port) throws IOException {
        OfferServer offerServer = new OfferServer(port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(offerServer.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return offerServer;
    }

    /**
     * A key and certificate for offerwall.example, made once by the JDK's keytool; trusted by
     * this JVM's https connections.
     */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path store = Files.createTempDirectory("offerserver").resolve("offerwall.p12");
            char[] password = "offerwall".toCharArray();
            try {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "offerwall",
                        "-alias", "offerwall", "-keyalg", "RSA", "-dname", "CN=offerwall.example",
                        "-ext", "SAN=dns:offerwall.example", "-validity", "2").inheritIO().start();
                if (keytool.waitFor() != 0)
                    throw new IOException("keytool failed");
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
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
        tunnel = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> serveTunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers the client's CONNECT, then takes the TLS inside the tunnel and relays the requests in
     * it to the HTTP server.
     */
    private void serveTunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            for (int last4 = 0; last4 != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0)
                    throw new IOException("no CONNECT");
                last4 = (last4 << 8) | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), getPort());
            daemon(() -> relay(secure, plain));
            relay(plain, secure);
        } catch (IOException e) {
            close(client);
        }
    }

    /**
     * Copies what one side sends to the other until either closes, then closes both.
     */
    private static void relay(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // one side has closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Closeable socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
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
        close(tunnel);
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
