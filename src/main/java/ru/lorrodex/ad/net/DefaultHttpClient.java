/*
 * Runs one HTTP exchange as an AsyncTask. doInBackground builds the URL, sends the request, reads
 * the body and parses it as JSON. onPostExecute then calls parent with the object or with the
 * stored error text. The error field is written on the worker thread and read only in
 * onPostExecute, which runs after it.
 */
package ru.lorrodex.ad.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests url off the main thread: a POST of postParams when they are given, else a GET. Back on
 * the main thread the body goes to parent as a JSON object, or any failure to parent.onError.
 */
public class DefaultHttpClient extends AsyncTask<Void, Void, JSONObject> {
    private final String url;
    private final HashMap<String, String> getParams;
    private final HashMap<String, String> postParams;
    private final Query parent;
    /**
     * Holds the toString of the exception that stopped doInBackground. It stays null on success
     * and is read only when the result is null.
     */
    private String error;

    public DefaultHttpClient(String url, HashMap<String, String> getParams, HashMap<String, String> postParams, Query parent) {
        this.url = url;
        this.getParams = getParams;
        this.postParams = postParams;
        this.parent = parent;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            // A body that is not a JSON object, an empty body included, throws here and takes the
            // same path as a network failure.
            return new JSONObject(request());
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (result != null) {
            parent.onJsonLoaded(result);
        } else {
            parent.onError(error);
        }
    }

    private String request() throws IOException {
        String query = encode(getParams);
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            // A null postParams map means a plain GET. An empty map still sends a POST with an
            // empty body.
            if (postParams != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(encode(postParams).getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            // Any status of 400 or above becomes an IOException, so onPostExecute reports it
            // through onError.
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads in 1024-byte chunks until read returns -1. Only the whole body is decoded
                // as UTF-8, so a multi-byte character split between chunks is still read
                // correctly.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder result = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (result.length() > 0) {
                    result.append('&');
                }
                // A null value is sent as an empty string, so {k: null} becomes k=. URLEncoder
                // writes spaces as +. Pairs follow the HashMap's iteration order.
                String value = param.getValue() == null ? "" : param.getValue();
                result.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return result.toString();
    }
}
