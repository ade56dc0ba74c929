/*
 * Robolectric tests of book 1 day 1's word list, opened from the day menu. Tapping a row's arrow
 * moves the word between the unknown and known sections, and each move is checked against DBUtil's
 * word list and the day's known count. One test uses the RecordingSoundPool shadow to check that a
 * second sound replaces the first. Another checks that the blind covers match the size of the text
 * they hide, first over meanings and then over words.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nortafen.letsvoca2019.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WordListActivityTest extends AppTest {

	/**
	 * Builds a fresh row from the adapter with no recycled view and taps its arrow, with no layout
	 * pass needed.
	 */
	private static void tapArrow(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		adapter.getView(position, null, list).findViewById(R.id.img_know_arrow).performClick();
	}

	private static int knownCount(Activity activity) {
		// Counts the words the query with 2002 returns; it rises to 1 when a word is moved to
		// known.
		return DBUtil.getWordInfoList(activity, 1, new int[]{1}, 2002, null, null, null).size();
	}

	@Test
	public void arrowMovesWordToKnownAndBack() throws Exception {
		Activity activity = TestApp.follow(TestApp.fromDayMenu(1, R.id.btn_word_list));
		ListView list = activity.findViewById(R.id.list_word);

		// rows: header, three unknown words, header
		ListAdapter rows = list.getAdapter();
		assertEquals(5, rows.getCount());
		// Rows 0 and 4 share a view type and differ from row 3, which tells the headers from the
		// word rows.
		assertEquals(rows.getItemViewType(0), rows.getItemViewType(4));
		assertNotEquals(rows.getItemViewType(0), rows.getItemViewType(3));
		// Position 1 is the first unknown word, just below the first header.
		tapArrow(list, 1);
		assertEquals(1, knownCount(activity));
		assertEquals(1, DBUtil.getDayInfo(activity, 1, 1).getIKnowWordCount());

		// rows: header, two unknown words, header, the known word
		tapArrow(list, 4);
		// Position 4 is now the word that was moved, and tapping it again returns it to unknown.
		assertEquals(0, knownCount(activity));
		assertEquals(0, DBUtil.getDayInfo(activity, 1, 1).getIKnowWordCount());
	}

	/**
	 * The RecordingSoundPool shadow is installed here, since assertSecondSoundReplacesFirst reads
	 * its recorded calls.
	 */
	@Test
	@Config(shadows = RecordingSoundPool.class)
	public void wordSoundReplacesThePlayingOne() throws Exception {
		Activity activity = TestApp.follow(TestApp.fromDayMenu(1, R.id.btn_word_list));
		TestApp.assertSecondSoundReplacesFirst(activity.findViewById(R.id.list_word), 1, 2);
	}

	/** A visible cover, laid out in the list, is as big as the text it hides. */
	private static void assertCovers(View cover, View text, boolean checkWidth) {
		assertEquals(View.VISIBLE, cover.getVisibility());
		// A positive height shows layout has happened, so equal heights cannot both be zero.
		assertTrue(text.getHeight() > 0);
		assertEquals(text.getHeight(), cover.getHeight());
		if (checkWidth) {
			assertEquals(text.getWidth(), cover.getWidth());
		}
	}

	@Test
	public void coversHideMeaningThenWord() throws Exception {
		Activity activity = TestApp.follow(TestApp.fromDayMenu(1, R.id.btn_word_list));
		ListView list = activity.findViewById(R.id.list_word);
		// One second of looper time lets the list lay out its rows before they are measured.
		TestApp.idle(1);
		// Child 1 is the first word row, under the header.
		View row = list.getChildAt(1);
		assertCovers(row.findViewById(R.id.layout_mean_blind), row.findViewById(R.id.txt_mean), false);

		// The first title-bar icon moves the cover from the meaning to the word, and the row is
		// read again after the wait.
		activity.findViewById(R.id.img_title_bar_icon1).performClick();
		TestApp.idle(1);
		row = list.getChildAt(1);
		assertCovers(row.findViewById(R.id.layout_word_blind), row.findViewById(R.id.txt_word), true);
	}
}
