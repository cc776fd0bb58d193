/*
 * Shows one legal or consent page (PDPA consent, terms, website terms, privacy policy or marketing
 * consent) in a WebView, with a title in the action bar. initContent reads the audit type, URL and
 * header from the launching Intent, falls back to a per-type URL from AppConfig when the URL extra
 * is empty, and picks the title by market. It then calls setupWebView, which needs url already set
 * because it loads that address and, for Korea, puts a cookie on it. One progress dialog is shown
 * when a page starts and dismissed by most WebViewClient callbacks. Leaving by Back or the home
 * arrow returns result code 2 with PageType 2.
 */
package sg.com.brabera.mcdonalds.activity.privacy;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;

public class ViewStaticPdpaPageActivity extends BaseFragmentActivity {
	/**
	 * Comes from the "Url" extra or, when that is empty, from the config setting for the audit
	 * type; setupWebView reads it, so it must be resolved first.
	 */
	private String url;
	/**
	 * Selects the config key used as the URL fallback; types other than the five checked in
	 * initContent leave url as passed in.
	 */
	private String auditType;
	/**
	 * Starts as the "AuditHeader" extra and is replaced by the upper-cased title text.
	 */
	private String auditHeader;
	
	/**
	 * Shared between setupWebView and the anonymous WebViewClient callbacks, which show and
	 * dismiss it.
	 */
	private ProgressDialog loadingDialog;
	
	private void setupWebView() {
		
		// Created before the client is attached and before loadUrl, so the first onPageStarted
		// already has a dialog to show.
		loadingDialog = DialogUtils.createProgressDialog(this, null, null, false, false);
		WebView webview = (WebView)findViewById(ViewIds.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		
		// Korea: no wide viewport and the mobile skin cookie
		if(AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id) == MarketUtils.DialingCode.KOREA.getCode()) {
			webview.getSettings().setUseWideViewPort(false);
			CookieManager cm = CookieManager.getInstance();
			cm.setAcceptCookie(true);
			// CookieSyncManager.getInstance below throws unless createInstance has run first, so
			// this call must come before the sync.
			CookieSyncManager.createInstance(webview.getContext());
			// Set before loadUrl at the end of this method, so the first request for url already
			// carries the cookie.
			cm.setCookie(url,"wos-skin=mobile;");
			CookieSyncManager.getInstance().sync();
		}
		
		webview.setWebChromeClient(new WebChromeClient());
		// Almost any event (a resource loading, page end, error, auth or login request, SSL error,
		// zoom or unhandled key) hides the dialog, so it usually disappears once the first
		// resource loads rather than at page end. Each override then falls through to the default
		// handling.
		webview.setWebViewClient(new WebViewClient() {
		    @Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
		    	loadingDialog.dismiss();
				super.onFormResubmission(view, dontResend, resend);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				loadingDialog.dismiss();
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingDialog.dismiss();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Skips showing the dialog for a page start that arrives after the activity has
				// begun closing.
				if(!isFinishing())
					loadingDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadingDialog.dismiss();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				loadingDialog.dismiss();
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@Override
			public void onReceivedLoginRequest(WebView view, String realm,
					String account, String args) {
				loadingDialog.dismiss();
				super.onReceivedLoginRequest(view, realm, account, args);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				loadingDialog.dismiss();
				// The default handling cancels the load, so the dialog must already be gone here.
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				loadingDialog.dismiss();
				super.onScaleChanged(view, oldScale, newScale);
			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				loadingDialog.dismiss();
				super.onUnhandledKeyEvent(view, event);
			}
		});
		// Runs last so the client above receives the callbacks for this first load.
		webview.loadUrl(url);
	}

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_view_pdpa_page);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears only the show-home flag, hiding the home icon while the up arrow enabled above
        // stays.
        getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        
        // All three extras must be present, since equals is called on each below and a missing one
        // throws NullPointerException.
        auditType = this.getIntent().getStringExtra("AuditType");
        url = this.getIntent().getStringExtra("Url");
        auditHeader = this.getIntent().getStringExtra("AuditHeader");
        
        // For example, TERMS_AND_CONDITIONS with an empty Url loads terms_conditions_url; a
        // non-empty Url is kept, and an unset setting leaves url empty.
        if (auditType.equals("PDPA_CONSENT")){
            if (url.equals(""))
                url = AppConfig.getSettingOrDefault(MarketUtils.ConfigKey.pdpa_consent_url, "");
        }else if (auditType.equals("TERMS_AND_CONDITIONS")){
        	if (url.equals(""))
        		url = AppConfig.getSettingOrDefault(MarketUtils.ConfigKey.terms_conditions_url, "");
        }else if (auditType.equals("WEBSITE_TERMS")){
        	if (url.equals(""))
        		url = AppConfig.getSettingOrDefault(MarketUtils.ConfigKey.website_terms_url, "");
        }else if (auditType.equals("PRIVACY_POLICY_FOR_ONLINE_SERVICE")){
        	if (url.equals(""))
        		url = AppConfig.getSettingOrDefault(MarketUtils.ConfigKey.privacy_policy_url, "");
        }else if (auditType.equals("MARKETING_MATERIAL_CONSENT")){
        	if (url.equals(""))
        		url = AppConfig.getSettingOrDefault(MarketUtils.ConfigKey.marketing_material_consent_url, "");
        }
        
        MarketUtils.DialingCode marketId = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
        // Korea: title differs between TNP and CRW terms
        if(marketId == MarketUtils.DialingCode.KOREA) {
        	// Korea: the title is the CRW TNP string unless the header equals the TNP link text,
        	// in which case that text is used; either way it is upper-cased, so an empty header
        	// gives the upper-cased title_activity_crw_tnp.
        	if(auditHeader.equals("")) {
        		auditHeader = getString(StringResourceIds.title_activity_crw_tnp);
        		auditHeader = auditHeader.toUpperCase();
        		getActionBar().setTitle(StringUtils.formatTitle(auditHeader));
        	} else {
        		if(auditHeader.equals(getString(StringResourceIds.text_agree_tnp_tnc_link))) {
        			auditHeader = auditHeader.toUpperCase();
        			getActionBar().setTitle(StringUtils.formatTitle(auditHeader));
        		} else {
        			auditHeader = getString(StringResourceIds.title_activity_crw_tnp);
        			auditHeader = auditHeader.toUpperCase();
        			getActionBar().setTitle(StringUtils.formatTitle(auditHeader));
        		}
        	}
        } else {
	        // Other markets: an empty header gives the fixed title "PDPA CONSENT"; any other
	        // header is shown upper-cased.
	        if(auditHeader.equals("")) {
	        	auditHeader = auditHeader.toUpperCase();
	    		getActionBar().setTitle(StringUtils.formatTitle("PDPA CONSENT"));
	        } else {
	        	auditHeader = auditHeader.toUpperCase();
	    		getActionBar().setTitle(StringUtils.formatTitle(auditHeader));
	        }
        }
        
        setupWebView();
    }
    
    /**
     * Nothing to refresh; the page is loaded once in initContent.
     */
    @Override
	protected void refreshOnResume() {
	}
    
    @Override
    public void onBackPressed() {
    	// Sends the same result as the home arrow, so the caller sees code 2 and PageType 2
    	// whichever way the user leaves.
    	Intent intent = new Intent();
		intent.putExtra("PageType", 2);
		setResult(2, intent);
		finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutResources.view_static_page, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        	// The up arrow enabled in initContent arrives as android.R.id.home and ends the screen
        	// the same way as onBackPressed.
        	case android.R.id.home:
        		Intent intent = new Intent();
        		intent.putExtra("PageType", 2);
				setResult(2, intent);
				finish();
        		return true;
        	default:
        		return super.onOptionsItemSelected(item);
        }
    }
  
}
