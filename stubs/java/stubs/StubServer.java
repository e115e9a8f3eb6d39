/*
 * Serves fixed replies built from files under a stubs folder resolved against the working
 * directory, on a loopback-only address, and writes the JSON by hand instead of using a library.
 * The server's dispatcher thread keeps the process alive after main returns, until it is killed or
 * stop is called.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's two servers, which can't be had here, on 127.0.0.1:
 * - the mod server: /api_get_modff.php?game_type=G lists the mods of stubs/mods.tsv whose game_type
 *   is G; /files/G.zip is stubs/mods/G zipped on request, its entries under the folder G;
 *   /image.png is a plain image for every mod;
 * - the key (licence) server: /api_check.php refuses whatever key and hwid it gets.
 * Run it beside the app with: java stubs/java/stubs/StubServer.java [port]
 */
public class StubServer {

    private static final Path DIR = Path.of("stubs");

    private final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api_get_modff.php", this::modList);
        server.createContext("/api_check.php", exchange ->
                send(exchange, "application/json", "{\"status\":\"error\",\"message\":\"Key không hợp lệ\"}".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/", this::modZip);
        server.createContext("/image.png", exchange -> send(exchange, "image/png", Files.readAllBytes(DIR.resolve("image.png"))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void modList(HttpExchange exchange) throws IOException {
        String gameType = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("game_type=")) gameType = URLDecoder.decode(pair.substring(10), StandardCharsets.UTF_8);
        }
        StringJoiner data = new StringJoiner(",", "{\"status\":\"success\",\"data\":[", "]}");
        for (String line : Files.readAllLines(DIR.resolve("mods.tsv"))) {
            String[] f = line.split("\t", -1);
            if (line.startsWith("#") || !f[0].equals(gameType)) continue;
            data.add("{\"title\":" + quote(f[2]) + ",\"description\":" + quote(f[3]) + ",\"game_type\":" + quote(f[0])
                    + ",\"file_url\":" + quote(url() + "/files/" + f[0] + ".zip") + ",\"image_url\":" + quote(url() + "/image.png")
                    + (f[1].isEmpty() ? "" : ",\"skin_type\":" + quote(f[1])) + "}");
        }
        send(exchange, "application/json", data.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void modZip(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length()).replaceAll("\\.zip$", "");
        Path root = DIR.resolve("mods");
        if (name.contains("/") || !Files.isDirectory(root.resolve(name))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(root.resolve(name))) {
            List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        send(exchange, "application/zip", bytes.toByteArray());
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub servers on " + stub.url() + ": run the app with -Dthanhdo.mod_server=" + stub.url()
                + " -Dthanhdo.key_server=" + stub.url());
    }
}
