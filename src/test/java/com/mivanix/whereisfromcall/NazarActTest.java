package com.mivanix.whereisfromcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import feedback.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class NazarActTest {
	FeedbackServer server;
	SSLSocketFactory tls = HttpsURLConnection.getDefaultSSLSocketFactory();
	NazarAct form;

	@Before
	public void setUp() throws Exception {
		server = new FeedbackServer(0);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", Integer.toString(server.port()));
		HttpsURLConnection.setDefaultSSLSocketFactory(server.trusting().getSocketFactory());
		form = Robolectric.buildActivity(NazarAct.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(tls);
	}

	void fill(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	String send() throws Exception {
		form.findViewById(R.id.nazar_send).performClick();
		if (form.send_coment != null) {
			form.send_coment.get();
			ShadowLooper.idleMainLooper();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void filledFormReachesTheServer() throws Exception {
		fill(R.id.nazar_subject, "پیشنهاد");
		fill(R.id.nazar_nazar, "برنامه خوبی است");
		fill(R.id.nazar_name, "علی");
		fill(R.id.nazar_email, "ali@example.com");

		assertEquals("پیام با موفقیت ارسال شد\n  از پیام شما بسیار سپاس گذاریم", send());
		assertEquals(1, server.comments.size());
		Map<String, String> comment = server.comments.get(0);
		assertEquals("علی", comment.get("name"));
		assertEquals("پیشنهاد", comment.get("subject"));
		assertEquals("برنامه خوبی است", comment.get("message"));
		assertEquals("ali@example.com", comment.get("email"));
		assertEquals("Null", comment.get("tell"));
		assertEquals("Null", comment.get("address"));
		assertEquals("com.mivanix.whereisfromcall", comment.get("title"));
	}

	@Test
	public void requiredFieldsAreAskedForInOrder() throws Exception {
		assertEquals("لطفا موضوع پیام را وارد کنید", send());
		assertTrue(form.findViewById(R.id.nazar_subject).hasFocus());

		fill(R.id.nazar_subject, "انتقاد");
		assertEquals("لطفا متن پبام را وارد کنید", send());
		assertTrue(form.findViewById(R.id.nazar_nazar).hasFocus());

		fill(R.id.nazar_nazar, "متن");
		assertEquals("لطفا نام خود را وارد کنید", send());
		assertTrue(form.findViewById(R.id.nazar_name).hasFocus());
		assertNull(form.send_coment);
		assertEquals(0, server.comments.size());
	}

	@Test
	public void refusedCommentGivesFailureToast() throws Exception {
		fill(R.id.nazar_subject, "سایر");
		fill(R.id.nazar_nazar, "متن");
		fill(R.id.nazar_name, "  ");

		assertEquals("پیام ارسال نشد :-( \n  لطفا مجددا سعی کنید", send());
		assertEquals(0, server.comments.size());
	}
}
