package com.veldavex.sdk.videolab;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CommunicationTest {
    private HttpServer server;
    private String base;
    private final List<String> ok = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream is = ex.getRequestBody();
            // Reads the body byte by byte to end of stream; the body is empty for a GET.
            for (int b; (b = is.read()) != -1; ) in.write(b);
            byte[] out = (ex.getRequestMethod() + "\n" + in).getBytes("UTF-8");
            boolean failing = ex.getRequestURI().getPath().equals("/fail");
            // A length of -1 tells HttpExchange that no body follows the 500.
            ex.sendResponseHeaders(failing ? 500 : 200, failing ? -1 : out.length);
            if (!failing) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void threeArgumentGetHandsBodyToDelegateOk() {
        new Communication(base + "/ok", ok::add, fail::add).execute();
        assertEquals(Arrays.asList("GET\n"), ok);
        assertEquals(0, fail.size());
    }

    @Test
    public void postSendsBody() {
        new Communication(base + "/ok", ok::add, fail::add, "x=1", 0, 0, 3, true, true, m -> { }).execute();
        assertEquals(Arrays.asList("POST\nx=1\n"), ok);
    }

    @Test
    public void failingUrlReportsEachAttemptWithOnce() {
        new Communication(base + "/fail", ok::add, fail::add, "", 0, 0, 2, true, false, m -> { }).execute();
        // With these arguments, two failure reports are expected, each an empty string, and no
        // success.
        assertEquals(Arrays.asList("", ""), fail);
        assertEquals(0, ok.size());
    }
}
