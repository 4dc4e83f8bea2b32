package com.mivanix.farsi;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * The app's two Persian typefaces, loaded from the font files in assets.
 */
public class TFace {
	public Typeface nazanin_b;
	public Typeface titr;

	public TFace(Context context)
	{
		nazanin_b=Typeface.createFromAsset(context.getAssets(), "fonts/nazanin_b.ttf");
		titr=Typeface.createFromAsset(context.getAssets(), "fonts/titr.ttf");
	}

	public void set_tface(View[] views, Typeface face)
	{
		for (View temp : views) {
			((TextView)temp).setTypeface(face);
		}
	}
}
