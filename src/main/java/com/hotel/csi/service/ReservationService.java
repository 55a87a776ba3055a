/*
 * Calls the remote service and keeps AppState's check-in and check-out caches current. Each
 * request is a JSON object carrying the stored credentials and is sent through a RequestThread
 * that is started and then joined. The caller therefore blocks until the reply arrives, which is
 * why the fragments call it from background threads. Result arrays are parsed with Gson. Otherwise
 * the first "errors" entry is shown as a toast. Any failure returns null.
 */
package com.hotel.csi.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hotel.csi.AppState;
import com.hotel.csi.Model.Hotel;
import com.hotel.csi.Model.Reservation;
import com.hotel.csi.Model.RoomDetails;
import com.hotel.csi.View.item.RoomItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationService {

    private Context context;
    private AppState app;

    public ReservationService(Context context) {
        this.context = context;
        app = AppState.getInstance();
    }

    /**
     * If the error has no "message", the exception is only printed and nothing is shown.
     */
    private void showError(JSONObject error) {
        try {
            final String message = error.getString("message");
            // i download girano in thread senza looper: il messaggio va mostrato dal thread principale
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Effettua una chiamata al servizio, per ottenere le prenotazioni
     *
     * @param from            Data Inizio
     * @param to              Data Fine
     * @param hotel           Hotel di Riferimento
     * @param retrieveOptions Opzioni di download <br />
     *                        A = Check IN <br />
     *                        D = Check Out
     * @return Una lista di Prenotazioni di camera
     */
    private RoomItem[] fetchReservations(Date from, Date to, Hotel hotel, String retrieveOptions) {
        try {
            JSONObject joRequest = new JSONObject();
            joRequest.put("username", app.getUser().getUsername());
            joRequest.put("password", app.getUser().getPassword());
            // The refresh methods pass the same date as from and to, so a single day is requested.
            joRequest.put("from", AppUtils.formatDate(from));
            joRequest.put("to", AppUtils.formatDate(to));
            joRequest.put("hotelId", hotel.getHotelId());
            joRequest.put("retrieveOption", retrieveOptions);

            // Started and immediately joined, so this call waits on the current thread for the
            // response.
            RequestThread serviceAdapter = new RequestThread(joRequest, "getReservations");

            serviceAdapter.start();
            serviceAdapter.join();

            // A missing or malformed response throws while parsing, ends in the catch and yields
            // null.
            JSONObject jsonResponse = new JSONObject(serviceAdapter.getResponse());

            if (jsonResponse.has("reservations")) {
                JSONArray jaReturn = jsonResponse.getJSONArray("reservations");

                // Date fields in the reservations are parsed with this pattern. Any other format
                // makes fromJson throw, which also yields null.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                Reservation[] prenotazioni = gson.fromJson(jaReturn.toString(), Reservation[].class);

                return convertReservations(prenotazioni);
            } else {
                // A reply with neither "reservations" nor "errors" throws here and yields null. An
                // error reply also yields null after the toast.
                JSONArray jaErrors = jsonResponse.getJSONArray("errors");
                showError(jaErrors.getJSONObject(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens reservations into one item per room, copying the reservation's name, id and notes
     * into each. For example, reservations with two rooms and one room give three items, and the
     * first two share the same id and notes.
     */
    private RoomItem[] convertReservations(Reservation[] reservations) {
        List<RoomItem> rooms = new ArrayList<>();

        for (Reservation res : reservations)
            for (RoomDetails room : res.getRooms()) {
                RoomItem r = new RoomItem();
                r.setName(res.getName());
                r.setId(res.getId());
                r.setDescription(room.getDescription());
                r.setArrival(room.getArrival());
                r.setDeparture(room.getDeparture());
                r.setAdults(room.getAdults());
                r.setChildren(room.getChildren());
                r.setNotes(res.getNotes());
                rooms.add(r);
            }

        return rooms.toArray(new RoomItem[rooms.size()]);
    }

    /**
     * Returns the first hotel whose id equals the given one, or null if none matches.
     */
    public Hotel findHotel(Hotel[] hotels, String id) {
        for (Hotel hotel : hotels)
            if (hotel.getHotelId().equals(id))
                return hotel;
        return null;
    }

    public void refreshCheckIn(Date date) {
        // Skips the download only when the cached date equals the requested one and the cache is
        // non-null. Date.equals compares milliseconds, so the same day with a different time of
        // day fetches again.
        if (!(app.getCheckInDate() != null && app.getCheckInDate().equals(date) && app.getCheckIns() != null)) {
            RoomItem[] arrivi = fetchReservations(date, date, app.getHotel(), "A");

            // The result is stored even when it is null. Because a null cache fails the check
            // above, a failed fetch is retried on the next call.
            app.setCheckIns(arrivi);
            app.setCheckInDate(date);
        } else
            Log.i("Info", "Non devo scaricare nulla, il check-in è già aggiornato");
    }

    public void refreshCheckOut(Date date) {
        // Same caching rule as check-in, applied to the departure cache and its date.
        if (!(app.getCheckOutDate() != null && app.getCheckOutDate().equals(date) && app.getCheckOuts() != null)) {
            RoomItem[] partenze = fetchReservations(date, date, app.getHotel(), "D");

            app.setCheckOuts(partenze);
            app.setCheckOutDate(date);
        } else
            Log.i("Info", "Non devo scaricare nulla, il check-out è già aggiornato");
    }

    /**
     * Chiama il servizio per il download della lista di hotel <br />
     *
     * @return La lista di hotel associati all'utente
     */
    public Hotel[] fetchHotels() {
        // Uses the same start-and-join request as reservations. It returns null on an error reply
        // or on any exception.
        try {
            JSONObject joRequest = new JSONObject();
            joRequest.put("username", app.getUser().getUsername());
            joRequest.put("password", app.getUser().getPassword());

            RequestThread serviceAdapter = new RequestThread(joRequest, "getHotels");

            serviceAdapter.start();
            serviceAdapter.join();

            JSONObject jsonResponse = new JSONObject(serviceAdapter.getResponse());

            if (jsonResponse.has("hotels")) {
                JSONArray jaReturn = jsonResponse.getJSONArray("hotels");

                // Plain Gson with no date pattern, since the hotel list is parsed without one.
                Gson gson = new Gson();
                return gson.fromJson(jaReturn.toString(), Hotel[].class);
            } else {
                JSONArray jaErrors = jsonResponse.getJSONArray("errors");
                showError(jaErrors.getJSONObject(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
