/*
 * Drives MoreAppsWebViewController through a Robolectric WebView and plays the browser's side by
 * hand. The test calls the controller's WebViewClient and its HTMLOUT bridge directly, then checks
 * the dialog, the spinner and what the game is sent. SetUp opens the controller on a fresh
 * activity for every test, so each test starts with the page loading, the spinner up and the
 * dialog hidden.
 */
package com.LorsaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.NativeUtilities.Utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsWebViewControllerTest {
    private static final String URL = "https://example.com/moreapps.html";
    private static final String ERROR = "MoreApps.HandleCommand(command/moreAppsError)";
    private MoreAppsWebViewController m_Controller;
    private WebView m_WebView;
    private WebViewClient m_Client;

    @Before
    public void SetUp() {
        // The spinner is static and outlives each test's activity.
        ReflectionHelpers.setStaticField(Utils.class, "m_Spinner", null);
        // Utils.ShowSpinner posts to UnityPlayer.currentActivity, so it is set before Open.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        m_Controller = new MoreAppsWebViewController();
        // The first argument names the game object that receives messages, which are logged as
        // "MoreApps.HandleCommand(command/...)".
        m_Controller.Open("MoreApps", URL);
        m_WebView = ReflectionHelpers.getField(m_Controller, "m_WebView");
        m_Client = shadowOf(m_WebView).getWebViewClient();
    }

    private Dialog Dialog() {
        return ReflectionHelpers.getField(m_Controller, "m_Dialog");
    }

    private static boolean SpinnerShowing() {
        boolean showing = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing |= dialog instanceof ProgressDialog && dialog.isShowing();
        }
        return showing;
    }

    /**
     * UnitySendMessage logs under the "Unity" tag, so this returns what the game was sent, in
     * order.
     */
    private static List<String> Sent() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private MoreAppsWebViewController.JavaScriptGetHTML Bridge() {
        return (MoreAppsWebViewController.JavaScriptGetHTML) shadowOf(m_WebView).getJavascriptInterface("HTMLOUT");
    }

    // Plays the WebView: the page finishes, then its script hands the HTML to the bridge.
    private void FinishPage(String html) {
        m_Client.onPageFinished(m_WebView, URL);
        // Robolectric runs no script, so the test checks that the controller asked for the HTMLOUT
        // call and then makes that call itself.
        assertTrue(shadowOf(m_WebView).getLastLoadedUrl().startsWith("javascript:HTMLOUT.SetHTML("));
        Bridge().SetHTML(html);
    }

    @Test
    public void OpenShowsPageOnceItsHtmlComesBack() {
        assertTrue(SpinnerShowing());
        assertEquals(URL, shadowOf(m_WebView).getLastLoadedUrl());
        // The dialog stays hidden while the page loads. It shows, and the spinner goes, only once
        // the HTML comes back.
        assertFalse(Dialog().isShowing());
        FinishPage("<body>apps</body>");
        assertFalse(SpinnerShowing());
        assertEquals(List.of("MoreApps.HandleCommand(command/moreAppsLoaded)"), Sent());
        assertTrue(Dialog().isShowing());
    }

    @Test
    public void MissingHtmlAndLoadErrorReportError() {
        // Null HTML counts as one failure and the load error as another, giving two error messages
        // in all.
        FinishPage(null);
        m_Client.onReceivedError(m_WebView, WebViewClient.ERROR_HOST_LOOKUP, "no host", URL);
        // The WebView's own error page then finishes; it is neither reported as loaded nor shown.
        FinishPage("<body>error page</body>");
        assertEquals(List.of(ERROR, ERROR), Sent());
        assertFalse(Dialog().isShowing());
    }

    @Test
    public void CallbackLinksAndBackReachTheGame() {
        assertTrue(m_Client.shouldOverrideUrlLoading(m_WebView, "jcallback://command/x"));
        assertFalse(m_Client.shouldOverrideUrlLoading(m_WebView, "https://example.com/other.html"));
        // View has no getter for its key listener, so it is read from its private listener fields.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(m_WebView, "mListenerInfo"), "mOnKeyListener");
        assertFalse(keys.onKey(m_WebView, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        // Enter is left to the WebView; Back is consumed and sends "command/close".
        assertTrue(keys.onKey(m_WebView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("MoreApps.HandleCommand(command/x)", "MoreApps.HandleCommand(command/close)"), Sent());
    }

    @Test
    public void CloseDismissesDialogAndSpinner() {
        Dialog dialog = Dialog();
        m_Controller.Show();
        m_Controller.Close();
        // A page still loading at Close hands its HTML to the bridge afterwards.
        Bridge().SetHTML("<body>apps</body>");
        // Nothing is sent for the late HTML, and Close leaves both fields null.
        assertEquals(List.of(), Sent());
        assertFalse(dialog.isShowing());
        assertFalse(SpinnerShowing());
        assertNull(Dialog());
        assertNull(ReflectionHelpers.getField(m_Controller, "m_WebView"));
    }

    @Test
    public void HideThenShowTogglesOpenPage() {
        FinishPage("<body>apps</body>");
        m_Controller.Hide();
        assertFalse(Dialog().isShowing());
        m_Controller.Show();
        assertTrue(Dialog().isShowing());
    }
}
