/*
 * Runs an HTTP server on a free loopback port. It answers each request with the JSON body the test
 * registered for that request's `ac`, and keeps the last parsed form per `ac` for assertions. The
 * constructor starts the server, seeds default lookup and config replies, and points the SDK's
 * static lookup settings at the server. Tests then call initSdk, check what was sent with last,
 * and call stop in teardown. await is the shared wait for any asynchronous SDK result.
 */
package com.tellerel.sdk2;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.request.config.ConfigRequst;
import com.tellerel.sdk2.utils.RequestUtils;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A gateway on 127.0.0.1 whose replies the test sets per `ac`; it records each request's form,
 * with the AES `value` field decoded and merged in. Starting it points the SDK's lookup at it.
 */
public class FakeGateway {
    private final HttpServer server;
    /**
     * Concurrent maps because tests write replies and read requests while the server's own thread
     * reads replies and writes requests.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Only the latest form per `ac` is kept; a repeated request replaces it.
     */
    private final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();

    private FakeGateway() throws IOException {
        // Port 0 lets the OS choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        // The lookup reply names this server's own URL, so requests made after init come back here
        // too.
        reply("lookup", "{\"app_android\":\"com.example.game\",\"url\":\"" + url() + "\"}");
        reply("config", "{\"code\":1,\"data\":{\"is_coin\":true,\"is_pt_coin\":true}}");
        // These are static SDK fields, so they stay set for the rest of the process until a test
        // changes them.
        ConfigRequst.usekehu = false;
        HttpUrl.authorUrl = url() + "api/login.php";
    }

    public static FakeGateway start() throws IOException {
        return new FakeGateway();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public FakeGateway reply(String ac, String json) {
        replies.put(ac, json);
        return this;
    }

    /** The last request for this `ac`, or null. */
    public Map<String, String> last(String ac) {
        return requests.get(ac);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Query parameters are read first, so a body field with the same name overwrites its query
        // value.
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (form.containsKey("value")) {
            try {
                // The decoded JSON object's entries are flattened into the form with
                // String.valueOf, so Gson's doubles show as text such as "5.0" for 5.
                Map<?, ?> value = new Gson().fromJson(RequestUtils.aesEcbDecode(form.get("value")), Map.class);
                value.forEach((k, v) -> form.put(String.valueOf(k), String.valueOf(v)));
            } catch (Exception e) {
                // A value that fails to decode is recorded instead of thrown, so the handler still
                // replies and the test can see why.
                form.put("value-error", e.toString());
            }
        }
        // Any path ending in login.php is filed as the lookup whatever its ac, matching the reply
        // seeded in the constructor.
        String ac = exchange.getRequestURI().getPath().endsWith("login.php") ? "lookup" : form.get("ac");
        // String.valueOf files a request with no ac under the key "null".
        requests.put(String.valueOf(ac), form);
        // An ac with no registered reply gets an empty body.
        byte[] body = replies.getOrDefault(ac, "").getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body; passing 0 would mean chunked encoding.
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            // Limit 2 keeps any '=' inside the value; a pair without '=' maps its key to an empty
            // string.
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    /** Runs the main looper until done holds, while the SDK's HTTP calls run on their threads. */
    public static void await(BooleanSupplier done) {
        // Gives up after 10 seconds and fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives the HTTP threads time to progress between looper passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for the SDK");
    }

    /** A started Activity after KyzhLib.init has answered true against this gateway. */
    public Activity initSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 marks that the callback ran and slot 1 holds its answer; an array lets the lambda
        // write both.
        boolean[] answer = new boolean[2];
        KyzhLib.init(activity, b -> {
            answer[0] = true;
            answer[1] = b;
        });
        await(() -> answer[0]);
        assertTrue("KyzhLib.init answered false", answer[1]);
        return activity;
    }
}
