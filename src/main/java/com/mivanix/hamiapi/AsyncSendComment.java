/*
 * Sends one Comment in the background while a progress dialog is shown. onPreExecute opens the
 * dialog on the UI thread, doInBackground calls TransferData.sendComment on a worker thread and
 * stores its code in Result, and onPostExecute closes the dialog and shows a toast based on that
 * code.
 */
package com.mivanix.hamiapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mivanix.farsi.Farsi;
import com.mivanix.hamiapi.object.Comment;

public class AsyncSendComment extends AsyncTask<Void, Void, Void> {
Context my_context;
ProgressDialog pd;
Comment my_comment;
/**
 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it on the UI
 * thread.
 */
int Result;
	
	public AsyncSendComment(Context context,Comment cm){
		my_comment=cm;
		my_context=context;
		
	}
	
	
	/**
	 * The dialog needs a UI context, so my_context should be an Activity.
	 */
	protected void onPreExecute() {
		pd=new ProgressDialog(my_context);
		pd.setTitle(Farsi.f("ارسال نظر"));
		pd.setMessage(Farsi.f("در حال ارسال اطلاعات ..."));
		pd.show();
		super.onPreExecute();
	}
	
		protected Void doInBackground(Void... params) {
			Log.i("Place","Aync Start");
			TransferData td = new TransferData();
     Result=td.sendComment(my_comment);
			
			
			return null;
		}

	
	protected void onPostExecute(Void result) {
		// The dialog is dismissed before the outcome toast is shown.
		pd.dismiss();
		if(Result==TransferData.SUCCESS_SEND){
			Toast.makeText(my_context, Farsi.f("پیام با موفقیت ارسال شد\n  از پیام شما بسیار سپاس گذاریم"), Toast.LENGTH_SHORT).show();}
		else if(Result==TransferData.ERROR_SEND){
			Toast.makeText(my_context, Farsi.f("پیام ارسال نشد :-( \n  لطفا مجددا سعی کنید"), Toast.LENGTH_SHORT).show();}
		super.onPostExecute(result);
	}
	
	
	
	

}
