package com.Core;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Reads the app's config: string resources looked up by name in the current Unity activity.
 */
public class ConfigUtility {
    /**
     * Returns null when the app has no string resource of that name.
     */
    public static String GetStringForKey(String key) {
        String value = null;
        Activity activity = UnityPlayer.currentActivity;
        int resourceId = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
        if (resourceId != 0) {
            value = activity.getString(resourceId);
        }
        return value;
    }
}
