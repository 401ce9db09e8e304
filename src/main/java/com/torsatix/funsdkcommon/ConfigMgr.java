/*
 * Loads one JSON config file from the app's assets into a static object and serves typed lookups
 * from it, plus a pay URL that can be overridden at runtime. init must run before the getters.
 * Until a load succeeds, each getter returns its type's default (0, "" or false), and a missing
 * key gives the same default. A blank result therefore cannot tell an absent key from a failed
 * load. setPayUrl stores a URL and derives its scheme-and-host prefix; getPayUrl and getPayHost
 * then serve these.
 */
package com.torsatix.funsdkcommon;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ConfigMgr {
    private static JSONObject _jsonObj = null;
    private static String TAG = "ConfigMgr >>";
    private static String _payUrl = null;
    private static String _payHost = null;

    public static void init(Activity activity, String name)
    {
        // Lines are joined with no separator, so line breaks disappear. On any read or parse
        // failure the previous _jsonObj is kept (null the first time) and the error is only
        // logged.
        try (InputStreamReader isr = new InputStreamReader(activity.getResources().getAssets().open(name))) {
            BufferedReader reader = new BufferedReader(isr);
            StringBuffer buffer = new StringBuffer();
            String content = null;
            while ((content = reader.readLine()) != null) {
                buffer.append(content);
            }
            _jsonObj = new JSONObject(buffer.toString());
        } catch (Exception e)
        {
            LogUtil.e(TAG+" init error, json file name:"+name, e);
        }

    }

    public static int getInt(String key)
    {
        if (_jsonObj != null)
        {
            return _jsonObj.optInt(key);
        }
        return 0;
    }

    public static String getString(String key)
    {
        if (_jsonObj != null)
        {
            return _jsonObj.optString(key);
        }
        return "";
    }

    public static boolean getBool(String key)
    {
        if (_jsonObj != null)
        {
            return _jsonObj.optBoolean(key);
        }
        return false;
    }

    public static String getAppflyerDevKey()
    {
        return getString("appflyer_dev_key");
    }

    public static String getFacebookAppId()
    {
        return getString("facebook_app_id");
    }

    public static String getAdjustToken()
    {
        return getString("adjust_token");
    }

    public static String getGooglePayKey()
    {
        return getString("google_pay_key");
    }

    // 获取google oauth client id
    public static String  getGoogleOauthClientId()
    {
        return getString("google_oauth_client_id");
    }

    public static boolean isAdjustSandBox()
    {
        return getBool("adjust_sandbox");
    }

    public static boolean enableAutoLogin()
    {
        return getBool("auto_login");
    }

    public  static String loginUIType()
    {
        return getString("login_type");
    }

    public static void setPayUrl(String url)
    {
        _payUrl = url;
        int loc = url.indexOf("://");
        String host = url;
        if (loc > 0)
        {
            loc += 3;
            loc = url.indexOf("/", loc);
            if (loc > 0)
            {
                host = url.substring(0, loc);
            }
        }
        _payHost = host;
        LogUtil.i("pay:"+ url+",host:"+ _payHost);
    }

    public static String getPayUrl()
    {
        // A URL set through setPayUrl wins over the config key. getPayHost has no such fallback
        // and stays null until setPayUrl runs.
        if (FunUtils.isStringEmpty(_payUrl) == false)
        {
            return  _payUrl;
        }
        return getString("fun_game_pay_url");

    }

    public static String getPayHost()
    {
        return _payHost;
    }


}
