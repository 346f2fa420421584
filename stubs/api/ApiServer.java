// Stand-in for the videos API server (RequestClient.API_URL), which can't be reached here: serves
// stubs/api/api.json on a free loopback port, counting views and shares in memory.
package api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiServer {

    static class Item {
        String id, category, title, url;
        int views, shares;
    }

    static class Data {
        Map<String, Object> apps;
        List<Item> videos;
    }

    private static final Gson GSON = new Gson();
    private static Data data;
    private static String url;

    /** Starts the server on the first call; gives its address. */
    public static synchronized String start() throws IOException {
        if (url == null) {
            try (Reader json = Files.newBufferedReader(Paths.get("stubs/api/api.json"))) {
                data = GSON.fromJson(json, Data.class);
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", ApiServer::handle);
            server.start();
            url = "http://localhost:" + server.getAddress().getPort();
        }
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestMethod() + exchange.getRequestURI().getPath();
        String[] path = call.split("/");
        Object body = null;
        if (call.matches("GET/apps/[^/]+")) {
            body = data.apps.get(path[2]);
        } else if (call.matches("GET/categories/[^/]+")) {
            List<Item> items = new ArrayList<>();
            for (Item item : data.videos) {
                if (item.category.equals(path[2])) items.add(item);
            }
            items.sort((a, b) -> b.views - a.views);
            body = items;
        } else if (call.matches("POST/items/[^/]+/(view|share)")) {
            for (Item item : data.videos) {
                if (!item.id.equals(path[2])) continue;
                if (path[3].equals("view")) item.views++; else item.shares++;
                body = item;
            }
        }
        byte[] bytes = GSON.toJson(body).getBytes("UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
