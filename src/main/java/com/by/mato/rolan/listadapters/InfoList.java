/*
 * Holds one row of an info list, which is either a title row built from a title alone or a data
 * row with name, ids, icon resource, clock-in and clock-out times, status and text colour.
 */
package com.by.mato.rolan.listadapters;

public class InfoList {

	private String clockInTime;
	private String clockOutTime;
	private String name;
	private int id;
	private int webId;
	private String status;
	private int icon;
	private int textColor;
	private String listTitle;

	String getListTitle(){
		return this.listTitle;
	}

	public String getName(){
		return this.name;
	}

	public int getId(){
		return this.id;
	}

	public int getWebId(){
		return this.webId;
	}
	
	int getImageResource(){
		return this.icon;
	}

	String getDatumPrijave(){
		return this.clockInTime;
	}

	String getDatumOdjave(){
		return this.clockOutTime;
	}

	public String getStatus(){
		return this.status;
	}
	
	int getNazivTexColor(){
		return this.textColor;
	}

	/**
	 * True only for objects built with the one-argument constructor and a non-null title. Data
	 * rows leave listTitle null.
	 */
	boolean isListTitle(){
		return (this.listTitle != null);
	}

	/**
	 * A title row leaves every other field at its default.
	 */
	public InfoList(String listTitle){
		super();
		this.listTitle = listTitle;
	}

	/**
	 * A null argument leaves its field at the default: null for strings, 0 for numbers.
	 */
	public InfoList(String name, Integer id, Integer webId, Integer icon, String odDatum, String doDatum, String status, Integer textColor) {
		super();
		if (name != null)
			this.name = name;
		if (id != null)
			this.id = id;
		if (webId != null)
			this.webId = webId;
		if (icon != null)
			this.icon = icon;
		if (odDatum != null)
			this.clockInTime = odDatum;
		if (doDatum != null)
			this.clockOutTime = doDatum;
		if (status != null)
			this.status = status;
		if (textColor != null)
			this.textColor = textColor;
	}
}
