package com.mivanix.hamiapi;

import android.os.Build;

public class GetDeviceInfo {

	/**
	 * The device's maker, model and Android version, sent with a comment.
	 */
	public static String getInfo(){
		return Build.MANUFACTURER+" "+Build.MODEL+" Android "+Build.VERSION.RELEASE;
	}
}
