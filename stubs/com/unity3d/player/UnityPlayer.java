// Stand-in for the Unity engine's UnityPlayer: the game sets currentActivity and receives the
// messages. Here the host (the example or a test) sets the activity, and messages go to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
