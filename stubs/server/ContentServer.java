// Stand-in for the app's content API (Url.ip's server can't be reached): a JDK-only server that answers
// bbt-class-list (pid), bbt-album-list (pid, page) and bbt-video-list (class_id, page) with
// {"info":{"data":[...]}} from data.tsv, whose lines are: list, parent id, one item as JSON.
// Run from the project's root: java stubs/server/ContentServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
    static final int PAGE_SIZE = 5;
    static final Map<String, String> PARENT = Map.of("bbt-class-list", "pid", "bbt-album-list", "pid", "bbt-video-list", "class_id");

    public static void main(String[] args) throws IOException {
        List<String[]> rows = Files.readAllLines(Path.of("stubs/server/data.tsv")).stream().map(line -> line.split("\t", 3)).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String list = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = "{}".getBytes();
            int status = 404;
            if (PARENT.containsKey(list)) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] field = pair.split("=", 2);
                    form.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
                }
                String parent = form.getOrDefault(PARENT.get(list), "0");
                int page = Integer.parseInt(form.getOrDefault("page", "1"));
                List<String> items = rows.stream().filter(row -> row[0].equals(list) && row[1].equals(parent))
                        .map(row -> row[2]).skip((page - 1L) * PAGE_SIZE).limit(PAGE_SIZE).toList();
                body = ("{\"info\":{\"data\":[" + String.join(",", items) + "]}}").getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("content API on http://127.0.0.1:" + args[0] + "/api/bbt/");
    }
}
