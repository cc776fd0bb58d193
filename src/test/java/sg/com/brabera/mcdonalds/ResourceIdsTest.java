package sg.com.brabera.mcdonalds;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code holds resource ids as numbers: each must resolve to the resource of the same name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void numbersInTheIdClassesResolveToTheirNames() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("sg.com.brabera.mcdonalds:id/btnRetry", res.getResourceName(ViewIds.btnRetry));
		assertEquals("sg.com.brabera.mcdonalds:string/app_name", res.getResourceName(StringResourceIds.app_name));
		assertEquals("sg.com.brabera.mcdonalds:menu/track_order", res.getResourceName(LayoutResources.track_order));
	}
}
