package sg.com.brabera.mcdonalds.activity.address;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.task.SaveAddressTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.apa.data.ApaStore;
import sg.com.brabera.wos.rests.v2.data.business.AddressField;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

/**
 * Adds or edits an address on the APA web page (apa_mobile_iframe_url), which talks to the app through ApaBridge.
 * Extras: POSITION_IN_LIST (the session address to edit; none to add one), GUEST_CHECKOUT. Returns the saved
 * address's position as KEY_ADDRESS_SELECTED; an address that no store delivers to goes to OobSaveEmail.
 */
public class AddressEditActivity extends BaseFragmentActivity {

	public enum ScreenState {
		LOADING, LOADED, SAVING, ERROR, UPDATE_REQUESTED
	}

	private ScreenState state = ScreenState.LOADING;
	private AddressInfo address;
	private boolean guest;

	public ScreenState getState() {
		return state;
	}

	public void setState(ScreenState state) {
		this.state = state;
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_address_edit);

		int position = getIntent().getIntExtra(RequestParam.POSITION_IN_LIST.name(), -1);
		List<AddressInfo> addresses = CustomerSession.getInstance().getAddresses();
		if (addresses != null && position >= 0 && position < addresses.size()) {
			address = addresses.get(position);
		}
		guest = getIntent().getBooleanExtra(RequestParam.GUEST_CHECKOUT.name(), false);

		ApaBridge bridge = new ApaBridge(this, address);
		bridge.setGuest(guest);
		WebView webView = (WebView) findViewById(ViewIds.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(bridge, "ApaBridge");
		webView.loadUrl(bridge.getApaIframeUrl());
	}

	@Override
	protected void refreshOnResume() {
	}

	/**
	 * Save button: the APA page sends the address (ApaBridge.shouldSaveAddress, then pushApaJsonMessage).
	 */
	public void saveAddress(View view) {
		setState(ScreenState.UPDATE_REQUESTED);
	}

	/**
	 * Saves the address that the APA page returned (called by ApaBridge).
	 */
	public void saveAddressInfo(final List<AddressField> fields, final List<ApaStore> stores) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AddressInfo info = address != null ? address : new AddressInfo();
				info.setAddressFields(fields);
				if (stores == null || stores.isEmpty()) {
					// no store delivers there
					CustomerSession.getInstance().setPickupAddress(info);
					startActivity(new Intent(AddressEditActivity.this, OobSaveEmail.class));
					finish();
					return;
				}
				setState(ScreenState.SAVING);
				TaskCallback<Void> cb = new TaskCallback<Void>(AddressEditActivity.this) {
					@Override
					protected void onComplete(Throwable error, Void nil) {
						if (error != null) {
							setState(ScreenState.ERROR);
							Toast.makeText(AddressEditActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
							return;
						}
						if (guest) {
							CustomerSession.getInstance().setPickupAddress(info);
						}
						Intent data = new Intent();
						data.putExtra("KEY_ADDRESS_SELECTED", CustomerSession.getInstance().getAddresses().indexOf(info));
						setResult(RESULT_OK, data);
						finish();
					}
				};
				new SaveAddressTask(cb).execute(info);
			}
		});
	}
}
