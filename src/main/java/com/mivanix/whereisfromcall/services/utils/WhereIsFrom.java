/*
 * Looks up which area code a number belongs to and shows the result. findNumber opens SQLSource,
 * queries ever shorter prefixes of the number and closes the source again. showCallFrom shows a
 * long toast when nothing matches, or otherwise a cancelable untitled dialog with the row's shahr,
 * code and ostan.
 */
package com.mivanix.whereisfromcall.services.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.whereisfromcall.R;
import com.mivanix.whereisfromcall.db.SQLSource;
import com.mivanix.whereisfromcall.db.objects.Codes;

import java.util.List;

public class WhereIsFrom {

	Context mycontext;
	/**
	 * Set only when showCallFrom finds a match; dismisCallForm needs it to be non-null.
	 */
	Dialog dlg;
	public WhereIsFrom(Context context)
	{
		mycontext=context;
	}
	
	public void showCallFrom(String number)
	{
		Codes code=findNumber(number);
		if(code==null)
		{
			Toast.makeText(mycontext, "پیش شماره پیدا نشد :-(", Toast.LENGTH_LONG).show();
		}else
		{
			dlg=new Dialog(mycontext);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.setContentView(R.layout.dlg_show_from_call);
			dlg.setCancelable(true);
			
			TextView txt_ostan=(TextView) dlg.findViewById(R.id.dlg_call_txt_ostan);
			TextView txt_cit=(TextView) dlg.findViewById(R.id.dlg_call_txt_cit);
			TextView txt_code=(TextView) dlg.findViewById(R.id.dlg_call_code);
			
			txt_cit.setText(code.getShahr());
			txt_code.setText(code.getCodes());
			txt_ostan.setText(code.getOstan());
			
			dlg.show();
			
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					
					
				}
			});
			
		}
	}
	
	public void dismisCallForm()
	{
		dlg.dismiss();
	}
	
	public Codes findNumber(String number)
	{
		Codes codes=null;
		// At most nine leading characters are tried, so 9121234567 starts at 912123456 and drops
		// one digit per pass.
		number=number.substring(0, Math.min(9, number.length()));
		StringBuffer stf=new StringBuffer(number);
		SQLSource src=new SQLSource(mycontext);
		src.open();
		// try ever shorter prefixes until one matches a known area code
		while(stf.length()>0)
		{
			Log.i("Place","STf="+stf.toString());
			// The prefix is wrapped as an SQL literal with its quotes doubled, and no wildcard is
			// added, so it must match a whole code.
			List<Codes> lst=src.getCodes("code like "+"'"+stf.toString().replace("'", "''")+"'");
			if(lst.size()!=0)
			{
				src.close();
				codes=lst.get(0);
				return codes;
			}
			stf.delete(stf.length()-1, stf.length());
		}
		
		
		src.close();
		// Reached when no prefix matches, including for an empty number, and returns null.
		return codes;
	}
	
}
