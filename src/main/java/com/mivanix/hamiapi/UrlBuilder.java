/*
 * Builds the comment request URL by filling a fixed query template. Each #...# placeholder is
 * replaced with the UTF-8 URL-encoded value of one Comment field, so user text can't break the
 * query string.
 */
package com.mivanix.hamiapi;

import android.util.Log;

import com.mivanix.hamiapi.object.Comment;

import java.net.URLEncoder;

public class UrlBuilder {
	private static final String COMMENT_BASE_URL="https://nazar.example/?family=NULL&name=#name#&email=#email#&message=#coment#&subject=#subject#&title=#title#&desc=#desc#&tell=#tell#&address=#adres#";

	/**
	 * String.replace swaps every occurrence of a placeholder. URLEncoder turns "a b&c" into
	 * "a+b%26c". If any step throws, the string built so far is returned, with the later
	 * placeholders still in it.
	 */
	public String commentUrl(Comment com){
		String temp=COMMENT_BASE_URL;
		
		Log.i("Place", "Before TRY");
		try{
         temp=temp.replace(NAME, URLEncoder.encode(com.getName(),"UTF-8"));
         temp=temp.replace(EMAIL, URLEncoder.encode(com.getEmail(),"UTF-8"));
         temp=temp.replace(COMMENT, URLEncoder.encode(com.getComment(),"UTF-8"));
         temp=temp.replace(TITLE, URLEncoder.encode(com.getTitle(),"UTF-8"));
         // The desc placeholder is filled from getInfo().
         temp=temp.replace(DESC, URLEncoder.encode(com.getInfo(),"UTF-8"));
         temp=temp.replace(SUBJECT, URLEncoder.encode(com.getSubject(),"UTF-8"));
         temp=temp.replace(TELL, URLEncoder.encode(com.getTell(),"UTF-8"));
         temp=temp.replace(ADERS, URLEncoder.encode(com.getAdress(),"UTF-8"));
      
         
         }catch(Exception e){Log.i("Place CATCH", "Place CATCH");}
 		return temp;
		
	}
	
	/**
	 * These tokens must match the template text exactly, including "#coment#" and "#adres#". A
	 * token that matches nothing leaves that field unchanged.
	 */
	private static final String NAME="#name#",
			                   EMAIL="#email#",
			                   COMMENT="#coment#",
			                   TITLE="#title#",
			                   DESC="#desc#",
			                   SUBJECT="#subject#",
			                   TELL="#tell#",
			                   ADERS="#adres#";
}
