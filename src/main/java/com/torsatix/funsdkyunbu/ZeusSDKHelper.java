/*
 * Adapts the shared game SDK bridge to the Zeus platform SDK, covering login and account binding,
 * payment, gift codes, reward ads, event tracking, sensitive-word checks and activity lifecycle
 * forwarding. Calls come in from the game, and results go back asynchronously as JSON strings
 * carrying a "msgType" field, through the IFunSDKCallBack saved by init. State is held in static
 * fields: the activity and callback from init, plus a map of paid orders waiting for the game to
 * confirm them. init should run before any method that shows UI or reports results, and onCreate
 * starts the Zeus platform before its ad module. Orders enter the map on pay success or through
 * enterGame's query, and leave it through payCash.
 */
package com.torsatix.funsdkyunbu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.torsatix.funsdkcommon.AbsFunSDKCommon;
import com.torsatix.funsdkcommon.ConfigMgr;
import com.torsatix.funsdkcommon.FunSDKCode;
import com.torsatix.funsdkcommon.FunUtils;
import com.torsatix.funsdkcommon.IFunSDKCallBack;
import com.torsatix.funsdkcommon.LogUtil;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.cdkey.api.ZeusCdkey;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.ZeusPay;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.OnLogoutListener;
import com.zeus.user.api.ZeusUser;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.entity.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance may exist; the constructor registers it in the inherited This field.
 */
public class ZeusSDKHelper extends AbsFunSDKCommon {

	private static String TAG = "ZeusSDKHelper >>";
	/**
	 * Set by init and used by every path that reports a result to the game.
	 */
	private static IFunSDKCallBack callBack;
	/**
	 * Taken from init, not from onCreate, and used as the context for login, binding, payment,
	 * toasts and resource lookups.
	 */
	private static Activity currentActivity;
	private static boolean mIsInit;
	/**
	 * Maps an order id to its Zeus order: pay success stores under the game's order number,
	 * enterGame under the id Zeus reports, and payCash removes entries.
	 */
	private static HashMap<String, PayOrderInfo> waitingOrders = new HashMap<>();
	/**
	 * Overwritten with the user name on every successful login or bind.
	 */
	private static String yunbuPlayerName = "";
	/**
	 * Set to true by onLogin.
	 */
	private static boolean mIsLogin = false;

	// 只允许存在一个实例
	public ZeusSDKHelper() {
		// A second construction throws, which keeps the static state below tied to one helper.
		if (This != null) {
			throw new RuntimeException("can not create more than one instance of class "
					+ This.getClass());
		}
		This = this;
	}

	public static void GameForum() {
		ZeusUser.getInstance().gameForum();
	}

	public static void LeisureGameSubject() {
		ZeusUser.getInstance().leisureGameSubject();
	}


	//登录成功公共处理
	private void onLogin(UserInfo result,boolean isBindAccount){

		// Cached before the JSON is built, so it is updated even if building the message fails.
		yunbuPlayerName = result.getUserName();
		JSONObject json = new JSONObject();
		mIsLogin = true;
		try {
			// Login and bind share this handler; only the msgType tells the game which flow
			// finished.
			if(isBindAccount){
				json.put("msgType", FunSDKCode.PM_ON_BIND_ACCOUNT);
			}else{
				json.put("msgType", FunSDKCode.PM_ON_LOGIN);
			}

			json.put("userName", result.getUserName());
			json.put("userId", result.getUserId());
			json.put("token", result.getToken());
			json.put("loginType", FunSDKCode.LT_YUNBU);
			// Age comes from ZeusAPI rather than from the UserInfo result.
			json.put("age", ZeusAPI.getUserAge());

			// A user whose id Zeus does not mark as dependable is reported to the game as a guest.
			if(result.isDependableUserId()){
				json.put("isGuest",false);
			}else{
				json.put("isGuest",true);
			}

			json.put("canBindAccount", ZeusUser.getInstance().isSupportBindAccount());
			//增加标示测试环境字段
			json.put("isTestEvn", ZeusPlatform.getInstance().isTestEnv());

			//结果返回给安卓端
			Log.i(TAG, "login result:" + json.toString());
			// Sent only if every put succeeded; a JSONException skips the callback and is only
			// logged.
			callBack.invoke(json.toString());
		} catch(JSONException e) {
			LogUtil.e("JSONObject:", e);
		}
	}

	// 绑定账号
	@Override
	public void bindAccount(int bindType,String jsonStr){

		Log.i(TAG,"start bind");
		// Unsupported binding shows a toast and returns without calling back, so the game gets no
		// result message.
		if(!ZeusUser.getInstance().isSupportBindAccount()) {
			Toast.makeText(currentActivity,"不支持绑定功能",Toast.LENGTH_SHORT).show();
			Log.e(TAG,"not support bind account");
			return;
		}

		// On success the shared onLogin sends PM_ON_BIND_ACCOUNT; on failure there is only a toast
		// and a log line.
		ZeusUser.getInstance().bindAccount(currentActivity, new OnLoginListener() {
			@Override
			public void onLoginSuccess(UserInfo result) {
				onLogin(result,true);
			}

			@Override
			public void onLoginFailed(int code, String msg) {
				Toast.makeText(currentActivity,msg,Toast.LENGTH_SHORT).show();
				Log.e(TAG,"onBindAccountLoginFailed failed with code: " + code + " msg: " + msg);
			}
		});
	}

	@Override
	public void enterGame(String playerId) {
		LogUtil.i(TAG + "enterGame:" + (playerId == null ? "" : playerId ));
		// The player id is only logged. Pending orders from Zeus are added to waitingOrders,
		// replacing entries with the same id, and nothing is sent to the game.
		ZeusPay.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
			@Override
			public void onQuerySuccess(List<PayOrderInfo> payOrderInfoList) {
				for(PayOrderInfo info:payOrderInfoList){
					waitingOrders.put(info.getOrderId(),info);
				}
			}

			@Override
			public void onQueryFailed(int code, String msg) {
				LogUtil.e(TAG + "QueryPayOrderInfo failed with code: " + code + " msg: " + msg);
			}
		});
	}

	// 激活礼包码
	@Override
	public void exchangeCode(String info) {
		try {
			// Null or empty input does nothing.
			if(info != null && !info.isEmpty()) {
				LogUtil.w(TAG + "exchangeCdoe:" + info);
				JSONObject json = new JSONObject(info);
				// Both "code" and "extra" are required; if either is missing, getString throws and
				// the catch below logs it. Success is only logged here.
				ZeusCdkey.getInstance().useCdKey(json.getString("code"), json.getString("extra"), new OnUseCdKeyListener() {
					@Override
					public void onSuccess(String id) {
						LogUtil.w("发货，兑换商品ID:" + id);
					}

					@Override
					public void onFailed(int code, String msg) {
						FunUtils.showToast("错误的兑换码");
						LogUtil.e(TAG + "Failed,code:" + code + " ,msg:" + msg);
					}
				});
			}
		} catch(JSONException e) {
			LogUtil.e("JSONObject", e);
		}
	}

	@Override
	public void exit() {
		Log.w(TAG,"exit game");
		ZeusPlatform.getInstance().exitGame();

	}

	@Override
	public String getPlatformInfoBy(String key) {
		// The channel comes from config and falls back to "AD_YUNBU" when empty.
		if("FUN_GAME_CHANNEL".equals(key)){
			//渠道
			String value = ConfigMgr.getString(key);
			return FunUtils.isStringEmpty(value)?"AD_YUNBU":value;
		}else if("FUN_GAME_SUB_CHANNEL".equals(key)){
			//子渠道
			String channelName = ZeusPlatform.getInstance().getChannelName();
			if(FunUtils.isStringEmpty(channelName)){
				channelName = ConfigMgr.getString(key);
			}
			if(FunUtils.isStringEmpty(channelName)){
				return "AD_YUBUN";
			}else{
				return channelName;
			}
		}else if("FUN_GAME_3RD_TYPE".equals(key)){
			return "1";
		}else{
		// Any other key is read from config first, and a non-empty value is returned as is.
		String value = ConfigMgr.getString(key);
			LogUtil.w(TAG + "get cfg:" + key + ",val:" + value);
			if(!FunUtils.isStringEmpty(value)){
				return value;
			}
			// A "yunbu_" prefix reads a Zeus switch. For example, "yunbu_ad" gives indexOf 0,
			// substring(6) gives "ad", and the result is "true" or "false".
			if(key.startsWith("yunbu_")) {
				String switchKey = key.substring(key.indexOf("yunbu_") + 6);
				Log.i(TAG, "switch key:" + switchKey);
				if(ZeusPlatform.getInstance().getSwitchState(switchKey)) {
					return "true";
				} else {
					return "false";
				}
			} else {
				// Otherwise the key is looked up as a string resource in the app package; a
				// missing resource gives id 0 and returns "".
				String pacgName = currentActivity.getPackageName();
				int id = currentActivity.getResources().getIdentifier(key, "string", pacgName);
				if (id <= 0) {
					return "";
				} else {
					return currentActivity.getString(id);
				}
			}
		}
	}

	@Override
	public void init(Activity activity, IFunSDKCallBack callBack) {
		// The activity and callback are stored before ZeusAPI.init, and any exception is logged
		// rather than thrown to the caller.
		try {
			Log.i(TAG, "logLevel:" + LogUtil.getLogLevel());
			// The previous level is logged, then debug logging is forced for the SDK.
			LogUtil.setLogLevel(Log.DEBUG);
			LogUtil.i("begin to call sdk init");
			ZeusSDKHelper.currentActivity = activity;
			ZeusSDKHelper.callBack = callBack;
			ZeusAPI.init(activity, callBack);
			LogUtil.i("end to call sdk init");
		} catch(Exception e) {
			LogUtil.w("sdk init", e);
		}
	}

	@Override
	public boolean isLoadRewardAd() {
		return ZeusAPI.isRewardAdLoaded();
	}

	@Override
	public void loadRewardAd() {
		ZeusAPI.loadRewardAd();
	}

	@Override
	public void login() {
		// Success is reported through onLogin as PM_ON_LOGIN; failure is only logged, with no
		// message to the game.
		ZeusUser.getInstance().login(currentActivity, new OnLoginListener() {
			@Override
			public void onLoginSuccess(UserInfo result) {
				onLogin(result,false);
			}

			@Override
			public void onLoginFailed(int code, String msg) {
				LogUtil.e("JSDKHelperonLoginFailed failed with code: " + code + " msg: " + msg);
			}
		});
	}

	@Override
	public void logout() {
		// The logout completion is only logged, and no message is sent to the game.
		ZeusUser.getInstance().logout(new OnLogoutListener() {
			@Override
			public void onLogout() {
				LogUtil.i(TAG+"logout");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//finish onActivityResult for channels
		ZeusPlatform.Lifecycle.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onBackPressed() {
		LogUtil.w(TAG + "onBackPressed");
		// Back presses go to the game as a PM_ON_BACK_PRESSS message; nothing is forwarded to
		// Zeus.
		JSONObject json = new JSONObject();
		try {
			json.put("msgType", FunSDKCode.PM_ON_BACK_PRESSS);
			callBack.invoke(json.toString());
		} catch(JSONException e) {
			LogUtil.e("JSONObject:", e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		//finish onConfigurationChanged for channels
		ZeusPlatform.Lifecycle.onConfigurationChanged(config);
	}

	@Override
	public void onCreate(Activity activity) {
		LogUtil.w(TAG + "onCreate");
		// On Android 6.0 and above, a missing storage write permission is added to Zeus's
		// permission list before the platform init that follows.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&& activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
			ZeusPlatform.getInstance().addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		// The platform is initialised before the ad module.
		ZeusPlatform.getInstance().init(activity);
		ZeusAds.getInstance().init(activity);
	}

	@Override
	public void onDestroy() {
		ZeusPlatform.Lifecycle.onDestroy();
		// The reward video ad is released after the platform's destroy hook.
		ZeusRewardVideoAd.getInstance().destroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		//finish onNewIntent for channels
		ZeusPlatform.Lifecycle.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		//finish onPause for channels
		ZeusPlatform.Lifecycle.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		LogUtil.w("onRequestPermissionsResult:");
		ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	public void onRestart() {
		//finish onRestart for channels
		ZeusPlatform.Lifecycle.onRestart();
	}

	@Override
	public void onResume() {
		//finish onResume for channels
		ZeusPlatform.Lifecycle.onResume();
	}

	@Override
	public void onStart() {
		//finish onStart for channels
		ZeusPlatform.Lifecycle.onStart();
	}

	@Override
	public void onStop() {
		//finish onStop for channels
		ZeusPlatform.Lifecycle.onStop();
	}

	// yunbu不支持
	@Override
	public void openUrl(String link) {

	}

	@Override
	public void pay(String info) {
		try {
			// Null or empty input does nothing, and no result is sent.
			if(info != null && !info.isEmpty()) {
				LogUtil.w(TAG + "pay:" + info);
				JSONObject json = new JSONObject(info);
				PayParams params = new PayParams();

				// Both are captured as finals so every listener callback can echo them back to the
				// game; a missing key throws before any payment starts.
				final String orderId = json.getString("orderNo");
				final String productId = json.getString("productId");

				//充值金额
				params.setPrice(json.getInt("price"));
				//金额单位:人民币分
				params.setUnit(PayParams.UNIT.RMB_FEN);

				//本次充值的商品goodsId
				params.setProductId(json.getString("goodId"));
				//本次充值的商品的名字
				params.setProductName(json.getString("productName"));
				//商品的描述
				params.setProductDesc(json.getString("productName"));
				//商品类型(默认 shop_pack)
				String category = json.optString("productCategory");
				// An empty or absent category falls back to "shop_pack".
				params.setProductCategory(FunUtils.isStringEmpty(category)?"shop_pack":category);
				// optString gives an empty payload when the key is absent.
				params.setDeveloperPayload(json.optString("payload"));
				//生成的订单号,透传
				params.setOrderId(orderId);

				// The Zeus product id comes from "goodId", while the game's "productId" is only
				// echoed back. The price is in fen, so 600 is 6 yuan. The description reuses the
				// product name.
				ZeusPay.getInstance().pay(currentActivity, params, new OnPayListener() {
					@Override
					public void onPaySuccess(PayOrderInfo order) {
						LogUtil.i(TAG + "onPaySuccess:" + order);
						// The order is reported complete to Zeus, then held under the game's order
						// number until payCash removes it.
						ZeusPay.getInstance().reportOrderComplete(order, false);
						waitingOrders.put(orderId,order);
						JSONObject json = new JSONObject();
						try {
							json.put("msgType", FunSDKCode.PM_ON_PAY_RESULT);
							json.put("status", FunSDKCode.PaySuccess);
							json.put("productId", productId);
							json.put("orderId", orderId);
							// thirdOrderId carries Zeus's own order id, so the game can match both
							// sides.
							json.put("thirdOrderId", order.getZeusOrderId());
							LogUtil.i("pay result:" + json.toString());
							callBack.invoke(json.toString());
						} catch(JSONException e) {
							LogUtil.e("JSONObject:", e);
						}
					}

					@Override
					public void onPayFailed(int code, String msg) {
						LogUtil.i(TAG + "onPayFailed:" + code + "," + msg);
						JSONObject json = new JSONObject();
						try {
							json.put("msgType", FunSDKCode.PM_ON_PAY_RESULT);
							// Failures are reported as PayStoreError and carry Zeus's code and
							// message.
							json.put("status", FunSDKCode.PayStoreError);
							json.put("orderId", orderId);
							json.put("productId", productId);
							json.put("errorCode", code);
							json.put("errorMessage", msg);
							LogUtil.i("pay result:" + json.toString());
							callBack.invoke(json.toString());
						} catch(JSONException e) {
							LogUtil.e("JSONObject:", e);
						}
					}

					@Override
					public void onPayCancel() {
						LogUtil.i(TAG + "onPayCancel:");
						JSONObject json = new JSONObject();
						try {
							json.put("msgType", FunSDKCode.PM_ON_PAY_RESULT);
							// A cancel sends no error fields, only the order and product ids.
							json.put("status", FunSDKCode.PayCancel);
							json.put("orderId", orderId);
							json.put("productId", productId);
							LogUtil.i("pay result:" + json.toString());
							callBack.invoke(json.toString());
						} catch(JSONException e) {
							LogUtil.e("JSONObject:", e);
						}
					}
				});
			}
		} catch(JSONException e) {
			LogUtil.e("JSONObject", e);
		}
	}

	@Override
	public void payCash(String info) {
		try {
			if(info != null && !info.isEmpty()) {
				LogUtil.w(TAG + "payCash" + info);
				JSONObject json = new JSONObject(info);
				// Finds the confirmed order in waitingOrders and removes it. For example,
				// {"orderId":"A1"} removes key "A1" if present and otherwise logs an error;
				// nothing is reported back to the game.
				String orderId = json.getString("orderId");
				String removeKey = "";
				for(Map.Entry<String, PayOrderInfo> entry:waitingOrders.entrySet()){
					if(entry.getKey().equals(orderId)){
						removeKey = entry.getKey();
						break;
					}
				}
				if(!removeKey.isEmpty()) {
					waitingOrders.remove(removeKey);
				}
				else {
					LogUtil.e(TAG + "HandlePaySuccess failed with orderId: " + orderId);
				}
			}
		} catch(JSONException e) {
			LogUtil.e("JSONObject", e);
		}
	}

	@Override
	public void reviewApp() {
		Log.i(TAG,"usercenter");
		// Opens the app market; the reward message is only logged.
		ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
			@Override
			public void onReward(String msg) {
				Log.i(TAG,"gotoMarket Reward: " + msg);
			}
		});

	}

	// 结果异步回调,直接返回"1"
	@Override
	public String sensitiveCheck(String word) {
		Log.w(TAG,"sensitive check: " + word);
		// The word is checked as a nickname. Success sends status 0, and failure sends Zeus's code
		// as the status.
		ZeusPlatform.getInstance().sensitiveWordsCheck(word, ContentType.NICKNAME, new OnSensitiveWordsCheckListener() {
			@Override
			public void onSuccess(String msg) {
				JSONObject json = new JSONObject();
				try {
					json.put("msgType", FunSDKCode.PM_ON_SENSITIVE_CHECK);
					json.put("status",0);
					json.put("msg",msg);
					LogUtil.i("sensitiveCheck result:" + json.toString());
					callBack.invoke(json.toString());
				} catch(JSONException e) {
					LogUtil.e("JSONObject:", e);
				}
			}

			@Override
			public void onFailed(int code, String result) {
				JSONObject json = new JSONObject();
				try {
					json.put("msgType", FunSDKCode.PM_ON_SENSITIVE_CHECK);
					json.put("status",code);
					json.put("msg",result);
					LogUtil.i("sensitiveCheck result:" + json.toString());
					callBack.invoke(json.toString());
				} catch(JSONException e) {
					LogUtil.e("JSONObject:", e);
				}
			}
		});

		return "1";
	}

	// yunbu不支持
	@Override
	public boolean showAgreement(IFunSDKCallBack cb) {

		return false;
	}

	@Override
	public void showRewardAd(String placeId) {
		ZeusAPI.showRewardAd(placeId);
	}

	@Override
	public void submitPlayerInfo(String info) {
		try {
			// Every field is optional because of the opt calls: a missing number becomes 0, so an
			// absent playerId gives role id "0". Numbers are turned into strings for
			// ExtraPlayerInfo.
			JSONObject json = new JSONObject(info);
			ExtraPlayerInfo playerInfo =  new ExtraPlayerInfo();
			playerInfo.setType(json.optInt("type"));
			playerInfo.setCoinNum(json.optInt("coin"));
			playerInfo.setRoleCreateTime(json.optLong("createTime"));
			playerInfo.setRoleId(Long.toString(json.optLong("playerId")));
			playerInfo.setRoleName(json.optString("playerName"));
			playerInfo.setRoleLevel(Integer.toString(json.optInt("level")));
			playerInfo.setServerId(Integer.toString(json.optInt("serverId")));
			playerInfo.setServerName(json.optString("serverName"));
			playerInfo.setVip(Integer.toString(json.optInt("vipLevel")));
			ZeusUser.getInstance().submitPlayerInfo(playerInfo);
		} catch(JSONException e) {
			LogUtil.e("JSONObject", e);
		}
	}

	@Override
	public void switchAccount() {
		// Switching accounts reruns the login flow, so the result arrives as PM_ON_LOGIN.
		login();
	}

	@Override
	public void trackEvent(int type, String info) {
		try {
			JSONObject json = new JSONObject(info);
			// "eventId" is required, and it is removed so the remaining keys become the
			// parameters. For example, {"eventId":"lvl","stage":3} calls
			// trackCustomEventParams("lvl", "{\"stage\":3}").
			String eventId = json.getString("eventId");
			if(FunUtils.isStringEmpty(eventId)) {
				LogUtil.e(TAG + "eventId is null or empty");
				return;
			}
			json.remove("eventId");
			if(!FunUtils.isStringEmpty(eventId)) {
				// Only the SDK_TRACK_YUNBU type is handled; any other type is ignored.
				switch(type){
					case FunSDKCode.SDK_TRACK_YUNBU:{
						// With no keys left, the event is tracked without parameters.
						if(json.length() == 0) {
							ZeusAPI.trackCustomEvent(eventId);
						} else {
							ZeusAPI.trackCustomEventParams(eventId, json.toString());
						}
						break;
					}
				}
			}
		}
		catch(JSONException e){
			LogUtil.e(e.toString());
		}
	}

	@Override
	public void userCenter() {
		Log.i(TAG,"usercenter");
		// Opens the Zeus user center on the activity stored by init.
		ZeusPlatform.getInstance().showUserCenter(currentActivity);
	}

}
