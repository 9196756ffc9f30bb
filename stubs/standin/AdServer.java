// Stand-in for the ad settings, house-ad and tracking servers, which cannot be reached from here:
// it answers each endpoint with the data file given at start (404 when there is none) and records
// what tracking receives.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    /**
     * The form bodies the tracking endpoint received, in order.
     */
    public final List<String> tracked = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AdServer(int port, File settings, File splashList, File exitList) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve("/settings/", settings);
        serve("/splash", splashList);
        serve("/exit", exitList);
        server.createContext("/track", exchange -> {
            tracked.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            reply(exchange, 200, "{\"status\":true}".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    private void serve(String path, File data) {
        server.createContext(path, exchange -> {
            if (data != null && data.isFile()) {
                reply(exchange, 200, Files.readAllBytes(data.toPath()));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
