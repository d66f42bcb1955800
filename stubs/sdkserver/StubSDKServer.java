// Stand-in for the SDK server, which can't be reached from here: a small working replacement
// on 127.0.0.1 that serves the paths SDKServer builds under /api/v1/sdk/ from a data file
// (stubs/sdkserver-data.json) and keeps each user's disabled messages and push settings in memory.
// Run: main(port, data file); tests use start(port, data file) and stop().
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubSDKServer {
    private static final String API = "/api/v1/sdk/";

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Set<String>> disabled = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> pushSettings = new ConcurrentHashMap<>();
    private volatile String lastQuery;

    private StubSDKServer(int port, JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API, this::handle);
    }

    /** Starts a server on the port (0: any free one) with the messages and config of dataFile. */
    public static StubSDKServer start(int port, String dataFile) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        StubSDKServer stub = new StubSDKServer(port, new JSONObject(text));
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws Exception {
        StubSDKServer stub = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("SDK server stand-in on " + stub.url());
    }

    /** What SDKServer.setServerURL takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The query string of the last request. */
    public String lastQuery() {
        return lastQuery;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            lastQuery = exchange.getRequestURI().getRawQuery();
            reply = answer(exchange);
        } catch (Exception e) {
            reply = failure(1, "bad request: " + e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(HttpExchange exchange) throws IOException, JSONException {
        String[] path = exchange.getRequestURI().getRawPath().substring(API.length()).split("/", -1);
        String user = path.length > 1 ? URLDecoder.decode(path[1], "UTF-8") : "";
        String api = path[0];
        if (api.equals("getConfig")) {
            return success(data.getInt("activate"));
        }
        if (!api.equals("getIAM") && !api.equals("disableAction") && !api.equals("enableAction")
                && !api.equals("pushSetting")) {
            return failure(404, "unknown path " + exchange.getRequestURI().getPath());
        }
        if (user.isEmpty()) {
            return failure(2, "empty user id");
        }
        Set<String> off = disabled.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet());
        JSONArray msgs = data.getJSONArray("msgs");
        switch (api) {
            case "getIAM": {
                JSONArray sent = new JSONArray();
                for (int i = 0; i < msgs.length(); i++) {
                    if (!off.contains(msgs.getJSONObject(i).getString("msg_serial"))) {
                        sent.put(msgs.getJSONObject(i));
                    }
                }
                return success(new JSONObject().put("msgs", sent));
            }
            case "pushSetting": {
                JSONObject settings = pushSettings.computeIfAbsent(user, u -> new JSONObject());
                synchronized (settings) {
                    if (exchange.getRequestMethod().equals("POST")) {
                        JSONObject posted = new JSONObject(
                                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                        for (Iterator<String> keys = posted.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            settings.put(key, posted.get(key));
                        }
                    }
                    return success(new JSONObject(settings.toString()));
                }
            }
            default: {
                String serial = path.length > 2 ? URLDecoder.decode(path[2], "UTF-8") : "";
                for (int i = 0; i < msgs.length(); i++) {
                    if (msgs.getJSONObject(i).getString("msg_serial").equals(serial)) {
                        if (api.equals("disableAction")) {
                            off.add(serial);
                        } else {
                            off.remove(serial);
                        }
                        return success(serial);
                    }
                }
                return failure(3, "unknown serial " + serial);
            }
        }
    }

    private static JSONObject success(Object result) throws JSONException {
        return new JSONObject().put("response", 0).put("result", result);
    }

    private static JSONObject failure(int code, String message) {
        try {
            return new JSONObject().put("response", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
