/*
 * On each broadcast, drops the earlier call-state listener and registers a fresh one. When the
 * phone rings and either of two preferences is on, the listener opens ActDialog with the caller's
 * number, normalised by round_numbera and prefixed with 98. A static one-second gate in check_time
 * stops repeated ringing events from opening the dialog twice.
 */
package com.mivanix.whereisfromcall.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mivanix.whereisfromcall.ActDialog;
import com.mivanix.whereisfromcall.ActMain;

import java.util.Calendar;

public class IncomingCallReceiver extends BroadcastReceiver { 
	
	/**
	 * Overwritten on every broadcast, so the listener, which outlives onReceive, uses the latest
	 * context.
	 */
	Context mycontext;
	/**
	 * Time in milliseconds of the last accepted ring; static, so every receiver instance shares
	 * it.
	 */
	static Long last_time=0L;
	/** The listener registered for the last broadcast, taken off before the next one is registered. */
	static PhoneStateListener listener;
	@Override 
	public void onReceive(Context context, Intent intent) { 
		mycontext=context;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		if(listener!=null)
			tm.listen(listener, PhoneStateListener.LISTEN_NONE);
		tm.listen(listener=new PhoneStateListener() {
          @Override 
          public void onCallStateChanged(int state,String incomingNumber){ 
        	  super.onCallStateChanged(state, incomingNumber);
        	  // Both preferences default to true, so a missing key counts as enabled.
        	  if(
        			  (mycontext.getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).getBoolean(ActMain.P_IN_CALL, true)) ||
        			  (mycontext.getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).getBoolean(ActMain.P_IN_CALL_NOTIF, true)  )
        			  )
        			{
        	  if (state==TelephonyManager.CALL_STATE_RINGING && check_time())
              {
            	  Log.i("Place", "NUMB="+incomingNumber+"RINGING");
                  Intent intent = new Intent(mycontext, ActDialog.class);  
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  intent.putExtra("num", "98"+round_numbera(incomingNumber));
                  
                  mycontext.startActivity(intent); 

              } // if ringing

        	}
          }
		},PhoneStateListener.LISTEN_CALL_STATE);				
	} // onReceive

	Boolean check_time()
	{
		Boolean b;
		// A ring within 1000 ms of the last accepted one is refused and leaves last_time
		// unchanged. For example, a ring accepted at 5000 blocks one at 5800, and one at 6000 is
		// accepted again.
		if(last_time + 1000L > Calendar.getInstance().getTimeInMillis())
		{
			b=false;
		}else
		{
			last_time=Calendar.getInstance().getTimeInMillis();
			b=true;
		}
		return b;
	}
	
	
	/**
	 * Strips a leading +98, then a +, then up to two zeros, then a leading 98. For example,
	 * +989121234567, 09121234567 and 00989121234567 all become 9121234567.
	 */
	public static String round_numbera(String number)
	{
		StringBuffer stf=new StringBuffer(number);
		if(stf.length() > 2 && stf.charAt(0) == '+' && stf.charAt(1) == '9' && stf.charAt(2) == '8')
		{
			stf.delete(0, 3);
		}
		if(stf.length() > 0 && stf.charAt(0)=='+')
		{
			stf.delete(0, 1);
		}
		if(stf.length() > 0 && stf.charAt(0)=='0')
		{
			stf.delete(0, 1);
		}
		if(stf.length() > 0 && stf.charAt(0)=='0')
		{
			stf.delete(0, 1);
		}
		if(stf.length() > 1 && stf.charAt(0) == '9' && stf.charAt(1) == '8')
		{
			stf.delete(0, 2);
		}
		
		return stf.toString();
	}
	
	/**
	 * Like round_numbera but keeps any 98: it removes a leading + and up to two zeros, so +00989
	 * gives 989.
	 */
	public static String round_num(String number)
	{
		StringBuffer stf=new StringBuffer(number);
				
		if(stf.length() > 0 && stf.charAt(0)=='+')
		{
			stf.delete(0, 1);
		}
		if(stf.length() > 0 && stf.charAt(0)=='0')
		{
			stf.delete(0, 1);
		}
		if(stf.length() > 0 && stf.charAt(0)=='0')
		{
			stf.delete(0, 1);
		}
		
		
		return stf.toString();
	}
}
