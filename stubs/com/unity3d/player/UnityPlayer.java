package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player, not the real engine: a message sent to the game is logged under
 * the tag "UnityPlayer", which is what reached Unity.
 */
public class UnityPlayer {
    /**
     * Real Unity delivers the message to the named GameObject's method; here the message is only
     * logged.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnityPlayer", object + "." + method + ": " + message);
    }
}
