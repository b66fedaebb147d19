/*
 * Describes one gallery image by id, directory path, file name and a boolean flag, all fixed in
 * the constructor.
 */
package com.by.mato.rolan.listadapters;

public class SlikaGalerija {
	private String path;
	private String filename;
	private String id;
	private boolean prenos;
	
	public SlikaGalerija(String id, String path, String filename, boolean prenos) {
		this.id = id;
		this.filename = filename;
		this.path = path;
		this.prenos = prenos;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * Joined to the file name with no separator, so it should end in one.
	 */
	public String getPath() {
		return path;
	}
	
	public String getFileName() {
		return filename;
	}
	
	public boolean getAliPrenos() {
		return prenos;
	}
}
