/*
 * Holds one entry: text, a date-time string, a priority id, a person name, a location flag with
 * coordinates, and a background string. Every field is set once in the constructor and only read
 * afterwards.
 */
package com.by.mato.rolan.listadapters;

public class HelpDeskList {
    private String opis;
    private String stranka;
    private String datumCas;
    private int prioritetaId;
    private int id;
    private String osebaNaziv;
    private boolean lokacija;
    private double latitude;
    private double longitude;
    /**
     * Kept as a string and never parsed here.
     */
    private String background;

    /**
     * pid is stored as prioritetaId. latitude and longitude are stored as given, whatever lokacija
     * holds.
     */
    public HelpDeskList(int id,String opis,String stranka,String datumCas,int pid,String osebaNaziv, boolean lokacija, double latitude, double longitude, String background){
        this.id = id;
        this.opis = opis;
        this.stranka = stranka;
        this.datumCas = datumCas;
        this.prioritetaId = pid;
        this.osebaNaziv = osebaNaziv;
        this.lokacija = lokacija;
        this.latitude = latitude;
        this.longitude = longitude;
        this.background = background;
    }
    public String getOpis(){
        return opis;
    }

    /**
     * Returns stranka.
     */
    public String getStanka() {
        return stranka;
    }

    public String getDatumCas() {
        return datumCas;
    }

    public int getPrioritetaId() {
        return prioritetaId;
    }

    public int getId() {
        return id;
    }

    public String getOsebaNaziv() {
        return osebaNaziv;
    }

    public boolean getLokacija() {
        return lokacija;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBackground() {
        return background;
    }
}
