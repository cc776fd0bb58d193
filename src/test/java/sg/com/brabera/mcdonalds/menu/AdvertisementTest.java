package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.home.AdvertisementViewerActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuActivity;
import sg.com.brabera.mcdonalds.activity.videos.VideoPlayPopupActivity;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.Advertisement;

/**
 * A full-screen advertisement (nothing in the app opens it: started with the extras it reads) and the screen its
 * action button opens, among them the video popup.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

	@Before
	public void setUp() {
		RunningApp.reset();
		RunningApp.open(RunningApp.start());
	}

	private static AdvertisementViewerActivity openAdvertisement(String type, String extraId, int actionId) {
		Advertisement advertisement = new Advertisement();
		advertisement.setType(type);
		advertisement.setExtraId(extraId);
		advertisement.setImageUrl("http://127.0.0.1:18080/rests/v2/stub/img/ad_" + type + ".png");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementViewerActivity.class);
		intent.putExtra("AdvertisementViewer_Action_Id", actionId);
		intent.putExtra("AdvertisementView_Advertisement", advertisement);
		return RunningApp.open(intent);
	}

	@Test
	public void theAdvertisementGoesFullScreenOnATapAndItsButtonOpensItsScreen() {
		AdvertisementViewerActivity advertisement = openAdvertisement("menu", "1001", ViewIds.action_menu);
		Button action = advertisement.findViewById(ViewIds.btnAdvertisementAction);
		View image = advertisement.findViewById(ViewIds.fullscreen_content);

		assertEquals("View menu", action.getText().toString());
		image.performClick();
		assertNotEquals(0, image.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		action.performClick();
		Intent menu = RunningApp.nextStarted();
		assertEquals(BrowseMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("1001", menu.getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name()));
	}

	@Test
	public void aVideoAdvertisementPlaysItsVideoInThePopup() {
		AdvertisementViewerActivity advertisement = openAdvertisement("video", "aBcD1234", ViewIds.action_video);
		Button action = advertisement.findViewById(ViewIds.btnAdvertisementAction);
		assertEquals("Watch video", action.getText().toString());

		action.performClick();
		Activity popup = RunningApp.open(RunningApp.nextStarted());

		assertEquals(VideoPlayPopupActivity.class, popup.getClass());
		assertEquals("aBcD1234\n", RunningApp.texts(popup.findViewById(ViewIds.youtube_view)));
	}
}
