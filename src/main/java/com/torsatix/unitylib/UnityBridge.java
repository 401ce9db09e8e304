/*
 * Static bridge between Unity and the SDK wrapper. callSDKFun takes a numeric call type and an
 * argument string, looks up a UnityHandler in a map filled by init, and returns the handler's
 * string result. Messages in the other direction go through UnityMessage to the game object and
 * method set by initUnityMethodName. These carry SDK callback results, agreement notices and
 * MainActivity's crash and back-key reports. init must run before any call type can be dispatched.
 */
package com.torsatix.unitylib;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.torsatix.funsdkcommon.FunSDKCode;
import com.torsatix.funsdkcommon.IFunSDKCallBack;
import com.torsatix.funsdkcommon.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge {
	private final static String TAG = "UnityBridge>>:";

	/**
	 * Target passed to UnitySendMessage; both stay empty until initUnityMethodName is called.
	 */
	private static String objectName = "";
	private static String methodName = "";
	/**
	 * Maps call type to handler. initHandlers fills it and callSDKFun reads it, and several types
	 * share one handler.
	 */
	private static Map<Integer, UnityHandler> handlers = new HashMap<Integer, UnityHandler>();

	/**
	 * Type of the call being dispatched, stored by callSDKFun just before the handler runs, so
	 * trackEvent and bindAccount can tell which of their codes invoked them.
	 */
	private static int callType = 0;

	/**
	 * Posts login to the UI thread and returns an empty string at once, before login has actually
	 * run.
	 */
	private final static UnityHandler loginHandler = data -> {
		MainActivity.mainActivity.runOnUiThread(() -> {
			FunSDKWrapper.getInstance().login();
		});
		return "";
	};

	private final static UnityHandler userCenterHandler = data -> {
		FunSDKWrapper.getInstance().userCenter();
		return "";
	};

	private final static UnityHandler reviewAppHandler = data -> {
		FunSDKWrapper.getInstance().reviewApp();
		return "";
	};

	private final static UnityHandler payHandler = data -> {
		FunSDKWrapper.getInstance().pay(data);
		return "";
	};
	private final static UnityHandler openUrlHandler = data -> {
		// Posted to the UI thread like login; the handler returns before the URL is opened.
		MainActivity.mainActivity.runOnUiThread(() -> {
			FunSDKWrapper.getInstance().openUrl(data);
		});

		return "";
	};

	private final static UnityHandler logoutHandler = data -> {
		FunSDKWrapper.getInstance().logout();

		return "";
	};

	/**
	 * Returns the device's secure ANDROID_ID setting, ignoring data.
	 */
	private final static UnityHandler getDeviceNoHandler = data -> {
		return Settings.Secure.getString(MainActivity.mainActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	};

	private final static UnityHandler getPlatformInfoHandler = data -> {
		return FunSDKWrapper.getInstance().getPlatformInfoBy(data);
	};

	private static final UnityHandler showToast = data -> {
		// Shows data itself as the toast text. It is registered under the literal type 1000 rather
		// than a FunSDKCode constant.
		Toast.makeText(mainActivity(), data, Toast.LENGTH_LONG).show();
		return "";
	};

	private static final UnityHandler trackEvent = data -> {
		FunSDKWrapper.getInstance().trackEvent(callType, data);
		return "";
	};

	private static final UnityHandler bindAccount = data -> {
		FunSDKWrapper.getInstance().bindAccount(callType, data);
		return "";
	};

	private static final UnityHandler switchAccount = data -> {
		FunSDKWrapper.getInstance().switchAccount();
		return "";
	};

	private static final UnityHandler enterGame = data -> {
		FunSDKWrapper.getInstance().enterGame(data);
		return "";
	};

	private static final UnityHandler setPayUrl = data -> {
		FunSDKWrapper.getInstance().setPayUrl(data);
		return "";
	};

	private static final UnityHandler onBindSuccess = data -> {
		FunSDKWrapper.getInstance().onBindSuccess(data);
		return "";
	};

	private static final UnityHandler handleExchangeCode = data -> {
		FunSDKWrapper.getInstance().exchangeCode(data);
		return "";
	};

	private static final UnityHandler handleExitGame = data -> {
		FunSDKWrapper.getInstance().exit();
		return "";
	};

	private static final UnityHandler handleGetPayGoods = data -> {
		return FunSDKWrapper.getInstance().getPayGoods(data);
	};

	private static final UnityHandler handleSensitiveCheck = data -> {
		return FunSDKWrapper.getInstance().sensitiveCheck(data);
	};

	/**
	 * If the implementation shows its agreement and returns true, Unity is notified from the
	 * callback. If it returns false, including when no implementation is loaded, Unity is notified
	 * right away.
	 */
	private static final UnityHandler handleShowAgreement = data -> {
		boolean ret = FunSDKWrapper.getInstance().showAgreement(new IFunSDKCallBack() {
			@Override
			public void invoke(String resultJson) {
				notifyAgreement();
			}
		});

		if (!ret) {
			notifyAgreement();
		}
		return "";
	};

	private static final UnityHandler handlePayCashSuccess = data -> {
		FunSDKWrapper.getInstance().payCash(data);
		return "";
	};

	private static final UnityHandler handlePlayrInfo = data -> {
		FunSDKWrapper.getInstance().submitPlayerInfo(data);
		return "";
	};

	private static final UnityHandler handleShowRewardAd = data -> {
		FunSDKWrapper.getInstance().showRewardAd(data);
		return "";
	};

	private static final UnityHandler handelLoadRewardAd = data -> {
		FunSDKWrapper.getInstance().loadRewardAd();
		return "";
	};

	private static final UnityHandler handleIsLoadRewardAd = data -> {
		// The boolean is sent back as the text true or false, since every handler returns a
		// string.
		return FunSDKWrapper.getInstance().isLoadRewardAd() ? "true" : "false";
	};

	public static void UnityMessage(String jsonMsg) {
		UnityPlayer.UnitySendMessage(objectName, methodName, jsonMsg);
	}

	/**
	 * The looper check only changes the log line. Dispatch always happens on the caller's thread,
	 * and only the login and openUrl handlers post to the UI thread themselves. An unknown type,
	 * or any call before init, is logged and returns an empty string.
	 */
	public static String callSDKFun(int callType, String argsJsonStr) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			LogUtil.w(TAG
					+ "callsdkfun:"
					+ callType
					+ ",not in the main looper,"
					+ ((argsJsonStr != null)
							? argsJsonStr
							: ""));
		} else {
			LogUtil.w(TAG
					+ "callsdkfun:"
					+ callType
					+ ","
					+ ((argsJsonStr != null)
							? argsJsonStr
							: ""));
		}

		// Stored before the lookup so that shared handlers read this call's type, not the previous
		// one.
		UnityBridge.callType = callType;

		UnityHandler handler = handlers.get(callType);

		if (handler != null) {
			return handler.handle(argsJsonStr);
		}

		LogUtil.e(TAG + "not define handler for type:" + callType);
		return "";
	}

	public static Object getSdkInstance() {

		return FunSDKWrapper.getInstance().getmImplSdk();
	}

	public static String getSdkTypeStr() {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			LogUtil.w("callsdkfun:getSdkTypeStr ,not in the main looper");
		}

		// FunSDKWrapper inherits this method and does not override it.
		return FunSDKWrapper.getInstance().getSdkTypeStr();
	}

	public static void init(Activity activity) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			LogUtil.w(TAG + ",main init not in the main looper");
		} else {
			LogUtil.w(TAG + ",main init");
		}

		// Every string the implementation passes to this callback is sent unchanged to Unity.
		FunSDKWrapper.getInstance().init(activity, val -> {
			UnityMessage(val);
		});

		// Runs after the SDK is initialised. Map put replaces entries, so calling init again
		// re-registers the same handlers.
		initHandlers();
	}

	private static void initHandlers() {
		LogUtil.i(TAG + "^^^^^^^^^^^^^^^^start init handlers:");
		// login
		handlers.put(FunSDKCode.SDK_LOGIN, loginHandler);
		// logout
		handlers.put(FunSDKCode.SDK_LOGOUT, logoutHandler);
		// user center
		handlers.put(FunSDKCode.SDK_USER_CENTER, userCenterHandler);
		// review app
		handlers.put(FunSDKCode.SDK_REVIEW_APP, reviewAppHandler);
		// pay
		handlers.put(FunSDKCode.SDK_PAY, payHandler);
		// open Url
		handlers.put(FunSDKCode.SDK_OPENURL, openUrlHandler);
		// get device no
		handlers.put(FunSDKCode.SDK_GET_DEVICE_NO, getDeviceNoHandler);
		// get platform info
		handlers.put(FunSDKCode.SDK_GET_INFO, getPlatformInfoHandler);

		// The four tracking codes share one handler, which forwards the current callType as
		// trackEvent's first argument.
		handlers.put(FunSDKCode.SDK_TRACK_ADJUST, trackEvent);
		handlers.put(FunSDKCode.SDK_TRACK_GA, trackEvent);
		handlers.put(FunSDKCode.SDK_TRACK_FIREBASE, trackEvent);
		handlers.put(FunSDKCode.SDK_TRACK_YUNBU, trackEvent);

		// Likewise the three bind codes share bindAccount, which passes callType on as the bind
		// type.
		handlers.put(FunSDKCode.SDK_BIND_FACEBOOK, bindAccount);
		handlers.put(FunSDKCode.SDK_BIND_GOOGLE, bindAccount);
		handlers.put(FunSDKCode.SDK_BIND_ACCOUNT, bindAccount);

		handlers.put(FunSDKCode.SDK_SWITCH_ACCOUNT, switchAccount);
		handlers.put(FunSDKCode.SDK_ENTER_GAME, enterGame);
		handlers.put(FunSDKCode.SDK_PAY_URL, setPayUrl);
		handlers.put(FunSDKCode.SDK_BIND_SUCCESS, onBindSuccess);

		handlers.put(FunSDKCode.SDK_EXCHANGE_CODE, handleExchangeCode);
		handlers.put(FunSDKCode.SDK_EXIT_GAME, handleExitGame);

		handlers.put(FunSDKCode.SDK_GET_PAY_GOODS, handleGetPayGoods);

		handlers.put(FunSDKCode.SDK_SHOW_AGREEMENT, handleShowAgreement);
		handlers.put(FunSDKCode.SDK_PAY_CASH_SUCCESS, handlePayCashSuccess);
		handlers.put(FunSDKCode.SDK_SUBMIT_PLAYER_IFNO, handlePlayrInfo);

		handlers.put(FunSDKCode.SDK_SENSITIVE_CHECK, handleSensitiveCheck);

		handlers.put(FunSDKCode.SDK_SHOW_REWARD_AD, handleShowRewardAd);
		handlers.put(FunSDKCode.SDK_LOAD_REWARD_AD, handelLoadRewardAd);

		handlers.put(FunSDKCode.SDK_IS_LOAD_REWARD_AD, handleIsLoadRewardAd);
		// show toast
		handlers.put(1000, showToast);
	}

	public static void initUnityMethodName(String callGameObject, String callMethodName) {
		objectName = callGameObject;
		methodName = callMethodName;
	}

	public static Activity mainActivity() {
		// Null until MainActivity.onCreate has run, so showToast needs that to have happened
		// first.
		return MainActivity.mainActivity;
	}

	/**
	 * The callback's resultJson is dropped; the message carries only the PM_ON_AGREEMENT msgType.
	 */
	private static void notifyAgreement() {
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("msgType", FunSDKCode.PM_ON_AGREEMENT);
			LogUtil.w("agree notify:" + jsonObj.toString());
			UnityMessage(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.e("JSONObject", e);
		}
	}
}
