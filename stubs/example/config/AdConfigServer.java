/*
 * Stand-in for the ad-config server behind https://config.example/ad_config, which cannot be had
 * here. It serves the config JSON it is given at /ad_config on 127.0.0.1, on a free port; with no
 * config it answers 404. Point the ads_config_url setting at url() (see LauncherSDK.init).
 */
package example.config;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdConfigServer implements AutoCloseable {
    private final HttpServer server;
    private volatile String config;

    public AdConfigServer(String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad_config", exchange -> {
            String body = this.config;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_config";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
