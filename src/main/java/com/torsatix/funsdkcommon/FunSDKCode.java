/*
 * Holds only integer and string constants shared between the game and the platform SDK code. They
 * cover operation codes (SDK_*), broadcast codes (PM_*), ad status strings, pay types and results,
 * login platform types, request codes and ad network types. Values repeat across groups: 1 is
 * SDK_LOGOUT, PAY_TYPE_APPLE, LT_GOOGLE and AD_TYPE_YUNBU. A number therefore means something only
 * together with the group the receiving call expects.
 */
package com.torsatix.funsdkcommon;

// SDK 通用回调码
public class FunSDKCode
{
    // 用户操作类
    public static final int SDK_LOGIN = 0;           // 用户登录
    public static final int SDK_LOGOUT = 1;          // 用户登出
    public static final int SDK_USER_CENTER = 2;     // 用户中心
    public static final int SDK_PAY = 3;             // 支付
    public static final int SDK_OPENURL = 4;         // 打开一个URL
    public static final int SDK_GET_DEVICE_NO = 5;   // 获取设备编号
    public static final int SDK_GET_INFO = 6;   // 获取信息
    public static final int SDK_BIND_FACEBOOK = 7;     // 绑定facebook
    public static final int SDK_BIND_GOOGLE = 8;        //　绑定google
    /**
     * 21 and 20 are listed among the bind codes but numerically follow 19. Values are not in
     * listing order, so a new code must be checked against the whole list for clashes.
     */
    public static final int SDK_BIND_APPLE = 21;        //　绑定苹果账号登录
    public static final int  SDK_BIND_HUAWEI = 20;       // 绑定华为账号
    public static final int SDK_BIND_ACCOUNT = 9;     // 绑定账号(FACEBOOK, GOOGLE)

    public static final int SDK_SWITCH_ACCOUNT = 10;    // 切换账号
    public static final int SDK_ENTER_GAME = 11;            // 进入游戏
    public static final int SDK_PAY_URL   = 12;        // 充值网页
    public static final int SDK_BIND_SUCCESS   = 13;        // 绑定成功
    public static final int SDK_EXCHANGE_CODE   = 14;        // 使用礼品码兑换面板
    public static final int SDK_EXIT_GAME   = 15;     // 退出游戏
    public static final int SDK_GET_PAY_GOODS   = 16;     // 获取商品信息
    public static final int SDK_SHOW_AGREEMENT   = 17;     // 显示合作协议信息
    public static final int SDK_PAY_CASH_SUCCESS   = 18;     // 充值现金成功
    public static final int SDK_SUBMIT_PLAYER_IFNO   = 19;     // 提交角色数据，角色登录、角色升级、角色创建
    /**
     * These four tracking codes are the eventId values that trackEvent expects, one per analytics
     * target named. 22 is not assigned in this class.
     */
    public static final int SDK_TRACK_ADJUST   = 23;        // 普通打点
    public static final int SDK_TRACK_GA   = 24;        // 普通打点
    public static final int SDK_TRACK_FIREBASE   = 25;        // 普通打点
    public static final int SDK_TRACK_YUNBU   = 26;        // 普通打点
    /**
     * Ad codes start at 30. 27–29 and 33–35 are not assigned in this class.
     */
    public static final  int SDK_LOAD_REWARD_AD = 30;       // 加载广告
    public static final  int SDK_SHOW_REWARD_AD = 31;       // 显示广告
    public static final  int SDK_IS_LOAD_REWARD_AD = 32;    // 广告已经加载成功
    public static final  int SDK_REVIEW_APP = 36;            // 请求app review
    public static final  int SDK_SENSITIVE_CHECK = 37;       // 检测文本是否包含有屏蔽字, 并不是所有平台SDK都有这个功能
    // 广播类
    public static final int PM_ON_INIT_SUCCESS  = 1000;         // 初始化到位
    public static final int PM_ON_LOGIN         = 1001;         // 用户登录
    public static final int PM_ON_LOGOUT        = 1002;         // 登出
    public static final int PM_ON_NETWORK       = 1003;         // 网络变更
    public static final int PM_ON_PAY_RESULT    = 1004;         // 充值结果
    public static final int PM_ON_BIND_ACCOUNT  = 1005;         // 绑定账号与自动登录后的回调
    public static final int PM_ON_REGIST_SUCCESS  = 1006;   // 注册成功
    public static final int PM_ON_PAY_PRODUCTS = 1007;       //  充值商品信息回调
    public static final int PM_ON_PAY_IAB_INIT   = 1008;      // google支付初始化结果
    public static final int PM_ON_PAY_PURCHASED   = 1009;         // 创建订单
    public static final int PM_ON_AGREEMENT = 1010;             // 合作协议显示
    public static final int PM_ON_AD_CALLBACK = 1011;           // 广告返回，参见FunSDKCode.onAdxx
    public static final int PM_ON_ADJUST_ATTRIBUTE = 1012;       // adjust归因信息

    /**
     * 1013–1018 are not assigned in this class.
     */
    public static final int PM_ON_TOUCH_EVENT = 1019;       // 屏幕手势操作
    public static final int PM_ON_BACK_PRESSS = 1020;       // 按下后退键
    public static final int PM_FACEBOOK_ICON = 1021;       //  facebook 返回值
    public static final int PM_ON_UNCAUGHT_EXCEPTION = 1022;  // 捕获java崩溃
    /**
     * Broadcast counterpart of SDK_SENSITIVE_CHECK (37).
     */
    public static final int PM_ON_SENSITIVE_CHECK = 1023;     // 检测文本是否包含有屏蔽字, 并不是所有平台SDK都有这个功能
    // 广播状态值
    public static final  String onAdReward =  "onAdReward";         // 广告奖励
    public static final  String onAdClose =  "onAdClose";         // 广告关闭
    public static final  String onAdShow =  "onAdShow";         // 广告显示
    public static final  String onAdPaid =  "onAdPaid";         // 广告付费
    public static final  String onAdError =  "onAdError";         // 广告错误
    public static final  String onAdInit =  "onAdInit";         // 广告初始化
    public static final  String onAdLoaded =  "onAdLoaded";         // 广告加载成功
    public static final  String onAdClick =  "onAdClick";         // 广告点击
    public static final  String onAdRewardFailed =  "onAdRewardFailed";         // 广告奖励失败

    // 支付类型 渠道使用
    public static final int PAY_TYPE_APPLE       = 1;  // 苹果平台支付
    public static final int PAY_TYPE_GOOGLE      = 2;  // google平台支付
    public static final int PAY_TYPE_HUAWEI      = 3;  // 华为平台支付
    public static final int PAY_TYPE_YUNBU      = 4;  // 云步支付
    // 支付结果码，用于充值面板判断是否关闭面板
    public static final int PaySuccess      = 0;  // 支付成功
    public static final  int PayStoreError   =   1;              // 商店错误，一般让用户重新购买
    public static final int PayVerifyError  = 2;                // 验证失败，一般让用户联系cs
    public static final int PayCancel       = -1;               // 取消支付，用户主动取消


    // 登录平台类型
    public static final  int LT_GOOGLE  =  1;
    public static final  int LT_FACEBOOK  =  2;
    public static final  int LT_FUN   =   3;          // fun账号登录
    public static final  int LT_GUEST   =   4;          // guest 登录
    public static final  int LT_APPLE   =   5;          // apple 账号登录
    public static final  int LT_YUNBU   =   6;          // 云步账号登录
    public static final  int LT_HUAWEI   =   7;         // 华为帐号登录

    /**
     * Kept in the 101–103 range, apart from every other group's values, to match the requestCode
     * passed to onActivityResult.
     */
    public static final  int REQ_GOOGLE_LOGIN   =   101;    // google登录使用
    public static final  int REQ_HUAWEI_LOGIN   =   102;    // 华为登录使用
    public static final  int REQ_HUAWEI_BUY     =   103;    // 华为支付使用

    // 广告
    public static final int AD_TYPE_YUNBU = 1;
    public static final int AD_TYPE_ADMOB = 2;
    public static final  int AD_TYPE_HUAWEI = 3;



}
