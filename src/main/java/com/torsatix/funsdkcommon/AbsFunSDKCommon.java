/*
 * Abstract base for one platform SDK adapter. Subclasses must implement every abstract Activity
 * lifecycle and result callback. The account, payment, ad, tracking and utility hooks default to
 * doing nothing or to returning a fixed empty answer, so a subclass overrides only what its
 * platform supports. getSdkTypeStr and setPayUrl go through ConfigMgr, so ConfigMgr.init must have
 * loaded the config first, or the type string comes back empty.
 */
package com.torsatix.funsdkcommon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 各SDK需要的通用基类，包含一个单例以及部分通用实现
 */
public abstract  class AbsFunSDKCommon
{
    /**
     * Static, so one value is shared by the whole process; it stays null until something assigns
     * it.
     */
    public static AbsFunSDKCommon This;

    public String getSdkTypeStr()
    {
        return ConfigMgr.getString("sdk_type");
    }

    public void init(Activity activity, IFunSDKCallBack listener)
    {

    }

    public abstract void onCreate(Activity activity);
    public abstract void onStart();
    public abstract void onRestart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onNewIntent(Intent intent);
    public abstract void onBackPressed();
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);      // 动态申请权限结果回调
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public void userCenter()
    {
    }
    public void login()
    {
    }
    public void switchAccount()
    {
    }

    /**
     * 弹出对应平台的账号登录界面
     * @param sdkType FunSDKCode.LT_XXX
     */
    public void  bindAccount(int sdkType, String custId)
    {

    }

    public void  onBindSuccess(String custId)
    {

    }
    public void logout()
    {
    }
    public void exit()
    {
    }

    /**
     * Returns false by default, meaning no agreement was shown, and the listener is not called.
     */
    public boolean showAgreement(IFunSDKCallBack listener)
    {
        return  false;
    }

    public void enterGame(String param)
    {

    }

    public void payCash(String param)
    {

    }

    public void pay(String param)
    {

    }

    public void submitPlayerInfo(String param)
    {

    }

    public void exchangeCode(String code)
    {

    }

    /**
     * Gives an empty string rather than null when the platform does not override it.
     */
    public String getPayGoods(String url)
    {
        return "";
    }

    /**
     * 用浏览器打开一个url
     */
    public void openUrl(String url)
    {

    }

    public void setPayUrl(String url)
    {
        ConfigMgr.setPayUrl(url);
    }

    /**
     * 获取SDK里面的一些参数
     */
    public String getPlatformInfoBy(String param)
    {
        // Same contract as getPayGoods: an empty string, never null, unless a subclass overrides
        // it.
        return "";
    }

    /**
     * 打点，普通上报
     * @param eventId 见FunSDKCode.SDK_TRACK_XXX
     */
    public void trackEvent(int eventId, String param)
    {

    }

    public boolean isLoadRewardAd()
    {
        return  false;
    }

    public  void loadRewardAd()
    {

    }

    public void showRewardAd(String param)
    {

    }

    public void reviewApp()
    {

    }

    /**
     * 检测文本是否包含有屏蔽字, 并不是所有平台SDK都有这个功能
     * @param strToCheck 经过处理后的字符串
     * @return "True" or "False"
     */
    public String sensitiveCheck(String strToCheck)
    {
        // The default answer is the text "False", so platforms without the check report that no
        // blocked words were found.
        return "False";
    }
}
