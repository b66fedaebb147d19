/*
 * Holds a spinner item's name, int id and selected flag; note the constructor order is name, id,
 * then selected.
 */
package com.by.mato.rolan.listadapters;

public class SpinnerList {
	private String naziv;
	private boolean selected;
	private int id;

	public SpinnerList(String naziv, int id, boolean selected) {
		this.naziv = naziv;
		this.selected = selected;
		this.id = id;
	}
	
	public String getNaziv() {
		return naziv;
	}
	
	public boolean getSelected() {
		return selected;
	}
	
	public int getId() {
		return id;
	}
}
