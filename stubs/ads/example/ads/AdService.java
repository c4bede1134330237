// Stand-in for the ad service, which can't be had here. The JVM's hosts file (stubs/ads/hosts) points
// ads.example and ads-server.example at this machine, where it answers POST /ads/ads.php over HTTPS
// on port 443 and HTTP on port 80 with the JSON the app reads, and serves the banner image it names.
package example.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdService {
    public static final String ADS_URL = "https://ads.example/ads/click";
    public static final String IMAGE_URL = "http://ads-server.example/ads/banner.png";

    /** The ads_state of the next replies. */
    public static volatile int state = 1;
    /** How many ad requests have come in. */
    public static final AtomicInteger requests = new AtomicInteger();

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{https, HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0)}) {
            server.createContext("/ads/", AdService::handle);
            server.start();
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/ads/ads.php") && exchange.getRequestMethod().equals("POST")) {
            requests.incrementAndGet();
            body = ("{\"ads_state\":" + state + ",\"image_url\":\"" + IMAGE_URL + "\",\"ads_url\":\"" + ADS_URL + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.equals("/ads/banner.png")) {
            body = Files.readAllBytes(Paths.get("stubs/ads/banner.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
