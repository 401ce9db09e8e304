/*
 * Exercises the shared SDK helpers under Robolectric: config lookup and pay URLs, HTTP
 * notifications and signed requests, preferences, runtime permissions, install and device ids,
 * pixel conversion, toasts and log filtering. Each test starts from a fresh Activity that is
 * handed to FunUtils as its context. HTTP calls go to a local HttpServer started by serve(). That
 * server records every request and replies with the status and answer the test last set, so
 * flipping those fields drives the failure paths. Config is injected by writing ConfigMgr's static
 * field directly.
 */
package com.torsatix.funsdkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared library's public calls, as a channel implementation uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class FunSdkCommonTest {
	private Activity activity;
	/**
	 * Null until a test calls serve().
	 */
	private HttpServer server;
	/** Each request the local server got: method, raw path, raw query, body. */
	private final List<String[]> requests = new CopyOnWriteArrayList<>();
	/**
	 * Read by the server thread on each request, hence volatile; tests change it between calls to
	 * force non-200 replies.
	 */
	private volatile int status = 200;
	/**
	 * Body of every reply; tests set values such as "fail" or a JSON string to steer the code
	 * under test.
	 */
	private volatile String answer = "success";

	@Before
	public void start() {
		// setup() drives the activity to resumed, so it can serve as the context for toasts, files
		// and dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// FunUtils' file, id and toast helpers use this static context; it is set again for every
		// test because each test gets a new activity.
		FunUtils.setContext(activity);
	}

	@After
	public void stop() {
		// Only tests that called serve() have a server; stop(0) closes it without waiting.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Starts a server on this machine's loopback and returns its base url. */
	private String serve() throws Exception {
		// Port 0 lets the OS choose a free port, which is read back below to build the url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The \A delimiter makes the whole body a single token; an empty body has no token and
			// is recorded as "".
			Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			requests.add(new String[] { exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
					exchange.getRequestURI().getRawQuery(), body.hasNext() ? body.next() : "" });
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// The byte length, not the char count, is sent as the content length, so non-ASCII
			// answers arrive intact.
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Puts a config in place, as if read from the asset; null as before any init. */
	private static void config(String json) throws Exception {
		// Reflection reaches the private static _jsonObj; getDeclaredField throws
		// NoSuchFieldException if the field is renamed.
		Field field = ConfigMgr.class.getDeclaredField("_jsonObj");
		field.setAccessible(true);
		field.set(null, json == null ? null : new JSONObject(json));
	}

	private static boolean payNotify() throws Exception {
		// Blocks the test thread for up to ten seconds; if the callback never fires, get throws
		// TimeoutException and the test fails.
		CompletableFuture<Boolean> result = new CompletableFuture<>();
		HttpService.payNotify("data", "sig", "o1", result::complete);
		return result.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void configGettersAndPayUrl() throws Exception {
		// With no config loaded, the getters fall back to 0, "" and false instead of throwing.
		config(null);
		assertEquals(0, ConfigMgr.getInt("sdk_type"));
		assertEquals("", ConfigMgr.getString("sdk_type"));
		assertFalse(ConfigMgr.getBool("sdk_type"));

		ConfigMgr.init(activity, "funsdk_config.json");
		// A second init with an absent asset leaves the config from the first init in place, as
		// the next assertion shows.
		ConfigMgr.init(activity, "missing.json");
		assertEquals("yunbu", ConfigMgr.getString("sdk_type"));
		assertEquals(0, ConfigMgr.getInt("no_key"));
		assertEquals("", ConfigMgr.getString("no_key"));
		assertFalse(ConfigMgr.getBool("no_key"));

		config("{\"fun_game_pay_url\":\"http://config.test/pay\"}");
		// An empty pay url makes getPayUrl fall back to the config's fun_game_pay_url.
		ConfigMgr.setPayUrl("");
		assertEquals("http://config.test/pay", ConfigMgr.getPayUrl());
		ConfigMgr.setPayUrl("https://pay.test:8443");
		assertEquals("https://pay.test:8443", ConfigMgr.getPayUrl());
		// This url has no path, so the host is the whole url; payUrlIsStored in UnityJobsTest
		// shows a path being cut off.
		assertEquals("https://pay.test:8443", ConfigMgr.getPayHost());
	}

	@Test
	public void payNotifyPostsToThePayUrl() throws Exception {
		ConfigMgr.setPayUrl(serve() + "/gamepay/notify");
		assertTrue(payNotify());
		assertEquals("POST", requests.get(0)[0]);
		assertEquals("/gamepay/notify", requests.get(0)[1]);
		// Index 3 is the recorded body; it carries the three arguments under the names checked
		// below.
		JSONObject body = new JSONObject(requests.get(0)[3]);
		assertEquals("sig", body.getString("signature"));
		assertEquals("data", body.getString("responseData"));
		assertEquals("o1", body.getString("orderId"));

		// Only a 200 reply whose body is "success" counts: a "fail" body or a 500 status each
		// yields false.
		answer = "fail";
		assertFalse(payNotify());
		answer = "success";
		status = 500;
		assertFalse(payNotify());

		// With no url set and none in config, the callback gets false before payNotify returns, so
		// getNow already sees it. The count of 3 shows that no fourth request went out.
		config("{}");
		ConfigMgr.setPayUrl("");
		CompletableFuture<Boolean> noUrl = new CompletableFuture<>();
		HttpService.payNotify("data", "sig", "o1", noUrl::complete);
		assertFalse(noUrl.getNow(true));
		assertEquals(3, requests.size());
	}

	@Test
	public void payPurchasedNotifyPostsToThePayHost() throws Exception {
		// The pay host is the url with its path dropped, so the purchased call goes to its own
		// fixed path on the same server.
		ConfigMgr.setPayUrl(serve() + "/gamepay/notify");
		CompletableFuture<Boolean> sent = new CompletableFuture<>();
		HttpService.payPurchasedNotify("data", "sig", "p9", sent::complete);
		assertTrue(sent.get(10, TimeUnit.SECONDS));
		assertEquals("/game/pay/google/purchased", requests.get(0)[1]);
		assertEquals("p9", new JSONObject(requests.get(0)[3]).getString("playerId"));

		// With no pay url, the callback completes at once with false.
		ConfigMgr.setPayUrl("");
		CompletableFuture<Boolean> noHost = new CompletableFuture<>();
		HttpService.payPurchasedNotify("data", "sig", "p9", noHost::complete);
		assertFalse(noHost.getNow(true));
	}

	@Test
	public void sdkRequestSignsItsParams() throws Exception {
		// Config supplies the app id, the key, the auth secret and the user-center base. The base
		// ends in a slash, so the action name is appended to it directly.
		config("{\"FUN_GAME_APP_ID\":\"app1\",\"FUN_GAME_APP_KEY\":\"key1\",\"FUN_GAME_APP_AUTH\":\"secret\","
				+ "\"FUN_GAME_USER_CENTER\":\"" + serve() + "/center/\"}");
		// The reply is parsed as JSON and handed to the callback; code 7 shows that the parsed
		// object arrived.
		answer = "{\"code\":7}";
		Map<String, String> params = new HashMap<>();
		params.put("uid", "u 7");
		CompletableFuture<com.alibaba.fastjson.JSONObject> got = new CompletableFuture<>();
		HttpService.sdkRequest("login", params, got::complete);
		assertEquals(7, got.get(10, TimeUnit.SECONDS).getIntValue("code"));

		assertEquals("/center/login", requests.get(0)[1]);
		Map<String, String> query = new HashMap<>();
		// Rebuilds the query by splitting on & and =, then URL-decodes each value; "u 7" arrives
		// encoded and decodes back with its space.
		for (String pair : requests.get(0)[2].split("&")) {
			String[] kv = pair.split("=");
			query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		assertEquals("app1", query.get("appId"));
		assertEquals("key1", query.get("appKey"));
		assertEquals("u 7", query.get("uid"));
		// MD5 of "app1" + "key1" + "u 7" (values in key order) + "secret"
		assertEquals("b4f8f1c2b4ef56f249f6c4ac243eeabc", query.get("auth"));
		// MD5 yields 32 lowercase hex chars; the first vector is the standard digest of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HttpService.MD5("abc"));
		assertEquals("001469a0ffeadb85e6f0c13bb37bd148", HttpService.MD5("order-4"));

		// A 404 makes sdkRequest call back with null and post a toast of the HTTP reason phrase.
		status = 404;
		CompletableFuture<com.alibaba.fastjson.JSONObject> failed = new CompletableFuture<>();
		HttpService.sdkRequest("login", params, failed::complete);
		assertNull(failed.get(10, TimeUnit.SECONDS));
		// The toast is posted from another thread, so the loop polls. It idles the main looper
		// every 50 ms for at most 200 rounds, about ten seconds.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharedPreferences() {
		// Before init, the helpers return null, "" and false; get returns null here, not the
		// default it was given.
		assertNull(SPUtil.get("i", 1));
		assertEquals("", SPUtil.getString("s"));
		assertFalse(SPUtil.contains(activity, "s"));

		SPUtil.init(activity);
		SPUtil.put("b", true);
		SPUtil.put("f", 1.5f);
		SPUtil.put("i", 7);
		SPUtil.put("l", 8L);
		SPUtil.put("s", "text");
		assertTrue(SPUtil.getBoolean("b"));
		assertEquals(1.5f, SPUtil.getFloat("f"), 0f);
		assertEquals(7, SPUtil.getInt("i"));
		assertEquals(8L, SPUtil.getLong("l"));
		assertEquals("text", SPUtil.getString("s"));
		// get returns the stored value when there is one and the given default otherwise.
		assertEquals(7, SPUtil.get("i", 0));
		assertEquals("none", SPUtil.get("missing", "none"));

		SPUtil.remove("s");
		assertFalse(SPUtil.contains(activity, "s"));
		assertTrue(SPUtil.contains(activity, "i"));
		// clear removes every key, so getAll comes back empty.
		SPUtil.clear(activity);
		assertTrue(SPUtil.getAll(activity).isEmpty());
	}

	@Test
	public void permissionGrantCallsBackOnce() {
		PermissionMgr.init(activity);
		ShadowActivity shadow = shadowOf(activity);
		int[] calls = { 0 };
		// The permission is already granted, so requestPermission runs the callback at once and
		// sends no request.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		PermissionMgr.requestPermission(Manifest.permission.CAMERA, 1, () -> calls[0]++);
		assertNull(shadow.getLastRequestedPermission());
		assertEquals(1, calls[0]);

		// The permission is not granted, so a request goes out and the callback waits for its
		// result.
		PermissionMgr.requestPermission(Manifest.permission.RECORD_AUDIO, 2, () -> calls[0]++);
		assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
		int[] granted = { PackageManager.PERMISSION_GRANTED };
		PermissionMgr.onRequestPermissionsResult(2, new String[] { Manifest.permission.RECORD_AUDIO }, granted);
		// The same granted result arrives twice but calls back only once, which leaves the count
		// at 2 (camera plus audio).
		PermissionMgr.onRequestPermissionsResult(2, new String[] { Manifest.permission.RECORD_AUDIO }, granted);
		assertEquals(2, calls[0]);
	}

	@Test
	public void deniedPermissionWithRationaleAsksAgainThenCallsBack() {
		String location = Manifest.permission.ACCESS_FINE_LOCATION;
		PermissionMgr.init(activity);
		PermissionMgr.setDialogString("Location", "Needed to find servers", "OK");
		// Because a rationale is to be shown, a denial brings up a dialog with the message set
		// above instead of ending the request.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(location, true);
		int[] calls = { 0 };
		PermissionMgr.requestPermission(location, 3, () -> calls[0]++);
		Object firstAsk = shadowOf(activity).getLastRequestedPermission();

		PermissionMgr.onRequestPermissionsResult(3, new String[] { location }, new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Needed to find servers", shadowOf(dialog).getMessage());
		// Pressing the positive button asks again with the same request code 3; the callback still
		// has not run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(firstAsk, shadowOf(activity).getLastRequestedPermission());
		assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(0, calls[0]);

		// The grant that follows the second ask runs the callback, once.
		PermissionMgr.onRequestPermissionsResult(3, new String[] { location }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(1, calls[0]);
	}

	@Test
	public void installIdAndAndroidId() throws Exception {
		// The id is generated once and written to the INSTALLATION file; later calls return the
		// same value.
		String id = FunUtils.getCachedUUID();
		assertEquals(id, FunUtils.getCachedUUID());
		File installation = new File(activity.getFilesDir(), "INSTALLATION");
		assertEquals(id, new String(Files.readAllBytes(installation.toPath()), StandardCharsets.UTF_8));
		// After the file is deleted, the next call creates a new id.
		FunUtils.deleteCachedUUID();
		assertNotEquals(id, FunUtils.getCachedUUID());
		id = FunUtils.getCachedUUID();

		// For each ANDROID_ID value treated as unusable, getAndroidId returns the install id
		// instead.
		for (String unusable : new String[] { "", "9774d56d682e549c" }) {
			Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, unusable);
			assertEquals(id, FunUtils.getAndroidId());
		}
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", FunUtils.getAndroidId());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void pixelsRoundAndToastsNeedAContext() {
		// hdpi means density 1.5: 15 dp is 22.5 px, rounded to 23, and 25 px is 16.67 dp, rounded
		// to 17.
		assertEquals(23, FunUtils.dp2px(15));
		assertEquals(17, FunUtils.px2dp(25));

		// With no context, showToast does nothing, so no toast appears even after idling.
		FunUtils.setContext(null);
		FunUtils.showToast("dropped");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void logLevelHidesLowerLevels() {
		int level = LogUtil.getLogLevel();
		// At WARN, info lines are dropped and warnings pass; the previous level is restored so
		// other tests are unaffected.
		LogUtil.setLogLevel(Log.WARN);
		LogUtil.i("hidden info");
		LogUtil.w("shown warning");
		LogUtil.setLogLevel(level);

		// LogUtil tags each line with the caller's file name and puts FunSDK:, the method and
		// file:line before the message.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FunSdkCommonTest.java");
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).msg.startsWith("FunSDK:logLevelHidesLowerLevels(FunSdkCommonTest.java:"));
		assertTrue(logs.get(0).msg.endsWith("shown warning"));
	}
}
