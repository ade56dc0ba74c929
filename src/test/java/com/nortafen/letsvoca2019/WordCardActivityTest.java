/*
 * Robolectric tests of the word-card screen. One test reaches it through book 1's day menu, marks
 * every card and follows the result screen. The others start it with intents built by
 * unknownCards, to check that a day already fully known closes the screen, that shuffled cards
 * survive recreation, and how the meaning view for display types 1 and 2 handles highlight and
 * descriptions. Each test checks its expectations against word lists and day counts read from
 * DBUtil.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.view.WordCardMeanViewForHyper2000;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WordCardActivityTest extends AppTest {

	/** Day 1 of book 1 has one word of each display type: 1, 2 and 0. */
	@Test
	public void cardsOfEachDisplayTypeAreMarkedThenTheResultShows() throws Exception {
		// Opens day 1's word cards with the all-or-mean study type chosen in the menu.
		Activity cards = TestApp.follow(TestApp.fromDayMenu(1, R.id.btn_word_card, R.id.btn_study_type_all_or_mean));
		ArrayList<WordInfo> words = DBUtil.getWordInfoList(cards, 1, new int[]{1}, 2000, null, null, null);
		int[] displayTypes = {words.get(0).getDisplayType(), words.get(1).getDisplayType(), words.get(2).getDisplayType()};
		assertArrayEquals(new int[]{1, 2, 0}, displayTypes);
		// Display types 1 and 2 are shown in the hyper2000 meaning view and type 0 in the sat2000
		// view, matched by index to the types asserted above.
		int[] shownView = {R.id.view_word_card_mean_for_hyper2000, R.id.view_word_card_mean_for_hyper2000, R.id.view_word_card_mean_for_sat2000};
		// Two known and one unknown, which gives the 2 and 1 counts checked after the last card.
		int[] buttons = {R.id.btn_known, R.id.btn_unknown, R.id.btn_known};

		for (int i = 0; i < 3; i++) {
			assertEquals(words.get(i).getWord(), TestApp.text(cards, R.id.txt_word));
			assertEquals(View.VISIBLE, cards.findViewById(shownView[i]).getVisibility());
			// Each tap moves on to the next card, and the third one ends the run and starts the
			// result screen.
			cards.findViewById(buttons[i]).performClick();
		}

		assertEquals(2, DBUtil.getDayInfo(cards, 1, 1).getIKnowWordCount());
		Intent result = shadowOf(cards).getNextStartedActivity();
		assertEquals(StudyResultActivity.class.getName(), result.getComponent().getClassName());
		Activity shown = TestApp.follow(result);
		assertEquals("2", TestApp.text(shown, R.id.txt_known_count));
		assertEquals("1", TestApp.text(shown, R.id.txt_unknown_count));
		// The run leaves exactly one study-history row for book 1, day 1.
		assertEquals(1, DBUtil.getDayStudyHistoryInfoList(shown, 1, 1).size());
	}

	/**
	 * Builds the start intent by hand instead of through the menu. day_select_type is 1001 for one
	 * day and 1002 for several, so unknownCards(1) gives 1001 and unknownCards(1, 2, 3, 4, 5)
	 * gives 1002.
	 */
	private static Intent unknownCards(int... dayIds) {
		return new Intent().putExtra("day_select_type", dayIds.length == 1 ? 1001 : 1002).putExtra("day_ids", dayIds)
				.putExtra("study_type", 2001).putExtra("bookId", 1);
	}

	@Test
	public void unknownCardsOfDaysAllKnownCloseTheScreen() {
		Activity cards = TestApp.start(WordCardActivity.class, unknownCards(1));
		// Day 1 has three words, so three taps of known leave none for this mode.
		for (int i = 0; i < 3; i++) {
			cards.findViewById(R.id.btn_known).performClick();
		}

		// A fresh screen for the same day then starts finishing at once.
		assertTrue(TestApp.start(WordCardActivity.class, unknownCards(1)).isFinishing());
	}

	@Test
	public void recreatedRandomCardsStayOnTheSameCard() {
		// Random order is on, so the card on screen depends on a shuffled order that has to
		// outlast recreation.
		PrefUtil.setIsRandomOn(RuntimeEnvironment.getApplication(), true);
		ActivityController<WordCardActivity> controller = Robolectric.buildActivity(WordCardActivity.class, unknownCards(1, 2, 3, 4, 5)).setup();
		controller.get().findViewById(R.id.btn_known).performClick();
		controller.get().findViewById(R.id.btn_known).performClick();
		String shown = TestApp.text(controller.get(), R.id.txt_word);

		controller.recreate();
		assertEquals(shown, TestApp.text(controller.get(), R.id.txt_word));
		// After two known taps the screen is on the third card, and its id counter reads as four
		// digits, "0003".
		assertEquals("0003", TestApp.text(controller.get(), R.id.txt_cur_word_id));
	}

	/** Day 1's first word has display type 1, its second type 2; both show in the hyper2000 view. */
	@Test
	public void hyper2000ViewStopsHighlightWhenOffAndShowsDescriptionsAgain() {
		Activity cards = TestApp.start(WordCardActivity.class, unknownCards(1));
		WordCardMeanViewForHyper2000 view = cards.findViewById(R.id.view_word_card_mean_for_hyper2000);
		ArrayList<WordInfo> words = DBUtil.getWordInfoList(cards, 1, new int[]{1}, 2000, null, null, null);
		ViewGroup rows = view.findViewById(R.id.container_mean);

		// The highlight is switched off before the word is set, so no meaning row should take the
		// theme colour.
		view.setIsUseMeanHighlight(false);
		view.changeWord(words.get(0));
		// Three seconds of looper time are checked a second at a time, so a highlight that comes
		// on later in the run would also fail the test.
		for (int second = 0; second < 3; second++) {
			TestApp.idle(1);
			for (int i = 0; i < rows.getChildCount(); i++) {
				assertNotEquals(cards.getResources().getColor(R.color.app_theme), ((TextView) rows.getChildAt(i).findViewById(R.id.txt_mean)).getCurrentTextColor());
			}
		}

		view.changeWord(words.get(1));
		rows.getChildAt(0).findViewById(R.id.img_desc).performClick();
		// For the type-2 word, tapping the first row's description icon leaves the description
		// text hidden.
		assertEquals(View.GONE, view.findViewById(R.id.txt_desc).getVisibility());
		view.changeWord(words.get(0));
		rows.getChildAt(0).findViewById(R.id.img_desc).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.txt_desc).getVisibility());
		// Back on the type-1 word, the same tap shows the description and its first frame, so the
		// hidden state does not carry over from the other word.
		assertEquals(View.VISIBLE, view.findViewById(R.id.frame_desc_1).getVisibility());
	}
}
