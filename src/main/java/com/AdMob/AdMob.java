/*
 * Shows banner and interstitial ads for a Unity game through the Google Mobile Ads SDK, with all
 * state held in static fields. InitializeAdMob must run first. It captures Unity's current
 * activity, reads test device IDs from config and queues the creation of one banner AdView on the
 * activity's content view. ShowBanner, HideBanner and ShowInterstitial then post their view work
 * to the UI thread. GenerateAdRequest builds every request from the banner view, the last unit ID
 * passed in and the test device IDs.
 */
package com.AdMob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.Core.ConfigUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class AdMob {
    private static final String TAG = "AdMob";
    private static final String CONFIG_TEST_DEVICE_IDS_KEY = "AdMobTestDeviceIds";
    private static String m_CallbackObjectName;
    private static String m_AdUnitId;
    /**
     * Starts as an empty array so the loop in GenerateAdRequest adds nothing before
     * initialization, instead of failing on null.
     */
    private static String[] m_TestDeviceIds = new String[0];
    private static Activity m_Activity;
    private static AdView m_AdView;

    public static void InitializeAdMob(String callbackObjectName) {
        Log.d(TAG, "Initializing AdMob module...");
        m_CallbackObjectName = callbackObjectName;
        m_Activity = UnityPlayer.currentActivity;
        m_TestDeviceIds = GetTestDeviceIds();
        InitBannerAdView();
        if (m_AdView != null) {
            Log.d(TAG, "AdMob module initialized successfully!");
        }
    }

    /**
     * The view is built inside a runnable posted to the UI thread, so m_AdView stays null until
     * that runnable has run. Until then the Show and Hide methods do nothing.
     */
    private static void InitBannerAdView() {
        if (m_AdView == null) {
            Runnable adMobRunnable = new Runnable() {
                @Override
                public void run() {
                    m_AdView = new AdView(m_Activity);
                    ViewGroup.LayoutParams contentViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    m_Activity.addContentView(m_AdView, contentViewLayoutParams);
                }
            };
            m_Activity.runOnUiThread(adMobRunnable);
        }
    }

    /**
     * GONE also removes the banner's space from the layout. The view is kept, so ShowBanner can
     * enable and reload the same instance.
     */
    public static void HideBanner() {
        if (m_AdView != null) {
            Runnable adMobRunnable = new Runnable() {
                @Override
                public void run() {
                    m_AdView.setEnabled(false);
                    m_AdView.setVisibility(View.GONE);
                }
            };
            m_Activity.runOnUiThread(adMobRunnable);
        }
    }

    public static void ShowInterstitial(final String adUnitId) {
        // Stored before validation, so an invalid ID still replaces the previous one. The
        // runnables take the unit ID from the parameter, so a later call can't change it.
        m_AdUnitId = adUnitId;
        if (IsAdUnitIdValid(m_AdUnitId)) {
            Runnable adMobRunnable = new Runnable() {
                @Override
                public void run() {
                    // A new interstitial is created for every call, and the listener is given this
                    // instance.
                    InterstitialAd interstitial = new InterstitialAd(m_Activity);
                    interstitial.setAdUnitId(adUnitId);
                    interstitial.loadAd(GenerateAdRequest());
                    interstitial.setAdListener(new AdMobInterstitialListener(interstitial));
                }
            };
            m_Activity.runOnUiThread(adMobRunnable);
        }
    }

    public static void ShowBanner(final String adUnitId) {
        m_AdUnitId = adUnitId;
        // Does nothing before the banner view exists or when the ID is null or empty. The ID is
        // still stored first.
        if (m_AdView != null && IsAdUnitIdValid(m_AdUnitId)) {
            Runnable adMobRunnable = new Runnable() {
                @Override
                public void run() {
                    // The view takes its unit ID and size only once; later calls reuse them.
                    if (m_AdView.getAdUnitId() == null) {
                        m_AdView.setAdUnitId(adUnitId);
                        m_AdView.setAdSize(AdSize.SMART_BANNER);
                    }
                    m_AdView.setEnabled(true);
                    m_AdView.setVisibility(View.VISIBLE);
                    m_AdView.loadAd(GenerateAdRequest());
                }
            };
            m_Activity.runOnUiThread(adMobRunnable);
        }
    }

    /**
     * Null and empty strings are the only rejected values; a whitespace-only ID passes.
     */
    private static boolean IsAdUnitIdValid(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

    /**
     * Returns null unless the banner view exists and the last stored unit ID is valid, so even
     * interstitial requests depend on the banner. Each built request is tagged for child-directed
     * treatment and names every configured test device.
     */
    private static AdRequest GenerateAdRequest() {
        AdRequest adRequest = null;
        if (m_AdView != null && IsAdUnitIdValid(m_AdUnitId)) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.tagForChildDirectedTreatment(true);
            for (String testDeviceId : m_TestDeviceIds) {
                adRequestBuilder.addTestDevice(testDeviceId);
            }
            adRequest = adRequestBuilder.build();
        }
        return adRequest;
    }

    /**
     * The config value is comma-separated, so "idA,idB" yields two entries. A missing key leaves
     * the empty array, and requests then name no test devices.
     */
    private static String[] GetTestDeviceIds() {
        String[] testDeviceIds = new String[0];
        String testDeviceIdsString = ConfigUtility.GetStringForKey(CONFIG_TEST_DEVICE_IDS_KEY);
        if (testDeviceIdsString != null) {
            testDeviceIds = testDeviceIdsString.split(",");
        }
        if (testDeviceIds.length == 0) {
            Log.d(TAG, "No test device IDs specified.");
        }
        return testDeviceIds;
    }
}
