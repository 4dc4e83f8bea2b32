/*
 * Writes info-level logs, P under tag "Place" and D under tag "Debug".
 */
package com.mivanix.farsi;

import android.util.Log;

public class L {

	public static final void P(String log){
		Log.i("Place", log);
	}
	public static final void D(String log){
		Log.i("Debug", log);
	}
	
}
