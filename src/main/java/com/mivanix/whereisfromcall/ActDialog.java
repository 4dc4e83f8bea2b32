/*
 * Shown for an incoming call: unless the trial count has run out, it takes the number from the
 * launching intent's "num" extra and finds its area code by a longest-prefix lookup in SQLSource.
 * Two stored preferences then decide whether the match is shown in a dialog, posted as a
 * notification, or both. Once ActMain.isExpire reports true, the same preferences instead select
 * an upgrade dialog and an upgrade notification. When the dialog preference is off, the activity
 * finishes right after posting, so it never stays on screen. Each non-expired launch advances the
 * shared counter through ActMain.addCounter.
 */
package com.mivanix.whereisfromcall;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.buy.BuyProduct;
import com.mivanix.farsi.TFace;
import com.mivanix.whereisfromcall.db.SQLSource;
import com.mivanix.whereisfromcall.db.objects.Codes;

import java.util.List;

public class ActDialog extends Activity{
	Dialog dlg;
	int mode;
	private static final int MSG_ID_CHECK_TOP_ACTIVITY = 1;
    private static final long DELAY_INTERVAL = 100;
    private boolean mDismissed = false;
    private ActivityManager mActivityManager;

	// Brings this dialog back to the front while another activity is on top
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs every DELAY_INTERVAL ms while not dismissed: if the running task's top activity
			// is another class, it restarts this one with CLEAR_TOP, then queues the next check.
			// The loop continues only while a MSG_ID_CHECK_TOP_ACTIVITY message is pending.
			if (msg.what == MSG_ID_CHECK_TOP_ACTIVITY && !mDismissed) {
				String topActivityName = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
				if (!topActivityName.equals(getComponentName().getClassName())) {
					Intent i = new Intent();
					i.setClass(ActDialog.this, ActDialog.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(i);
				}
				sendEmptyMessageDelayed(MSG_ID_CHECK_TOP_ACTIVITY, DELAY_INTERVAL);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i("Place", "OnCreate");
		
		// Lets the window appear over the lock screen, dismiss the keyguard, switch the screen on
		// and keep it on, so the result can be seen when a call wakes the device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
		WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
		WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		try {
			// Blocks for two seconds before the lookup; an interrupt only prints a stack trace and
			// the method carries on.
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		// Both flags default to true, so a fresh install shows both the dialog and the
		// notification.
		Boolean nootif = getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).getBoolean(ActMain.P_IN_CALL_NOTIF, true);
		Boolean dialog = getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).getBoolean(ActMain.P_IN_CALL, true);
		
		// Expiry is checked before the counter is bumped, so once expired the counter stops
		// growing and no number lookup is done.
		if(ActMain.isExpire(this)){
			Log.i("Place", "EXPIRE!");
			if(dialog)
				back();
			if(nootif){
				Intent intent = new Intent(ActDialog.this, ActShowDetail.class);
				// The detail screen's values are stored in static fields of ActShowDetail rather
				// than as intent extras, so they must be set before the notification is posted.
				ActShowDetail.code = "expire";
				ActShowDetail.shahr = "expire";
				ActShowDetail.ostan = "expire";
				runNotifaction(intent, R.drawable.ic_launcher, "دریافت نسخه طلایی برنامه", "ارتقا به نسخه طلایی", "ارتقا");
				}
			if(!dialog)
				finish();
		}
		else{
			// Counts every non-expired call, whether or not the dialog is enabled; see
			// ActMain.isExpire for when this ends the trial.
			ActMain.addCounter(this);
			
	        Log.i("Place", "Conter Added");
			
			String num=getIntent().getExtras().getString("num");
			Codes code = findNumber(num);
			
			if(dialog)
				showCallFrom(code);
			
			// Exactly one of these two branches runs when the notification flag is on; with it
			// off, nothing is posted for either a found or a missing code.
			if(nootif & code!=null){
				Intent intent = new Intent(ActDialog.this, ActShowDetail.class);
				ActShowDetail.code = code.getCodes();
				ActShowDetail.shahr = code.getShahr();
				ActShowDetail.ostan = code.getOstan();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				runNotifaction(intent, R.drawable.ic_launcher, code.getOstan()+"  "+code.getShahr(), code.getShahr(), code.getOstan());
				}
			else if (nootif & code==null) {
				Intent intent = new Intent(ActDialog.this, ActMain.class);
				runNotifaction(intent, R.drawable.ic_launcher, "پیش شماره پیدا نشد", "پیش شماره پیدا نشد", "");
			}
			
			
			if(!dialog)
				finish();
		}


		
		
	}


	@Override
	protected void onResume() {
		Log.i("Place", "OnResume");

			
		super.onResume();
	}




	public void showCallFrom(Codes code){
		// With no match, a toast replaces the dialog and the activity closes at once.
		if(code==null){
			Toast.makeText(this, "پیش شماره پیدا نشد :-(", Toast.LENGTH_LONG).show();
			finish();
		}else {
			dlg = new Dialog(ActDialog.this);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.setContentView(R.layout.dlg_show_from_call);
			dlg.setCancelable(true);
			TextView txt_ostan = (TextView) dlg.findViewById(R.id.dlg_call_txt_ostan);
			TextView txt_cit = (TextView) dlg.findViewById(R.id.dlg_call_txt_cit);
			TextView txt_code = (TextView) dlg.findViewById(R.id.dlg_call_code);
			
			txt_cit.setText(code.getShahr());
			txt_code.setText(code.getCodes());
			txt_ostan.setText(code.getOstan());
			
			TFace tf = new TFace(this);
			View[] view={
					txt_cit,txt_ostan
					};
			tf.set_tface(view, tf.nazanin_b);
			txt_code.setTypeface(tf.titr);
			
			
			
			dlg.show();
			// Cancelling the cancelable dialog, for example with the back key, closes the activity
			// too, so no empty screen is left behind.
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					ActDialog.this.finish();
					
				}
			});
		}
		
		
	}

	/**
	 * Longest-prefix match: tries the whole number, then drops one trailing digit at a time until
	 * a code matches. Numbers of 3 to 8 digits are used whole; other lengths are cut to at most
	 * their first 9 characters.
	 */
	public Codes findNumber(String number){
		// Every branch yields the first min(9, length) characters: 6 digits stay 6, 12 become 9, 2
		// stay 2.
		StringBuffer stf;
		if(number.length()==8)
			stf = new StringBuffer( number.substring(0, 8) );
		else if(number.length()==7)
			stf = new StringBuffer( number.substring(0, 7) );
		else if(number.length()==6)
			stf = new StringBuffer( number.substring(0, 6) );
		else if(number.length()==5)
			stf = new StringBuffer( number.substring(0, 5) );
		else if(number.length()==4)
			stf = new StringBuffer( number.substring(0, 4) );
		else if(number.length()==3)
			stf = new StringBuffer( number.substring(0, 3) );
		else 
			stf = new StringBuffer( number.substring(0, Math.min(9, number.length())) );
		
		SQLSource src = new SQLSource(this);
		src.open();
		// For 051123456 it queries 051123456, then 05112345, then 0511234, and so on, returning
		// the first row of the first non-empty result. An empty number skips the loop and returns
		// null. The source is closed on both return paths.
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
	
	private void runNotifaction(Intent intent, int icon,String msg,String msg2,String msg3){
		NotificationManager not_man = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code and notification id are both 1, so each new notification replaces the
		// previous one. FLAG_AUTO_CANCEL removes it when tapped, and FLAG_INSISTENT repeats its
		// sound until it is cancelled or the notification window is opened.
		PendingIntent p_int = PendingIntent.getActivity(this, 1, intent, 0);
		Notification not = new Notification(icon, msg, System.currentTimeMillis());
		not.setLatestEventInfo(this, msg2, msg3, p_int);
		not.flags = Notification.FLAG_AUTO_CANCEL |Notification.FLAG_INSISTENT;
		not_man.notify(1,not);		
	}
	
void back(){
		
		final AlertDialog ad = new AlertDialog.Builder(ActDialog.this).create();
		ad.setTitle("ارتقا به نسخه طلایی");
		ad.setMessage("در نسخه کامل محدودیت تعداد نمایش مکان تماس گیرنده در هنگام تماس حذف میشود و مکان تمام تماس های دریافتی را مشاهده میکنید");
		
		// The upgrade button opens BuyProduct and only hides the dialog, leaving this activity
		// open; the other button finishes the activity.
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, "ارتقا به نسخه طلایی", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intetn = new Intent(ActDialog.this, BuyProduct.class);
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
}
