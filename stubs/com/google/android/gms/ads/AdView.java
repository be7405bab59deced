// Stand-in for Google's mobile ads SDK, which no registry here serves: a plain view that logs
// each banner it is asked to load. Like the SDK's, it takes its unit ID and size only once.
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

    public String getAdUnitId() {
        return m_AdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (m_AdUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        m_AdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        if (m_AdSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        m_AdSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner " + m_AdUnitId + " " + m_AdSize + " " + adRequest);
    }
}
