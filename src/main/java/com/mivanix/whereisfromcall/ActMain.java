/*
 * Main screen that searches the area-code table and holds the settings and trial counter that the
 * call screen relies on. onCreate binds the views, attaches listeners, and then Prepare loads
 * every row and restores the two checkbox preferences. That order matters because the listeners
 * and Prepare both use fields set by FindViews. The search button queries by province or city
 * text, by code, or by phone number, using whichever field is filled first. Its static members
 * give ActDialog the preference keys, the lookup counter and the expiry test.
 */
package com.mivanix.whereisfromcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.buy.BuyProduct;
import com.mivanix.buy.SaveBuy;
import com.mivanix.farsi.TFace;
import com.mivanix.whereisfromcall.adaptors.AdpCodeList;
import com.mivanix.whereisfromcall.db.SQLSource;
import com.mivanix.whereisfromcall.db.objects.Codes;
import com.mivanix.whereisfromcall.services.IncomingCallReceiver;
import com.mivanix.whereisfromcall.services.utils.WhereIsFrom;

import java.util.List;

public class ActMain extends Activity{
	
	/**
	 * Preference file and keys shared with ActDialog and IncomingCallReceiver; renaming any of them
	 * loses stored settings.
	 */
	public final static String PREF="whereisfromcall";
	public final static String P_IN_CALL="incoming_call";
	public final static String P_IN_CALL_NOTIF="incoming_call_notif";
	public final static String P_CONTER="conter";
	/**
	 * A lookup counter above this value means expired, so 11 in-call lookups run before the trial
	 * ends.
	 */
	public final static int MAX_COUNTER=10;
	CheckBox chk_incoming, chk_in_notif;
	ListView listv;
	EditText  edt_ciy, edt_code, edt_numb;
	Button btn_search;
	/**
	 * Holds the rows last loaded into the list; each search replaces it.
	 */
	List<Codes> lst;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		FindViews();
		SetListeneres();
		Prepare();
		
		
	}
	private void FindViews() {
		chk_incoming =(CheckBox) findViewById(R.id.act_main_incoming);
		chk_in_notif =(CheckBox) findViewById(R.id.act_main_in_notif);
		
		edt_ciy = (EditText) findViewById(R.id.act_main_edt_cit);
		edt_code = (EditText) findViewById(R.id.act_main_edt_code);	
		edt_numb = (EditText) findViewById(R.id.act_main_edt_numb);
		
		btn_search = (Button) findViewById(R.id.act_main_btn_search);
		
		listv = (ListView) findViewById(R.id.act_main_lst);
		
		View[] views = {
				chk_in_notif,chk_incoming,
				edt_ciy, edt_code,edt_numb,
				btn_search
				};
		
		TFace tf = new TFace(this);
		tf.set_tface(views, tf.nazanin_b);
		
		
	}
	private void SetListeneres() {
		edt_numb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					Toast.makeText(ActMain.this, "شماره های داخلی را با کد +98 یا 0098 وارد کنید مثلا 00989153580000", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first non-empty field among city, code and number is used, checked in
				// that order; if all three are empty, every row is listed.
				if(! edt_ciy.getText().toString().equals("")){
					SQLSource src = new SQLSource(ActMain.this);
					src.open();
					lst = src.getCodes(buildWhere(edt_ciy.getText().toString()));
					src.close();
					
					listv.setAdapter(new AdpCodeList(ActMain.this, R.layout.cell_list, lst));
				}else if(!edt_code.getText().toString().equals("")){
					SQLSource src = new SQLSource(ActMain.this);
					src.open();
					// The surrounding % wildcards match the entered code anywhere in the stored
					// code, after the input is passed through IncomingCallReceiver.round_numbera.
					lst = src.getCodes("code like '%"+IncomingCallReceiver.round_numbera(edt_code.getText().toString()).replace("'", "''")+"%'");
					src.close();
					
					listv.setAdapter(new AdpCodeList(ActMain.this, R.layout.cell_list, lst));
				}else if(!edt_numb.getText().toString().equals("")){
					WhereIsFrom w= new WhereIsFrom(ActMain.this);
					String num = IncomingCallReceiver.round_num(edt_numb.getText().toString());
					Codes c =w.findNumber(num);
					// findNumber returns null when no prefix matches.
					if(c==null){
						Toast.makeText(ActMain.this, "پیش شماره پیدا نشد :-(", Toast.LENGTH_LONG).show();
						return;
					}
					
					SQLSource src = new SQLSource(ActMain.this);
					src.open();
					// The match is queried again by id so the list adapter receives a List holding
					// just that row.
					lst = src.getCodes("id = "+Integer.toString(c.getId()));
					src.close();
					
					listv.setAdapter(new AdpCodeList(ActMain.this, R.layout.cell_list, lst));
					
				}else {
					SQLSource src = new SQLSource(ActMain.this);
					src.open();
					lst = src.getCodes("");
					src.close();
					
					listv.setAdapter(new AdpCodeList(ActMain.this, R.layout.cell_list, lst));
				}
				
				
			}
		});
		
		
		chk_incoming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so ActDialog reads the new value on the next call.
				getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(P_IN_CALL, isChecked).commit();
				
			}
		});
		chk_in_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(P_IN_CALL_NOTIF, isChecked).commit();
				
			}
		});
		
	}
	private void Prepare() {
		SQLSource src = new SQLSource(ActMain.this);
		src.open();
		lst = src.getCodes("");
		src.close();
		
		listv.setAdapter(new AdpCodeList(ActMain.this, R.layout.cell_list, lst));
		
		// The listeners are already attached, so setChecked fires them when the state changes and
		// writes the same value back to the preferences.
		chk_incoming.setChecked(getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(P_IN_CALL, true));
		chk_in_notif .setChecked(getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(P_IN_CALL_NOTIF, true));
		
		
		// The about dialog appears on every launch while SaveBuy.get(2) is false.
		if(!new SaveBuy(ActMain.this).get(2)){
			show_info();
		}
	}
	String buildWhere(String cit){
		// Escape single quotes so the search text stays inside the SQL literal
		cit = cit.replace("'", "''");
		// For input Teh this gives ostan like '%Teh%'  or shahr like '%Teh%' ; the quote doubling
		// above turns a'b into a''b.
		String where="ostan like '%"+cit+"%' " +" or shahr like '%"+cit+"%' ";
		return where;
	}
	
	/**
	 * Same longest-prefix lookup as ActDialog.findNumber: it tries the cut number, then drops one
	 * trailing digit at a time until a code row matches, or returns null once the string is empty.
	 */
	Codes findNumber(String number){
		// Cuts to at most 9 characters first.
		StringBuffer stf = new StringBuffer( number.substring(0, Math.min(9, number.length())) );
		
		SQLSource src = new SQLSource(this);
		src.open();
		while(stf.length()!=0){
			Log.i("Place", "STf="+stf.toString());
			List<Codes> lst = src.getCodes("code like '"+stf.toString().replace("'", "''")+"'");
			if(lst.size()!=0){
				src.close();
				return lst.get(0);
			}
			
			stf.delete(stf.length()-1, stf.length());
		}
		src.close();
		return null;
	}
	void show_info(){
		
		Dialog dlg = new Dialog(this);
		dlg.setContentView(R.layout.dlg_about);
		dlg.setTitle("درباره ما");
		TextView txt1 = (TextView) dlg.findViewById(R.id.about_name);
		txt1.setTypeface(new TFace(this).nazanin_b);
		WebView web = (WebView) dlg.findViewById(R.id.about_web);
		Button btn_contact = (Button) dlg.findViewById(R.id.about_btn_contact);
		btn_contact.setTypeface(new TFace(this).nazanin_b);
		Button btn_coment = (Button) dlg.findViewById(R.id.about_btn_coment);
		btn_coment.setTypeface(new TFace(this).nazanin_b);
		btn_coment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The comment button hands a fixed web address to whichever app handles
				// ACTION_EDIT; the contact button opens NazarAct.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				   intent.setData(Uri.parse("http://cafebazaar.ir/app/com.mivanix.whereisfromcall/?l=fa"));
				   startActivity(intent);
				
			}
		});
		btn_contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intetn = new Intent(ActMain.this, NazarAct.class);
				startActivity(intetn);
				
			}
		});
		
		dlg.show();
		
		// These settings are applied after show(), so the page loads into the already visible
		// dialog.
		web.getSettings().setAppCacheEnabled(true);
		web.loadUrl("http://publisher.example/mobile_add/main_add.htm");
		
	}
	
	/**
	 * A purchase (SaveBuy.get(2) true) never expires; otherwise the stored counter decides, so 10
	 * gives false and 11 gives true.
	 */
	public static Boolean isExpire(Context context){
		Boolean b;
		if(new SaveBuy(context).get(2))
			b=false;
		else{
			int c=context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(P_CONTER, 0);
			Log.i("Place", Integer.toString(c));
			if(c>MAX_COUNTER)
				b=true;
			else 
				b=false;
		}
		return b;
	}
	
	public static void addCounter(Context context){
		// A missing key reads as 0, so the first call stores 1; commit writes the new value before
		// returning.
		int c=context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(P_CONTER, 0);
		context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(P_CONTER, c+1).commit();
	}
	
	/**
	 * Without a purchase, leaving goes through an upgrade dialog: its upgrade button opens
	 * BuyProduct and only hides the dialog, while the other button finishes the activity. With a
	 * purchase, the activity finishes directly.
	 */
	void back(){
		
		if(!new SaveBuy(ActMain.this).get(2)){
			final AlertDialog ad = new AlertDialog.Builder(ActMain.this).create();
			ad.setTitle("خروج از برنامه");
			ad.setMessage("در نسخه کامل محدودیت تعداد نمایش مکان تماس گیرنده در هنگام تماس حذف میشود و مکان تمام تماس های دریافتی را مشاهده میکنید");
			
			ad.setButton(DialogInterface.BUTTON_NEGATIVE, "ارتقا به نسخه کامل", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intetn = new Intent(ActMain.this, BuyProduct.class);
					startActivity(intetn);
					ad.hide();
				}
			});
			ad.setButton(DialogInterface.BUTTON_NEUTRAL, "بیخیال", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					
				}
			});
			
			ad.show();
			
			
		}
		else
			finish();
	}
	
	/**
	 * Replaces the default back behaviour without calling super, so the activity closes only
	 * through finish in back.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

}
