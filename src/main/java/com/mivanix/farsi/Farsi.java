package com.mivanix.farsi;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * f returns its text unchanged, and v runs each view's text back through f.
 */
public class Farsi {
	public static Typeface face;

public static String f(String text){
  return text;
}
	
	public static void v(View[] view){
		// Each element is cast to TextView, so every view passed must be one.
		for (View temp : view) {
			((TextView)temp).setText(f(((TextView)temp).getText().toString()));
		}
	}
	
	
}
