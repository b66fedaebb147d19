/*
 * Holds the values naziv, slika and akcija, fixed at construction. The constructor takes slika
 * before akcija.
 */
package com.by.mato.rolan.listadapters;

public class DodatnoList {
    private String naziv;
    private int akcija;
    private int slika;
    public DodatnoList(String naziv,int slika, int akcija)
    {
        this.naziv = naziv;
        this.akcija=akcija;
        this.slika=slika;
    }
    public String getNaziv()
    {
        return naziv;
    }
    public int getAkcija()
    {
        return akcija;
    }
    public int getSlika()
    {
        return slika;
    }
}
