package com.mivanix.whereisfromcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static List<String> codes(Activity activity) {
		ListView list = activity.findViewById(R.id.act_main_lst);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			TextView code = list.getAdapter().getView(i, null, list).findViewById(R.id.cell_list_code);
			codes.add(code.getText().toString());
		}
		return codes;
	}

	@Test
	public void startListsEveryRowAndOpensAboutDialog() throws Exception {
		Activity activity = Start.launch();

		List<String> codes = codes(activity);
		assertEquals(52, codes.size());
		assertEquals("+9821", codes.get(0));
		assertTrue(((CheckBox) activity.findViewById(R.id.act_main_incoming)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.act_main_in_notif)).isChecked());

		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		WebView web = about.findViewById(R.id.about_web);
		assertEquals("http://publisher.example/mobile_add/main_add.htm", shadowOf(web).getLastLoadedUrl());
		about.findViewById(R.id.about_btn_coment).performClick();
		assertEquals(Intent.ACTION_EDIT, shadowOf(activity).getNextStartedActivity().getAction());
		about.findViewById(R.id.about_btn_contact).performClick();
		assertEquals(NazarAct.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	static List<String> search(Activity activity, String city, String code, String number) {
		((EditText) activity.findViewById(R.id.act_main_edt_cit)).setText(city);
		((EditText) activity.findViewById(R.id.act_main_edt_code)).setText(code);
		((EditText) activity.findViewById(R.id.act_main_edt_numb)).setText(number);
		activity.findViewById(R.id.act_main_btn_search).performClick();
		return codes(activity);
	}

	@Test
	public void searchFollowsTheFirstFilledField() throws Exception {
		Activity activity = Start.launch();

		assertEquals(List.of("+9851"), search(activity, "مشهد", "", ""));
		assertEquals(List.of("+9851"), search(activity, "مشهد", "021", "00989153580000"));
		assertEquals(List.of("+9821", "+98921"), search(activity, "", "021", ""));
		assertEquals(List.of("+98915"), search(activity, "", "", "00989153580000"));
		assertEquals(List.of("+98915"), search(activity, "", "", "+989153580000"));
		assertEquals(List.of("+9821"), search(activity, "", "", "00982188776655"));
		assertEquals(52, search(activity, "", "", "").size());
		assertEquals(52, search(activity, "", "", "+1234567890").size());
		assertEquals("پیش شماره پیدا نشد :-(", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkBoxesStoreAndShowSettings() throws Exception {
		Activity activity = Start.launch();
		((CheckBox) activity.findViewById(R.id.act_main_incoming)).setChecked(false);
		((CheckBox) activity.findViewById(R.id.act_main_in_notif)).setChecked(false);

		assertFalse(activity.getSharedPreferences("whereisfromcall", Context.MODE_PRIVATE)
				.getBoolean("incoming_call", true));
		assertFalse(activity.getSharedPreferences("whereisfromcall", Context.MODE_PRIVATE)
				.getBoolean("incoming_call_notif", true));
		Activity again = Robolectric.buildActivity(ActMain.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.act_main_incoming)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.act_main_in_notif)).isChecked());
	}
}
