/*
 * Collects card details from a form, validates them and registers the card with whichever cashless
 * gateway the app settings name. The gateway code is resolved once in initContent into platform,
 * and both addNewCard and validateForm branch on it. For CYBERSOURCE, a CustomerTokenTask fetches
 * a register URL and parameter string, and postToWebView posts those plus the form values into a
 * WebView. Two web clients then watch for a completion URL and close the activity. For VERITRANS,
 * a LoginTask2 receives the raw card fields. Both paths share progressDialog, which the web
 * clients or the task callback dismiss.
 */
package sg.com.brabera.mcdonalds.activity.card;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

import payment.gateway.client.token.data.LoginResult;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.task.CustomerTokenTask;
import sg.com.brabera.mcdonalds.task.LoginTask2;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.DialingCode;
import sg.com.brabera.mcdonalds.util.MarketUtils.PaymentGateway;
import sg.com.brabera.mcdonalds.util.MarketUtils.PaymentGatewayId;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.mcdonalds.util.TextViewCustomFont;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerTokenURLResponse;

public class AddNewCardActivity extends BaseFragmentActivity {
	/**
	 * Created in postToWebView or registerWithVeritrans and dismissed by the web clients or the
	 * VERITRANS callback; those paths null-check it because they can run when no dialog was
	 * created.
	 */
	private ProgressDialog progressDialog;
	private String cardName;
	/**
	 * Gateway code set once in initContent and compared with PaymentGatewayId codes. A setting
	 * that matches neither CYBERSOURCE nor VERITRANS leaves addNewCard doing nothing after
	 * validation.
	 */
	private int platform;
	/**
	 * Refreshed from the market_id setting on every validateForm call; only the JAPAN comparison
	 * there reads it.
	 */
	private DialingCode market;

	/**
	 * The parameter receives the gateway's parameter string, not the post target. Form values are
	 * appended as &key=value pairs exactly as typed; postToWebView escapes only '+' afterwards.
	 */
	private String buildPostParams(String url) {
		StringBuilder sb = new StringBuilder(url);
		String cardName = ((EditText) findViewById(ViewIds.card_name)).getText().toString();
		// The one name field fills both the forename and the surname keys.
		sb.append("&bill_to_forename=" + cardName).append("&bill_to_surname=" + cardName);
		String cardNum = ((EditText) findViewById(ViewIds.card_number)).getText().toString();
		sb.append("&card_number=" + cardNum).append("&card_type=" + CardTypeDetector.getInstance().detectCardType(cardNum));
		EditText month = (EditText) findViewById(ViewIds.card_expiry_month);
		EditText year = (EditText) findViewById(ViewIds.card_expiry_year);
		// Joined as month-year in the characters typed, giving the form MM-YYYY once validateForm
		// has passed.
		sb.append("&card_expiry_date=" + month.getText() + "-" + year.getText());
		// Read even when initContent has hidden the CVV field for CYBERSOURCE, so the value may be
		// empty.
		sb.append("&card_cvn=" + ((EditText) findViewById(ViewIds.card_cvv)).getText());
		sb.append("&merchant_defined_data1=1");
		return sb.toString();
	}

	/**
	 * After each page load, checks whether the WebView has reached either completion path and, if
	 * so, ends the activity.
	 */
	private class TokenWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(final WebView view, String url) {
			if (url != null) {
				try {
					// Decoding lets "token=null" match even when percent-encoded. If decoding
					// throws, url keeps its raw value and the checks still run.
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {

				}
				if (url.contains("/order/CybersourceTokenProcess") || url.contains("/cashless-mobile-process.html")) {
					// A null token only adds an error toast; the activity still closes below, so
					// the user returns without a saved card.
					if (url.contains("token=null")) {
						Toast.makeText(AddNewCardActivity.this, getString(StringResourceIds.credit_card_url_error), Toast.LENGTH_LONG).show();
					}
					// Stops the WebView before finishing so no further page of the flow loads, and
					// dismisses the dialog shown in postToWebView.
					AddNewCardActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.stopLoading();
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							finish();
						}
					});

				}
			}
		}
	}

	/**
	 * Runs the same completion check on every progress update, so completion can be caught before
	 * onPageFinished fires; whichever client sees the URL first closes the activity.
	 */
	private class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(final WebView view, int newProgress) {
			// getUrl() is null before the first load starts, hence the check.
			String url = view.getUrl();
			if (url != null) {
				try {
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				if (url.contains("/order/CybersourceTokenProcess") || url.contains("/cashless-mobile-process.html")) {
					if (url.contains("token=null")) {
						Toast.makeText(AddNewCardActivity.this, getString(StringResourceIds.credit_card_url_error), Toast.LENGTH_LONG).show();
					}
					AddNewCardActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.stopLoading();
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							finish();
						}
					});
				}
			}
		}
	}

	/**
	 * Both clients are attached before postUrl, so redirects back to the completion paths are
	 * seen. JavaScript is enabled for the gateway page.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void postToWebView(String url, String tokenParams) {
		String postUrl = buildPostParams(tokenParams);

		WebView webView = (WebView) findViewById(ViewIds.credit_card_external_webview);
		webView.setWebViewClient(new TokenWebViewClient());
		webView.setWebChromeClient(new ProgressWebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		try {
			// Percent-encodes '+' so that form decoding on the server does not read it as a space.
			// The dialog is only created once the body has encoded; if encoding fails, nothing is
			// posted and no dialog appears.
			webView.postUrl(url, postUrl.replaceAll("\\+", "%2B").getBytes("UTF-8"));
			progressDialog = DialogUtils.createProgressDialog(AddNewCardActivity.this, getString(StringResourceIds.progress_load_default_title), getString(StringResourceIds.progress_load_default_message), false, false);
			progressDialog.show();
		} catch (UnsupportedEncodingException e) {

		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_add_new_card);

		String cashlessPlatform = AppConfig.getSetting(ConfigKey.cashless_external_platform);
		platform = PaymentGateway.getGatewayId(cashlessPlatform);

		if (platform == PaymentGatewayId.CYBERSOURCE.getCode()) {
			findViewById(ViewIds.field_card_cvv).setVisibility(View.GONE);
			findViewById(ViewIds.panel_tnc).setVisibility(View.VISIBLE);
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Clears DISPLAY_SHOW_HOME while keeping the up arrow; onOptionsItemSelected handles that
		// arrow.
		getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

	}

	/**
	 * Click handler taking the tapped View. Validation runs first, so invalid input never reaches
	 * either gateway. A null platform setting makes it return silently.
	 */
	public void addNewCard(View view) {
		if (validateForm()) {
			if (AppConfig.getSetting(ConfigKey.cashless_external_platform) == null) {
				return;
			}
			if (platform == PaymentGatewayId.CYBERSOURCE.getCode()) {
				registerWithCybersource();
			} else if (platform == PaymentGatewayId.VERITRANS.getCode()) {
				registerWithVeritrans();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}

	/**
	 * Requests a register URL and parameters for the session's customer and billing address. A
	 * task error, or a null URL or parameter string, shows a toast and leaves the form open for
	 * another try.
	 */
	private void registerWithCybersource() {
		TaskCallback<GetCustomerTokenURLResponse> customerTokenTaskCallback = new TaskCallback<GetCustomerTokenURLResponse>(this) {
			@Override
			protected void onComplete(Throwable error, GetCustomerTokenURLResponse result) {
				if (error == null) {
					String url = result.getRegisterURL();
					String params = result.getRegisterParameters();
					if (url == null || params == null) {
						Toast.makeText(AddNewCardActivity.this, getString(StringResourceIds.credit_card_url_error), Toast.LENGTH_LONG).show();
						return;
					}
					postToWebView(url, params);
				} else {
					Toast.makeText(AddNewCardActivity.this, getString(StringResourceIds.credit_card_url_error), Toast.LENGTH_LONG).show();
				}
			}
		};

		// addNewCard has already returned when the setting is null, so this array holds one id
		// here; an empty array would make platformIds[0] throw.
		int[] platformIds = getPlatformIds();

		CustomerInfo customer = CustomerSession.getInstance().getCustomerInfo();
		AddressInfo billingAddress = CustomerSession.getInstance().getBillingAddress();

		CustomerTokenTask getCustomerTokenURLTask = new CustomerTokenTask(customerTokenTaskCallback, customer, billingAddress, platformIds[0], "", "SOP");
		getCustomerTokenURLTask.execute();

	}

	private void registerWithVeritrans() {

		// On an error, shows the error's message, dismisses the dialog and closes. When the result
		// has no response data, it logs, dismisses the dialog and shows a gateway-failure toast,
		// but keeps the form open.
		TaskCallback<LoginResult> callbackVeritrans = new TaskCallback<LoginResult>(this) {
			// Receives the token result from the gateway
			@Override
			protected void onComplete(Throwable error, LoginResult result) {
				if (error == null) {
					LogUtils.logDebug(getClass(), "registerNewCard_VERITRANS: finished");
					if (result.getResponseData() != null) {
						result.getResponseData().getValue();
						throw new NullPointerException();
					}
					LogUtils.logDebug(getClass(), "registerNewCard_VERITRANS: failed to get response data. the request may get some errors.");
					LogUtils.logDebug(getClass(), "registerNewCard_VERITRANS: failed to get token. the request may get some errors.");

					if (progressDialog != null)
						progressDialog.dismiss();

					Toast.makeText(AddNewCardActivity.this, getString(StringResourceIds.error_cashless_gateway_failed), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(AddNewCardActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
					if (progressDialog != null)
						progressDialog.dismiss();

					finish();
				}
			}
		};

		EditText etCvv = (EditText) findViewById(ViewIds.card_cvv);
		String cvvNum = etCvv.getText().toString();

		EditText etMonth = (EditText) findViewById(ViewIds.card_expiry_month);
		EditText etYear = (EditText) findViewById(ViewIds.card_expiry_year);

		String sMonth = etMonth.getText().toString();
		String sYear = etYear.getText().toString();

		EditText etCardNum = (EditText) findViewById(ViewIds.card_number);
		String cardNum = etCardNum.getText().toString();

		EditText etCardName = (EditText) findViewById(ViewIds.card_name);
		cardName = etCardName.getText().toString();
		// Passes CVV, month, year and number as typed; the card name is kept in the cardName field
		// rather than sent.
		LoginTask2 loginTask = new LoginTask2(callbackVeritrans, cvvNum, sMonth, sYear, cardNum, null, null);
		loginTask.execute();
		progressDialog = DialogUtils.createProgressDialog(AddNewCardActivity.this, getString(StringResourceIds.progress_load_default_title), getString(StringResourceIds.progress_load_default_message), false, false);
		progressDialog.show();

	}

	/**
	 * Returns zero ids when the platform setting is absent, otherwise one.
	 */
	private int[] getPlatformIds() {
		String cashlessPlatform = AppConfig.getSetting(ConfigKey.cashless_external_platform);
		if (cashlessPlatform == null) {
			return new int[] {};
		}

		return new int[] { PaymentGateway.getGatewayId(cashlessPlatform) };
	}

	/**
	 * Checks every field without stopping at the first failure, so every error shows at once. It
	 * returns true only when no check set valid to false.
	 */
	private boolean validateForm() {
		boolean valid = true;

		EditText etCardName = (EditText) findViewById(ViewIds.card_name);
		// The name must be 1 to 60 characters.
		if (etCardName.getText().length() > 60 || etCardName.getText().length() < 1) {
			etCardName.setError(getString(StringResourceIds.text_name_length_error));
			valid = false;
		}

		EditText etCardNum = (EditText) findViewById(ViewIds.card_number);

		market = MarketUtils.findByCode(DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
		String cashlessPlatform = AppConfig.getSetting(ConfigKey.cashless_external_platform);
		// With a platform setting, CYBERSOURCE applies prefix-based length rules. Other platforms,
		// and a missing setting, accept 14 or 16 characters for JAPAN and only 16 elsewhere.
		if (cashlessPlatform != null) {
			if (platform == PaymentGatewayId.CYBERSOURCE.getCode()) {
				if (etCardNum.getText().length() > 0) {
					// A leading 4 selects the first group, which allows 13 or 16 characters. For
					// example, a 16-character number starting with 4 passes, while a 15-character
					// one fails.
					boolean startsWithFour = etCardNum.getText().toString().substring(0, 1).equals("4");
					String isVISA = "";
					String isMastercard;
					if (startsWithFour) {
						isMastercard = "";
						isVISA = "true";
					} else {
						isMastercard = "";
						// Prefixes 36 and 51 to 55 allow 14 or 16 characters. Any other prefix
						// fails whatever its length; a number starting with 6 is always rejected.
						boolean isMC = etCardNum.getText().toString().startsWith("36") || etCardNum.getText().toString().startsWith("51")
								|| etCardNum.getText().toString().startsWith("52") || etCardNum.getText().toString().startsWith("53")
								|| etCardNum.getText().toString().startsWith("54") || etCardNum.getText().toString().startsWith("55");
						if (isMC) {
							isMastercard = "true";
						}
					}

					if (isVISA.equals("true")) {
						// visa card size check
						if (!(etCardNum.getText().length() == 13 || etCardNum.getText().length() == 16)) {
							etCardNum.setError(getString(StringResourceIds.text_credit_card_invalid_card_num_length));
							int etCardNumLen = etCardNum.getText().length();
							LogUtils.logDebug(AddNewCardActivity.class, "[DEBUG] etCardNum.getText().length() != 13 = " + etCardNumLen);

							valid = false;
						}
					} else if (isMastercard.equals("true")) {
						// mastercard size check
						if (!(etCardNum.getText().length() == 14 || etCardNum.getText().length() == 16)) {

							etCardNum.setError(getString(StringResourceIds.text_credit_card_invalid_card_num_length));
							valid = false;
						}

					} else {
						etCardNum.setError(getString(StringResourceIds.text_credit_card_invalid_card_num_length));
						valid = false;
					}
				} else if (etCardNum.getText().length() != 16) {

					etCardNum.setError(getString(StringResourceIds.text_credit_card_invalid_card_num_length));
					valid = false;
				}
			} else if (market == DialingCode.JAPAN) {
				if (!(etCardNum.getText().length() == 14 || etCardNum.getText().length() == 16)) {
					etCardNum.setError(getString(StringResourceIds.text_credit_card_invalid_card_num_length));
					valid = false;
				}
			} else if (etCardNum.getText().length() != 16) {

				etCardNum.setError(getString(StringResourceIds.text_credit_card_invalid_card_num_length));
				valid = false;
			}
		} else {
			if (market == DialingCode.JAPAN) {
				if (!(etCardNum.getText().length() == 14 || etCardNum.getText().length() == 16)) {
					etCardNum.setError(getString(StringResourceIds.text_credit_card_invalid_card_num_length));
					valid = false;
				}
			} else if (etCardNum.getText().length() != 16) {

				etCardNum.setError(getString(StringResourceIds.text_credit_card_invalid_card_num_length));
				valid = false;
			}
		}

		EditText etCvv = (EditText) findViewById(ViewIds.card_cvv);
		// 1 to 4 digits; Veritrans needs at least 3
		if (etCvv.getText().length() < 1 || etCvv.getText().length() > 4 || (platform == PaymentGatewayId.VERITRANS.getCode() && etCvv.getText().length() <= 2)) {
			if (findViewById(ViewIds.field_card_cvv).getVisibility() != View.GONE) {
				etCvv.setError(getString(StringResourceIds.text_credit_card_invalid_cvv_length));
				valid = false;
			}
		}

		EditText etYear = (EditText) findViewById(ViewIds.card_expiry_year);

		EditText etMonth = (EditText) findViewById(ViewIds.card_expiry_month);

		Calendar now = Calendar.getInstance();

		// Calendar.MONTH is zero-based, so 1 is added to compare with months typed as 01 to 12.
		int currentMonth = now.get(Calendar.MONTH) + 1;
		int currentYear = now.get(Calendar.YEAR);

		// The year must be exactly 4 characters and fall from the current year through the current
		// year plus 15 inclusive. If the current year is Y, then Y+15 passes and Y+16 fails.
		if (etYear.getText().length() != 4) {
			etYear.setError(StringUtils.formatString(StringResourceIds.text_credit_card_invalid_expiry_year, 60));
			valid = false;
		} else {
			try {
				int year = Integer.valueOf(etYear.getText().toString());
				if (currentYear > year) {
					etYear.setError(StringUtils.formatString(StringResourceIds.text_credit_card_invalid_expiry_date, 60));
					valid = false;
				} else if (year > currentYear + 15) {
					// Should set a limit on the number of years we may store
					// a card. Current limit = 15 years.
					etYear.setError(StringUtils.formatString(StringResourceIds.text_credit_card_invalid_expiry_date, 60));
					valid = false;
				}
			} catch (NumberFormatException e) {
				etMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_year));
				valid = false;
			}
		}

		// The month must be exactly 2 characters within 01 to 12, so "7" is rejected while "07"
		// passes. When the year equals the current year, an earlier month fails, but the current
		// month itself passes.
		if (etMonth.getText().length() != 2) {
			etMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_month));
			valid = false;
		} else {
			try {
				int month = Integer.valueOf(etMonth.getText().toString());
				if (month < 1 || month > 12) {
					etMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_month));
					valid = false;
				} else {
					try {
						// The year is parsed again here. A non-numeric year therefore also records
						// an error on the month field.
						int year = Integer.valueOf(etYear.getText().toString());
						if (currentYear == year && currentMonth > month) {
							etMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_date));
							valid = false;
						}
					} catch (NumberFormatException e) {
						etMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_year));
						valid = false;
					}
				}
			} catch (NumberFormatException e) {
				etMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_month));
				valid = false;
			}
		}

		return valid;
	}

	/**
	 * Click handler that toggles the terms text between shown and hidden on each tap.
	 */
	public void showTNC(View view) {
		TextView tnc = (TextViewCustomFont) findViewById(ViewIds.text_tnc_content);
		if (tnc.getVisibility() == View.GONE) {
			tnc.setVisibility(View.VISIBLE);
		} else {
			tnc.setVisibility(View.GONE);
		}
	}

	@Override
	protected void refreshOnResume() {
		// ignore
	}
}
