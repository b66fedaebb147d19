/*
 * Holds one contact person as eight strings that are fixed in the constructor and read through
 * getters.
 */
package com.by.mato.rolan.listadapters;

public class KontaktOsebaList {
	
	private String id;
	private String ime;
	private String priimek;
	private String funkcija;
	private String sluzbenTel;
	private String prenosniTel;
	private String email;
	private String predpona;
	
	public String getId(){
		return this.id;
	}
	
	public String getIme(){
		return this.ime;
	}

	public String getPriimek(){
		return this.priimek;
	}

	public String getFunkcija(){
		return this.funkcija;
	}
	
	public String getSluzbenTel(){
		return this.sluzbenTel;
	}
	public String getPrenosniTel(){
		return this.prenosniTel;
	}
	public String getEmail(){
		return this.email;
	}
	
	public String getPredpona(){
		return this.predpona;
	}
	
	/**
	 * Arguments are stored in order as given, nulls included. Callers must pass them in exactly
	 * this order, since all are strings and a swap still compiles.
	 */
	public KontaktOsebaList(String id, String ime, String priimek,String funkcija, String sluzbenTel, String prenosniTel, String email, String predpona) {
		super();
		this.id = id;
		this.ime = ime;
		this.priimek = priimek;
		this.funkcija = funkcija;
		this.sluzbenTel = sluzbenTel;
		this.prenosniTel = prenosniTel;
		this.email = email;
		this.predpona = predpona;
	}
}
