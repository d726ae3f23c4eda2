/*
 * Stand-in for the vehicle search server, which can't be had here: a small JDK-only HTTP server
 * that looks a plate (TEČ) or a VIN up in its own records (records.tsv beside this file) and
 * serves the sponsor banner placeholders (banners/) and the records' placeholder vehicle photos
 * (sVehicles/, GET /sVehicles/<entry>.jpg). The project README names it.
 * Run it on its own from the project root: java stubs/vehicle-search/VehicleSearchServer.java [port]
 */
package vehiclesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class VehicleSearchServer {

    /** The port that the app's search_url and images_prefix and the database's banners_prefix name. */
    public static final int PORT = 8089;

    private final List<String[]> records = new ArrayList<>();
    private final HttpServer server;

    private VehicleSearchServer(int port, Path dir) throws IOException {
        // Each record line: plate, VIN and the answer's JSON, separated by tabs; # starts a comment.
        for (String line : Files.readAllLines(dir.resolve("records.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                records.add(line.split("\t", 3));
            }
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/search", exchange ->
                send(exchange, 200, "application/json; charset=utf-8",
                        search(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8)));
        serve(dir, "banners", "image/png");
        serve(dir, "sVehicles", "image/jpeg");
        server.start();
    }

    /** Answers GET /folder/NAME with the file NAME of dir's folder, and 404 for a name it doesn't hold. */
    private void serve(Path dir, String folder, String type) {
        Path files = dir.resolve(folder).toAbsolutePath().normalize();
        server.createContext("/" + folder + "/", exchange -> {
            Path file = files.resolve(exchange.getRequestURI().getPath().substring(folder.length() + 2)).normalize();
            if (file.startsWith(files) && Files.isRegularFile(file)) {
                send(exchange, 200, type, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }

    /** Starts a server on the port, with the records, banners and photos of the folder dir. */
    public static VehicleSearchServer start(int port, Path dir) throws IOException {
        return new VehicleSearchServer(port, dir);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers the query "ecv=PLATE" or "vin=VIN": the matching record, {"status":"0"} when none
     * matches, and {"status":"-1"} for anything else, such as a value with other than A-Z and 0-9.
     */
    String search(String query) {
        if (query == null || !query.matches("(ecv|vin)=[A-Z0-9]+")) {
            return "{\"status\":\"-1\"}";
        }
        int column = query.startsWith("ecv") ? 0 : 1;
        String value = query.substring(4);
        for (String[] record : records) {
            if (record[column].equals(value)) {
                return record[2];
            }
        }
        return "{\"status\":\"0\"}";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, Paths.get("stubs/vehicle-search"));
        System.out.println("Vehicle search stand-in: http://localhost:" + port + "/search?ecv=BA123AB");
    }
}
