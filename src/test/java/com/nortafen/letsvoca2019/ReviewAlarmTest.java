/*
 * Follows the daily test-review alarm from scheduling and firing, through the receiver's
 * notification and redirect and the main screen's push popup, to the review's retry result and the
 * store-review extra sent back to main. The receiver's conditions are then checked one at a time,
 * and a time already past today must be scheduled within the next day. The host's running tasks
 * are faked so the receiver can see which activity is on top.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortafen.letsvoca2019.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReviewAlarmTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The host's running tasks, with the given activity on top. */
	private void topActivity(Class<?> cls) {
		// Only topActivity is filled in, and the single task replaces any task list set earlier in
		// the ActivityManager shadow.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, cls);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void dailyAlarmLeadsFromMainPopupThroughReviewToStoreReviewPrompt() throws Exception {
		// Seeds one failed test dated yesterday, which the receiver needs before it notifies.
		TestApp.failedYesterday(0, "2");
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("bookId", 1)).setup();
		MainActivity main = mainController.get();
		topActivity(MainActivity.class);

		WordMasterAlarmManager.getInstance(app).setAlarm();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// fireAlarm delivers the PendingIntent that was just scheduled, so the real receiver runs
		// while MainActivity is reported on top.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		TestApp.idle(1);

		assertNotNull(shadowOf(notifications()).getNotification(WordMasterAlarmManager.NOTI_ID));
		// Because main is on top, the receiver also starts the redirect activity; in the next
		// test, with the book list on top, nothing is started.
		assertEquals(RecevierRedirectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The popup is checked only after main has been paused and resumed.
		mainController.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_push_popup).getVisibility());

		main.findViewById(R.id.img_push_popup).performClick();
		Intent reviewIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(1, reviewIntent.getIntExtra("bookId", 0));
		Activity review = TestApp.follow(reviewIntent);
		review.findViewById(R.id.btn_retry).performClick();
		// After retry and idling, the result shows a total of 1, matching the single failed word
		// "2" seeded above, and the popup flag has been cleared.
		TestApp.idle(600);
		assertEquals("1", ((TextView) review.findViewById(R.id.txt_result_total_count)).getText().toString());
		assertFalse(PrefUtil.needShowTestReviewPopup(review));

		review.findViewById(R.id.btn_go_main).performClick();
		Intent back = shadowOf(review).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Leaving the review returns to main with need_store_review set, the extra that
		// MainActivityTest shows bringing up the prompt.
		assertTrue(back.getBooleanExtra("need_store_review", false));
	}

	@Test
	public void receiverNotifiesOnlyWhenOnAndATestFailedYesterday() {
		TestReviewAlarmReceiver receiver = new TestReviewAlarmReceiver();

		// With no running tasks set, no notification is posted.
		receiver.onReceive(app, new Intent()); // the app has no task of its own
		assertNull(shadowOf(notifications()).getNotification(WordMasterAlarmManager.NOTI_ID));
		topActivity(BookListActivity.class);

		TestApp.failedYesterday(0, "2,3");
		// With the alarm off, nothing is posted and the popup flag stays false. Turning it on with
		// the same failure posts the notification, sets the flag and stores a message index within
		// test_review_msg.
		PrefUtil.setTestReviewAlarm(app, false);
		receiver.onReceive(app, new Intent());
		assertNull(shadowOf(notifications()).getNotification(WordMasterAlarmManager.NOTI_ID));
		assertFalse(PrefUtil.needShowTestReviewPopup(app));

		PrefUtil.setTestReviewAlarm(app, true);
		receiver.onReceive(app, new Intent());
		assertNotNull(shadowOf(notifications()).getNotification(WordMasterAlarmManager.NOTI_ID));
		assertTrue(PrefUtil.needShowTestReviewPopup(app));
		int index = PrefUtil.getReviewAlarmMsgIndex(app);
		assertTrue(index >= 0 && index < app.getResources().getStringArray(R.array.test_review_msg).length);
		assertNull(shadowOf(app).getNextStartedActivity()); // MainActivity is not on top
	}

	@Test
	public void pastAlarmTimeMovesToTomorrow() {
		java.util.Calendar past = java.util.Calendar.getInstance();
		past.add(java.util.Calendar.MINUTE, -1);
		// A time one minute before now cannot fire today, so the stored trigger must fall after
		// now and no more than 24 hours ahead.
		WordMasterAlarmManager.getInstance(app).setAlarm(past.get(java.util.Calendar.HOUR_OF_DAY), past.get(java.util.Calendar.MINUTE));

		long trigger = PrefUtil.getTestReviewAlarmTime(app);
		assertTrue(trigger > System.currentTimeMillis());
		assertTrue(trigger <= System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
	}
}
