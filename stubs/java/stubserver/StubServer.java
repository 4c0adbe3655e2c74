// Stand-in for the IPTV backend (outside service that can't be had): an HTTP server on 127.0.0.1 answering the app's requests from stubs/data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the data in stubs/data/backend.json (directory set by the system property
 * stubserver.data) with "{host}" replaced by its own address. Favourites, devices, the adult flag
 * and report counts change in memory. Unknown users, ids or paths get a 404; an unknown user has
 * no favourites.
 */
public class StubServer implements HttpHandler {
    private static final String[] LOGIN_KEYS = {"userCode", "months", "startDate", "expireDate", "userId", "package", "status", "adult"};

    private final HttpServer server;
    private final File dataDir;
    private final String host;
    private final JSONObject data;

    private StubServer(int port) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        dataDir = new File(System.getProperty("stubserver.data", "stubs/data"));
        String text = new String(Files.readAllBytes(new File(dataDir, "backend.json").toPath()), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{host}", host));
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on the port, or on a free one when port is 0. */
    public static StubServer start(int port) throws IOException, JSONException {
        return new StubServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to give AppConfig.serverUrl, ending in '/'. */
    public String getBaseUrl() {
        return host + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("IPTV backend stand-in at " + stub.getBaseUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object answer;
            if (path.startsWith("link/")) {
                // A link that answers with a redirect to the media it names.
                exchange.getResponseHeaders().set("Location", host + "/media/" + path.substring(5));
                status = 302;
                answer = "";
            } else if (path.startsWith("media/")) {
                type = "application/octet-stream";
                answer = "";
            } else if (path.startsWith("srt/")) {
                File file = new File(dataDir, path);
                answer = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
                type = "text/plain; charset=utf-8";
            } else {
                answer = answer(path, query);
            }
            if (answer == null) {
                status = 404;
                answer = "{\"status\":\"fail\"}";
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The JSON answer to an API path, or null for a 404. */
    private Object answer(String path, Map<String, String> query) throws JSONException {
        String id = query.get("id");
        JSONObject account = find(data.getJSONArray("accounts"), "userId", query.get("user"));
        JSONObject success = new JSONObject().put("status", "success");
        switch (path) {
            case "servers":
                return data.getJSONArray("servers");
            case "login": {
                // A listed user code signs in; any other gets an empty list.
                JSONObject user = find(data.getJSONArray("accounts"), "userCode", query.get("code"));
                return user == null ? new JSONArray() : new JSONArray().put(new JSONObject(user, LOGIN_KEYS));
            }
            case "channels":
            case "vod":
            case "series":
            case "music":
            case "radio":
                return data.getJSONArray(path);
            case "favorites": {
                JSONArray list = new JSONArray();
                JSONArray ids = account == null ? null : account.getJSONObject("favorites").optJSONArray(query.get("kind"));
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    list.put(new JSONObject().put("id", ids.getString(i)));
                }
                return list;
            }
            case "favorites/add":
            case "favorites/delete": {
                JSONArray ids = account == null ? null : account.getJSONObject("favorites").optJSONArray(query.get("kind"));
                if (ids == null || id == null) {
                    return null;
                }
                int index = indexOf(ids, id);
                if (path.endsWith("add") && index < 0) {
                    ids.put(id);
                } else if (path.endsWith("delete") && index >= 0) {
                    ids.remove(index);
                }
                return success;
            }
            case "epg":
                return guide(query.get("channel"));
            case "vod/detail":
            case "series/detail": {
                JSONObject item = find(data.getJSONArray(path.substring(0, path.indexOf('/'))), "id", id);
                return item == null ? null : new JSONArray().put(item);
            }
            case "vod/subtitles": {
                JSONObject item = find(data.getJSONArray("vod"), "id", id);
                return item == null ? null : item.getJSONArray("subtitles");
            }
            case "series/subtitles": {
                JSONObject item = find(data.getJSONArray("episodes"), "id", id);
                return item == null ? null : item.getJSONArray("subtitles");
            }
            case "series/episodes": {
                if (find(data.getJSONArray("series"), "id", id) == null) {
                    return null;
                }
                JSONArray all = data.getJSONArray("episodes");
                JSONArray list = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("series").equals(id)) {
                        list.put(all.getJSONObject(i));
                    }
                }
                // "null" is how the backend says a series has no episodes.
                return list.length() == 0 ? "null" : list;
            }
            case "notifications":
                return account == null ? null : data.getJSONArray("notifications");
            case "report":
                if (account == null) {
                    return null;
                }
                account.put("reports", account.getInt("reports") + 1);
                return success;
            case "adult":
                // Switches the account's adult flag; the next sign-in reports it.
                if (account == null) {
                    return null;
                }
                account.put("adult", account.getString("adult").equals("1") ? "0" : "1");
                return success;
            case "devices":
                return account == null ? null : account.getJSONArray("devices");
            case "devices/delete": {
                JSONArray devices = account == null ? null : account.getJSONArray("devices");
                for (int i = 0; devices != null && i < devices.length(); i++) {
                    if (devices.getJSONObject(i).getString("id").equals(id)) {
                        devices.remove(i);
                        return success;
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    /**
     * The channel's guide from local midnight yesterday to midnight after tomorrow: its programmes
     * in turn, one per slot. Each event plays back from a catch-up media URL.
     */
    private Object guide(String channel) throws JSONException {
        if (find(data.getJSONArray("channels"), "id", channel) == null) {
            return null;
        }
        JSONArray programmes = data.getJSONObject("guide").optJSONArray(channel);
        JSONArray items = new JSONArray();
        long start = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long end = LocalDate.now().plusDays(2).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long slot = data.getInt("guideSlotMinutes") * 60L;
        for (int i = 0; programmes != null && start + i * slot < end; i++) {
            JSONObject programme = programmes.getJSONObject(i % programmes.length());
            long from = start + i * slot;
            items.put(new JSONObject()
                    .put("event_id", channel + "-" + from)
                    .put("title", new JSONArray().put(programme.getJSONObject("title")))
                    .put("desc", new JSONArray().put(programme.getJSONObject("desc")))
                    .put("start_ut", from)
                    .put("stop_ut", from + slot)
                    .put("play", host + "/media/catchup/" + channel + "-" + from + ".mp4"));
        }
        return new JSONObject().put("items", items);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).optString(key))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static int indexOf(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
