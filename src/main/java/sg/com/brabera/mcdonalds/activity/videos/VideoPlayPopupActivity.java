package sg.com.brabera.mcdonalds.activity.videos;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;

/**
 * This activity plays a YouTube video in a popup.
 */
public class VideoPlayPopupActivity extends BaseVideoActivity {

	/**
	 * video key
	 */
	public static String videoExtraKey = "video";

	/**
	 * Prepare the video view here
	 */
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		if (!wasRestored) {
			player.loadVideo(getIntent().getStringExtra(videoExtraKey));
			player.setFullscreenControlFlags(7);
		}
	}

	/**
	 * returns the player view , used by the base class.
	 */
	@Override
	protected YouTubePlayer.Provider getPlayerView() {
		return (YouTubePlayerView) findViewById(ViewIds.youtube_view);
	}

	/**
	 * Initialize the layout & Activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_video_play_popup);

		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(ViewIds.youtube_view);
		youTubeView.initialize(getApiKey(), this);
	}
}
