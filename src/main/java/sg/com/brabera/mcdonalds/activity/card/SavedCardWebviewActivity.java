/*
 * Opens the card-management web page in a WebView. initContent applies the locale and title,
 * configures the WebView and its clients, then starts GetMyCardsUrlTask. On success, the returned
 * URL is re-encoded and loaded behind a progress dialog. The dialog is hidden when a page finishes
 * or the activity is destroyed. Any navigation to a URL containing "home.html" closes the screen.
 */
package sg.com.brabera.mcdonalds.activity.card;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.task.GetMyCardsUrlTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetMyCardsURLResponse;

public class SavedCardWebviewActivity extends BaseFragmentActivity {

    /**
     * Created by the layout in initContent; configureWebView needs it before any load.
     */
    private WebView webView;
    /**
     * Set by showProgress and dismissed by hideProgress.
     */
    private ProgressDialog progressDialog;
    /**
     * Starts as the intent extra and is replaced by the server's URL once the task succeeds.
     */
    private String myCardsUrl;



    @Override
    protected void onDestroy() {
        // Dismissing here keeps an open dialog from outliving the activity.
        super.onDestroy();
        hideProgress();
    }

    private void loadMyCardsPage() {
        TaskCallback<GetMyCardsURLResponse> callback = new TaskCallback<GetMyCardsURLResponse>(this, true) {
            @Override
            protected void onComplete(Throwable error, GetMyCardsURLResponse result) {
                if (error != null) {
                    // On error only a toast is shown; nothing is loaded and the screen stays open.
                    Toast.makeText(getActivity(), StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
                } else {
                    myCardsUrl = result.getMyCardsURL();
                    try {
                        // The string is split into its parts and rebuilt with the multi-argument
                        // URI constructor, e.g. a space in the path becomes %20. A parse failure
                        // only prints a stack trace.
                        URL urlObject = new URL(myCardsUrl);
                        // extract its components individually
                        URI uri = new URI(urlObject.getProtocol(), urlObject.getUserInfo(), urlObject.getHost(), urlObject.getPort(), urlObject.getPath(), urlObject.getQuery(), urlObject.getRef());
                        // the multi-argument URI constructor quotes illegal characters
                        URL finalUrl = uri.toURL();
                        webView.loadUrl(String.valueOf(finalUrl));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // Shown after the load starts; the client's onPageFinished hides it again.
                    showProgress();
                }
            }
        };

        // The request runs on the primary pool, and the callback above receives the result.
        AsyncTaskExecutor.executeOnPrimaryPool(new GetMyCardsUrlTask(callback), new Void[0]);
    }
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_view_static_page);

        myCardsUrl = getIntent().getStringExtra("extra_url");
        webView = (WebView) findViewById(ViewIds.webview);
        // The locale is applied before the title string is read, so the title uses the preferred
        // language.
        LocaleUtils.applyPreferredLocale(this);
        String pageTitle = getResources().getString(StringResourceIds.title_activity_cards);
        setTitle(pageTitle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        // The clients must be in place before loadMyCardsPage triggers the first load.
        configureWebView();
        loadMyCardsPage();
    }

    @Override
    protected void refreshOnResume() {
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && Analytics.getInstance().isScreenTrackingEnabled()) {
            Analytics.getInstance().trackScreen("My Cards");
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void configureWebView() {

        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page; file access and script-opened
        // windows are turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);


        // API 21 and above only: mixed content is blocked, third-party cookies are accepted, and
        // content debugging is enabled only in debuggable builds.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Hides the dialog before the default handling runs.
                hideProgress();
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {

                super.onReceivedError(view, request, error);
            }

            // API 24 and above uses this variant and older versions use the String one below; both
            // close the activity on "home.html".
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                if (url.contains("home.html")) {
                    hideProgress();
                    finish();
                }
                // Returning false lets the WebView load every URL itself, including the one that
                // triggers finish.
                return false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String main_url = url;
                if (main_url.contains("home.html")) {
                    hideProgress();
                    finish();
                }
                return false;
            }
        });

        // Each JavaScript dialog hook defers to the default WebChromeClient behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url,
                                            String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

    }

    public void showProgress() {
        // Creates a fresh dialog on each call and stores it, so hideProgress dismisses only the
        // latest one.
        progressDialog = DialogUtils.createProgressDialog(this, getString(StringResourceIds.progress_load_default_title), getString(StringResourceIds.progress_load_default_message), false, false);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Called when an item in options menu is selected
     *
     * @param menuItem items in option menu
     *
     * @return true if the home item was handled, otherwise the result of the superclass
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The action bar up button closes the page, like a home.html navigation does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);

    }

}
