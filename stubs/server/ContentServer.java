// Stand-in for the app's content server (frame and sticker packs: JSON lists, folder pages, PNGs).
// Run with Java 17+:  java stubs/server/ContentServer.java <rootDir> <port>
// Binds 127.0.0.1:<port> only and runs until killed.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ContentServer {
    static Path root;
    static String base;

    public static void main(String[] args) throws IOException {
        root = Path.of(args[0]).toAbsolutePath().normalize();
        int port = Integer.parseInt(args[1]);
        base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        System.out.println("ContentServer listening on " + base);
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String raw = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            Path file = root.resolve(raw.replaceFirst("^/+", "")).normalize();
            // Only GET, and nothing outside the root
            if (!ex.getRequestMethod().equals("GET") || raw.contains("..") || !file.startsWith(root)
                    || !Files.exists(file)) {
                send(ex, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
            } else if (Files.isDirectory(file)) {
                send(ex, 200, "text/html; charset=utf-8", index(file).getBytes(StandardCharsets.UTF_8));
            } else if (file.toString().endsWith(".json")) {
                String json = Files.readString(file).replace("{{SERVER}}", base);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                String type = file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
                send(ex, 200, type, Files.readAllBytes(file));
            }
        }
    }

    // Folder page: parent link first, then one link per regular file, hrefs relative to the root
    static String index(Path dir) throws IOException {
        Path parent = dir.equals(root) ? root : dir.getParent();
        StringBuilder html = new StringBuilder("<html><body>\n");
        html.append("<a href=\"").append(rel(parent)).append("/\">Parent Directory</a>\n");
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            html.append("<a href=\"").append(rel(f)).append("\">")
                .append(f.getFileName()).append("</a>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    static String rel(Path p) {
        return root.relativize(p).toString().replace('\\', '/');
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
