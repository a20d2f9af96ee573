/*
 * Fetches a URL with a blocking GET, waiting up to 10 s to connect and 10 s per read, and parses
 * the body as a JSON object. Android refuses network calls on the main thread, so callers run it
 * elsewhere.
 */
package com.brirerel.collageMirrorEffect.Splashscreen;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONfunctions {

    // HTTP GET of the url, parsed as a JSON object; null when it can't be fetched or parsed.
    public static JSONObject getJSONfromURL(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, even another 2xx, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends, so they are rejoined as \n, which JSON parsing
                // ignores.
                body.append(line).append('\n');
            }
            reader.close();
            // A body that is not a JSON object, such as an array, throws JSONException and yields
            // null below.
            return new JSONObject(body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on every path, early null returns included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
