package stub;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the consent API at https://api.galnolor.io, which can't be had here. It serves
 * HTTPS on 127.0.0.1:443 with the key the build makes (system properties stub.keystore and
 * stub.password); the JVM's hosts file points the API's host at it. It keeps the consent JSON
 * posted for each client and service, and each analytics event of a posted JSON array; a body
 * that is not the JSON expected gets 400, any other path 404. Every request is logged as
 * "METHOD path -> status", with the number of events of a kept analytics batch.
 */
public final class ConsentApiServer {
    private static final Pattern CONSENTS = Pattern.compile("/v1/app/consents/([^/]*)/cookies/([^/]*)");
    private static ConsentApiServer running;

    private final HttpsServer server;
    private final Map<String, List<Object>> consents = new LinkedHashMap<>();
    private final List<Object> events = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final Moshi moshi = new Moshi.Builder().build();

    private ConsentApiServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("stub.password").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in, or returns the one already running. */
    public static synchronized ConsentApiServer start() throws Exception {
        if (running == null) {
            running = new ConsentApiServer();
        }
        return running;
    }

    /** Stops answering, so that calls get no answer, until the next start(). */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Object json = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Matcher consent = CONSENTS.matcher(path);
        int status = 404;
        String kept = "";
        synchronized (this) {
            if (method.equals("POST") && consent.matches()) {
                status = json instanceof Map ? 200 : 400;
                if (status == 200) {
                    consents.computeIfAbsent(consent.group(1) + "/" + consent.group(2), key -> new ArrayList<>()).add(json);
                }
            } else if (method.equals("POST") && path.equals("/v1/analytics/evts")) {
                status = json instanceof List ? 200 : 400;
                if (status == 200) {
                    events.addAll((List<?>) json);
                    kept = " (" + ((List<?>) json).size() + " events)";
                }
            }
            log.add(method + " " + path + " -> " + status + kept);
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private Object parse(String body) {
        try {
            return moshi.adapter(Object.class).fromJson(body);
        } catch (IOException | JsonDataException e) {
            return null;
        }
    }

    /** The consent bodies kept for a client and service, oldest first. */
    public synchronized List<Object> consents(String clientId, String serviceId) {
        return new ArrayList<>(consents.getOrDefault(clientId + "/" + serviceId, List.of()));
    }

    /** Every analytics event kept, oldest first, as parsed JSON. */
    public synchronized List<Object> events() {
        return new ArrayList<>(events);
    }

    /** Every request answered, as "METHOD path -> status" ("... -> 200 (N events)" for a batch). */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }
}
