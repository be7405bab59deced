package com.AdMob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the interstitial it is given once that ad has loaded.
 */
public class AdMobInterstitialListener extends AdListener {
    private InterstitialAd m_Interstitial;

    public AdMobInterstitialListener(InterstitialAd interstitial) {
        m_Interstitial = interstitial;
    }

    @Override
    public void onAdLoaded() {
        m_Interstitial.show();
    }
}
