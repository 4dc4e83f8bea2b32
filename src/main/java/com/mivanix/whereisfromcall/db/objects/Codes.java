/*
 * Holds one row of the codes table: an id and three strings. getCV turns the strings into
 * ContentValues keyed by column name.
 */
package com.mivanix.whereisfromcall.db.objects;

import android.content.ContentValues;

public class Codes {

	int id;
	String ostan,shahr,codes;
	/**
	 * This column order fixes the cursor indexes that SQLSource.getCodes reads, and the field
	 * codes maps to column code.
	 */
	public final static String[] COL={"id","ostan","shahr","code"};

	public Codes(int id,String ost,String cit,String code)
	{
		setId(id);
		setOstan(ost);
		setShahr(cit);
		setCodes(code);
	}
	
	public Codes()
	{
		
	}
	
	public void setCodes(String codes) {
		this.codes = codes;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setOstan(String ostan) {
		this.ostan = ostan;
	}
	
	public void setShahr(String shahr) {
		this.shahr = shahr;
	}
	
	public String getCodes() {
		return codes;
	}
	
	public int getId() {
		return id;
	}
	
	public String getOstan() {
		return ostan;
	}
	
	public String getShahr() {
		return shahr;
	}
	
	public ContentValues getCV()
	{
		ContentValues cv=new ContentValues();
		
		// id is left out, so only the three text columns are written.
		cv.put("code", getCodes());
		cv.put("ostan", getOstan());
		cv.put("shahr", getShahr());
		
		return cv;
	}
	
}
