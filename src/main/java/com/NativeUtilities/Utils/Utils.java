package com.NativeUtilities.Utils;

import android.app.ProgressDialog;

import com.unity3d.player.UnityPlayer;

public class Utils {
    private static ProgressDialog m_Spinner;

    /**
     * Shows one indeterminate spinner over the game, or takes the one that is up down. The work is
     * posted to the UI thread of the current Unity activity.
     */
    public static void ShowSpinner(final boolean show, final boolean cancelable, String callbackObjectName) {
        Runnable spinnerRunnable = new Runnable() {
            @Override
            public void run() {
                if (m_Spinner != null) {
                    m_Spinner.dismiss();
                    m_Spinner = null;
                }
                if (show) {
                    m_Spinner = ProgressDialog.show(UnityPlayer.currentActivity, null, null, true, cancelable);
                }
            }
        };
        UnityPlayer.currentActivity.runOnUiThread(spinnerRunnable);
    }
}
