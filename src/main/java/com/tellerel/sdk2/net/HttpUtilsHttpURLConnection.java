/*
 * Blocking form POST that does its network I/O on the calling thread, so on Android it must run on
 * a worker, such as inside BaseTask's onTaskRunning.
 */
package com.tellerel.sdk2.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtilsHttpURLConnection {

    /**
     * 表单 POST(UTF-8), 返回响应内容
     */
    public static String HttpPost(String url, Map<String, ?> params) throws Exception {
        // Joins key=value pairs with '&' in the map's iteration order, URL-encoding both sides.
        // For example, {a: "x y", b: 1} gives a=x+y&b=1, a null value becomes the text null, and
        // an empty map sends an empty body.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // On a 4xx or 5xx status getInputStream throws, so the caller gets an exception
            // instead of the body. Otherwise the whole reply is read in 4 KB chunks and decoded as
            // UTF-8.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
