/*
 * Drives each numbered UnityBridge call the way the Unity game would and checks what comes back.
 * The checks cover the return value, the JSON messages logged under the UnityPlayer tag, SDK log
 * lines, toasts and started activities. Every test first builds MainActivity and names
 * Game.OnSDKMessage as the receiver. call() idles the main looper after each call, so work posted
 * to the UI thread has run before any assertion. Messages are read back in order, and msgType
 * tells them apart.
 */
package com.torsatix.unitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.pritaren.defendcliff.chaos.wxapi.WXEntryActivity;
import com.torsatix.funsdkcommon.ConfigMgr;
import com.torsatix.funsdkyunbu.ZeusAPI;
import com.torsatix.funsdkyunbu.ZeusSDKHelper;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.ZeusPay;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job as the Unity game starts it: MainActivity built by Robolectric, then UnityBridge's
 * calls, reading what reached Unity from the stand-in's "UnityPlayer" log.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityJobsTest {
	/**
	 * Kept so that lifecycleReachesTheSdk can step the activity through later lifecycle states.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// From here on, every message starts with "Game.OnSDKMessage: ", the prefix that toUnity
		// skips.
		UnityBridge.initUnityMethodName("Game", "OnSDKMessage");
	}

	private static String call(int type, String text) {
		String ret = UnityBridge.callSDKFun(type, text);
		shadowOf(Looper.getMainLooper()).idle();
		return ret;
	}

	/** Every message that reached Unity in this test, in order. */
	private static List<JSONObject> toUnity() throws JSONException {
		List<JSONObject> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			// The JSON starts at the first brace, after the object and method prefix.
			messages.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
		}
		return messages;
	}

	private static JSONObject last() throws JSONException {
		List<JSONObject> messages = toUnity();
		// Throws IndexOutOfBoundsException if nothing has reached Unity yet.
		return messages.get(messages.size() - 1);
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// A substring match, so a log line only needs to contain the text.
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static String order(String orderNo) {
		// The minimal pay order the game sends; orderNo comes back as orderId in the reply.
		return "{\"orderNo\":\"" + orderNo + "\",\"productId\":\"p1\",\"price\":600,\"goodId\":\"g1\",\"productName\":\"Gems\"}";
	}

	@Test
	public void loginBindLogoutAndSwitchAccount() throws Exception {
		// Type 0 logs in: it returns "" and sends msgType 1001, describing a guest login.
		assertEquals("", call(0, ""));
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").get(0).msg.startsWith("Game.OnSDKMessage: "));
		JSONObject login = last();
		assertEquals(1001, login.getInt("msgType"));
		assertTrue(login.getBoolean("isGuest"));
		assertEquals(6, login.getInt("loginType"));
		assertEquals(0, login.getInt("age"));
		assertTrue(login.getBoolean("canBindAccount"));
		assertTrue(login.getBoolean("isTestEvn"));

		// Type 8 binds the guest: msgType 1005, no longer a guest, same userId.
		call(8, "");
		JSONObject bound = last();
		assertEquals(1005, bound.getInt("msgType"));
		assertFalse(bound.getBoolean("isGuest"));
		assertEquals(login.getString("userId"), bound.getString("userId"));

		// Type 1 logs out; type 10 switches account, which logs in a fresh guest with a new
		// userId.
		call(1, "");
		call(10, "");
		JSONObject switched = last();
		assertEquals(1001, switched.getInt("msgType"));
		assertTrue(switched.getBoolean("isGuest"));
		assertFalse(login.getString("userId").equals(switched.getString("userId")));
	}

	@Test
	public void payAnswersUnpaidPaidAndCancelled() throws Exception {
		// With no answer set, pay ends unpaid: status 1 plus an errorCode.
		call(3, order("unpaid-1"));
		JSONObject unpaid = last();
		assertEquals(1004, unpaid.getInt("msgType"));
		assertEquals(1, unpaid.getInt("status"));
		assertTrue(unpaid.has("errorCode"));

		// setNextAnswer picks the outcome of the next pay. PAID gives status 0 with the order id
		// and a non-empty third-party id; CANCELLED gives -1.
		ZeusPay.getInstance().setNextAnswer(ZeusPay.Answer.PAID);
		call(3, order("paid-1"));
		JSONObject paid = last();
		assertEquals(0, paid.getInt("status"));
		assertEquals("paid-1", paid.getString("orderId"));
		assertFalse(paid.getString("thirdOrderId").isEmpty());

		ZeusPay.getInstance().setNextAnswer(ZeusPay.Answer.CANCELLED);
		call(3, order("cancelled-1"));
		assertEquals(-1, last().getInt("status"));

		// An empty order, or one without orderNo, sends nothing back, so the message count does
		// not change.
		int sent = toUnity().size();
		call(3, "");
		call(3, "{\"productId\":\"p1\",\"price\":600}");
		assertEquals(sent, toUnity().size());

		// Type 18 completes a paid order; completing the same id a second time logs a failure.
		call(18, "{\"orderId\":\"paid-1\"}");
		assertFalse(logged("ZeusSDKHelper.java", "HandlePaySuccess failed"));
		call(18, "{\"orderId\":\"paid-1\"}");
		assertTrue(logged("ZeusSDKHelper.java", "HandlePaySuccess failed with orderId: paid-1"));
	}

	@Test
	public void enterGameLoadsPendingOrders() {
		// An order paid but never completed before this launch.
		PayParams params = new PayParams();
		params.setOrderId("pending-1");
		ZeusPay.getInstance().setNextAnswer(ZeusPay.Answer.PAID);
		// Paid in an earlier run and never reported complete: still pending in the SDK.
		ZeusPay.getInstance().pay(activity, params, new OnPayListener() {
			public void onPaySuccess(PayOrderInfo order) {}
			public void onPayFailed(int code, String msg) {}
			public void onPayCancel() {}
		});

		// Type 11, here with argument 42, loads the pending orders, so completing pending-1
		// afterwards succeeds.
		call(11, "42");
		call(18, "{\"orderId\":\"pending-1\"}");
		assertFalse(logged("ZeusSDKHelper.java", "HandlePaySuccess failed"));
	}

	@Test
	public void platformInfoAndConfig() {
		// Type 6 returns a config or platform value as a string; an unknown key gives "".
		assertEquals("AD_YUNBU", call(6, "FUN_GAME_CHANNEL"));
		assertEquals("AD_YUBUN", call(6, "FUN_GAME_SUB_CHANNEL"));
		assertEquals("1", call(6, "FUN_GAME_3RD_TYPE"));
		assertEquals("false", call(6, "yunbu_ad"));
		assertEquals("Unity Game", call(6, "app_name"));
		assertEquals("", call(6, "no_such_key"));
		assertEquals("yunbu", call(6, "sdk_type"));
		assertEquals("yunbu", UnityBridge.getSdkTypeStr());
		// An sdk_type of yunbu selects ZeusSDKHelper as the channel implementation.
		assertSame(ZeusSDKHelper.class, UnityBridge.getSdkInstance().getClass());
	}

	@Test
	public void payUrlIsStored() {
		// Type 12 stores the pay url; the pay host keeps the scheme, host and port and drops the
		// path.
		call(12, "http://localhost:9000/gamepay/notify");
		assertEquals("http://localhost:9000/gamepay/notify", ConfigMgr.getPayUrl());
		assertEquals("http://localhost:9000", ConfigMgr.getPayHost());
	}

	@Test
	public void agreementAndSensitiveWords() throws Exception {
		// Type 17 shows the agreement and answers with msgType 1010.
		call(17, "");
		assertEquals(1010, last().getInt("msgType"));

		// Type 37 checks text. It returns "1" and sends msgType 1023 echoing the text, with status
		// 0 when the text is clean and nonzero for a blocked word such as admin.
		assertEquals("1", call(37, "brave knight"));
		assertEquals(1023, last().getInt("msgType"));
		assertEquals(0, last().getInt("status"));
		assertEquals("brave knight", last().getString("msg"));
		call(37, "admin");
		assertFalse(last().getInt("status") == 0);
	}

	@Test
	public void rewardAdLoadsShowsAndRewards() throws Exception {
		// Type 30 loads a reward ad and reports onAdLoaded; type 32 asks whether an ad is ready.
		call(30, "");
		assertEquals("onAdLoaded", last().getString("name"));
		assertEquals("true", call(32, ""));

		int before = toUnity().size();
		// Type 31 shows the ad. Exactly three msgType 1011, adType 1 messages come back, in the
		// order show, reward, close, so video start and finish are not forwarded. Afterwards no ad
		// is ready.
		call(31, "main_reward");
		List<JSONObject> messages = toUnity().subList(before, toUnity().size());
		assertEquals(3, messages.size());
		String[] names = { "onAdShow", "onAdReward", "onAdClose" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(1011, messages.get(i).getInt("msgType"));
			assertEquals(1, messages.get(i).getInt("adType"));
			assertEquals(names[i], messages.get(i).getString("name"));
		}
		assertTrue(messages.get(0).has("platform"));
		assertEquals("false", call(32, ""));
	}

	@Test
	public void trackEventSendsOnlyYunbuEventsWithAnId() {
		// Type 26 forwards an event to analytics, with its extra fields as a map when there are
		// any, otherwise as a plain event.
		call(26, "{\"eventId\":\"shop_open\",\"from\":\"menu\"}");
		assertTrue(logged("ZeusAnalytics", "customEventObject shop_open {from=menu}"));
		call(26, "{\"eventId\":\"daily_login\"}");
		assertTrue(logged("ZeusAnalytics", "customEvent daily_login"));

		// Type 23, and any event without a non-empty eventId, adds no analytics log line.
		int sent = ShadowLog.getLogsForTag("ZeusAnalytics").size();
		call(23, "{\"eventId\":\"adjust_only\"}");
		call(26, "{\"from\":\"menu\"}");
		call(26, "{\"eventId\":\"\"}");
		assertEquals(sent, ShadowLog.getLogsForTag("ZeusAnalytics").size());
	}

	@Test
	public void giftCodeRedeemsOnce() {
		// Type 14 redeems a gift code: the first use logs the redeemed product and shows no toast;
		// a second use toasts an error.
		call(14, "{\"code\":\"SPRING\",\"extra\":\"\"}");
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(logged("ZeusSDKHelper.java", "兑换商品ID:"));
		call(14, "{\"code\":\"SPRING\",\"extra\":\"\"}");
		assertEquals("错误的兑换码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountAndDeviceCalls() {
		// Type 19 reports role info: playerId, playerName and level map to roleId, roleName and
		// roleLevel.
		call(19, "{\"playerId\":1001,\"playerName\":\"Ann\",\"level\":7}");
		assertTrue(logged("ZeusUser", "roleId=1001, roleName=Ann, roleLevel=7"));

		// Type 2 opens the user center; type 5 returns ANDROID_ID; type 1000 toasts its text.
		call(2, "");
		assertTrue(logged("ZeusPlatform", "showUserCenter"));

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", call(5, ""));

		call(1000, "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		// An unknown type returns "" and logs that no handler is defined for it.
		assertEquals("", call(99, "x"));
		assertTrue(logged("UnityBridge.java", "not define handler for type:99"));
	}

	@Test
	public void callsThisChannelDoesNotSupportAnswerNothing() {
		// Types 16, 4 and 13 have no effect here: no message reaches Unity and no VIEW intent
		// starts.
		assertEquals("", call(16, "{}"));
		call(4, "https://example.org");
		call(13, "{}");
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
		}
	}

	@Test
	public void reviewAppOpensTheMarket() {
		// Type 36 starts a VIEW intent for the store page of the app's package.
		call(36, "");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.pritaren.defendcliff.chaos", intent.getDataString());
	}

	@Test
	public void exitFinishesTheActivity() {
		// Type 15 finishes the activity.
		call(15, "");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyTellsUnity() throws Exception {
		// Releasing the back key sends msgType 1020.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1020, last().getInt("msgType"));
	}

	@Test
	public void uncaughtExceptionTellsUnityThenThePreviousHandler() throws Exception {
		// The default handler is swapped out here and restored in finally, so other tests keep the
		// original.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			// Launched again in this process: the crash still reaches Unity once.
			Robolectric.buildActivity(MainActivity.class).setup();
			int sent = toUnity().size();
			RuntimeException crash = new RuntimeException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			// The crash produces exactly one 1022 message, whose stackTrace names this test, and
			// the same Throwable is passed on to the handler set above.
			assertEquals(sent + 1, toUnity().size());
			assertEquals(1022, last().getInt("msgType"));
			assertTrue(last().getString("stackTrace").contains("uncaughtExceptionTellsUnityThenThePreviousHandler"));
			assertSame(crash, handedOn[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}

	@Test
	public void lifecycleReachesTheSdk() {
		// Each forwarded lifecycle callback leaves a ZeusPlatform log line containing its name.
		activity.onActivityResult(7, 0, null);
		activity.onRequestPermissionsResult(3, new String[] { "p" }, new int[] { 0 });
		controller.newIntent(new Intent("again"));
		controller.configurationChange(new Configuration());
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		for (String name : new String[] { "onActivityResult 7", "onRequestPermissionsResult 3", "onNewIntent",
				"onConfigurationChanged", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy" }) {
			assertTrue(name, logged("ZeusPlatform", name));
		}
		// WXEntryActivity must also build and run through setup.
		assertNotNull(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
	}

	@Test
	public void staticCallsFromUnityReachTheSdk() {
		// Static entry points that Unity calls directly, outside callSDKFun; each must leave the
		// log line listed below.
		ZeusAPI.trackLevelStart("L1");
		ZeusAPI.trackLevelFinished("L2");
		ZeusAPI.trackLevelGiveUp("L3");
		ZeusAPI.trackLevelFailed("L4");
		ZeusAPI.trackLevelUnlock("L5");
		ZeusAPI.trackUnlockStage("S1");
		ZeusAPI.trackCustomEventParams("buy", "{\"gold\":5}");
		// Params that are not JSON go out as an empty map; the event is still sent.
		ZeusAPI.trackCustomEventParams("broken", "not json");
		ZeusAPI.trackAdUIShow("ad1");
		ZeusAPI.trackAdUIClick("ad2");
		ZeusAPI.showPrivacyPolicyDetail();
		ZeusAPI.showUserProtocolDetail();
		ZeusSDKHelper.GameForum();
		ZeusSDKHelper.LeisureGameSubject();
		String[][] expected = { { "ZeusAnalytics", "onLevelStart L1" }, { "ZeusAnalytics", "onLevelFinish L2" },
				{ "ZeusAnalytics", "onLevelGiveUp L3" }, { "ZeusAnalytics", "onLevelFailed L4" },
				{ "ZeusAnalytics", "onUnlockLevel L5" }, { "ZeusAnalytics", "onUnlockStage S1" },
				{ "ZeusAnalytics", "customEventObject buy {gold=5}" }, { "ZeusAnalytics", "customEventObject broken {}" },
				{ "ZeusAds", "gameUiShow ad1" }, { "ZeusAds", "gameUiClick ad2" },
				{ "ZeusPrivacyPolicy", "showPrivacyPolicyDetail" }, { "ZeusPrivacyPolicy", "showUserProtocolDetail" },
				{ "ZeusUser", "gameForum" }, { "ZeusUser", "leisureGameSubject" } };
		for (String[] e : expected) {
			assertTrue(e[1], logged(e[0], e[1]));
		}
		// getOAID returns a non-empty id.
		assertFalse(ZeusAPI.getOAID().isEmpty());
	}
}
