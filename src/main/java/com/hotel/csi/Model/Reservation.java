/*
 * Read-only holder of a reservation's id, name, notes and rooms. The class has getters only, with
 * no setters or constructor.
 */
package com.hotel.csi.Model;

public class Reservation {

    private String id;
    private String name;
    private String notes;

    private RoomDetails[] rooms;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public RoomDetails[] getRooms() {
        return rooms;
    }
}
