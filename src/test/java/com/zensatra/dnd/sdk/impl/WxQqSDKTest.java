/*
 * Drives WxQqSDK's login and pay commands and checks what it starts and what reaches the game. QQ
 * is answered through the activity result of the request it started. WeChat is answered by
 * starting WXEntryActivity or WXPayEntryActivity with the reply in the extras. Alipay goes through
 * PaidPayTask in one test and the real PayTask in the other; waitFor sleeps and idles the main
 * looper until its text is logged. Every pay string starts with the eight common fields in COMMON.
 */
package com.zensatra.dnd.sdk.impl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.zensatra.dnd.GameTest;
import com.zensatra.dnd2.tx.wxapi.WXEntryActivity;
import com.zensatra.dnd2.tx.wxapi.WXPayEntryActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

public class WxQqSDKTest extends GameTest {
	/**
	 * Product name Gem pack, money 6 and pre-order id pre-42, then five fields that getPayParamVo
	 * does not read.
	 */
	private static final String COMMON = "Gem pack|6|pre-42|f3|f4|f5|f6|f7";

	/** Alipay as it answers a paid order; only tests use it. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		/**
		 * Every order string passed to payV2. The list is static, so it keeps entries across
		 * tests, and the test reads its last one.
		 */
		static final List<String> orders = new ArrayList<>();

		@Implementation
		protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
			orders.add(orderInfo);
			// Answers every order with resultStatus 9000 and an empty JSON result, which the
			// paid-order test expects to count as success.
			return Map.of("resultStatus", "9000", "result", "{}");
		}
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void answerQq(int resultCode, Intent data) {
		// Takes the request that QQ login started for a result and answers it with the given code
		// and data.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
	}

	private void wxReply(Class<? extends Activity> entry, String command, String errCode) {
		// The reply carries command, errCode, code and openId as extras. The entry activity is
		// expected to be finishing as soon as setup returns.
		Intent reply = new Intent(activity, entry).putExtra("command", command).putExtra("errCode", errCode)
				.putExtra("code", "wx-code-1").putExtra("openId", "wx-open-1");
		assertTrue(Robolectric.buildActivity(entry, reply).setup().get().isFinishing());
	}

	@Test
	public void qqLoginAnswerReachesTheGameAndKeepsTheSession() {
		// Login command 1000 with QQ is expected to start QQ authorisation for app 1000000001 with
		// scope all.
		Cocos2dxHelper.nativeCallJava("QQ", 1000);
		Intent auth = nextStarted();
		assertEquals("com.tencent.mobileqq", auth.getPackage());
		assertEquals("1000000001", auth.getStringExtra("app_id"));
		assertEquals("all", auth.getStringExtra("scope"));

		answerQq(Activity.RESULT_OK, new Intent().putExtra("openid", "qq-open-1").putExtra("access_token", "tok-1"));
		assertEquals(List.of("lOnLoginSuccess|qq-open-1|tok-1"), game());

		// With the session kept, a second login starts nothing and sends the same success again.
		Cocos2dxHelper.nativeCallJava("QQ", 1000);
		assertNull(nextStarted());
		assertEquals(List.of("lOnLoginSuccess|qq-open-1|tok-1", "lOnLoginSuccess|qq-open-1|tok-1"), game());
	}

	@Test
	public void qqCancelErrorOrMissingTokenTellTheGameNothing() {
		Cocos2dxHelper.nativeCallJava("QQ", 1000);
		// A cancel, an answer with an error code, and an answer without access_token each send
		// nothing. The next login still starts authorisation with request code 11101.
		answerQq(Activity.RESULT_CANCELED, null);
		Cocos2dxHelper.nativeCallJava("QQ", 1000);
		answerQq(Activity.RESULT_OK, new Intent().putExtra("error_code", "100030").putExtra("error_message", "denied"));
		Cocos2dxHelper.nativeCallJava("QQ", 1000);
		answerQq(Activity.RESULT_OK, new Intent().putExtra("openid", "qq-open-1"));
		assertTrue(game().isEmpty());
		Cocos2dxHelper.nativeCallJava("QQ", 1000);
		assertEquals(11101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void weChatLoginReplyReachesTheGame() {
		installWeChat();
		Cocos2dxHelper.nativeCallJava("WX", 1000);
		Intent auth = nextStarted();
		assertEquals("com.tencent.mm", auth.getPackage());
		assertEquals("wx0000000000000001", auth.getStringExtra("appId"));
		assertEquals("snsapi_userinfo", auth.getStringExtra("scope"));
		assertEquals("dnd2", auth.getStringExtra("state"));

		wxReply(WXEntryActivity.class, "auth", "0");
		// The game is expected to get dnd2wx and the code from the reply.
		assertEquals(List.of("lOnLoginSuccess|dnd2wx|wx-code-1"), game());
	}

	@Test
	public void weChatLoginOnePendingAtATimeAndOnlyWhenInstalled() {
		// Nothing starts without WeChat installed; once it is installed, two logins in a row start
		// one request.
		Cocos2dxHelper.nativeCallJava("WX", 1000);
		assertNull(nextStarted());
		installWeChat();
		Cocos2dxHelper.nativeCallJava("WX", 1000);
		Cocos2dxHelper.nativeCallJava("WX", 1000);
		nextStarted();
		assertNull(nextStarted());

		// A reply with errCode -2 sends nothing, but it frees the way for a new request.
		wxReply(WXEntryActivity.class, "auth", "-2");
		assertTrue(game().isEmpty());
		Cocos2dxHelper.nativeCallJava("WX", 1000);
		assertEquals("auth", nextStarted().getStringExtra("command"));

		// An entry activity with no reply in its intent is expected to leave the request pending,
		// so the next login starts nothing; pausing and resuming the game is expected to clear it.
		Robolectric.buildActivity(WXEntryActivity.class).setup();
		Cocos2dxHelper.nativeCallJava("WX", 1000);
		assertNull(nextStarted());

		controller.pause().resume();
		Cocos2dxHelper.nativeCallJava("WX", 1000);
		assertEquals("auth", nextStarted().getStringExtra("command"));
	}

	@Test
	public void weChatPayBuildsThePayRequestAndOnlyErrCodeZeroPays() {
		installWeChat();
		// Channel 1 is expected to send a WeChat pay request with the pre-order id and the nonce,
		// timestamp and sign fields after the common ones, plus partner 1000000002 and the package
		// value Sign=WXPay.
		Cocos2dxHelper.nativeCallJava(COMMON + "|nonce-1|1700000000|wx-sign|1", 1003);
		Intent pay = nextStarted();
		assertEquals("pay", pay.getStringExtra("command"));
		assertEquals("wx0000000000000001", pay.getStringExtra("appId"));
		assertEquals("1000000002", pay.getStringExtra("partnerId"));
		assertEquals("pre-42", pay.getStringExtra("prepayId"));
		assertEquals("Sign=WXPay", pay.getStringExtra("packageValue"));
		assertEquals("nonce-1", pay.getStringExtra("nonceStr"));
		assertEquals("1700000000", pay.getStringExtra("timeStamp"));
		assertEquals("wx-sign", pay.getStringExtra("sign"));

		// Only errCode 0 is expected to tell the game of a purchase.
		wxReply(WXPayEntryActivity.class, "pay", "-1");
		assertTrue(game().isEmpty());
		Cocos2dxHelper.nativeCallJava(COMMON + "|nonce-2|1700000001|wx-sign|1", 1003);
		wxReply(WXPayEntryActivity.class, "pay", "0");
		assertEquals(List.of("lOnBuySuccess"), game());
	}

	/**
	 * Channel 2 fields after the common ones: timestamp, order number, sign, passback text, app id
	 * and notify URL.
	 */
	private static final String ALIPAY = COMMON + "|2024-01-01 10:00:00|order-7|ali-sign|role=1&s=2|2021000|http://localhost/notify|2";

	private void waitFor(String text) throws InterruptedException {
		// Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so that
		// work posted to it runs.
		for (int i = 0; i < 250 && !logged(text); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(text, logged(text));
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void alipayPaidOrderReachesTheGame() throws Exception {
		Cocos2dxHelper.nativeCallJava(ALIPAY, 1003);
		waitFor("alipay success");
		assertEquals(List.of("lOnBuySuccess"), game());

		String order = PaidPayTask.orders.get(PaidPayTask.orders.size() - 1);
		// Keys are expected in sorted order with URL-encoded values, and the sign is appended
		// after version, outside that order.
		assertTrue(order.startsWith("app_id=2021000&biz_content="));
		assertTrue(order.endsWith("&timestamp=2024-01-01+10%3A00%3A00&version=1.0&sign=ali-sign"));
		Map<String, String> params = new HashMap<>();
		for (String pair : order.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		assertEquals("http://localhost/notify", params.get("notify_url"));
		JSONObject biz = new JSONObject(params.get("biz_content"));
		assertEquals("Gem pack", biz.getString("subject"));
		assertEquals("order-7", biz.getString("out_trade_no"));
		// Money 6 is expected as 6.00. The passback text is expected URL-encoded once inside the
		// JSON, before the whole biz_content value is encoded again.
		assertEquals("6.00", biz.getString("total_amount"));
		assertEquals("role%3D1%26s%3D2", biz.getString("passback_params"));
	}

	@Test
	public void alipayUnpaidShortOrBadPayStringsTellTheGameNothing() throws Exception {
		// Here the real PayTask answers; the test expects status 6001 in the log and no purchase.
		Cocos2dxHelper.nativeCallJava(ALIPAY, 1003);
		waitFor("resultStatus = 6001");
		// Seven fields are too few. They are expected to be dropped before either the pay step or
		// the parse step logs.
		Cocos2dxHelper.nativeCallJava("a|b|c|d|e|f|2", 1003);
		assertFalse(logged("error execute pay") || logged("parse error"));
		// A channel field x that is not a number is expected to log a parse error; channel 2 with
		// no Alipay fields is expected to log an error executing pay.
		Cocos2dxHelper.nativeCallJava(COMMON + "|x", 1003);
		assertTrue(logged("parse error"));
		Cocos2dxHelper.nativeCallJava(COMMON + "|2", 1003);
		assertTrue(logged("error execute pay"));
		assertTrue(game().isEmpty());
	}
}
