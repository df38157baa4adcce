// Stand-in for the app's REST API server (not part of the app, not served): the JDK's HttpServer
// with Gson on this machine's loopback, at the port of the app's api_url. State lives in memory
// and starts fresh on each start():
//   GET  /api/app                                       -> data: the app of the data file
//   POST /api/auth {idToken, forceAuth}                 -> data: session token, or message "useTerms"
//   POST /api/user {token}                              -> data: the user of that session
//   POST /api/purchase {appId, token, orderId, sku, purchaseTime, purchaseToken} -> data: credits
//   POST /api/redeem {token, code}                      -> data: credits added
//   GET  /media/<name>                                  -> a solid-colour PNG (.png/.jpg), else bytes
// The data file holds {"app": {...}, "codes": {code: credits}, "newUser": {a new account's fields}}.
// Every /api answer is {"success": bool, "message": String, "data": ...}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer {

    private static final Map<String, Integer> PACKS = new HashMap<>();

    static {
        PACKS.put("pack_50", 50);
        PACKS.put("pack_100", 100);
        PACKS.put("pack_250", 250);
        PACKS.put("pack_500", 500);
    }

    private final HttpServer server;
    private final JsonObject app;
    private final JsonObject codes;
    private final JsonObject newUser;
    private final Set<String> usedCodes = new HashSet<>();
    private final Set<String> termsAccepted = new HashSet<>();
    private final Set<String> orders = new HashSet<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();

    private ApiServer(JsonObject data, String baseUrl) throws IOException {
        app = data.getAsJsonObject("app");
        // The app reads a video's adImage as a full URL (no base prepended), so it is made one here.
        for (JsonElement video : app.getAsJsonArray("videos")) {
            JsonObject v = video.getAsJsonObject();
            if (v.has("adImage")) {
                v.addProperty("adImage", baseUrl + v.get("adImage").getAsString());
            }
        }
        codes = data.getAsJsonObject("codes");
        newUser = data.getAsJsonObject("newUser");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(baseUrl).getPort()), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api(exchange);
            }
        });
        server.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                media(exchange);
            }
        });
        server.start();
    }

    public static ApiServer start(String dataFile, String baseUrl) {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            return new ApiServer(JsonParser.parseReader(reader).getAsJsonObject(), baseUrl);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/app")) {
            answer(exchange, true, null, app);
            return;
        }
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (path.equals("/api/auth")) {
            auth(exchange, body.get("idToken").getAsString(), body.get("forceAuth").getAsBoolean());
            return;
        }
        JsonObject user = users.get(sessions.get(body.get("token").getAsString()));
        if (user == null) {
            answer(exchange, false, "Sesión no válida", null);
        } else if (path.equals("/api/user")) {
            answer(exchange, true, null, user);
        } else if (path.equals("/api/purchase")) {
            purchase(exchange, user, body.get("orderId").getAsString(), body.get("sku").getAsString());
        } else if (path.equals("/api/redeem")) {
            redeem(exchange, user, body.get("code").getAsString().trim());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private void auth(HttpExchange exchange, String idToken, boolean forceAuth) throws IOException {
        if (forceAuth) {
            termsAccepted.add(idToken);
        }
        if (!termsAccepted.contains(idToken)) {
            answer(exchange, false, "useTerms", null);
            return;
        }
        if (!users.containsKey(idToken)) {
            JsonObject user = newUser.deepCopy();
            user.addProperty("id", users.size() + 1);
            users.put(idToken, user);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, idToken);
        answer(exchange, true, null, new Gson().toJsonTree(token));
    }

    private void purchase(HttpExchange exchange, JsonObject user, String orderId, String sku) throws IOException {
        if (!PACKS.containsKey(sku)) {
            answer(exchange, false, "Producto desconocido", null);
        } else if (!orders.add(orderId)) {
            answer(exchange, false, "Compra ya procesada", null);
        } else {
            answer(exchange, true, null, new Gson().toJsonTree(addCredits(user, PACKS.get(sku))));
        }
    }

    private void redeem(HttpExchange exchange, JsonObject user, String code) throws IOException {
        if (!codes.has(code)) {
            answer(exchange, false, "Código no válido", null);
        } else if (!usedCodes.add(code)) {
            answer(exchange, false, "Este código ya se ha usado", null);
        } else {
            int credits = codes.get(code).getAsInt();
            addCredits(user, credits);
            answer(exchange, true, "Código canjeado: " + credits + " créditos", new Gson().toJsonTree(credits));
        }
    }

    private int addCredits(JsonObject user, int credits) {
        int total = user.get("credits").getAsInt() + credits;
        user.addProperty("credits", total);
        return total;
    }

    private void answer(HttpExchange exchange, boolean success, String message, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        answer.add("data", data);
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 90; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
        } else {
            send(exchange, "video/mp4", new byte[1024]);
        }
    }

    private void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
