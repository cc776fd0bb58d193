/*
 * Screen where the user enters an NRIC/FIN number for the Click Ring Win promotion. It can also
 * show a tappable terms label that opens CRWTnCActivity. Submitting, from the layout button or the
 * checkout menu item, runs the check-letter validation in isValidNric. A valid number is stored as
 * the OrderState customer id and the screen closes; an invalid one raises a non-cancelable error
 * dialog.
 */
package sg.com.brabera.mcdonalds.activity.orderConfirmation;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.StringUtils;

public class ClickRingWinActivity extends BaseFragmentActivity {
	
	// -----------------------------------------------------
	//
	// Internal Methods
	//
	// -----------------------------------------------------
	/**
	 * setup TnC link for Click Ring Win promo
	 * 
	 */
	private void setupTncLink() {

		// Without a configured URL the label keeps its layout text and gets no link.
		String urlClickable = AppConfig.getSetting(ConfigKey.crw_tnc_url);
		if (null == urlClickable) {
			return;
		}

		TextView crwTnCText = (TextView) findViewById(ViewIds.crw_tnc_label);

		String txtTsC = getString(StringResourceIds.text_crw_tnc_instruction);
		// The link starts at the first "Terms" in the localized instruction; if that word is
		// absent, no span is attached.
		int indexOf = txtTsC.indexOf("Terms");

		if (indexOf >= 0) {

			SpannableString ss = new SpannableString(txtTsC);

			// Attach onClick listener
			final String url = urlClickable;
			ClickableSpan clickableSpan = new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					// The target screen receives the URL under the "URL" extra key.
					Intent t = new Intent(ClickRingWinActivity.this,  CRWTnCActivity.class);
					t.putExtra("URL", url);
					startActivity(t);
				}

				@Override
				public void updateDrawState(TextPaint ds) {

					super.updateDrawState(ds);
					// The colour comes from setLinkTextColor below; only the underline is removed.
					ds.setUnderlineText(false);
				}

			};
			ss.setSpan(clickableSpan, indexOf, txtTsC.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			crwTnCText.setLinkTextColor(getResources().getColor(ColourResources.crw_tnc_colour));
			crwTnCText.setText(ss, TextView.BufferType.SPANNABLE);
			// Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
			crwTnCText.setMovementMethod(LinkMovementMethod.getInstance());

		}

	}

	/**
	 * Checks the check letter of an NRIC/FIN number; an empty value is accepted.
	 */
	private boolean isValidNric(final String nric_no) {

		final String[] checkLettersSt = {"J","Z","I","H","G","F","E","D","C","B","A"};
		final String[] checkLettersFg = {"X","W","U","T","R","Q","P","N","M","L","K"};

		boolean notValid = false;
		try {

			// An empty string skips all checks and is reported valid, so the submit handler stores
			// an empty customer id and closes.
			if (nric_no.length() > 0) {

				if (nric_no.length() == 9) {

					// Any non-digit among characters 1 to 7 throws NumberFormatException, which
					// the catch turns into a false result.
					final int d1 = Integer.valueOf(nric_no.substring(1, 2));
					final int d2 = Integer.valueOf(nric_no.substring(2, 3));
					final int d3 = Integer.valueOf(nric_no.substring(3, 4));
					final int d4 = Integer.valueOf(nric_no.substring(4, 5));
					final int d5 = Integer.valueOf(nric_no.substring(5, 6));
					final int d6 = Integer.valueOf(nric_no.substring(6, 7));
					final int d7 = Integer.valueOf(nric_no.substring(7, 8));

					// Weighted sum of the seven digits. For example, S1234567D gives
					// 2+14+18+20+20+18+14 = 106.
					int add = d1 * 2 + d2 * 7 + d3 * 6 + d4 * 5 + d5 * 4 + d6 * 3 + d7 * 2;

					if (nric_no.substring(0, 1).toLowerCase().equals("t") || nric_no.substring(0, 1).toLowerCase().equals("g")) {
						// A T or G prefix adds 4 before the modulo, so T1234567 sums to 110
						// instead of 106.
						add = add + 4;
					}

					// Yields 0 to 10, one index into each 11-letter table. For example, 106 % 11 =
					// 7, which picks "D" for S and "N" for F; 110 % 11 = 0 picks "J" for T.
					final int indx = add % 11;

					notValid = !(nric_no.substring(0, 1).toLowerCase().equals("t") && nric_no.substring(0, 1).toLowerCase().equals("s") && nric_no.substring(0, 1).toLowerCase().equals("f") && nric_no.substring(0).toLowerCase().equals("g"));

					// Only these two branches compare the final character. For any other leading
					// letter, notValid keeps the value assigned just above.
					if (nric_no.substring(0, 1).toLowerCase().equals("t") || nric_no.substring(0, 1).toLowerCase().equals("s")) {

						notValid = !nric_no.substring(8, 9).toLowerCase().equals(checkLettersSt[indx].toLowerCase());
					}

					if (nric_no.substring(0, 1).toLowerCase().equals("f") || nric_no.substring(0, 1).toLowerCase().equals("g")) {

						notValid = !nric_no.substring(8, 9).toLowerCase().equals(checkLettersFg[indx].toLowerCase());
					}

				} else {

					// Any non-empty input that is not exactly 9 characters is rejected.
					notValid = true;
				}
			} else {

				notValid = false;
			}

		} catch (final NumberFormatException e) {

			return false;
		}
		return !notValid;
	}
	// -----------------------------------------------------
	//
	// Overridden Methods
	//
	// -----------------------------------------------------
	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_click_ring_win);

		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			// Clearing DISPLAY_SHOW_HOME hides the home icon, while the up arrow enabled above
			// still delivers android.R.id.home.
			actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
		}

		setupTncLink();
	}

	@Override
	protected void refreshOnResume() {


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(LayoutResources.shopping_cart, menu);
		String text = getString(StringResourceIds.checkout);
		menu.findItem(ViewIds.action_checkout).setTitle(StringUtils.toMenuTitle(text));
		// On API level 17 and below the condensed title is also set, to the raw checkout string.
		if (android.os.Build.VERSION.SDK_INT <= 17) {
			menu.findItem(ViewIds.action_checkout).setTitleCondensed(getString(StringResourceIds.checkout));
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else if (item.getItemId() == ViewIds.action_checkout) {
			// The menu item reuses the button handler, which ignores its View argument, so passing
			// null is fine.
			submitCRWBtnClick(null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// -----------------------------------------------------
	//
	// UI Interaction
	//
	// -----------------------------------------------------
	public void submitCRWBtnClick(View v) {
		
		EditText nricInput = (EditText) findViewById(ViewIds.crw_edit_nric);
		String nricNo = nricInput.getText().toString();

		if (isValidNric(nricNo)) {
			
			// The number is stored only after validation passes, and before the screen finishes.
			OrderState.getInstance().setCustomerId(nricNo);
			
			hideKeyboard();

			finish();
		}
		else {
			
			AlertDialog.Builder dialogBuilder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);
			dialogBuilder.setMessage(StringResourceIds.text_crw_error_invalid_nric);
			dialogBuilder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					hideKeyboard();
					dialog.dismiss();
				}
			});
			// The dialog can only be closed with the OK button, which also hides the keyboard.
			dialogBuilder.setCancelable(false);
			dialogBuilder.create().setCanceledOnTouchOutside(false);
			dialogBuilder.show();
		}
	}

}
