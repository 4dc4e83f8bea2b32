/*
 * Sends a Comment by opening the URL built by UrlBuilder and treating a body of exactly "1" as
 * success. The result is returned as SUCCESS_SEND or ERROR_SEND.
 */
package com.mivanix.hamiapi;

import android.util.Log;

import com.mivanix.hamiapi.object.Comment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TransferData {
	public static final int SUCCESS_SEND=1;
	public static final int ERROR_SEND=-1;
	/**
	 * Returns SUCCESS_SEND only when the response code is 200 and the whole body equals "1". Any
	 * other status or body, and any exception caught below, gives ERROR_SEND.
	 */
	public int sendComment(Comment com){
	
		UrlBuilder ub=new UrlBuilder();
		String url_link=ub.commentUrl(com);
		
		Log.i("Place "+url_link, "Place "+url_link);
		Boolean Sent=false;
		StringBuffer strb=new StringBuffer();
		HttpURLConnection urlconnection = null;
		try{
		Log.i("Place", "BEFORE HTTPOK == "+ url_link
				);
			URL url = new URL(url_link);
		 // No request method is set, so HttpURLConnection's default GET is used, and
		 // getResponseCode() sends the request.
		 urlconnection = (HttpURLConnection) url.openConnection();
		if( urlconnection.getResponseCode() == 200){
			Log.i("Place", "HTTPOK");
			BufferedReader input = new BufferedReader(
				new InputStreamReader(urlconnection.getInputStream()));
			if(input!=null){
			 int chr;
				      // Reads one char at a time until end of stream, so the whole body is
				      // collected before it is compared.
				      while ((chr=input.read()) != -1) {
			          	strb.append((char)chr);
				        }
				        
			        // An exact match is needed, so a body of "1\n" gives ERROR_SEND.
			        if(strb.toString().equals("1")){
			        	Sent=true;
			        }
			}
		input.close();	
		}
		
		
			}catch(MalformedURLException e){
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
	    e.printStackTrace();	
		}
		finally {
			urlconnection.disconnect();
		}
     
		return Sent?SUCCESS_SEND:ERROR_SEND;
		
		
	}
	
	
}
