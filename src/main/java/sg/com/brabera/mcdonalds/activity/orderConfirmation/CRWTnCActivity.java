package sg.com.brabera.mcdonalds.activity.orderConfirmation;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;

/**
 * Shows the terms and conditions page of the Click Ring Win promo (the URL extra, from the crw_tnc_url setting).
 */
public class CRWTnCActivity extends BaseFragmentActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		WebView webView = new WebView(this);
		setContentView(webView);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	protected void refreshOnResume() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
