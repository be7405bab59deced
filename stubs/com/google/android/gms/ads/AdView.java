// Stand-in for Google's mobile ads SDK, which no registry here serves: a plain view that logs
// each banner it is asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String m_AdUnitId;
    private AdSize m_AdSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        m_AdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        m_AdSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner " + m_AdUnitId + " " + m_AdSize + " " + adRequest);
    }
}
