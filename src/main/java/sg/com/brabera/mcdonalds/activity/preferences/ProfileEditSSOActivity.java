/*
 * Shows a single web page inside this screen and shows a progress dialog while it loads.
 * `initContent` picks the address from app settings based on the default locale's language. It
 * creates the progress dialog and then sets up the web view. The web view client shows the dialog
 * when a page starts loading. Most of its other callbacks dismiss the dialog. `finish` turns
 * JavaScript off again before the activity closes.
 */
package sg.com.brabera.mcdonalds.activity.preferences;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;

/**
 * This Activity is used to display the Web View Content of Profile Content
 */
public final class ProfileEditSSOActivity extends BaseFragmentActivity {

    /**
     * Shared with the web view client callbacks. It must be created before `initWebView` runs,
     * because those callbacks use it.
     */
    private ProgressDialog progressDialog;
    /**
     * Resolved once in `initContent` and loaded by `initWebView`.
     */
    private String url;

    @Override
    protected void initContent(Bundle bundle) {
        this.setContentView(LayoutIds.activity_profile_edit_sso_activity);
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        // A language of "en" selects the primary setting, and any other language, such as "zh",
        // selects the second-language setting. The value is passed through `Uri.parse` and
        // `toString` before it is stored.
        this.url = Uri.parse(Intrinsics.areEqual("en", LocaleUtils.getDefaultLocale().getLanguage()) ? AppConfig.getSetting(
                ConfigKey.sso_mcdonaldsapp_url) : AppConfig.getSetting(ConfigKey.sso_mcdonaldsapp_url_second_lang))
                .toString();
        // Created before `initWebView` so that `onPageStarted` never meets a null dialog.
        this.progressDialog = DialogUtils.getInstance().createDefaultProgressDialog(this);
        initWebView();
    }

    @Override
    public void finish() {
        // Looks up the view and checks it for null before use, so closing still works when no web
        // view is present.
        if ((WebView) this.findViewById(ViewIds.profile_edit_webView) != null)
            ((WebView) this.findViewById(ViewIds.profile_edit_webView)).getSettings().setJavaScriptEnabled(false);
        super.finish();
    }

    @Override
    protected void refreshOnResume() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button closes the screen through `finish`, so JavaScript is switched
        // off there as well.
        switch (item.getItemId()) {
        case android.R.id.home:
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("PageType", 2);
        // Also goes through the overridden `finish`.
        finish();
    }

    /**
     * JavaScript and DOM storage are enabled and both clients are installed before `loadUrl`. The
     * first page start therefore already reaches `onPageStarted`.
     */
    private void initWebView() {
        // Common web settings
        ((WebView) this.findViewById(ViewIds.profile_edit_webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) this.findViewById(ViewIds.profile_edit_webView)).getSettings().setDomStorageEnabled(true);
        ((WebView) this.findViewById(ViewIds.profile_edit_webView)).setWebChromeClient(new WebChromeClient());
        // Web view client setup
        ((WebView) this.findViewById(ViewIds.profile_edit_webView)).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Skips showing the dialog once the activity is closing, because a dialog cannot
                // be attached to a window that is going away.
                if (!ProfileEditSSOActivity.this.isFinishing()) {
                    ProfileEditSSOActivity.this.progressDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                ProfileEditSSOActivity.this.progressDialog.dismiss();
                super.onFormResubmission(view, dontResend, resend);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Called for every resource the page requests, so the dialog is usually dismissed
                // at the first resource rather than when the whole page has finished loading.
                ProfileEditSSOActivity.this.progressDialog.dismiss();
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProfileEditSSOActivity.this.progressDialog.dismiss();
                super.onPageFinished(view, url);

            }

            // Each callback from here to the end dismisses the dialog and then defers to the
            // default behaviour. An error, auth prompt, zoom or stray key event therefore never
            // leaves the dialog on screen.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ProfileEditSSOActivity.this.progressDialog.dismiss();
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                ProfileEditSSOActivity.this.progressDialog.dismiss();
                super.onReceivedHttpAuthRequest(view, handler, host, realm);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                ProfileEditSSOActivity.this.progressDialog.dismiss();
                super.onReceivedSslError(view, handler, error);

            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                ProfileEditSSOActivity.this.progressDialog.dismiss();
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                ProfileEditSSOActivity.this.progressDialog.dismiss();
                super.onUnhandledKeyEvent(view, event);
            }
        });
        ((WebView) this.findViewById(ViewIds.profile_edit_webView)).loadUrl(this.url);

    }
}
