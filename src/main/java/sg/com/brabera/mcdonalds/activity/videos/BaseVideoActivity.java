package sg.com.brabera.mcdonalds.activity.videos;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import sg.com.brabera.mcdonalds.util.LogUtils;

public abstract class BaseVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	/**
	 * on failure to initialize the youtube player.
	 */
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			// Let the user recover through the error dialog.
			errorReason.getErrorDialog(this, 1).show();
		} else {
			// Otherwise just show the error.
			String errorMessage = errorReason.toString();
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the API key.
	 *
	 * @return API Key, else null
	 */
	protected String getApiKey() {
		try {
			ApplicationInfo app = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			return bundle
					.getString("com.google.android.youtube.API_KEY");
		} catch (Exception exception) {
			// log the error
			LogUtils.logInfo(getClass(), "Youtube key not found");
			return null;
		}
	}

	/**
	 * Returns the player view to initialize.
	 */
	protected abstract YouTubePlayer.Provider getPlayerView();

	/**
	 * Initializes the player again after the error dialog returns.
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 1) {
			getPlayerView().initialize(getApiKey(), this);
		}
	}
}
