/*
 * Reads area-code rows from a read-only SQLite file. open must run before getCodes or close, since
 * it sets Data_db. It first asks SQLbase to create the database, then opens the file at DB_PATH
 * plus DB_NAME.
 */
package com.mivanix.whereisfromcall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivanix.whereisfromcall.db.objects.Codes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SQLSource {

	SQLbase base;
	SQLiteDatabase Data_db;
	
	public SQLSource(Context c)
	{
		base=new SQLbase(c);
	}
	
	public void open()
	{
		try {
			base.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Data_db=SQLiteDatabase.openDatabase(SQLbase.DB_PATH+SQLbase.DB_NAME,
		          null, SQLiteDatabase.OPEN_READONLY);
	}
	
	public void close()
	{
		Data_db.close();
	}
	
	public List<Codes> getCodes(String where)
	{
		List<Codes> lst=new ArrayList<Codes>();
		Cursor crs=Data_db.query("codes", Codes.COL,
				where, null, "", "", "");
		
		crs.moveToFirst();
		while(!crs.isAfterLast())
		{
			// Indexes follow Codes.COL (id, ostan, shahr, code), which is the order the Codes
			// constructor takes them.
			lst.add(new Codes(crs.getInt(0),crs.getString(1),crs.getString(2),crs.getString(3)));
			crs.moveToNext();
		}
		crs.close();
		return lst;
	}
	
}
