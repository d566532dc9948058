package server;

import com.android.encode.encode24.AESUtils;
import com.android.encode.encode24.EncodeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every back end the code calls: one HTTPS server in this JVM on port 443 of the
 * address that the hosts file (-Djdk.net.hosts.file=stubs/hosts) gives api.example, so it answers
 * for all the code's hosts. Its certificate (every host as a name) is stubs/server/server.p12,
 * also the clients' trust store (-Djavax.net.ssl.trustStore). Each area of the back end is one
 * class that adds its routes; AREAS lists them. Requests are read in the code's wire format: the
 * Authorization header holds the signed common params (AES cipher text when "xmC: 1"), the body
 * {"data": ...} (or its AES cipher text as a JSON string); answers are the envelope
 * {code, msg, data}, as cipher text when the body came so, or the bytes of a media file that a
 * route answers. What each path received is kept for tests.
 */
public final class StubServer {

    /** One area of the back end: puts its routes, keyed by request path, into the map. */
    public interface Area {
        void register(Map<String, Route> routes);
    }

    /**
     * Answers one request with the envelope's data, or a byte[] sent as it is; a Refusal answers
     * its non-zero code.
     */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    private static final Area[] AREAS = {
            new AccountArea(),
            new CoinArea(),
            new ThinkingDataReceiver(),
            new SurfingArea(),
            new SensorsArea(),
    };

    private static final Map<String, Route> ROUTES = new HashMap<>();

    private static final Map<String, List<Call>> RECEIVED = new ConcurrentHashMap<>();

    private static final Map<String, Refusal> REFUSE_NEXT = new ConcurrentHashMap<>();

    private static HttpsServer server;

    private StubServer() {
    }

    /**
     * Starts the server once; later calls do nothing.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            String store = System.getProperty("javax.net.ssl.trustStore", "stubs/server/server.p12");
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);

            for (Area area : AREAS) {
                area.register(ROUTES);
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StubServer::handle);
            https.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "StubServer");
                thread.setDaemon(true);
                return thread;
            }));
            https.start();
            server = https;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * What the path received so far, oldest first.
     */
    public static List<Call> received(String path) {
        List<Call> calls = RECEIVED.get(path);
        if (calls == null) {
            return Collections.emptyList();
        }
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /**
     * Makes the path's next request answer the given code, for a test of the failure path.
     */
    public static void refuseNext(String path, int code, String msg) {
        REFUSE_NEXT.put(path, new Refusal(code, msg));
    }

    private static void handle(HttpExchange exchange) {
        JSONObject envelope = new JSONObject();
        boolean ciphered = false;
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = ROUTES.get(path);
            try {
                if (route == null) {
                    throw new Refusal(404, "no route " + path);
                }
                Call call = new Call(exchange);
                ciphered = call.ciphered;
                RECEIVED.computeIfAbsent(path, key -> Collections.synchronizedList(new ArrayList<>())).add(call);
                Refusal refusal = REFUSE_NEXT.remove(path);
                if (refusal != null) {
                    throw refusal;
                }
                if (call.params.has("signature")
                        && !EncodeUtils.generateSign(call.params).equals(call.params.optString("signature"))) {
                    throw new Refusal(401, "bad signature");
                }
                Object answer = route.answer(call);
                if (answer instanceof byte[]) {
                    send(exchange, "application/octet-stream", (byte[]) answer);
                    return;
                }
                envelope.put("code", 0).put("msg", "ok").put("data", answer);
            } catch (Refusal refusal) {
                envelope.put("code", refusal.code).put("msg", refusal.getMessage());
            } catch (Exception e) {
                envelope.put("code", 500).put("msg", String.valueOf(e));
            }
            String text = ciphered ? AESUtils.encrypt(envelope.toString()) : envelope.toString();
            send(exchange, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A request as a route and a test see it.
     */
    public static final class Call {

        /** The host the client asked for, without a port. */
        public final String host;

        /** The Authorization header's common params; empty without one. */
        public final JSONObject params;

        /** The body, deciphered when it came as cipher text; empty without one. */
        public final JSONObject body;

        /** Whether the body came as cipher text, and so is answered in cipher text. */
        public final boolean ciphered;

        Call(HttpExchange exchange) throws Exception {
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && "1".equals(exchange.getRequestHeaders().getFirst("xmC"))) {
                auth = AESUtils.decrypt(auth);
            }
            params = auth == null || auth.isEmpty() ? new JSONObject() : new JSONObject(auth);
            String text;
            try (InputStream in = exchange.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            ciphered = text.startsWith("\"");
            if (ciphered) {
                text = AESUtils.decrypt(text.substring(1, text.length() - 1));
            }
            body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }

        /** The body's "data" object; empty without one. */
        public JSONObject data() {
            JSONObject data = body.optJSONObject("data");
            return data != null ? data : new JSONObject();
        }
    }

    /**
     * Thrown by a route to answer a non-zero code with its message.
     */
    public static final class Refusal extends Exception {

        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
