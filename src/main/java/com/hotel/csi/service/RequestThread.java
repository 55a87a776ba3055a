/*
 * Sends one JSON request by POST, on its own thread, to serviceUrl followed by the method name,
 * and keeps the whole reply body as text. Callers start the thread and must let run end before
 * reading getResponse. Until then, and after any failure, the response stays null, because a
 * failure is only printed.
 */
package com.hotel.csi.service;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Invia una richiesta JSON a un metodo del servizio prenotazioni e ne conserva la risposta
 */
public class RequestThread extends Thread {

    /**
     * Indirizzo del servizio prenotazioni (questa macchina)
     */
    public static String serviceUrl = "http://localhost:8080/";

    private JSONObject request;
    private String method;
    private String response = null;

    public RequestThread(JSONObject request, String method) {
        this.request = request;
        this.method = method;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Output must be enabled before getOutputStream, which HttpURLConnection otherwise
            // refuses with an exception.
            connection.setDoOutput(true);

            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // gives "" instead of null.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            response = scanner.hasNext() ? scanner.next() : "";
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getResponse() {
        return response;
    }
}
