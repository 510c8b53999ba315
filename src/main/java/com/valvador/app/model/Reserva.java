/*
 * Plain value object for one booking, plus read-only views of its packed date string.
 */
package com.valvador.app.model;

/**
 * A booking of one hour. date is "yyyyMMddHHmm"; reserved is 0 while pending and 1 once accepted.
 */
public class Reserva {

    private int reserved;
    private String date;
    private String usuario;
    private String comment;
    private String token;
    private String email;
    /**
     * The constructor does not set this. It is filled in from the database child key when a
     * booking is read or first written.
     */
    private String key;

    public Reserva(int reserved, String date, String usuario, String comment, String token, String email) {
        this.reserved = reserved;
        this.date = date;
        this.usuario = usuario;
        this.comment = comment;
        this.token = token;
        this.email = email;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public String getDate() {
        return date;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Every date view slices fixed positions, so date must be at least 12 characters long or
     * substring throws.
     */
    public String getUnformattedDate() {
        return date.substring(0, 8);
    }

    public String getUnformattedDateWithHour() {
        return date;
    }

    public String getUnformattedDateAndTime() {
        return getUnformattedDateWithHour();
    }

    /**
     * Characters 8 to 10 hold the hour and 10 to 12 hold the minute. For example, "202603051930"
     * gives "19:30".
     */
    public String getFormattedTime() {
        return date.substring(8, 10) + ":" + date.substring(10, 12);
    }

    /**
     * Reorders the packed date to day/month/year. For example, "202603051930" becomes "05/03/2026
     * 19:30", which is the text of the success alert written by writeReservation.
     */
    public String getFullDate() {
        return date.substring(6, 8) + "/" + date.substring(4, 6) + "/" + date.substring(0, 4) + " " + getFormattedTime();
    }
}
