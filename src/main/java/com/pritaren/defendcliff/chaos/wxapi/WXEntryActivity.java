/*
 * Subclass that adds nothing of its own and takes all its behavior from ZeusWXEntryActivity.
 */
package com.pritaren.defendcliff.chaos.wxapi;

import com.zeus.user.wx.activity.ZeusWXEntryActivity;

public class WXEntryActivity extends ZeusWXEntryActivity {
}
