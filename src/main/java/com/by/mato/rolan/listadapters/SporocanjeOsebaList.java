/*
 * Holds one contact for the messaging list: an id, first and last name, a picture Drawable and an
 * int status, all set in the constructor; getters expose the names and picture.
 */
package com.by.mato.rolan.listadapters;

import android.graphics.drawable.Drawable;

public class SporocanjeOsebaList {
	private String id;
	private String ime;
	private String priimek;
	private Drawable slika;
	private int status;
	
	public SporocanjeOsebaList(String id, String ime, String priimek, Drawable slika, int status) {
		this.id = id;
		this.ime = ime;
		this.priimek = priimek;
		this.slika = slika;
		this.status = status;
	}
	
	public String getIme() {
		return ime;
	}
	
	public String getPriimek() {
		return priimek;
	}
	
	public Drawable getSlika() {
		return slika;
	}
	
	
}
