/*
 * Opens each smaller screen by clicking its button on book 1's main screen and following the
 * intent that click starts, then drives it. The tests cover the alarm setting's switch and 12-hour
 * time text, the guide's six pages and dots, search sections and starts-with versus contains
 * results, sound replacement in search rows, the day-range checks, and the learn-type dialog.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.nortafen.letsvoca2019.data.SearchSectionInfo;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DialogUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The smaller screens, each reached from the main screen's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

	/**
	 * Each call builds a new main screen for book 1. The intent it starts is removed from the
	 * queue and handed to TestApp.follow, whose activity is returned.
	 */
	private static Activity fromMain(int buttonId) throws Exception {
		MainActivity main = TestApp.main(1);
		main.findViewById(buttonId).performClick();
		return TestApp.follow(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void alarmSettingTurnsOffAndSetsTimeInTwelveHourText() throws Exception {
		Activity settings = fromMain(R.id.btn_test_review_alarm);
		// The first click turns the alarm off and disables the time text, and the second click
		// turns the alarm back on.
		settings.findViewById(R.id.img_on_off).performClick();
		assertFalse(PrefUtil.isTestReviewAlarmOn(settings));
		assertFalse(settings.findViewById(R.id.txt_time).isEnabled());
		settings.findViewById(R.id.img_on_off).performClick();
		assertTrue(PrefUtil.isTestReviewAlarmOn(settings));

		// Hour 0 shows as AM 12, hour 12 as PM 12 and hour 23 as PM 11, with minutes kept at two
		// digits; for example, 0:05 reads AM 12:05.
		int[][] times = {{0, 5}, {12, 30}, {23, 59}};
		String[] shown = {"AM 12:05", "PM 12:30", "PM 11:59"};
		for (int i = 0; i < times.length; i++) {
			settings.findViewById(R.id.txt_time).performClick();
			// Clicking the time text opens a TimePickerDialog. Its set time is read back from the
			// text after OK and TestApp.idle(0).
			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateTime(times[i][0], times[i][1]);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestApp.idle(0);
			assertEquals(shown[i], TestApp.text(settings, R.id.txt_time));
		}
	}

	@Test
	public void guideShowsSixPagesWithTheirDot() throws Exception {
		Activity guide = fromMain(R.id.btn_guide);
		ViewPager pager = guide.findViewById(R.id.view_pager);
		LinearLayout dots = guide.findViewById(R.id.container_pager_maker);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(6, dots.getChildCount());

		// On page 2 that page's dot must be on and the other five off, judged by the drawable
		// resource each dot was created from.
		pager.setCurrentItem(2);
		for (int i = 0; i < 6; i++) {
			int expected = i == 2 ? R.drawable.navigation_on : R.drawable.navigation_off;
			assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void searchListsSectionsThenMatchingWords() throws Exception {
		Activity search = fromMain(R.id.iv_title_search);
		ListView list = search.findViewById(R.id.list_search);
		Set<Integer> counts = new HashSet<>();
		// Before any query the list holds 26 section entries, and their counts are not all the
		// same.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			counts.add(((SearchSectionInfo) list.getAdapter().getItem(i)).getCount());
		}
		assertEquals(26, list.getAdapter().getCount());
		assertTrue(counts.size() > 1);

		// Searching with the box empty shows the expected toast.
		search.findViewById(R.id.img_search).performClick();
		assertEquals("검색어를 입력해주세요.", ShadowToast.getTextOfLatestToast());

		EditText query = search.findViewById(R.id.et_search);
		// Typing alone lists words that start with the query. The search action switches to words
		// that contain it, and at least one of those must not start with it.
		query.setText("re");
		assertTrue(list.getAdapter().getCount() > 0);
		boolean anyInside = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(((WordInfo) list.getAdapter().getItem(i)).getWord().startsWith("re"));
		}
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String word = ((WordInfo) list.getAdapter().getItem(i)).getWord();
			assertTrue(word.contains("re"));
			anyInside |= !word.startsWith("re");
		}
		assertTrue(anyInside);

		query.setText("힘"); // a syllable from the last part of the Hangul block
		// The text reads back unchanged, so the field keeps that character.
		assertEquals("힘", query.getText().toString());
	}

	@Test
	@Config(shadows = RecordingSoundPool.class)
	public void searchRowSoundReplacesThePlayingOne() throws Exception {
		Activity search = fromMain(R.id.iv_title_search);
		((EditText) search.findViewById(R.id.et_search)).setText("re");
		// With RecordingSoundPool standing in for SoundPool, the shared helper is given the list
		// with rows 0 and 1.
		TestApp.assertSecondSoundReplacesFirst(search.findViewById(R.id.list_search), 0, 1);
	}

	@Test
	public void daySelectionChecksTheRangeThenStartsTheDays() throws Exception {
		Activity select = fromMain(R.id.btn_study_day_select);
		Spinner start = select.findViewById(R.id.sp_start_day);
		Spinner end = select.findViewById(R.id.sp_end_day);

		// Spinner positions are zero-based. Start 4 after end 2 is refused, positions 2 to 8 (days
		// 3 to 9, seven days) are refused, and positions 2 to 6 start the word list for days 3 to
		// 7.
		start.setSelection(4);
		end.setSelection(2);
		select.findViewById(R.id.btn_word_card).performClick();
		assertEquals("DAY 설정이 잘못되었습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());

		start.setSelection(2);
		end.setSelection(8);
		select.findViewById(R.id.btn_word_list).performClick();
		assertEquals("5개까지 설정 가능합니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());

		end.setSelection(6);
		select.findViewById(R.id.btn_word_list).performClick();
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(WordListActivity.class.getName(), next.getComponent().getClassName());
		assertArrayEquals(new int[]{3, 4, 5, 6, 7}, next.getIntArrayExtra("day_ids"));
	}

	@Test
	public void learnTypeDialogNamesTheDaysAndStartsWithTheChosenType() {
		MainActivity main = TestApp.main(1);
		// Multi-select mode with days 3, 4 and 5 gives a title running from the first to the last
		// id. The positive button starts word cards with the unknown-words study type.
		Intent intent = new Intent().putExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_MULTI)
				.putExtra(Const.EXTRA_DAY_IDS, new int[]{3, 4, 5}).putExtra(Const.BOOK_ID, 1);
		AlertDialog dialog = DialogUtil.showLearnTypeDialog(main, Const.STUDY_METHOD_WORD_CARD, intent);
		assertEquals("Day 3 ~ 5", shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WordCardActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Const.STUDY_TYPE_UNKNOWN, next.getIntExtra(Const.EXTRA_STUDY_TYPE, 0));
	}
}
