package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity, not the real engine: the engine can't be had here, so
 * MainActivity runs on a plain Activity.
 */
public class UnityPlayerActivity extends Activity {
}
