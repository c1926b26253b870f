// Stand-in for the ad server that WebRequest.getAppListUrl() names (an ad service is not rebuilt here):
// a small HTTP server that serves the files beside it in stubs/adserver, app_list.json with
// "$BASE" replaced by its own address, so each icon_url points back at it.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdListServer {

    /** Starts serving on localhost at the given port (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File("stubs/adserver", exchange.getRequestURI().getPath());
                byte[] body = new byte[0];
                int status = 404;
                if (file.isFile()) {
                    status = 200;
                    body = Files.readAllBytes(file.toPath());
                    if (file.getName().endsWith(".json")) {
                        String base = "http://localhost:" + server.getAddress().getPort();
                        body = new String(body, "UTF-8").replace("$BASE", base).getBytes("UTF-8");
                    }
                }
                exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
