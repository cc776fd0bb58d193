/*
 * Checks the home screen's advertisements, with setUp resetting the app and opening the home
 * screen before each test. tap(page) gets the page view from the pager adapter, clicks it and
 * opens the viewer activity that the click starts. The tests count the pager and grid items,
 * follow the grid item and the viewer's action button to the screens they start with their product
 * codes, toggle the viewer to full screen, and open the video popup from the last page.
 */
package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.home.AdvertisementViewerActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuActivity;
import sg.com.brabera.mcdonalds.activity.order.OrderActivity;
import sg.com.brabera.mcdonalds.activity.videos.VideoPlayPopupActivity;
import sg.com.brabera.mcdonalds.util.MarketUtils;

/**
 * The home screen's advertisements (stubs/backend/seed.json): a tap on one in the pager opens it full-screen, and
 * the viewer's action button opens the screen its type names, among them the video popup; a left-bottom one in the
 * grid opens its screen at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

	/**
	 * Opened in setUp, so every test and tap() can use it.
	 */
	private Activity home;

	@Before
	public void setUp() {
		RunningApp.reset();
		home = RunningApp.open(RunningApp.start());
	}

	/** Taps the home pager's page of the advertisement and opens the viewer it starts. */
	private AdvertisementViewerActivity tap(int page) {
		// instantiateItem returns the page's view, which is clicked directly; the viewer is the
		// next activity started.
		ViewPager pager = home.findViewById(ViewIds.pager);
		((View) pager.getAdapter().instantiateItem(pager, page)).performClick();
		return RunningApp.open(RunningApp.nextStarted());
	}

	@Test
	public void theHomeAdvertisementsOpenFullScreenAndTheirButtonOpensTheirScreen() {
		ViewPager pager = home.findViewById(ViewIds.pager);
		GridView leftBottom = home.findViewById(ViewIds.home_offer_grid);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(1, leftBottom.getAdapter().getCount());
		// Clicks the grid's only item (position 0) with a null view and id 0.
		leftBottom.performItemClick(null, 0, 0);
		Intent breakfast = RunningApp.nextStarted();
		assertEquals(BrowseMenuActivity.class.getName(), breakfast.getComponent().getClassName());
		// The grid item opens the browse menu for product code "2010".
		assertEquals("2010", breakfast.getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name()));

		AdvertisementViewerActivity advertisement = tap(0);
		Button action = advertisement.findViewById(ViewIds.btnAdvertisementAction);
		View image = advertisement.findViewById(ViewIds.fullscreen_content);
		assertEquals("Order now", action.getText().toString());
		image.performClick();
		// After the image is tapped, its system UI flags include HIDE_NAVIGATION, so the bitwise
		// AND is non-zero.
		assertNotEquals(0, image.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		action.performClick();
		Intent order = RunningApp.nextStarted();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		// The first page's action button opens the order screen for product code "1001".
		assertEquals("1001", order.getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name()));
	}

	@Test
	public void aVideoAdvertisementPlaysItsVideoInThePopup() {
		// Page 4 is the last of the five pages and carries the video advertisement.
		Button action = tap(4).findViewById(ViewIds.btnAdvertisementAction);
		assertEquals("Watch video", action.getText().toString());

		action.performClick();
		Activity popup = RunningApp.open(RunningApp.nextStarted());

		assertEquals(VideoPlayPopupActivity.class, popup.getClass());
		// The video view's text is the video id followed by a newline.
		assertEquals("aBcD1234\n", RunningApp.texts(popup.findViewById(ViewIds.youtube_view)));
	}
}
