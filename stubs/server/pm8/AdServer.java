// Stand-in for the PM8 ad server, which can't be had here. Run: java stubs/server/pm8/AdServer.java PORT FOLDER
// action=check answers the folder's ad.json, its media names made into URLs on this server, or {}
// when the folder holds no ad; action=finish prints the query and the posted form and answers a
// JSON object; any other path serves that file from the folder.
package pm8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    private static final Pattern MEDIA = Pattern.compile("\"(video|img|btn|gpBtn)\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("PM8 ad server on port " + args[0] + " serving " + args[1]);
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, folder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (("&" + query).contains("&action=check")) {
            System.out.println("check " + query);
            Path ad = folder.resolve("ad.json");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            send(exchange, 200, Files.exists(ad) ? MEDIA.matcher(Files.readString(ad))
                    .replaceAll(m -> Matcher.quoteReplacement("\"" + m.group(1) + "\": \"" + base + m.group(2) + "\"")) : "{}");
        } else if (("&" + query).contains("&action=finish")) {
            System.out.println("finish " + query + " form " + form);
            send(exchange, 200, "{\"result\": \"ok\"}");
        } else {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                send(exchange, 404, "not found");
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
