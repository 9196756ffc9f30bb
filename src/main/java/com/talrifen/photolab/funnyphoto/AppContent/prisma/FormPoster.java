/*
 * Sends form fields as a URL-encoded POST body and parses the whole response as one JSON object,
 * blocking the calling thread until both are done.
 */
package com.talrifen.photolab.funnyphoto.AppContent.prisma;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields (URL-encoded) and reads the JSON answer.
 */
public class FormPoster {

    public JSONObject postForJson(String url, List<FormField> fields) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (FormField field : fields) {
            // Joins pairs with '&', with none before the first; an empty field list posts an empty
            // body.
            if (body.length() > 0) {
                body.append('&');
            }
            // Names and values are both encoded as UTF-8, so spaces become '+' and reserved
            // characters become percent escapes.
            body.append(URLEncoder.encode(field.name, "UTF-8")).append('=').append(URLEncoder.encode(field.value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // On an HTTP error status getInputStream throws IOException, so the caller gets no JSON.
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes the whole stream a single token; an empty response throws
            // NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }
}
