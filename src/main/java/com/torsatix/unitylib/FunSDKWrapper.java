/*
 * Singleton facade that chooses one concrete SDK implementation at run time by reflection and
 * forwards game and lifecycle calls to it. init stores the activity, sets up FunUtils and
 * ConfigMgr from the funsdk_config.json asset, then calls initSdkInstant. initSdkInstant tries
 * three fixed class names and falls back to a name read from the channel_class.json asset. Once
 * mImplSdk is set it is never replaced. Until it is set, and if every candidate fails, each
 * forwarding method does nothing or returns a fixed default.
 */
package com.torsatix.unitylib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.torsatix.funsdkcommon.AbsFunSDKCommon;
import com.torsatix.funsdkcommon.ConfigMgr;
import com.torsatix.funsdkcommon.FunUtils;
import com.torsatix.funsdkcommon.IFunSDKCallBack;
import com.torsatix.funsdkcommon.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk包装类
 */
public class FunSDKWrapper extends AbsFunSDKCommon {
	private static final String TAG = "FunSDKWrapper>>:";
	/**
	 * Eagerly created single instance, so every caller shares the same mImplSdk and _activity.
	 */
	private static final FunSDKWrapper instance = new FunSDKWrapper();
	private static final String overseaSdkClassName = "com.torsatix.funsdkoversea.FunSDKOversea";
	private static final String internalSdkClassName = "com.torsatix.funsdkinternal.FunSDKInternal";
	private static final String funiapClassName = "com.torsatix.funsdkiap.FunSDKIapWrap";

	/**
	 * Chosen implementation. It stays null until initSdkInstant succeeds, and every override
	 * checks it before forwarding.
	 */
	private AbsFunSDKCommon mImplSdk = null;
	/**
	 * Set by init and read by getSdkClassName to reach the assets, so the asset fallback needs
	 * init to have stored the activity first.
	 */
	private Activity _activity = null;

	public static FunSDKWrapper getInstance() {
		return instance;
	}

	/**
	 * Reads the channel_class.json asset into a string and returns its class_name value. An I/O
	 * failure or invalid JSON is logged and yields an empty string. A missing key yields whatever
	 * optString gives for absent keys.
	 */
	private String getSdkClassName() {
		String ret = "";
		try {
			InputStream inputStream = _activity.getAssets().open("channel_class.json");
			byte[] bytes = new byte[inputStream.available()];

			inputStream.read(bytes);
			inputStream.close();

			String strBuffer = new String(bytes);
			try {
				JSONObject jsonObject = new JSONObject(strBuffer);

				ret = jsonObject.optString("class_name");
			} catch (JSONException e) {
				LogUtil.e(TAG + e.toString());
			}
			LogUtil.i("TAG:,channel_class:" + strBuffer + ",className:" + ret);
		} catch (IOException e) {
			LogUtil.e(TAG + e.toString());
		}

		return ret;
	}

	@Override
	public void bindAccount(int bindType, String jsonStr) {
		if (mImplSdk != null) {
			mImplSdk.bindAccount(bindType, jsonStr);
		}
	}

	@Override
	public void enterGame(String gameSource) {
		if (mImplSdk != null) {
			mImplSdk.enterGame(gameSource);
		}
	}

	@Override
	public void exchangeCode(String code) {
		if (mImplSdk != null) {
			mImplSdk.exchangeCode(code);
		}
	}

	@Override
	public void exit() {
		if (mImplSdk != null) {
			mImplSdk.exit();
		}
	}

	@Override
	public String getPayGoods(String argsJsonStr) {
		if (mImplSdk != null) {
			return mImplSdk.getPayGoods(argsJsonStr);
		} else {
			// Returns an empty JSON object rather than an empty string when no implementation is
			// loaded, so the result stays parseable JSON.
			return "{}";
		}
	}

	@Override
	public String getPlatformInfoBy(String name) {
		if (mImplSdk != null) {
			return mImplSdk.getPlatformInfoBy(name);
		}
		return "";
	}

	/**
	 * Exposes the chosen implementation, which may be null, for UnityBridge.getSdkInstance.
	 */
	public AbsFunSDKCommon getmImplSdk() {
		return mImplSdk;
	}

	/**
	 * 传入mainActivity的引用
	 *
	 * @param activity
	 */
	@Override
	public void init(Activity activity, final IFunSDKCallBack handler) {
		LogUtil.i(TAG + "start init sdk instance");
		_activity = activity;
		FunUtils.setContext(activity);
		ConfigMgr.init(activity, "funsdk_config.json");

		// Must follow the assignment of _activity, because initSdkInstant's last-resort asset
		// lookup opens assets through it.
		initSdkInstant();

		if (mImplSdk != null) {
			LogUtil.i(TAG + "init sdk instance ok");
			// The caller's handler is passed straight to the implementation; this wrapper never
			// sees or alters the results sent through it.
			mImplSdk.init(activity, handler);
		} else {
			LogUtil.i(TAG + "init sdk instance failed");
		}
	}

	/**
	 * Returns at once if an implementation is already set, so repeated calls from init and
	 * onCreate are harmless. Otherwise it tries the oversea, internal and iap names in that order,
	 * constructing each with its no-argument constructor and casting to AbsFunSDKCommon. A missing
	 * class, a failed construction or a failed cast is caught, logged, and the next candidate is
	 * tried. The first success returns.
	 */
	public void initSdkInstant() {
		if (mImplSdk != null) {
			return;
		}
		Class clazz = null;

		try {
			clazz = Class.forName(overseaSdkClassName);

			Object implSdk = clazz.newInstance();

			LogUtil.i(TAG + clazz + " newInstance ok");
			mImplSdk = (AbsFunSDKCommon)implSdk;

			return;
		} catch (ClassNotFoundException e) {
			LogUtil.e(TAG + overseaSdkClassName + " is not found," + e);
		} catch (Exception e) {
			// clazz already holds the loaded class here, so this log names the class whose
			// construction or cast failed rather than null.
			LogUtil.e(TAG + clazz + " newInstance failed," + e);
		}

		try {
			clazz = Class.forName(internalSdkClassName);

			Object implSdk = clazz.newInstance();

			LogUtil.i(TAG + clazz + "newInstance ok");
			mImplSdk = (AbsFunSDKCommon)implSdk;

			return;
		} catch (ClassNotFoundException e) {
			LogUtil.e(TAG + internalSdkClassName + " is not found," + e);
		} catch (Exception e) {
			LogUtil.e(TAG + clazz + " newInstance failed," + e);
		}

		try {
			clazz = Class.forName(funiapClassName);

			Object implSdk = clazz.newInstance();

			LogUtil.i(TAG + clazz + "newInstance ok");
			mImplSdk = (AbsFunSDKCommon)implSdk;

			return;
		} catch (ClassNotFoundException e) {
			LogUtil.e(TAG + funiapClassName + " is not found," + e);
		} catch (Exception e) {
			LogUtil.e(TAG + clazz + " newInstance failed," + e);
		}

		// Reached only after all three fixed names have failed, since each success returns; the
		// asset-configured name is the last resort.
		if (mImplSdk == null) {
			String className = getSdkClassName();

			try {
				clazz = Class.forName(className);

				// A failed cast is caught below like a construction failure, leaving mImplSdk
				// null.
				mImplSdk = (AbsFunSDKCommon)clazz.newInstance();

				LogUtil.i(TAG + clazz + "newInstance ok");

				return;
			} catch (ClassNotFoundException e) {
				LogUtil.e(TAG + ",final class:" + className + " is not found," + e);
			} catch (Exception e) {
				LogUtil.e(TAG + clazz + " newInstance failed," + e);
			}
		}
	}

	@Override
	public boolean isLoadRewardAd() {
		if (mImplSdk != null) {
			return mImplSdk.isLoadRewardAd();
		}
		return false;
	}

	@Override
	public void loadRewardAd() {
		if (mImplSdk != null) {
			mImplSdk.loadRewardAd();
		}
	}

	@Override
	public void login() {
		if (mImplSdk != null) {
			mImplSdk.login();
		}
	}

	@Override
	public void logout() {
		if (mImplSdk != null) {
			mImplSdk.logout();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mImplSdk != null) {
			mImplSdk.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (mImplSdk != null) {
			mImplSdk.onBackPressed();
		}
	}

	@Override
	public void onBindSuccess(String args) {
		if (mImplSdk != null) {
			mImplSdk.onBindSuccess(args);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mImplSdk != null) {
			mImplSdk.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate(Activity activity) {
		// Normally mImplSdk was already set by init via UnityBridge.init, so this returns
		// immediately before onCreate is forwarded.
		initSdkInstant();
		LogUtil.i(TAG + ", onCreate mFunSDK " + mImplSdk);

		if (mImplSdk != null) {
			mImplSdk.onCreate(activity);
		}
	}

	@Override
	public void onDestroy() {
		if (mImplSdk != null) {
			mImplSdk.onDestroy();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (mImplSdk != null) {
			mImplSdk.onNewIntent(intent);
		}
	}

	@Override
	public void onPause() {
		if (mImplSdk != null) {
			mImplSdk.onPause();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (mImplSdk != null) {
			mImplSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onRestart() {
		if (mImplSdk != null) {
			mImplSdk.onRestart();
		}
	}

	@Override
	public void onResume() {
		if (mImplSdk != null) {
			mImplSdk.onResume();
		}
	}

	@Override
	public void onStart() {
		if (mImplSdk != null) {
			mImplSdk.onStart();
		}
	}

	@Override
	public void onStop() {
		if (mImplSdk != null) {
			mImplSdk.onStop();
		}
	}

	@Override
	public void openUrl(String url) {
		if (mImplSdk != null) {
			mImplSdk.openUrl(url);
		}
	}

	@Override
	public void pay(String paramsJson) {
		if (mImplSdk != null) {
			mImplSdk.pay(paramsJson);
		}
	}

	@Override
	public void payCash(String param) {
		if (mImplSdk != null) {
			mImplSdk.payCash(param);
		}
	}

	@Override
	public void reviewApp() {
		if (mImplSdk != null) {
			mImplSdk.reviewApp();
		}
	}

	/**
	 * 敏感词汇检查
	 */
	@Override
	public String sensitiveCheck(String txt) {
		if (mImplSdk != null) {
			return mImplSdk.sensitiveCheck(txt);
		}
		// Without an implementation the check answers with the text "False" instead of an empty
		// string.
		return "False";
	}

	@Override
	public void setPayUrl(String url) {
		if (mImplSdk != null) {
			mImplSdk.setPayUrl(url);
		}
	}

	@Override
	public boolean showAgreement(IFunSDKCallBack handler) {
		if (mImplSdk != null) {
			return mImplSdk.showAgreement(handler);
		}
		// false tells UnityBridge's agreement handler that nothing was shown, so it notifies Unity
		// immediately instead of waiting for the callback.
		return false;
	}

	@Override
	public void showRewardAd(String placeId) {
		if (mImplSdk != null) {
			mImplSdk.showRewardAd(placeId);
		}
	}

	@Override
	public void submitPlayerInfo(String playerInfo) {
		if (mImplSdk != null) {
			mImplSdk.submitPlayerInfo(playerInfo);
		}
	}

	@Override
	public void switchAccount() {
		if (mImplSdk != null) {
			mImplSdk.switchAccount();
		}
	}

	@Override
	public void trackEvent(int callType, String argsJsonStr) {
		if (mImplSdk != null) {
			mImplSdk.trackEvent(callType, argsJsonStr);
		}
	}

	@Override
	public void userCenter() {
		if (mImplSdk != null) {
			mImplSdk.userCenter();
		}
	}
}
