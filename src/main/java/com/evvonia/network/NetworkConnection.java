/*
 * Performs one HTTP or HTTPS request with the parameters as its body and returns the reply as
 * UTF-8 text. Both public methods hand the opened connection to send, which encodes the body,
 * configures and writes it, checks the status and reads the reply before disconnecting. IO and
 * JSON errors are logged with the URL and become null.
 */
package com.evvonia.network;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends one request and returns the reply body, "APISTATUS" + the status code when the server
 * answers with an error status, or null when the request fails. The parameters go form-encoded,
 * or as one JSON object when isJson is set. Runs on NetworkManager's background task.
 */
public class NetworkConnection {

    public String connect(String url, String method, List<BasicNameValuePair> params, boolean isJson) {
        try {
            return send((HttpURLConnection) new URL(url).openConnection(), method, params, isJson);
        } catch (IOException | JSONException e) {
            Log.e("NetworkConnection", url, e);
            return null;
        }
    }

    /**
     * Same as connect but casts the connection to HttpsURLConnection, so the URL must use https.
     */
    public String connectHtttps(String url, String method, List<BasicNameValuePair> params, boolean isJson) {
        try {
            return send((HttpsURLConnection) new URL(url).openConnection(), method, params, isJson);
        } catch (IOException | JSONException e) {
            Log.e("NetworkConnection", url, e);
            return null;
        }
    }

    private String send(HttpURLConnection connection, String method, List<BasicNameValuePair> params, boolean isJson)
            throws IOException, JSONException {
        // Encoded first so the byte count is known before streaming; it counts UTF-8 bytes, e.g.
        // "é" is two bytes but one char.
        byte[] body = (isJson ? json(params) : form(params)).getBytes("UTF-8");
        connection.setRequestMethod(method);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        connection.setDoOutput(true);
        // Sends Content-Length up front and streams the body without the connection buffering it.
        connection.setFixedLengthStreamingMode(body.length);
        connection.setRequestProperty("Content-Type",
                isJson ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            // Non-2xx codes are reported, not thrown: a 500 returns "APISTATUS500" and the error
            // body is not read.
            if (status < 200 || status > 299) {
                return "APISTATUS" + status;
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String form(List<BasicNameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (BasicNameValuePair pair : params) {
            // Ampersands go only between pairs; spaces become + and reserved signs are escaped, so
            // name "a b" with value "x&y" gives "a+b=x%26y".
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String json(List<BasicNameValuePair> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (BasicNameValuePair pair : params) {
            // A repeated name keeps only its last value.
            json.put(pair.getName(), pair.getValue());
        }
        return json.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Bytes are gathered in 8 KB reads and decoded once at the end, so a character split
        // across two reads still decodes correctly.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
