package com.mivanix.whereisfromcall.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mivanix.whereisfromcall.ActDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallReceiverTest {
	Application app;

	@Before
	public void ring() {
		IncomingCallReceiver.last_time = 0L;
		app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "+982188776655");
	}

	void broadcast() {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+982188776655");
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void ringingStartsActDialogOncePerSecond() throws Exception {
		broadcast();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ActDialog.class.getName(), started.getComponent().getClassName());
		assertEquals("982188776655", started.getStringExtra("num"));

		broadcast();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, listeners());
	}

	int listeners() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
		listeners.setAccessible(true);
		int count = 0;
		for (Object listener : (Iterable<?>) listeners.invoke(shadowOf(tm), PhoneStateListener.LISTEN_CALL_STATE))
			count++;
		return count;
	}

	@Test
	public void oneSettingOnIsEnough() {
		app.getSharedPreferences("whereisfromcall", Context.MODE_PRIVATE).edit()
				.putBoolean("incoming_call", false).commit();
		broadcast();
		assertEquals(ActDialog.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		IncomingCallReceiver.last_time = 0L;
		app.getSharedPreferences("whereisfromcall", Context.MODE_PRIVATE).edit()
				.putBoolean("incoming_call_notif", false).commit();
		broadcast();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

}
