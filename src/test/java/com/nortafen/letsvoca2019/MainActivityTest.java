/*
 * Checks book 1's main screen: day rows with their word range and known and unknown counts, the
 * title menu and study buttons with the screens and extras they start, resetting one book's
 * progress without touching another's, the one-time tutorial image, and the store-review prompt
 * requested through an extra.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	/**
	 * Removes the next started intent and returns its class name. It fails with a
	 * NullPointerException if nothing was started.
	 */
	private static String nextStarted(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void dayListShowsEachDayWithCountsAndWordRange() {
		// Word 2 of day 1 is marked known before the screen under test is built, so row 0 shows 1
		// known and 2 unknown of its 3 words. A first main screen serves only as the context here.
		DBUtil.updateWordIKnow(TestApp.main(1), 2, true, 1);
		MainActivity main = TestApp.main(1);
		ListView list = main.findViewById(R.id.list_day);
		assertEquals(30 + 1, list.getAdapter().getCount()); // 30 days and the privacy-link footer

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("01", ((TextView) row.findViewById(R.id.txt_day_number)).getText().toString());
		// Numbers are zero-padded: the day to two digits and word ids to four, so day 1 with words
		// 1 to 3 reads 01 and 0001 - 0003.
		assertEquals("0001 - 0003", ((TextView) row.findViewById(R.id.txt_word_number)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.txt_known_count)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.txt_unknown_count)).getText().toString());
	}

	@Test
	public void titleMenuAndAllDaysMenuOpenTheirScreens() {
		MainActivity main = TestApp.main(1);
		main.findViewById(R.id.iv_title_menu).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_title_menu).getVisibility());
		main.findViewById(R.id.btn_home).performClick();
		assertEquals(BookListActivity.class.getName(), nextStarted(main));
		main.findViewById(R.id.btn_guide).performClick();
		assertEquals(GuideActivity.class.getName(), nextStarted(main));
		main.findViewById(R.id.btn_test_review_alarm).performClick();
		assertEquals(TestReviewAlarmSettingActivity.class.getName(), nextStarted(main));
		main.findViewById(R.id.iv_title_search).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted(main));
		main.findViewById(R.id.btn_study_day_select).performClick();
		assertEquals(StudyDaySelectActivity.class.getName(), nextStarted(main));

		main.findViewById(R.id.btn_random).performClick();
		assertTrue(PrefUtil.isRandomOn(main));

		// All days, then word card, then the unknown-words type. The card screen is started with
		// day_select_type 1000 and study_type 2001, the value DBUtilRulesTest shows selecting
		// unknown words.
		main.findViewById(R.id.btn_study_day_all).performClick();
		main.findViewById(R.id.btn_word_card).performClick();
		main.findViewById(R.id.btn_study_type_unknown).performClick();
		Intent cards = shadowOf(main).getNextStartedActivity();
		assertEquals(WordCardActivity.class.getName(), cards.getComponent().getClassName());
		assertEquals(1000, cards.getIntExtra("day_select_type", 0));
		assertEquals(2001, cards.getIntExtra("study_type", 0));
	}

	@Test
	public void resetBookClearsItsProgressOnly() {
		MainActivity main = TestApp.main(1);
		DBUtil.updateWordIKnow(main, 1, true, 1);
		// Word 91 is book 2's first word on day 1, so confirming the reset for book 1 must leave
		// book 2's day 1 count at 1.
		DBUtil.updateWordIKnow(main, 91, true, 2);

		main.findViewById(R.id.btn_init_all).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);

		assertEquals(0, DBUtil.getDayInfo(main, 1, 1).getIKnowWordCount());
		assertEquals(1, DBUtil.getDayInfo(main, 2, 1).getIKnowWordCount());
	}

	@Test
	public void tutorialShowsOnceAndStoreReviewPromptWhenAsked() {
		MainActivity main = TestApp.main(1);
		View tutorial = main.findViewById(R.id.img_tutorial);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		tutorial.performClick();
		assertEquals(View.GONE, tutorial.getVisibility());
		// A newly built main screen also hides the tutorial, so the dismissal lasts beyond the
		// activity, and at this point no dialog is showing.
		assertEquals(View.GONE, TestApp.main(1).findViewById(R.id.img_tutorial).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		// The dialog appears only when the screen is started with need_store_review set to true.
		TestApp.start(MainActivity.class, new Intent().putExtra("bookId", 1).putExtra("need_store_review", true));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
