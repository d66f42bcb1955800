/*
 * Sends one HTTP request and parses the whole reply body as a single JSON object. The GET and POST
 * entry points both pass to request(), which writes a UTF-8 JSON body only when one is given and
 * then reads the reply.
 */
package com.veldavik.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a URL and reads its reply as one JSON object.
 */
public class JSONParser {

    private static final int TIMEOUT_MS = 10000;

    public JSONObject getJSONFromUrlGET(String url) throws IOException, JSONException {
        return request(url, "GET", null);
    }

    /*
     * params, when not null, go as the JSON body
     */
    public JSONObject getJSONFromUrlPOST(String url, Map<String, String> params) throws IOException, JSONException {
        // new JSONObject(params) turns each map entry into a string member, so {news=off} is sent
        // as {"news":"off"}; a null map sends a POST with no body.
        return request(url, "POST", params == null ? null : new JSONObject(params).toString());
    }

    private JSONObject request(String url, String method, String body) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // The connect and read limits are applied separately, so one request can take longer
            // than 10 s in total.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // HttpURLConnection throws IOException here for error statuses (400 and up), so such
            // replies end as IOException and are never parsed.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                reply.write(buf, 0, n);
            }
            in.close();
            // A reply that is not one JSON object throws JSONException.
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            // Runs even when writing, reading or parsing throws.
            conn.disconnect();
        }
    }
}
