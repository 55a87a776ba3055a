/*
 * Serializable value object for one hotel as returned by ReservationService and chosen at login:
 * id, description, currency and logo. They are set only in the constructor and exposed read-only.
 * The id is what login keeps in preferences to find the hotel again, and the description is shown
 * in the chooser and the drawer header.
 */
package com.hotel.csi.Model;

import java.io.Serializable;

public class Hotel implements Serializable {

    private String hotelId;
    private String description;
    private String currency;
    private String logo;

    public Hotel(String hotelId, String description, String currency, String logo) {
        this.hotelId = hotelId;
        this.description = description;
        this.currency = currency;
        this.logo = logo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getHotelId() {
        return hotelId;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        return "Hotel{" +
                "hotelId='" + hotelId + '\'' +
                ", description='" + description + '\'' +
                ", currency='" + currency + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
