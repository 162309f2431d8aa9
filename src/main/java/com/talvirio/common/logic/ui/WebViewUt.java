/*
 * Shows a URL in a new WebView inside a full-screen, title-less Dialog over the activity. The four
 * agreement and list openers only delegate to open. openCashier alone uses the returned dialog, to
 * attach its dismiss listener. Each call builds a new WebView and dialog, so nothing is reused
 * between calls.
 */
package com.talvirio.common.logic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the agreement pages and the cashier in a full-screen web view over the game.
 */
public class WebViewUt {
    public static void openUserAgreement(Activity activity, String url) {
        open(activity, url);
    }

    public static void openPrivacyAgreement(Activity activity, String url) {
        open(activity, url);
    }

    public static void openchildrenAgreement(Activity activity, String url) {
        open(activity, url);
    }

    public static void OpenThirdList(Activity activity, String url) {
        open(activity, url);
    }

    /** The cashier page; onClose runs when the player closes it. */
    public static void openCashier(Activity activity, String url, DialogInterface.OnDismissListener onClose) {
        // The listener is attached after show, which is fine because the player can only dismiss
        // the dialog later.
        open(activity, url).setOnDismissListener(onClose);
    }

    private static Dialog open(Activity activity, String url) {
        WebView webView = new WebView(activity);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
        return dialog;
    }
}
