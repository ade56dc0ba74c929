package com.nortafen.letsvoca2019;

import org.junit.After;
import org.junit.Before;

/**
 * Robolectric keeps the app's static singletons between tests. The alarm manager is made again
 * by the application's onTerminate after each test, so it is cleared before; the rest after.
 */
public abstract class AppTest {

	@Before
	public void clearAlarmManager() throws Exception {
		TestApp.clearAlarmManager();
	}

	@After
	public void resetApp() throws Exception {
		TestApp.reset();
	}
}
