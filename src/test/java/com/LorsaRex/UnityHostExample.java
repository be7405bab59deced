package com.LorsaRex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.AdMob.AdMob;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the game's part: sets the activity and calls the plug-in as the game's scripts do. The
 * WebView's part, which Robolectric doesn't run, is played here too. Run it with
 * mvn test -Dtest=UnityHostExample; the log shows what the game gets and the ads asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void PlayTheGame() {
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        AdMob.InitializeAdMob("AdsObject");
        AdMob.ShowBanner("banner-unit");
        AdMob.ShowInterstitial("interstitial-unit");
        shadowOf(Looper.getMainLooper()).idle();
        AdMob.HideBanner();

        String url = "https://example.com/moreapps.html";
        MoreAppsWebViewController moreApps = new MoreAppsWebViewController();
        moreApps.Open("MoreAppsObject", url);
        WebView webView = ReflectionHelpers.getField(moreApps, "m_WebView");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, url);
        MoreAppsWebViewController.JavaScriptGetHTML page = (MoreAppsWebViewController.JavaScriptGetHTML) shadowOf(webView).getJavascriptInterface("HTMLOUT");
        page.SetHTML("<body><a href=\"jcallback://command/openApp\">App</a></body>");
        Dialog dialog = ReflectionHelpers.getField(moreApps, "m_Dialog");
        System.out.println("Page opened, dialog showing: " + dialog.isShowing());
        client.shouldOverrideUrlLoading(webView, "jcallback://command/openApp");
        moreApps.Close();
        System.out.println("Page closed, dialog showing: " + dialog.isShowing());
    }
}
