/*
 * Mutable bean for one room reservation: guest counts, arrival and departure, total price, rate
 * and room identifiers, status, description, cancellation policy and notes. Each field has a plain
 * getter and setter with no validation. With no constructor declared, fields start at Java
 * defaults: null for strings and dates, 0 for the counts and the price.
 */
package com.hotel.csi.Model;

import java.util.Date;

public class RoomDetails {

    /**
     * Adults, children and infants are kept as separate int counts with no range check, so any
     * value is accepted.
     */
    private int adults;

    /**
     * Stored by reference through the setters. Nothing checks that departure comes after arrival.
     */
    private Date arrival;
    private Date departure;

    private String cancellationPolicy;
    private int children;
    private String description;
    private String id;

    private int infants;

    private String notes;

    private String rateId;
    private String roomId;
    private String roomReservationId;

    /**
     * The capitalized name is reached only through getStatus and setStatus. The setter assigns it
     * without "this." because the parameter name differs.
     */
    private String Status;

    /**
     * Held as a float with no currency of its own.
     */
    private float totalPrice;

    public int getAdults() {
        return adults;
    }

    public Date getArrival() {
        return arrival;
    }

    public Date getDeparture() {
        return departure;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public int getChildren() {
        return children;
    }

    public int getInfants() {
        return infants;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    public String getRoomReservationId() {
        return roomReservationId;
    }

    public String getRateId() {
        return rateId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStatus() {
        return Status;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setArrival(Date arrival) {
        this.arrival = arrival;
    }

    public void setDeparture(Date departure) {
        this.departure = departure;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    public void setCancellationPolicy(String cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRoomReservationId(String roomReservationId) {
        this.roomReservationId = roomReservationId;
    }

    public void setRateId(String rateId) {
        this.rateId = rateId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
