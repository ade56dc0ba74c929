package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.db.DBHelper;
import com.nortafen.letsvoca2019.db.Provider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Test helpers: clearing the app's static singletons and reaching screens as a user does. */
final class TestApp {

	static void reset() throws Exception {
		clear(DBHelper.class, "sDBHelper");
		clear(WordMasterAlarmManager.class, "sWordMasterAlaramManager");
		clear(IntroActivity.class, "sExpansionFile");
		clear(IntroActivity.class, "sFontArialUni");
	}

	static void clearAlarmManager() throws Exception {
		clear(WordMasterAlarmManager.class, "sWordMasterAlaramManager");
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * A word test of book 1 day 1 failed yesterday with the given word ids. Written through the
	 * provider, because the app stamps history with the current time and its calendar reads the
	 * real clock, which a test cannot move.
	 */
	static void failedYesterday(int answerType, String failWordIds) {
		ContentValues values = new ContentValues();
		values.put("book_id", 1);
		values.put("day_id", 1);
		values.put("answer_type", answerType);
		values.put("total_count", 3);
		values.put("o_count", 3 - failWordIds.split(",").length);
		values.put("x_count", failWordIds.split(",").length);
		values.put("date", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
		values.put("test_fail_word_ids", failWordIds);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Provider.TEST_HISTORY_URI, values);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle(long seconds) {
		idleMillis(seconds * 1000);
	}

	static void idleMillis(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static MainActivity main(int bookId) {
		return start(MainActivity.class, new Intent().putExtra("bookId", bookId));
	}

	/** Opens a day row's menu on book 1's main screen, taps the buttons in turn, and returns the intent it started. */
	static Intent fromDayMenu(int day, int... buttonIds) {
		MainActivity main = main(1);
		ListView list = main.findViewById(R.id.list_day);
		View row = list.getAdapter().getView(day - 1, null, list);
		list.performItemClick(row, day - 1, day - 1);
		for (int id : buttonIds) {
			row.findViewById(id).performClick();
		}
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Taps the sound icons of two rows, the first sound loading in between: the second tap stops
	 * the playing stream and frees the first sample before it loads its own. Needs RecordingSoundPool.
	 */
	static void assertSecondSoundReplacesFirst(ListView list, int first, int second) {
		list.getAdapter().getView(first, null, list).findViewById(R.id.img_sound).performClick();
		String firstLoad = RecordingSoundPool.calls.get(RecordingSoundPool.calls.size() - 1);
		RecordingSoundPool.loaded();
		RecordingSoundPool.calls.clear();
		list.getAdapter().getView(second, null, list).findViewById(R.id.img_sound).performClick();
		int sample = Integer.parseInt(firstLoad.substring("load ".length()));
		assertEquals(Arrays.asList("stop 1", "unload " + sample, "load " + (sample + 1)), RecordingSoundPool.calls);
	}

	/** Starts the activity the intent names. */
	@SuppressWarnings("unchecked")
	static Activity follow(Intent intent) throws Exception {
		return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}
}
