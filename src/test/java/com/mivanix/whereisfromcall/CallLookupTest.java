package com.mivanix.whereisfromcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivanix.buy.BuyProduct;
import com.mivanix.whereisfromcall.services.utils.WhereIsFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallLookupTest {
	Application app = RuntimeEnvironment.getApplication();

	Activity call(String num) {
		Intent intent = new Intent(app, ActDialog.class).putExtra("num", num);
		return Robolectric.buildActivity(ActDialog.class, intent).setup().get();
	}

	static String shown(Dialog dlg) {
		return ((TextView) dlg.findViewById(R.id.dlg_call_txt_ostan)).getText() + "|"
				+ ((TextView) dlg.findViewById(R.id.dlg_call_txt_cit)).getText() + "|"
				+ ((TextView) dlg.findViewById(R.id.dlg_call_code)).getText();
	}

	Notification notification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	Activity open(Notification notification) {
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		return Robolectric.buildActivity(ActShowDetail.class, intent).setup().get();
	}

	int counter() {
		return app.getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).getInt(ActMain.P_CONTER, 0);
	}

	@Test
	public void knownNumberShowsDialogAndNotificationAndCounts() {
		Activity activity = call("982188776655");
		assertEquals(0, activity.getWindow().getAttributes().flags
				& (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND));

		assertEquals("تهران|تهران|9821", shown(ShadowDialog.getLatestDialog()));
		assertEquals(1, counter());
		Notification notification = notification();
		assertEquals(ActShowDetail.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		open(notification);
		assertEquals("تهران|تهران|9821", shown(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void settingsChooseDialogOrNotification() {
		app.getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).edit()
				.putBoolean(ActMain.P_IN_CALL_NOTIF, false).commit();
		call("989153580000");
		assertEquals("خراسان|همراه اول|98915", shown(ShadowDialog.getLatestDialog()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());

		app.getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).edit()
				.putBoolean(ActMain.P_IN_CALL_NOTIF, true).putBoolean(ActMain.P_IN_CALL, false).commit();
		ShadowDialog.reset();
		Activity activity = call("989153580000");
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertTrue(activity.isFinishing());
		assertEquals("همراه اول", shadowOf(notification()).getContentTitle());
	}

	@Test
	public void unknownNumberGivesNotFound() {
		assertTrue(call("98").isFinishing());
		assertTrue(call("980001234567").isFinishing());

		assertEquals("پیش شماره پیدا نشد :-(", ShadowToast.getTextOfLatestToast());
		Notification notification = notification();
		assertEquals("پیش شماره پیدا نشد", shadowOf(notification).getContentTitle());
		assertEquals(ActMain.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void pastTheTrialOnlyTheUpgradeShows() {
		app.getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).edit()
				.putInt(ActMain.P_CONTER, ActMain.MAX_COUNTER + 1).commit();
		call("982188776655");

		assertEquals(ActMain.MAX_COUNTER + 1, counter());
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("ارتقا به نسخه طلایی", shadowOf(prompt).getTitle());
		Notification notification = notification();
		assertEquals("ارتقا به نسخه طلایی", shadowOf(notification).getContentTitle());

		ShadowDialog.reset();
		Activity detail = open(notification);
		AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("ارتقا به نسخه طلایی", shadowOf(upgrade).getTitle());
		upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(BuyProduct.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void whereIsFromShowsKnownNumbersOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new WhereIsFrom(activity).showCallFrom("9871234567");
		assertEquals("فارس|شیراز|9871", shown(ShadowDialog.getLatestDialog()));

		new WhereIsFrom(activity).showCallFrom("12345");
		assertEquals("پیش شماره پیدا نشد :-(", ShadowToast.getTextOfLatestToast());
	}
}
