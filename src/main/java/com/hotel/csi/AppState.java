/*
 * Holds the signed-in session that all screens share, as one process-wide instance created on
 * first use: the user and hotel chosen at login, the working date, the check-in and check-out
 * lists and the last dates used for them. LoginActivity empties it on create and fills user, hotel
 * and date before it starts MainActivity. MainActivity reads the hotel to tell whether the session
 * survived, and writes the date as the picker changes. Fields are plain and unsynchronized; only
 * the creation of the instance is guarded by a lock.
 */
package com.hotel.csi;

import android.util.Log;

import com.hotel.csi.Model.Hotel;
import com.hotel.csi.Model.User;
import com.hotel.csi.View.item.RoomItem;

import java.util.Date;

public class AppState {

    /**
     * The setters store the arrays by reference and the getters hand back that same array, so
     * callers share one array with whoever set it.
     */
    private RoomItem[] checkins;
    private RoomItem[] checkouts;

    private Hotel hotel;
    private User user;

    private Date date;

    /**
     * Null means no date has been recorded yet; clear() puts both back to null.
     */
    private Date checkinDate = null;
    private Date checkoutDate = null;

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
     * sees a fully built object.
     */
    private static volatile AppState instance;

    private AppState() {
        // Per impedire che esista già un'istanza, generiamo una RuntimeException in caso di tentata rottura
        if (instance != null) {
            throw new RuntimeException("Usare getInstance()");
        }
    }

    public static AppState getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, makes two threads racing on the first call create only one instance.
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    public Date getDate() {
        return date;
    }

    public RoomItem[] getCheckIns() {
        return checkins;
    }

    public RoomItem[] getCheckOuts() {
        return checkouts;
    }

    public Date getCheckInDate() {
        return checkinDate;
    }

    public Date getCheckOutDate() {
        return checkoutDate;
    }

    public User getUser() {
        return user;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public void setCheckIns(RoomItem[] reservations) {
        Log.i("Info", "Aggiornati check-in");
        this.checkins = reservations;
    }

    public void setCheckOuts(RoomItem[] reservations) {
        Log.i("Info", "Aggiornati check-out");
        this.checkouts = reservations;
    }

    public void setDate(Date date) {
        Log.i("Info", "Data salvata");
        this.date = date;
    }

    public void setUser(User user) {
        Log.i("Info", "Utente salvato");
        this.user = user;
    }

    public void setHotel(Hotel hotel) {
        Log.i("Info", "Hotel salvato");
        this.hotel = hotel;
    }

    /**
     * The argument must not be null: toString() for the log line runs before the field is
     * assigned.
     */
    public void setCheckInDate(Date checkinDate) {
        Log.i("Info", "Ultima data check-in salvata: " + checkinDate.toString());
        this.checkinDate = checkinDate;
    }

    public void setCheckOutDate(Date checkoutDate) {
        Log.i("Info", "Ultima data check-out salvata: " + checkoutDate.toString());
        this.checkoutDate = checkoutDate;
    }

    /**
     * Resets every data field to null but keeps the same instance, so references obtained earlier
     * from getInstance() see the emptied state.
     */
    public void clear() {
        checkouts = null;
        checkins = null;
        checkinDate = null;
        checkoutDate = null;
        user = null;
        date = null;
        hotel = null;
    }
}
