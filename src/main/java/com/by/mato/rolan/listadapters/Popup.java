/*
 * Holds an int drawable resource id, which PopupAdapter passes to setImageResource, and the text
 * for one popup row.
 */
package com.by.mato.rolan.listadapters;

public class Popup {

    private int slika;
    private String text;

    public Popup(int slika, String text) {
        this.slika = slika;
        this.text = text;
    }

    public int getSlika() {
        return slika;
    }

    public String getText() {
        return text;
    }
}
