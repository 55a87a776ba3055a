package com.hotel.csi.View.item;

public class MainMenuItem {
    /**
     * Titolo voce di menu
     */
    private String title;
    /**
     * informazione aggiuntiva sotto il titolo
     */
    private String info;

    /**
     * Costruttore
     */
    public MainMenuItem(String title, String info) {
        this.title = title;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Imposta il dettaglio sotto al titolo
     */
    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
