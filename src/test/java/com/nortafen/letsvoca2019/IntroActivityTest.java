/*
 * Starts the app as the launcher does, by loading and building the activity named in the package's
 * launch intent. With storage permissions granted it waits until the intro hands over to the book
 * list, then checks the opened expansion file, the scheduled alarm and the 180 day rows. With both
 * permissions refused it checks the text of the deny dialog.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.nortafen.letsvoca2019.db.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** Starts the app the way the host does: the launcher activity, then the intro's delay. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest extends AppTest {

	/**
	 * The launch intent names the activity only as a string, so the class is loaded by name
	 * through an unchecked cast. setup() then runs the activity through create, start, resume and
	 * visible.
	 */
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(cls, launch).setup();
	}

	/** Starts the app with the storage permissions granted and waits out the intro. */
	static Activity launchGranted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity intro = launch().get();
		// the expansion file is copied off the main thread, then opened on it
		for (int i = 0; i < 1000 && IntroActivity.getExpansionFile() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		return intro;
	}

	@Test
	public void startReachesBookListWithExpansionFileAlarmAndDays() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity intro = launchGranted();

		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(BookListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertNotNull(IntroActivity.getExpansionFile().getAssetFileDescriptor("0001.mp3"));
		assertNotNull(shadowOf((AlarmManager) intro.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

		Cursor days = app.getContentResolver().query(Provider.DAY_URI, null, null, null, null);
		assertEquals(180, days.getCount());
		days.close();
	}

	@Test
	public void refusedPermissionShowsDenyDialog() throws Exception {
		Activity intro = launch().get();
		// The result is delivered directly, with request code 100 and both permissions denied. The
		// latest dialog must be an AlertDialog showing the expected message.
		intro.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("앱을 실행하는데 필요한 권한에 동의하지 않았습니다.",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
