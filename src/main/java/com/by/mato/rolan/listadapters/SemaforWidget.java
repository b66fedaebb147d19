/*
 * Holds the data for one semafor row: an image resource id, three text lines, a text color and a
 * background color, all set once in the constructor and read back through getters.
 */
package com.by.mato.rolan.listadapters;

public class SemaforWidget {
	private int slikaResource;
	private String textLineOne;
	private String textLineTwo;
	private String textLineThree;
	private int textColor;
	private int ozadjeColor;
	
	public SemaforWidget(int slika, String textVrstaVoznje, String textVrstaNarocila, String textNarocilo, int color, Integer ozadje) {
		this.slikaResource = slika;
		this.textLineOne = textVrstaVoznje;
		this.textLineTwo = textVrstaNarocila;
		this.textLineThree = textNarocilo;
		this.textColor = color;
		// The Integer argument is unboxed into an int field, so passing null throws a
		// NullPointerException.
		this.ozadjeColor = ozadje;
	}
	
	public int getSlikaResource() {
		return this.slikaResource;
	}
	
	public String getTextLineOne() {
		return this.textLineOne;
	}
	
	public String getTextLineTwo() {
		return this.textLineTwo;
	}	
	
	public String getTextLineThree() {
		return this.textLineThree;
	}
	
	public int getTextColor() {
		return this.textColor;
	}
	public Integer getOzadjeColor() {
		return this.ozadjeColor;
	}
	
}
