package com.LorsaRex;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.NativeUtilities.Utils.Utils;
import com.unity3d.player.UnityPlayer;

public class MoreAppsWebViewController implements Runnable {
    private static final String CALLBACK_KEY = "jcallback://";
    private JavaScriptGetHTML m_JavaScriptGetHTML;
    private WebView m_WebView;
    private Dialog m_Dialog;
    private String m_URL;
    private String m_CallbackObjectName;

    /**
     * The spinner shown here is hidden again by ContinueOnPageFinished once HTML arrives, or by
     * Close.
     */
    public void Open(String callbackObjectName, String url) {
        m_URL = url;
        m_CallbackObjectName = callbackObjectName;
        UnityPlayer.currentActivity.runOnUiThread(this);
        Utils.ShowSpinner(true, false, m_CallbackObjectName);
    }

    public void Close() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_Dialog != null) {
                    m_Dialog.hide();
                    m_Dialog.dismiss();
                    m_Dialog = null;
                }
            }
        });
        Utils.ShowSpinner(false, false, m_CallbackObjectName);
        if (m_JavaScriptGetHTML != null) {
            // A page still loading no longer reaches this controller.
            m_JavaScriptGetHTML.m_MoreApps = null;
        }
        // Clearing these fields makes OnPageFinished skip its script injection if the WebView
        // still fires callbacks after Close.
        m_WebView = null;
        m_CallbackObjectName = null;
        m_URL = null;
        m_JavaScriptGetHTML = null;
    }

    /**
     * Call only between Open's run() and Close, because m_Dialog is used without a null check.
     */
    public void Show() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_Dialog.show();
            }
        });
    }

    public void Hide() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_Dialog.hide();
            }
        });
    }

    /**
     * The layout "webviewtheme" and the view id "webview" are looked up by name at runtime, so the
     * app package must contain resources with exactly those names.
     */
    @Override
    public void run() {
        m_Dialog = new Dialog(UnityPlayer.currentActivity);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Starts from the dialog's current window attributes and widens them to MATCH_PARENT. They
        // are applied at the end, after the content view is set.
        wmlp.copyFrom(m_Dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        m_Dialog.setContentView(UnityPlayer.currentActivity.getResources().getIdentifier("webviewtheme", "layout", UnityPlayer.currentActivity.getPackageName()));
        m_WebView = m_Dialog.findViewById(UnityPlayer.currentActivity.getResources().getIdentifier("webview", "id", UnityPlayer.currentActivity.getPackageName()));
        m_WebView.getSettings().setJavaScriptEnabled(true);

        m_JavaScriptGetHTML = new JavaScriptGetHTML(this);
        // The name "HTMLOUT" must match the object called by the script injected in
        // OnPageFinished.
        m_WebView.addJavascriptInterface(m_JavaScriptGetHTML, "HTMLOUT");
        // The error handler detaches this particular bridge through a final local, because the
        // field may be cleared or replaced by then.
        final JavaScriptGetHTML javaScriptGetHTML = m_JavaScriptGetHTML;
        m_WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                MoreAppsWebViewController.this.OnPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are reported to Unity as "command/moreAppsError" instead of showing
                // an error page: the error page's HTML no longer reaches this controller.
                HandleCommand("command/moreAppsError");
                javaScriptGetHTML.m_MoreApps = null;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for callback URLs keeps the WebView from navigating to them; any
                // other URL loads normally.
                return MoreAppsWebViewController.this.HandleCommand(view, url);
            }
        });
        m_WebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // The back key is consumed and only reported as "command/close"; the Unity side
                // decides whether to call Close.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    HandleCommand("command/close");
                    result = true;
                }
                return result;
            }
        });
        m_WebView.loadUrl(m_URL);
        m_Dialog.getWindow().setAttributes(wmlp);
    }

    public void OnPageFinished(WebView view, String url) {
        if (m_WebView != null) {
            // The script wraps the html element's inner markup in a head tag and passes it to
            // SetHTML on the bridge.
            m_WebView.loadUrl("javascript:HTMLOUT.SetHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }
    }

    public boolean HandleCommand (WebView view, String url) {
        boolean result = false;
        if (url.startsWith(CALLBACK_KEY)) {
            String command  = url.substring(CALLBACK_KEY.length(), url.length());
            HandleCommand(command);
            result = true;
        }
        return result;
    }

    public void HandleCommand(String command) {
        // Calls the method named HandleCommand on the Unity object given to Open, passing the
        // command string.
        UnityPlayer.UnitySendMessage(m_CallbackObjectName, "HandleCommand", command);
    }

    /**
     * Runs from SetHTML after each finished page, until Close or a load error. Null HTML reports
     * an error, and the dialog stays hidden.
     */
    public void ContinueOnPageFinished() {
        String html = m_JavaScriptGetHTML.GetHTML();
        if (html != null) {
            Utils.ShowSpinner(false, false, m_CallbackObjectName);
            HandleCommand("command/moreAppsLoaded");
            Show();
        }
        else {
            HandleCommand("command/moreAppsError");
        }
    }

    /**
     * A JavaScript bridge that keeps the HTML from the latest SetHTML call and forwards to the
     * controller while m_MoreApps is set.
     */
    class JavaScriptGetHTML {
        private String m_Html;
        private MoreAppsWebViewController m_MoreApps;
        public JavaScriptGetHTML(MoreAppsWebViewController moreApps) {
            m_MoreApps = moreApps;
        }
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void SetHTML(String html) {
            // The HTML is stored before continuing, so GetHTML inside ContinueOnPageFinished
            // returns this page's HTML.
            m_Html = html;
            if (m_MoreApps != null) {
                m_MoreApps.ContinueOnPageFinished();
            }
        }
        public String GetHTML() {
            return m_Html;
        }
    }
}
