/*
 * Stand-in for the UPC image upload server, written from this library's calls (UpcApi and
 * UpcReactiveApi), not from the real server. It answers just the five requests the clients send and
 * keeps its images in memory. JDK only; run with: java stubs/UpcServer.java PORT APPCODE TOKEN
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UpcServer {
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static String appCode, token, base;
    static long lastImageId;
    /** Image file names ("id.ext") by passport, and by passport and cert type. */
    static final Map<String, String> gravatars = new HashMap<>(), credentials = new HashMap<>();

    public static void main(String[] args) throws IOException {
        appCode = args[1];
        token = args[2];
        base = "http://localhost:" + args[0];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", UpcServer::handle);
        server.start();
        System.out.println("UPC stand-in listening on " + base);
    }

    static void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        int status = 200;
        String body;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
            }
            body = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), query);
        } catch (Failure failure) {
            status = failure.status;
            body = json("error", failure.getMessage());
        } catch (Exception e) {
            status = 400;
            body = json("error", "bad parameter");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String answer(String route, Map<String, String> query) throws Exception {
        if (!route.matches("(GET|POST) /api/(gravatar|credentials)|POST /api/images")) {
            throw new Failure(404, "no such call");
        }
        if (!appCode.equals(query.get("appCode"))) {
            throw new Failure(403, "unknown appCode");
        }
        if (!route.equals("GET /api/gravatar") && !token.equals(query.get("token"))) {
            throw new Failure(401, "bad token");
        }
        long passportId = Long.parseLong(required(query, "passportId"));
        String file;
        switch (route) {
            case "POST /api/gravatar":
                gravatars.put("" + passportId, file = newImage(query));
                return json("imageId", imageId(file), "signedUrl", signedUrl("PUT", "/gravatars/" + file, null),
                    "publicUrl", base + "/gravatars/" + file, "upc1Url", base + "/upc1/gravatars/" + file);
            case "GET /api/gravatar":
                file = found(gravatars.get("" + passportId));
                String size = (query.containsKey("width") ? "&width=" + Long.parseLong(query.get("width")) : "")
                    + (query.containsKey("height") ? "&height=" + Long.parseLong(query.get("height")) : "");
                return json("passportId", passportId, "imageId", imageId(file),
                    "publicUrl", base + "/gravatars/" + file + size.replaceFirst("&", "?"));
            case "POST /api/images":
                file = newImage(query);
                return json("imageId", imageId(file), "signedUrl", signedUrl("PUT", "/images/" + file, query.get("expireAt")),
                    "publicUrl", base + "/images/" + file);
            case "POST /api/credentials":
                String key = passportId + "/" + required(query, "certType");
                credentials.put(key, file = newImage(query));
                return json("imageId", imageId(file), "signedUrl", signedUrl("PUT", "/credentials/" + file, null));
            default:
                file = found(credentials.get(passportId + "/" + required(query, "certType")));
                return json("imageId", imageId(file), "signedUrl", signedUrl("GET", "/credentials/" + file, null));
        }
    }

    static String newImage(Map<String, String> query) {
        return ++lastImageId + "." + required(query, "fileExt");
    }

    static long imageId(String file) {
        return Long.parseLong(file.substring(0, file.indexOf('.')));
    }

    static String found(String file) {
        if (file == null) {
            throw new Failure(404, "no such image");
        }
        return file;
    }

    static String required(Map<String, String> query, String name) {
        if (query.getOrDefault(name, "").isEmpty()) {
            throw new Failure(400, "missing " + name);
        }
        return query.get(name);
    }

    /** A URL for one method on one path until expireAt (an hour from now when null), signed with the token. */
    static String signedUrl(String method, String path, String expireAt) throws Exception {
        String expires = (expireAt == null ? LocalDateTime.now().withNano(0).plusHours(1) : LocalDateTime.parse(expireAt)).toString();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] signature = mac.doFinal((method + " " + path + " " + expires).getBytes(StandardCharsets.UTF_8));
        return base + path + "?expires=" + URLEncoder.encode(expires, StandardCharsets.UTF_8)
            + "&signature=" + HexFormat.of().formatHex(signature);
    }

    /** A JSON object of name/value pairs; values are numbers or strings, not escaped. */
    static String json(Object... pairs) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1] instanceof String ? "\"" + pairs[i + 1] + "\"" : pairs[i + 1];
            json.append(i == 0 ? "{\"" : ",\"").append(pairs[i]).append("\":").append(value);
        }
        return json.append('}').toString();
    }
}
