/*
 * Stand-in for the hotel's reservation web service, which can't be had here.
 * A small HTTP service on this machine: POST /getHotels and POST /getReservations with the
 * request's JSON, as ReservationService sends it; the users, hotels and reservations are in
 * stubs/data.json. Start it alone from the project folder:
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/ReservationStub.java [port]
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class ReservationStub {

    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("y-M-d");

    private final JsonObject data;

    private ReservationStub(JsonObject data) {
        this.data = data;
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        ReservationStub stub = new ReservationStub(JsonParser.parseString(json).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/data.json");
        System.out.println("Servizio prenotazioni su http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String method = exchange.getRequestURI().getPath().substring(1);
        byte[] body = answer(method, request).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String method, JsonObject request) {
        JsonObject user = null;
        for (JsonElement candidate : data.getAsJsonArray("users")) {
            JsonObject u = candidate.getAsJsonObject();
            if (u.get("username").equals(request.get("username")) && u.get("password").equals(request.get("password")))
                user = u;
        }
        if (user == null)
            return error("Username o password non validi");

        JsonArray hotels = new JsonArray();
        for (JsonElement hotel : data.getAsJsonArray("hotels"))
            if (user.getAsJsonArray("hotels").contains(hotel.getAsJsonObject().get("hotelId")))
                hotels.add(hotel);

        JsonObject reply = new JsonObject();
        if (method.equals("getHotels")) {
            reply.add("hotels", hotels);
            return reply;
        }
        if (!method.equals("getReservations"))
            return error("Metodo sconosciuto: " + method);
        if (!user.getAsJsonArray("hotels").contains(request.get("hotelId")))
            return error("Hotel non disponibile per l'utente");

        LocalDate from = LocalDate.parse(request.get("from").getAsString(), REQUEST_DATE);
        LocalDate to = LocalDate.parse(request.get("to").getAsString(), REQUEST_DATE);
        String dateField = "D".equals(request.get("retrieveOption").getAsString()) ? "departure" : "arrival";

        JsonArray reservations = new JsonArray();
        JsonElement ofHotel = data.getAsJsonObject("reservations").get(request.get("hotelId").getAsString());
        for (JsonElement element : ofHotel == null ? new JsonArray() : ofHotel.getAsJsonArray()) {
            JsonObject reservation = element.getAsJsonObject().deepCopy();
            JsonArray rooms = new JsonArray();
            for (JsonElement room : reservation.getAsJsonArray("rooms")) {
                LocalDate day = LocalDate.parse(room.getAsJsonObject().get(dateField).getAsString().substring(0, 10));
                if (!day.isBefore(from) && !day.isAfter(to))
                    rooms.add(room);
            }
            reservation.add("rooms", rooms);
            if (rooms.size() > 0)
                reservations.add(reservation);
        }
        reply.add("reservations", reservations);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return reply;
    }
}
