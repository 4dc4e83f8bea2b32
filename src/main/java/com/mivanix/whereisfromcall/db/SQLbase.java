package com.mivanix.whereisfromcall.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Places the area-code database bundled in assets where SQLSource opens it.
 */
public class SQLbase {

	public static String DB_PATH;
	public static final String DB_NAME="codes.db";
	Context mycontext;

	public SQLbase(Context context)
	{
		mycontext=context;
		DB_PATH=context.getApplicationInfo().dataDir+"/databases/";
	}

	/**
	 * Copies the bundled database once; an existing copy is kept.
	 */
	public void createDataBase() throws IOException
	{
		File db=new File(DB_PATH+DB_NAME);
		if(db.exists())
			return;
		db.getParentFile().mkdirs();
		InputStream in=mycontext.getAssets().open(DB_NAME);
		OutputStream out=new FileOutputStream(db);
		byte[] buffer=new byte[4096];
		int len;
		while((len=in.read(buffer))>0)
		{
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
	}
}
