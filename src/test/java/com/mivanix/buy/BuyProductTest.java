package com.mivanix.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivanix.buy.util.IabHelper;
import com.mivanix.whereisfromcall.ActMain;
import com.mivanix.whereisfromcall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyProductTest {
	Context app = RuntimeEnvironment.getApplication();

	BuyProduct buy() {
		BuyProduct buy = Robolectric.buildActivity(BuyProduct.class).setup().get();
		buy.findViewById(R.id.dlg_buy_btn1).performClick();
		return buy;
	}

	void trialUsedUp() {
		app.getSharedPreferences(ActMain.PREF, Context.MODE_PRIVATE).edit()
				.putInt(ActMain.P_CONTER, ActMain.MAX_COUNTER + 1).commit();
	}

	@Test
	public void unpaidPurchaseChangesNothing() {
		buy();

		assertEquals("عملیات خرید انجام نشد:-(", ShadowToast.getTextOfLatestToast());
		assertFalse(new SaveBuy(app).get(BuyProduct.MODE_FULL_VER));
		trialUsedUp();
		assertTrue(ActMain.isExpire(app));
		Robolectric.buildActivity(ActMain.class).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void paidPurchaseUnlocksTheFullVersion() {
		IabHelper.answerNextPurchasePaid();
		BuyProduct buy = buy();

		assertEquals("خرید با موفقیت انجام شد برنامه مجدد اجرا میشود", ShadowToast.getTextOfLatestToast());
		assertTrue(new SaveBuy(app).get(BuyProduct.MODE_FULL_VER));
		Intent restart = shadowOf(buy).getNextStartedActivity();
		assertEquals(ActMain.class.getName(), restart.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());

		Robolectric.buildActivity(ActMain.class, restart).setup();
		assertNull(ShadowDialog.getLatestDialog());
		trialUsedUp();
		assertFalse(ActMain.isExpire(app));
		BuyProduct again = Robolectric.buildActivity(BuyProduct.class).setup().get();
		assertFalse(again.findViewById(R.id.dlg_buy_btn1).isEnabled());
	}

	@Test
	public void backOnMainScreenAsksToUpgradeUntilBought() {
		Activity main = Robolectric.buildActivity(ActMain.class).setup().get();
		main.onBackPressed();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("خروج از برنامه", shadowOf(prompt).getTitle());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(BuyProduct.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(main.isFinishing());
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());

		new SaveBuy(app).save(BuyProduct.MODE_FULL_VER);
		Activity bought = Robolectric.buildActivity(ActMain.class).setup().get();
		bought.onBackPressed();
		assertTrue(bought.isFinishing());
	}
}
