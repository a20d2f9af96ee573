package stubs.feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the more-apps feed server (cross-promotion) that MainActivity.DownloadJSON reads
 * at http://apps-feed.example/MoreAppVideoApps/MoreAppData.php. It listens on 127.0.0.1 at the
 * given port and is meant to be used as the JVM's HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the app's URL stays as it is:
 * the feed path answers with stubs/feed/more_apps.json, any other path with the file of that
 * name under stubs/feed (the icons the feed links), else 404. The folder can be changed with
 * -Dfeed.dir=DIR. Run: java stubs.feed.MoreAppsFeedServer [PORT] (default 8089).
 */
public class MoreAppsFeedServer {

    public static final String FEED_PATH = "/MoreAppVideoApps/MoreAppData.php";
    public static final String FEED_PREFIX = "/MoreAppVideoApps/";

    public static HttpServer start(int port) throws IOException {
        final File dir = new File(System.getProperty("feed.dir", "stubs/feed")).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = null;
                if (FEED_PATH.equals(path)) {
                    file = new File(dir, "more_apps.json");
                } else if (path != null && path.startsWith(FEED_PREFIX)) {
                    File asked = new File(dir, path.substring(FEED_PREFIX.length())).getCanonicalFile();
                    if (asked.toPath().startsWith(dir.toPath())) {
                        file = asked;
                    }
                }
                if (file == null || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type",
                        file.getName().endsWith(".json") ? "application/json; charset=utf-8" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("More-apps feed stand-in on 127.0.0.1:" + port
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }
}
