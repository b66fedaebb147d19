/*
 * Holds an id string, a display name and an image resource id, set in the constructor and returned
 * by getters.
 */
package com.by.mato.rolan.listadapters;

public class SimpleList {
	private String id;
	private String naziv;
	private int idSlika;
	
	public SimpleList(String id, String naziv, int slika) {
		this.id = id;
		this.naziv = naziv;
		this.idSlika = slika;
	}
	
	public String getId() {
		return id;
	}
	
	public String getNaziv() {
		return naziv;
	}
	
	public int getSlikaResource() {
		return idSlika;
	}
}
