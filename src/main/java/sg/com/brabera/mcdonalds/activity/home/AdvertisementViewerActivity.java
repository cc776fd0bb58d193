/*
 * Shows one advertisement full screen. onCreate reads the advertisement and an action id from the
 * launching intent, loads the advert image into the content view and labels the action button. It
 * also wires a fullscreen controller whose visibility callback slides or hides the controls bar.
 * Tapping the content toggles the system UI, onClick passes the stored advertisement and action id
 * to NavigationHelper, and the up button cancels with a result.
 */
package sg.com.brabera.mcdonalds.activity.home;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.CachedImageView;
import sg.com.brabera.mcdonalds.util.FullscreenController;
import sg.com.brabera.mcdonalds.util.LoaderImageView;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.Advertisement;

public class AdvertisementViewerActivity extends Activity {

	private Advertisement        advertisement;

	/**
	 * Action id taken from the intent extra; it defaults to -1 when the extra is absent, which
	 * onCreate rejects.
	 */
	private int                  actionId;
	
	private FullscreenController systemUiHider;

	/**
	 * Returning false leaves each touch unconsumed, so the button still runs its own press and
	 * click handling.
	 */
	View.OnTouchListener         noOpTouchListener = new View.OnTouchListener() {
		                                               @Override
		                                               public boolean onTouch(View v, MotionEvent event) {
			                                               return false;
		                                               }
	                                               };

	public AdvertisementViewerActivity() {
		new Handler();
	}

	/**
	 * Uses the fields set in onCreate, so it relies on onCreate having found both intent extras.
	 */
	public void onClick(View view) {
		NavigationHelper.handleAdvertisementAction(this, advertisement, actionId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_advertisement_viewer);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		final View controlsView = findViewById(ViewIds.fullscreen_content_controls);
		final View contentView = findViewById(ViewIds.fullscreen_content);

		// Set up the fullscreen controller to control the system UI for
		// this activity.
		systemUiHider = FullscreenController.create(this, contentView, 6);
		systemUiHider.setUp();
		systemUiHider.setListener(new FullscreenController.VisibilityListener() {
			// Cached values.
			int	animationDuration;
			int	hiddenTranslation;

			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
			@Override
			
			public void onVisibilityChanged(boolean visible) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					// The height is read on the first callback and re-read while it is still 0,
					// since an unlaid-out view reports 0; with 120px controls, hiding sets
					// translationY to 120.
					if (hiddenTranslation == 0) {
						hiddenTranslation = controlsView.getHeight();
					}
					if (animationDuration == 0) {
						animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
					}
					controlsView.animate().translationY(visible ? 0 : hiddenTranslation).setDuration(animationDuration);
				}
				else {
					// Below HONEYCOMB_MR2 the controls are shown or removed at once, with no
					// animation.
					controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				systemUiHider.toggle();

			}
		});

		// The cast throws unless the fullscreen content view is a LoaderImageView.
		CachedImageView advertImageView = (LoaderImageView) contentView;

		actionId = getIntent().getIntExtra("AdvertisementViewer_Action_Id", -1);
		advertisement = (Advertisement) getIntent().getSerializableExtra("AdvertisementView_Advertisement");
		// A missing advertisement or a negative id, including the -1 default, cancels before the
		// image or button is set.
		if (advertisement == null || actionId < 0) {
			NavigationHelper.cancelWithResult(this);
			return;
		}

		advertImageView.setImageDrawable(advertisement.getImageUrl());

		Button btnAction = (Button) findViewById(ViewIds.btnAdvertisementAction);
		btnAction.setText(StringUtils.getActionLabel(advertisement));
		btnAction.setOnTouchListener(noOpTouchListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			NavigationHelper.cancelWithResult(this);
		}
		// Returns true for every item, so all menu selections count as handled, not only home.
		return true;
	}
}
