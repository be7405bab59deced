/*
 * Drives the AdMob plug-in on a Robolectric activity. Banners are read back from the activity's
 * content view, and every ad request from log lines tagged "Ads". SetUp clears AdMob's static
 * fields and installs a fresh activity as UnityPlayer.currentActivity before each test.
 */
package com.AdMob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
    private Activity m_Activity;

    @Before
    public void SetUp() {
        // AdMob's state is static and outlives each test.
        ReflectionHelpers.setStaticField(AdMob.class, "m_AdView", null);
        ReflectionHelpers.setStaticField(AdMob.class, "m_AdUnitId", null);
        // Each test gets a new activity; setup() takes it through its lifecycle so its content
        // view exists to hold the banner.
        m_Activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = m_Activity;
    }

    private static List<String> Logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private AdView Banner() {
        ViewGroup content = m_Activity.findViewById(android.R.id.content);
        // Exactly one child means the banner view was added once; a later ShowBanner must not add
        // another.
        assertEquals(1, content.getChildCount());
        return (AdView) content.getChildAt(0);
    }

    @Test
    public void InitializeThenShowBannerLoadsChildDirectedBanner() {
        AdMob.InitializeAdMob("Ads");
        AdMob.ShowBanner("banner-unit");
        AdView banner = Banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isEnabled());
        // The line follows AdView.loadAd's format: unit ID, then size, then the request's
        // toString. So this proves a child-directed request with no test devices.
        assertEquals(List.of("banner banner-unit SMART_BANNER childDirected=true testDevices=[]"), Logs("Ads"));
        assertTrue(Logs("AdMob").contains("No test device IDs specified."));
    }

    @Test
    public void ShowBannerIgnoresEmptyIdAndMissingView() {
        // Called before InitializeAdMob, then with empty and null IDs; none of the three may load
        // a banner.
        AdMob.ShowBanner("banner-unit");
        AdMob.InitializeAdMob("Ads");
        AdMob.ShowBanner("");
        AdMob.ShowBanner(null);
        assertEquals(List.of(), Logs("Ads"));
    }

    @Test
    public void HideBannerThenShowReusesView() {
        AdMob.InitializeAdMob("Ads");
        AdMob.ShowBanner("banner-unit");
        AdView banner = Banner();
        AdMob.HideBanner();
        assertFalse(banner.isEnabled());
        assertEquals(View.GONE, banner.getVisibility());
        // Reuse matters because AdView throws if setAdUnitId or setAdSize is called twice. Each
        // show still loads anew, hence two log lines.
        AdMob.ShowBanner("banner-unit");
        assertSame(banner, Banner());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, Logs("Ads").size());
    }

    @Test
    public void ShowInterstitialShowsAdOnceLoaded() {
        AdMob.InitializeAdMob("Ads");
        AdMob.ShowInterstitial("");
        assertEquals(List.of(), Logs("Ads"));
        AdMob.ShowInterstitial("interstitial-unit");
        // InterstitialAd.loadAd posts the listener callback to the main looper, so the ad shows
        // only after it idles; index 0 is the request line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("interstitial interstitial-unit shown", Logs("Ads").get(1));
    }
}
