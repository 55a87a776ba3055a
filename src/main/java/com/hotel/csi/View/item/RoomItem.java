/*
 * Room row model: adds a guest name and keeps its own id field, so getId and setId here bypass the
 * parent's.
 */
package com.hotel.csi.View.item;

import com.hotel.csi.Model.RoomDetails;

public class RoomItem extends RoomDetails {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
}
