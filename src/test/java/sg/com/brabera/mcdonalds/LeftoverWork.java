package sg.com.brabera.mcdonalds;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Finishes the background work a test left before Robolectric sets up the next one (registered in
 * META-INF/services). That setup runs the main looper before the new application exists, so a late result handed on
 * there fails the next test; here it still reaches the screens of the test that started it.
 */
public final class LeftoverWork implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		if (RuntimeEnvironment.getActivityThread() != null) { // a test ran before
			RunningApp.finishLeftoverWork();
		}
	}
}
