/*
 * Sends GET, form POST and multipart upload requests with HttpURLConnection on a shared pool of
 * four worker threads. Each request posts onStart to the main thread, runs on a worker, and ends
 * with one deliver call that runs onSuccess or onFailure and then onFinish on the main thread. A
 * reply with status below 400 succeeds with the body text and the first value of each header;
 * other statuses and I/O errors fail with a RequestError. Every URL passes through resolve, which
 * can swap in serverOverride.
 */
package com.mivolix.gwzg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.booster.util.http.upload.FileUploadPart;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests off the main thread and answers the callback on the main thread.
 */
public class HttpApi {
    /**
     * When set (scheme and host, e.g. "http://localhost:8080"), it replaces the scheme and host of
     * every request URL; unset, the URLs go out as written.
     */
    public static String serverOverride;

    /**
     * At most four requests run at once, and any further ones wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static void get(String url, Map<String, String> params, ResponseCallback callback) {
        String query = encode(params);
        // Empty params send the bare URL with no trailing question mark.
        send("GET", query.isEmpty() ? url : url + "?" + query, "application/x-www-form-urlencoded", null, callback);
    }

    public static void post(String url, Map<String, String> params, ResponseCallback callback) {
        send("POST", url, "application/x-www-form-urlencoded", encode(params).getBytes(), callback);
    }

    /** Sends the params as form fields and each part as a file, in one multipart request. */
    public static void upload(String url, Map<String, String> params, List<FileUploadPart> parts, Context context,
                              ResponseCallback callback) {
        // nanoTime gives each request its own boundary, one unlikely to appear in the file bytes.
        String boundary = "----gwzg" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (FileUploadPart part : parts) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name
                        + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes("UTF-8"));
                // copy closes the file stream after reading it.
                copy(new FileInputStream(part.file), body);
                body.write("\r\n".getBytes());
            }
            // The closing boundary ends with two dashes. A request with no params and no parts is
            // just this line.
            body.write(("--" + boundary + "--\r\n").getBytes());
        } catch (IOException e) {
            // A file read failure goes through deliver with status 0, so onStart never runs for
            // it, but onFailure and onFinish still do.
            deliver(callback, null, 0, e.getMessage(), null);
            return;
        }
        send("POST", url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), callback);
    }

    private static void send(final String method, final String url, final String contentType, final byte[] body,
                             final ResponseCallback callback) {
        // onStart is posted before the work is queued, so on the main thread it always runs ahead
        // of the delivery.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // This stays 0 when the failure comes before a response code, and
                // HaveBuyActivity's callback reads 0 as no network.
                int status = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod(method);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", contentType);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    status = connection.getResponseCode();
                    // A status of 400 or above reads the error stream, which may be null, and the
                    // text is then empty.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    if (in != null) {
                        copy(in, received);
                    }
                    String text = received.toString("UTF-8");
                    Map<String, String> headers = new HashMap<>();
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        // HttpURLConnection lists the status line under a null key, which is
                        // skipped here.
                        if (header.getKey() != null) {
                            headers.put(header.getKey(), header.getValue().get(0));
                        }
                    }
                    if (status < 400) {
                        deliver(callback, text, status, null, headers);
                    } else {
                        // On an error status the body text becomes the RequestError message and no
                        // headers are passed.
                        deliver(callback, null, status, text, null);
                    }
                } catch (IOException e) {
                    deliver(callback, null, status, String.valueOf(e.getMessage()), null);
                }
            }
        });
    }

    private static void deliver(final ResponseCallback callback, final String text, final int status,
                                final String error, final Map<String, String> headers) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null text selects failure, so success always carries a non-null body, even
                    // an empty one.
                    if (text != null) {
                        callback.onSuccess(text, status, headers);
                    } else {
                        callback.onFailure(new RequestError(status, error));
                    }
                } finally {
                    // finally makes onFinish run even when onSuccess or onFailure throws.
                    callback.onFinish();
                }
            }
        });
    }

    public static String resolve(String url) {
        if (serverOverride == null || serverOverride.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return serverOverride + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // A null value is encoded as an empty value, giving "key=".
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /** Copies all of in to out, then closes in. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
