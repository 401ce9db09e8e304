package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Zeus publishing SDK's platform, not the real SDK: no channel, no remote
 * switches, a test environment, and a short block list of its own for the sensitive-word check.
 */
public class ZeusPlatform {
    private static final String TAG = "ZeusPlatform";
    private static final ZeusPlatform instance = new ZeusPlatform();
    private static final List<String> BLOCKED_WORDS = Arrays.asList("admin", "gm", "fool");

    private final List<String> permissions = new ArrayList<>();
    private final String oaid = UUID.randomUUID().toString();
    private Activity activity;

    public static ZeusPlatform getInstance() {
        return instance;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void init(Activity activity) {
        this.activity = activity;
        if (!permissions.isEmpty()) {
            activity.requestPermissions(permissions.toArray(new String[0]), 0);
            permissions.clear();
        }
    }

    public String getOaid() {
        return oaid;
    }

    public String getChannelName() {
        return "";
    }

    public boolean getSwitchState(String key) {
        return false;
    }

    public boolean isTestEnv() {
        return true;
    }

    public void exitGame() {
        activity.finish();
    }

    public void showUserCenter(Activity activity) {
        Log.i(TAG, "showUserCenter " + activity);
    }

    public void gotoMarket(OnRewardCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        callback.onReward("market");
    }

    public void sensitiveWordsCheck(String text, ContentType type, OnSensitiveWordsCheckListener listener) {
        for (String word : BLOCKED_WORDS) {
            if (text.toLowerCase().contains(word)) {
                listener.onFailed(1, "blocked word: " + word);
                return;
            }
        }
        listener.onSuccess(text);
    }

    /** The activity's lifecycle as handed to the SDK: each call is logged by its name. */
    public static class Lifecycle {
        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
        }

        public static void onConfigurationChanged(Configuration config) {
            Log.i(TAG, "onConfigurationChanged " + config);
        }

        public static void onDestroy() {
            Log.i(TAG, "onDestroy");
        }

        public static void onNewIntent(Intent intent) {
            Log.i(TAG, "onNewIntent " + intent);
        }

        public static void onPause() {
            Log.i(TAG, "onPause");
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                    + " " + Arrays.toString(grantResults));
        }

        public static void onRestart() {
            Log.i(TAG, "onRestart");
        }

        public static void onResume() {
            Log.i(TAG, "onResume");
        }

        public static void onStart() {
            Log.i(TAG, "onStart");
        }

        public static void onStop() {
            Log.i(TAG, "onStop");
        }
    }
}
