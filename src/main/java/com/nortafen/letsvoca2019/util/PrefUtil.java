/*
 * Keeps the app's small lasting settings and progress counters in one private SharedPreferences
 * file named after the package. Each public getter or setter ties a fixed key to a typed private
 * helper. Getters fall back to a per-key default when nothing is stored. Setters write through
 * commit, so the value is on disk when the call returns. Clearing wipes every key at once, after
 * which each getter returns its default again.
 */
package com.nortafen.letsvoca2019.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Calendar;

public class PrefUtil {

	/**
	 * Each key must always be read and written with the same type, because SharedPreferences
	 * throws ClassCastException when, for example, getInt meets a key that putBoolean stored.
	 */
	private static final String KEY_RANDOM_ON_OFF = "random_on_off";
	private static final String KEY_TEST_REVIEW_ALARM_ON_OFF = "test_review_alarm_on_off";
	private static final String KEY_TEST_REVIEW_ALARM_MSG_INDEX = "test_review_alarm_msg_index";
	private static final String KEY_NEED_SHOW_TEST_REVIEW_POPUP = "need_show_test_review_popup";
	private static final String KEY_TEST_REVIEW_ALARM_TIME = "test_review_alarm_time";
	private static final String KEY_TEST_REVIEW_POPUP_SHOW_TIME = "test_review_popup_show_time";
	private static final String KEY_LAST_MULTI_STUDY_DAY_START_ID = "last_multi_study_day_start_id";
	private static final String KEY_LAST_MULTI_STUDY_DAY_END_ID = "last_multi_study_day_end_id";
	private static final String KEY_SOUND_STUDY_CUR_WORD_INFO_INDEX = "sound_study_cur_word_info_index";
	private static final String KEY_SOUND_STUDY_CUR_WORD_PLAY_COUNT = "sound_study_cur_word_play_count";
	private static final String KEY_NEED_SHOW_TUTORIAL_MAIN = "need_show_tutorial_main";
	private static final String KEY_NEED_SHOW_TUTORIAL_WORD_CARD = "need_show_tutorial_word_card";
	private static final String KEY_NEED_SHOW_TUTORIAL_WORD_LIST = "need_show_tutorial_word_list";
	
	public static boolean isRandomOn(Context context) {
		return getBoolean(context, KEY_RANDOM_ON_OFF, false);
	}
	
	public static void setIsRandomOn(Context context, boolean isOn) {
		putBoolean(context, KEY_RANDOM_ON_OFF, isOn);
	}
	
	public static boolean isTestReviewAlarmOn(Context context) {
		// Defaults to true, so the review alarm counts as on until a false value is stored.
		return getBoolean(context, KEY_TEST_REVIEW_ALARM_ON_OFF, true);
	}
	
	public static void setTestReviewAlarm(Context context, boolean isOn) {
		putBoolean(context, KEY_TEST_REVIEW_ALARM_ON_OFF, isOn);
	}
	
	public static int getReviewAlarmMsgIndex(Context context) {
		return getInt(context, KEY_TEST_REVIEW_ALARM_MSG_INDEX, 0);
	}
	
	public static void setReviewAlarmMsgIndex(Context context, int alarmMsgIndex) {
		putInt(context, KEY_TEST_REVIEW_ALARM_MSG_INDEX, alarmMsgIndex);
	}
	
	public static boolean needShowTestReviewPopup(Context context) {
		// Uses the two-argument overload, so an unset flag reads as false.
		return getBoolean(context, KEY_NEED_SHOW_TEST_REVIEW_POPUP);
	}
	
	public static void setNeedShowTestReviewPopup(Context context, boolean needShow) {
		putBoolean(context, KEY_NEED_SHOW_TEST_REVIEW_POPUP, needShow);
	}
	
	
	public static long getTestReviewAlarmTime(Context context) {
		// 기본값 21:30 으로 설정한다
		
		Calendar calendar = Calendar.getInstance();
		// The default is rebuilt on every call from the current date. With no stored value the
		// result is today's 21:30:00.000 in the device time zone, and it moves forward each day. A
		// stored value is a fixed instant and does not move.
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 30);
		// Zeroing seconds and milliseconds makes the default land exactly on the minute instead of
		// carrying the current clock's seconds.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return getLong(context, KEY_TEST_REVIEW_ALARM_TIME, calendar.getTimeInMillis());
	}
	
	public static void setTestReviewAlarmTime(Context context, long timeInMillis) {
		putLong(context, KEY_TEST_REVIEW_ALARM_TIME, timeInMillis);
	}
	
	public static long getTestReviewPopupShowTime(Context context) {
		// Returns 0 when no show time was ever stored, which is the epoch rather than a recent
		// instant.
		return getLong(context, KEY_TEST_REVIEW_POPUP_SHOW_TIME);
	}
	
	
	public static void setTestReviewPopupShowTime(Context context, long timeInMillis) {
		putLong(context, KEY_TEST_REVIEW_POPUP_SHOW_TIME, timeInMillis);
	}
	
	public static int getLastMultiStudyDayStartId(Context context) {
		// Start and end ids are stored under separate keys with defaults 1 and 5, so a range that
		// was never saved reads as days 1 to 5. The setters accept any pair, so callers keep start
		// no greater than end.
		return getInt(context, KEY_LAST_MULTI_STUDY_DAY_START_ID, 1);
	}
	
	public static void setLastMultiStudyDayStartId(Context context, int studyDayId) {
		putInt(context, KEY_LAST_MULTI_STUDY_DAY_START_ID, studyDayId);
	}
	
	public static int getLastMultiStudyDayEndId(Context context) {
		return getInt(context, KEY_LAST_MULTI_STUDY_DAY_END_ID, 5);
	}
	
	public static void setLastMultiStudyDayEndId(Context context, int studyDayId) {
		putInt(context, KEY_LAST_MULTI_STUDY_DAY_END_ID, studyDayId);
	}
	
	/******************************************************************************
		소리학습(word card)에서 현재 학습중인 wordInfoList 의 index값
	 ******************************************************************************/
	public static int getSoundStudyCurWordInfoIndex(Context context) {
		// Returns 0 when nothing is stored, so sound study begins at the first entry. The index is
		// not checked against any list length here.
		return getInt(context, KEY_SOUND_STUDY_CUR_WORD_INFO_INDEX);
	}
	
	
	/******************************************************************************
		소리학습(word card)에서 현재 학습중인 wordInfoList 의 index값
	 ******************************************************************************/
	public static void setSoundStudyCurWordInfoIndex(Context context, int index) {
		putInt(context, KEY_SOUND_STUDY_CUR_WORD_INFO_INDEX, index);
	}
	
	
	/******************************************************************************
		소리학습(word card)에서 현재 학습중인 wordInfo 에 대해 재생한 횟수
	 ******************************************************************************/
	public static int getSoundStudyCurWordPlayCount(Context context) {
		// The play count likewise reads as 0 when unset.
		return getInt(context, KEY_SOUND_STUDY_CUR_WORD_PLAY_COUNT);
	}


	/******************************************************************************
		소리학습(word card)에서 현재 학습중인 wordInfo 에 대해 재생한 횟수
	 ******************************************************************************/
	public static void setSoundStudyCurWordPlayCount(Context context, int playCnt) {
		putInt(context, KEY_SOUND_STUDY_CUR_WORD_PLAY_COUNT, playCnt);
	}


	/******************************************************************************
		튜토리얼 보여줄지 여부 관련 기능들
	 ******************************************************************************/
	public static boolean needShowTutorialMain(Context context) {
		// The tutorial flags default to true, so each tutorial is due on first run, and again
		// after a clear, until its setter stores false.
		return getBoolean(context, KEY_NEED_SHOW_TUTORIAL_MAIN, true);
	}


	public static void setNeedShowTutorialMain(Context context, boolean needShowTutorial) {
		putBoolean(context, KEY_NEED_SHOW_TUTORIAL_MAIN, needShowTutorial);
	}


	public static boolean needShowTutorialWordCard(Context context) {
		return getBoolean(context, KEY_NEED_SHOW_TUTORIAL_WORD_CARD, true);
	}


	public static void setNeedShowTutorialWordCard(Context context, boolean needShowTutorial) {
		putBoolean(context, KEY_NEED_SHOW_TUTORIAL_WORD_CARD, needShowTutorial);
	}


	public static boolean needShowTutorialWordList(Context context) {
		return getBoolean(context, KEY_NEED_SHOW_TUTORIAL_WORD_LIST, true);
	}


	public static void setNeedShowTutorialWordList(Context context, boolean needShowTutorial) {
		putBoolean(context, KEY_NEED_SHOW_TUTORIAL_WORD_LIST, needShowTutorial);
	}


	/**
	 * Wipes every key in the file, not just one screen's. Afterwards the alarm reads as on, all
	 * tutorials as due, and the alarm time falls back to today's 21:30.
	 */
	public static void clearSharedPreference(Context context) {
		Editor editor = getEditor(context);
		editor.clear();
		editor.commit();
	}

	/**
	 * Deletes one key, so its getter returns its default on the next read.
	 */
	private static void remove(Context context, String key) {
		Editor editor = getEditor(context);
		editor.remove(key);	
		editor.commit();
	}
	
	/**
	 * Has the same effect as clearSharedPreference: clear, then commit on a fresh editor.
	 */
	public static void removeAll(Context context) {
		Editor editor = getEditor(context);
		editor.clear();
		editor.commit();
	}

	private static SharedPreferences getSharedPreferences(
			Context context) {
		// The file is named after the package, and MODE_PRIVATE keeps it readable by this app
		// only. Every helper reopens it through the given context.
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	private static Editor getEditor(Context context) {
		// Each call makes a new Editor, so each put is committed on its own rather than batched
		// with others.
		return getSharedPreferences(context).edit();
	}

	private static void putString(Context context, String key, String value) {
		Editor editor = getEditor(context);
		editor.putString(key, value);
		// commit blocks until the write finishes, whereas apply would write in the background.
		editor.commit();
	}

	private static String getString(Context context, String key,
			String defValue) {
		return getSharedPreferences(context).getString(key, defValue);
	}

	private static String getString(Context context, String key) {
		// Passing null as the default means a missing key yields null.
		return getString(context, key, null);
	}

	private static void putInt(Context context, String key, int value) {
		Editor editor = getEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}

	private static int getInt(Context context, String key, int defValue) {
		return getSharedPreferences(context).getInt(key, defValue);
	}

	private static int getInt(Context context, String key) {
		// Missing int keys read as 0.
		return getInt(context, key, 0);
	}

	private static void putLong(Context context, String key, long value) {
		Editor editor = getEditor(context);
		editor.putLong(key, value);
		editor.commit();
	}

	private static long getLong(Context context, String key, long defValue) {
		return getSharedPreferences(context).getLong(key, defValue);
	}

	private static long getLong(Context context, String key) {
		// The int literal 0 widens to 0L, so missing long keys read as 0.
		return getLong(context, key, 0);
	}
	
	private static void putFloat(Context context, String key, float value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putFloat(key, value);
		editor.commit();
	}

	private static float getFloat(Context context, String key, float defValue) {
		return getSharedPreferences(context).getFloat(key, defValue);
	}

	private static float getFloat(Context context, String key) {
		// Missing float keys read as 0.0f.
		return getFloat(context, key, 0);
	}

	private static void putBoolean(Context context, String key,
			boolean value) {
		Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	private static boolean getBoolean(Context context, String key,
			boolean value) {
		// The third parameter is the default returned when the key is absent, despite its name.
		return getSharedPreferences(context).getBoolean(key, value);
	}
	
	private static boolean getBoolean(Context context, String key) {
		// Missing boolean keys read as false. Getters that need true as their default, such as the
		// alarm and tutorial flags, call the three-argument form instead.
		return getBoolean(context, key, false);
	}
}
