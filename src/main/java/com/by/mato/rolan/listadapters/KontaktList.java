/*
 * Holds one business-partner contact as six strings that are set once in the constructor and read
 * through getters.
 */
package com.by.mato.rolan.listadapters;

public class KontaktList {


	private String id;
	private String naziv;
	private String telefon;
	private String prenosniTelefon;
	private String email;
	private String davcna;

	public String getId(){
		return this.id;
	}

	public String getNaziv(){
		return this.naziv;
	}

	public String getTelefon(){
		return this.telefon;
	}

	public String getPrenosniTelefon(){
		return this.prenosniTelefon;
	}
	
	public String getEmail(){
		return this.email;
	}
	
	public String getDavcna(){
		return this.davcna;
	}

	/**
	 * Stores each argument as given, nulls included. Nothing is checked or trimmed.
	 */
	public KontaktList(String id, String naziv, String telefon, String prenosniTelefon, String email, String davcna) {
		super();
		this.id = id;
		this.naziv = naziv;
		this.telefon = telefon;
		this.prenosniTelefon = prenosniTelefon;
		this.email = email;
		this.davcna = davcna;
	}
}
