// Stand-in for Google's mobile ads SDK, which no registry here serves: loadAd logs the request and
// tells the listener on the main thread later, as the service would after its round trip.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String m_AdUnitId;
    private AdListener m_AdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        m_AdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        m_AdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "interstitial " + m_AdUnitId + " " + adRequest);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_AdListener != null) {
                    m_AdListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        Log.i("Ads", "interstitial " + m_AdUnitId + " shown");
    }
}
