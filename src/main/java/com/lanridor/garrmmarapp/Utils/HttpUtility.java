/*
 * Sends form fields as a URL-encoded POST and reads the reply line by line. The three static
 * methods share one connection field: sendPostRequest opens and stores it,
 * readMultipleLinesRespone reads from it, and disconnect closes it. They must be called in that
 * order, and a second send replaces the connection that the other two use.
 */
package com.lanridor.garrmmarapp.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Form POST over HttpURLConnection; the connection stays open until its answer is read.
 */
public class HttpUtility {
    private static HttpURLConnection httpConn;

    public static HttpURLConnection sendPostRequest(String requestURL, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            // Keys and values are UTF-8 URL-encoded and joined with & in the map's iteration
            // order; for example {a: "x y", b: "1&2"} gives a=x+y&b=1%262, and a null value is
            // sent as the text null.
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setDoOutput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStreamWriter writer = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
        writer.write(body.toString());
        writer.close();
        return httpConn;
    }

    public static String[] readMultipleLinesRespone() throws IOException {
        List<String> response = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        return response.toArray(new String[0]);
    }

    public static void disconnect() {
        if (httpConn != null) {
            httpConn.disconnect();
        }
    }
}
