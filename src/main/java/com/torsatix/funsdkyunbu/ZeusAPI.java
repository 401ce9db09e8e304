/*
 * Static bridge between the game and the Zeus SDK. It forwards analytics events and ad UI
 * show/click tracking, drives reward-video loading and showing, reads the OAID and the certified
 * user age, and opens the privacy and user-protocol screens. Call init first: it stores the
 * Activity used by the ad and privacy calls and the callback that receives ad events. It also
 * registers one reward-video listener, which turns each ad event into a JSON string and hands it
 * to that callback.
 */
package com.torsatix.funsdkyunbu;

import android.app.Activity;
import android.util.Log;

import com.torsatix.funsdkcommon.FunSDKCode;
import com.torsatix.funsdkcommon.IFunSDKCallBack;
import com.torsatix.funsdkcommon.LogUtil;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.policy.api.ZeusPrivacyPolicy;
import com.zeus.realname.api.ZeusRealNameCertification;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZeusAPI {
    /**
     * Set only by init and passed as-is to the SDK by loadRewardAd, showRewardAd and the two
     * privacy screens, so these calls receive null if init has not run.
     */
    private static Activity currentActivity;
    /**
     * Read by every forwarding listener method when the event fires, not when the listener is
     * created, so a later init redirects events to the new callback.
     */
    private static IFunSDKCallBack callBack;
    private static String TAG = "ZeusSDKHelper >>";

    public static void trackCustomEvent(String data) {
        LogUtil.w(TAG+"HandleCustomEvent, id: " + data);
        ZeusAnalytics.getInstance().customEvent(data);
    }

    /**
     * data2 must be a JSON object string whose top-level pairs become the event parameters, e.g.
     * {"coins":5,"mode":"easy"} gives coins→5 and mode→"easy"; nested objects stay JSONObject
     * values. If data2 does not parse, jsonToMap only logs, and the event is still sent with an
     * empty map.
     */
    public static void trackCustomEventParams(String data, String data2) {
        Log.i("ZeusAPI", "HandleCustomEventObjects, id: " + data+"  param: "+data2);
        HashMap<String, Object> params = new HashMap<>();
        try {
            jsonToMap(data2,params);
            ZeusAnalytics.getInstance().customEventObject(data, params);
        }catch (IOException e)
        {
            Log.e("ZeusAPI", "getCustomObjsMapByJson Error: "+e.toString());
        }
    }
    public static void trackLevelUnlock(String levelId)
    {
        ZeusAnalytics.getInstance().onUnlockLevel(levelId);
    }
    public static void trackUnlockStage(String stageId)
    {
        ZeusAnalytics.getInstance().onUnlockStage(stageId);
    }

    public static void trackAdUIShow(String adId)
    {
        ZeusAds.getInstance().gameUiShow(adId);
    }

    public static void trackAdUIClick(String adId)
    {
        ZeusAds.getInstance().gameUiClick(adId);
    }

    /**
     * The SDK call takes a second argument, which is always passed as an empty string here.
     */
    public static void trackLevelStart(String levelId) {
        ZeusAnalytics.getInstance().onLevelStart(levelId, "");
    }
//玩家成功通关某个关卡 参数：关卡ID
    public static void trackLevelFinished(String levelId) {
        ZeusAnalytics.getInstance().onLevelFinish(levelId);
    }

    public static void trackLevelGiveUp(String levelId) {
        ZeusAnalytics.getInstance().onLevelGiveUp(levelId);
    }

    public static void trackLevelFailed(String levelId) {
        ZeusAnalytics.getInstance().onLevelFailed(levelId);
    }

    
    /**
     * Both fields are assigned before the listener is registered, so the stored activity and
     * callback are already in place when the listener goes in.
     */
    public static void init(Activity activity, IFunSDKCallBack callBack) {
        currentActivity = activity;
        ZeusAPI.callBack=callBack;
        initAdListner();
    }

    /**
     * Each forwarding method builds a JSONObject with the same msgType and adType, so the receiver
     * tells events apart only by the name field. The click, close and show events add platform,
     * onAdError adds code and message, and the loaded and reward events carry only the name;
     * slotId is never forwarded. A JSONException is logged and that event is dropped.
     */
    public static void initAdListner() {
        ZeusRewardVideoAd.getInstance().setAdListener(new IRewardVideoAdListener() {
            /**
             * 广告点击时的回调
             *
             * @param adPlatform 触发广告的平台
             * @param slotId     广告位ID
             */
            public void onAdClick(AdPlatform adPlatform, String slotId) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msgType", FunSDKCode.PM_ON_AD_CALLBACK);
                    data.put("adType",FunSDKCode.AD_TYPE_YUNBU);
                    data.put("name", "onAdClick");
                    // This sends the enum's ordinal, its position in the AdPlatform declaration,
                    // rather than its name, so the receiver must map numbers in the same order.
                    data.put("platform", adPlatform.ordinal());

                    //通过回调发送消息
                    ZeusAPI.callBack.invoke(data.toString());
                } catch (JSONException e) {
                    LogUtil.e("JSONObject", e);
                }
            }

            /**
             * 广告关闭时的回调
             *
             * @param adPlatform 触发广告的平台
             * @param slotId     广告位ID
             */
            public void onAdClose(AdPlatform adPlatform, String slotId) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msgType", FunSDKCode.PM_ON_AD_CALLBACK);
                    data.put("adType",FunSDKCode.AD_TYPE_YUNBU);
                    data.put("name", "onAdClose");
                    data.put("platform", adPlatform.ordinal());
                    //通过回调发送消息
                    ZeusAPI.callBack.invoke(data.toString());
                } catch (JSONException e) {
                    LogUtil.e("JSONObject", e);
                }
            }

            /**
             * 广告回调错误
             *
             * @param code 错误码
             * @param msg  错误信息
             */
            public void onAdError(int code, String msg) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msgType", FunSDKCode.PM_ON_AD_CALLBACK);
                    data.put("adType",FunSDKCode.AD_TYPE_YUNBU);
                    data.put("name", "onAdError");
                    // The raw SDK error code and message are passed through unchanged so the
                    // receiving side can report why loading or showing failed.
                    data.put("code", code);
                    data.put("message", msg);
                    //通过回调发送消息
                    ZeusAPI.callBack.invoke(data.toString());
                } catch (JSONException e) {
                    LogUtil.e("JSONObject", e);
                }
            }

            /**
             * 广告加载时的回调
             */
            public void onAdLoaded() {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msgType", FunSDKCode.PM_ON_AD_CALLBACK);
                    data.put("adType",FunSDKCode.AD_TYPE_YUNBU);
                    data.put("name", "onAdLoaded");
                    //通过回调发送消息
                    ZeusAPI.callBack.invoke(data.toString());
                } catch (JSONException e) {
                    LogUtil.e("JSONObject", e);
                }
            }

            /**
             * 广告发放奖励时的回调
             */
            public void onAdReward() {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msgType", FunSDKCode.PM_ON_AD_CALLBACK);
                    data.put("adType",FunSDKCode.AD_TYPE_YUNBU);
                    data.put("name", "onAdReward");
                    //通过回调发送消息
                    ZeusAPI.callBack.invoke(data.toString());
                } catch (JSONException e) {
                    LogUtil.e("JSONObject", e);
                }
            }

            /**
             * 广告回调奖励失败的时候调用
             */
            public void onAdRewardFailed() {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msgType", FunSDKCode.PM_ON_AD_CALLBACK);
                    data.put("adType",FunSDKCode.AD_TYPE_YUNBU);
                    data.put("name", "onAdRewardFailed");
                    //通过回调发送消息
                    ZeusAPI.callBack.invoke(data.toString());
                } catch (JSONException e) {
                    LogUtil.e("JSONObject", e);
                }
            }

            /**
             * 广告显示时的回调
             *
             * @param adPlatform 触发广告的平台
             * @param slotId     广告位ID
             */
            public void onAdShow(AdPlatform adPlatform, String slotId) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msgType", FunSDKCode.PM_ON_AD_CALLBACK);
                    data.put("adType",FunSDKCode.AD_TYPE_YUNBU);
                    data.put("name", "onAdShow");
                    data.put("platform", adPlatform.ordinal());
                    //通过回调发送消息
                    ZeusAPI.callBack.invoke(data.toString());
                } catch (JSONException e) {
                    LogUtil.e("JSONObject", e);
                }
            }

            // Video start and finish are only logged and never reach the callback, so the receiver
            // cannot observe playback progress.
            @Override
            public void onVideoPlayStart() {
                Log.i("ZeusAPI", "Ad play start!");
            }

            @Override
            public void onVideoPlayFinish() {
                Log.i("ZeusAPI", "Ad play finish!");
            }
        });
    }

    /**
     * Parses the JSON once, then copies each top-level key with its raw value into the caller's
     * map, overwriting any entry with the same key. A parse failure is caught here and logged,
     * leaving the map as it was.
     */
    private static void jsonToMap(String json, Map<String, Object> map) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            Log.e("ZeusAPI", "new JSONObject Error: " + e.toString());
        }
    }

    public static String getOAID() {
        return ZeusPlatform.getInstance().getOaid();
    }
    
    /**
     * This only starts loading into the SDK. Callers poll isRewardAdLoaded, or wait for the
     * onAdLoaded event through the callback, to know when an ad can be shown.
     */
    public static void loadRewardAd() {
        ZeusRewardVideoAd.getInstance().load(currentActivity);
    }

    public static boolean isRewardAdLoaded() {
        return ZeusRewardVideoAd.getInstance().isReady();
    }

    /**
     * Always returns true, whether or not an ad actually appears. The real outcome arrives later
     * through the listener as onAdShow, onAdReward, onAdRewardFailed or onAdError, and placename
     * is passed to the SDK as given.
     */
    public static boolean showRewardAd(String placename) {
        LogUtil.i("ZeusAPI ShowAd: "+placename);
        ZeusRewardVideoAd.getInstance().loadAndShow(currentActivity, placename);
        return true;
    }
    /**
     * Returns whatever age the real-name certification module reports, with no conversion or range
     * check applied here.
     */
    public static int getUserAge()
    {
        return ZeusRealNameCertification.getInstance().getAge();
    }

    /**
     * The privacy-policy screen is opened on the Activity stored by init.
     */
    public static void showPrivacyPolicyDetail() {
        ZeusPrivacyPolicy.getInstance().showPrivacyPolicyDetail(currentActivity);
    }

    /**
     * The user-protocol screen is opened on the same stored Activity.
     */
    public static void showUserProtocolDetail() {
        ZeusPrivacyPolicy.getInstance().showUserProtocolDetail(currentActivity);
    }
}
