/*
 * Stand-in for the Unity engine's player (the host, not rebuilt): the activity it runs in, and
 * the messages that plug-ins send to the game's objects, kept in order so that they can be read.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent: { game object, method, text }. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
        sentMessages.add(new String[] {gameObject, method, message});
    }
}
