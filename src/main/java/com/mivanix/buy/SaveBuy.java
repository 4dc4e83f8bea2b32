/*
 * Stores and reads purchase flags as booleans in a private SharedPreferences file. Only
 * MODE_FULL_VER maps to a key, so save ignores other modes and get returns false for them.
 */
package com.mivanix.buy;

import android.content.Context;

public class SaveBuy {
	private static final String PREF ="save_buy_whereisfromcall";
	private static final String PREF_FULL_VER="fullv";
	Context mycontext;
	
	public SaveBuy(Context mycontext) {
		super();
		this.mycontext = mycontext;
	}
	
	public void save(int product_mode){
		switch (product_mode) {
		case BuyProduct.MODE_FULL_VER:
			// commit() writes synchronously, so the flag is stored before the caller continues.
			mycontext.getSharedPreferences(PREF, Context.MODE_PRIVATE)
			.edit()
			.putBoolean(PREF_FULL_VER, true)
			.commit();
			break;

		default:
			break;
		}
	}
	
	public Boolean get(int product_mode){
		Boolean b=false;
		switch (product_mode) {
		case BuyProduct.MODE_FULL_VER:
			// Defaults to false when the key was never written, meaning not yet bought.
			b=mycontext.getSharedPreferences(PREF, Context.MODE_PRIVATE).
			getBoolean(PREF_FULL_VER, false);
			break;

		default:
			break;
		}
		return b;
	}

}
