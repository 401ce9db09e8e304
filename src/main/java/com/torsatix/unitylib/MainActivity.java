/*
 * Unity host activity that forwards lifecycle, key, result, permission and configuration callbacks
 * to FunSDKWrapper. It also installs a process-wide crash handler that reports uncaught exceptions
 * to Unity. onCreate publishes the instance in the static mainActivity field used by UnityBridge
 * handlers. It then initialises UnityBridge, which initialises the SDK wrapper, and only
 * afterwards forwards onCreate, so the implementation is chosen before it sees onCreate.
 */
package com.torsatix.unitylib;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.torsatix.funsdkcommon.FunSDKCode;
import com.torsatix.funsdkcommon.LogUtil;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Most recently created instance. UnityBridge handlers use it for the UI thread and as a
	 * context, and onCreate reads the previous value to avoid chaining crash handlers.
	 */
	public static MainActivity mainActivity = null;
	private Thread.UncaughtExceptionHandler mDefaultExcetionHandler = null;
	/**
	 * Handler installed by this instance, kept so a later instance can recognise it as the current
	 * default.
	 */
	private Thread.UncaughtExceptionHandler mExceptionHandler = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("MainActivity onActivityResult:" + requestCode);
		// Not passed to super, so activity results go only to the SDK wrapper.
		FunSDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		LogUtil.i("onBackPressed");
		super.onBackPressed();
		FunSDKWrapper.getInstance().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		FunSDKWrapper.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.i("packageName is:" + this.getPackageName());

		LogUtil.i("begin of onCreate");

		super.onCreate(savedInstanceState);

		// Kept before replacing it so a crash can still be handed on after Unity is told. An
		// activity created again in this process hands on where the earlier one did, not to its
		// handler, so handlers don't stack up.
		mDefaultExcetionHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (mainActivity != null && mDefaultExcetionHandler == mainActivity.mExceptionHandler) {
			mDefaultExcetionHandler = mainActivity.mDefaultExcetionHandler;
		}
		mainActivity = this;
		Log.d("funsdk", "default exception handler:" + (mDefaultExcetionHandler != null
				? "true"
				: "false"));
		// 添加异常捕捉器
		Thread.setDefaultUncaughtExceptionHandler(mExceptionHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				if (ex != null) {
					// Arrays.toString flattens the frames into one bracketed, comma-separated
					// string, which is both logged and sent to Unity.
					String trace = Arrays.toString(ex.getStackTrace());
					LogUtil.w("caught exception:" + trace);
					try {
						JSONObject jsonObj = new JSONObject();

						jsonObj.put("msgType", FunSDKCode.PM_ON_UNCAUGHT_EXCEPTION);
						jsonObj.put("stackTrace", trace);

						// Goes to the game object and method set through
						// UnityBridge.initUnityMethodName.
						UnityBridge.UnityMessage(jsonObj.toString());

						try {
							// The crashing thread waits five seconds after sending the message
							// before the crash is handed on; an interrupt only ends the wait
							// early.
							Thread.sleep(5000);
						} catch (InterruptedException e) {}

						// 是否要让系统继续处理
						if (mDefaultExcetionHandler == null) {
							// 不让系统继续执行，仅要自己的处理
							throw ex;
						} else {
							// 系统继续执行
							mDefaultExcetionHandler.uncaughtException(thread, ex);
						}
					} catch (JSONException e) {
						LogUtil.e("JSONObject", e);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Must come before forwarding onCreate. It calls FunSDKWrapper.init, which picks the
		// implementation, and it registers the handlers that callSDKFun dispatches to.
		UnityBridge.init(this);

		FunSDKWrapper.getInstance().onCreate(this);

		LogUtil.i("end of onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FunSDKWrapper.getInstance().onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key is reported to Unity, as a PM_ON_BACK_PRESSS message; every key, back
		// included, still reaches the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			JSONObject jsonObj = new JSONObject();

			try {
				jsonObj.put("msgType", FunSDKCode.PM_ON_BACK_PRESSS);
				UnityBridge.UnityMessage(jsonObj.toString());
			} catch (JSONException e) {
				LogUtil.e("JSONObject:", e);
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FunSDKWrapper.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		LogUtil.i("onPause");
		super.onPause();
		FunSDKWrapper.getInstance().onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		FunSDKWrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FunSDKWrapper.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		LogUtil.i("onResume");
		super.onResume();
		FunSDKWrapper.getInstance().onResume();
	}

	@Override
	protected void onStart() {
		LogUtil.i("onStart");
		super.onStart();
		FunSDKWrapper.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		LogUtil.i("onStop");
		super.onStop();
		FunSDKWrapper.getInstance().onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LogUtil.i("onWindowFocusChanged:" + hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}
}
