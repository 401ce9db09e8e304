package com.zeus.user.wx.activity;

import android.app.Activity;

/**
 * Stand-in for the Zeus SDK's WeChat entry screen, not the real SDK.
 */
public class ZeusWXEntryActivity extends Activity {
}
