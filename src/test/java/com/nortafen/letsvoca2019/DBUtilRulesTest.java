/*
 * Checks the word queries the screens rest on: which words each study type selects for given days
 * or a whole book, the sort order passed through, the sixth meaning's translation, starts-with and
 * contains search within a book, known counts under repeated or no-op changes, and which failures
 * count as yesterday's.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.db.Provider;
import com.nortafen.letsvoca2019.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The word selections, searches and known-word bookkeeping the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilRulesTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Counts the words a query returns. A null days array selects the whole book, and the three
	 * trailing arguments are left null; the last of them takes the sort order used further down.
	 */
	private int count(int bookId, int[] days, int studyType) {
		return DBUtil.getWordInfoList(context, bookId, days, studyType, null, null, null).size();
	}

	@Test
	public void studyTypesSelectAllUnknownOrKnownWordsOfDaysOrBook() {
		DBUtil.updateWordIKnow(context, 1, true, 1);
		DBUtil.updateWordIKnow(context, 4, true, 1);

		// Words 1 and 4 are known and lie in days 1 and 2 of book 1. Of those days' 6 words, 2000
		// returns all 6, 2001 the 4 unknown and 2002 the 2 known. Over the book's 90 words the
		// split is 88 and 2, and book 2 has none known.
		int[] days = {1, 2};
		assertEquals(6, count(1, days, 2000));
		assertEquals(4, count(1, days, 2001));
		assertEquals(2, count(1, days, 2002));
		assertEquals(90, count(1, null, 2000));
		assertEquals(88, count(1, null, 2001));
		assertEquals(2, count(1, null, 2002));
		assertEquals(0, count(2, null, 2002));
		for (WordInfo word : DBUtil.getWordInfoList(context, 1, days, 2002, null, null, null)) {
			assertTrue(word.getWordId() == 1 || word.getWordId() == 4);
		}
	}

	@Test
	public void wordsComeInTheAskedOrderWithTheSixthMeaningsOwnTranslation() {
		List<String> words = new ArrayList<>();
		// The last argument is an SQL order clause, and the result must equal the same words
		// sorted in reverse natural order.
		for (WordInfo word : DBUtil.getWordInfoList(context, 1, new int[]{1, 2}, 2000, null, null, "word DESC")) {
			words.add(word.getWord());
		}
		List<String> sorted = new ArrayList<>(words);
		sorted.sort(Collections.reverseOrder());
		assertEquals(sorted, words);

		ContentValues values = new ContentValues();
		values.put("mean6", "버리다");
		values.put("class6", "v");
		values.put("description6", "leave behind");
		values.put("description5_trans", "다섯째 설명");
		values.put("description6_trans", "뒤에 남기다");
		// Sets a sixth meaning directly through the provider together with translations for both
		// the fifth and sixth descriptions, so the last meaning must carry the sixth's own
		// translation and not the fifth's.
		context.getContentResolver().update(Provider.WORD_URI, values, "word_id = ?", new String[]{"1"});
		List<WordInfo.WordMeanInfo> means = DBUtil.getWordInfoList(context, 1, Arrays.asList(1)).get(0).getMeanInfoList();
		assertEquals("뒤에 남기다", means.get(means.size() - 1).getDescriptionTrans());
	}

	@Test
	public void searchStartsWithOrContainsWithinTheBook() {
		List<WordInfo> starts = DBUtil.getSearchWordList(context, "ca", 4000, 1);
		List<WordInfo> contains = DBUtil.getSearchWordList(context, "ca", 4001, 1);
		assertTrue(starts.size() > 0);
		assertTrue(contains.size() > starts.size());
		for (WordInfo word : starts) {
			assertTrue(word.getWord().toLowerCase().startsWith("ca"));
			assertEquals(1, word.getBookId());
		}
		for (WordInfo word : contains) {
			assertTrue(word.getWord().toLowerCase().contains("ca"));
			assertEquals(1, word.getBookId());
		}
		assertEquals(starts.size(), DBUtil.getSearchWordCount(context, "ca", 4000, 1));
	}

	@Test
	public void knownCountFollowsOnlyRealChanges() {
		// Marking word 2 known twice counts once. Unmarking word 2 and then the never-known word 3
		// leaves 0, not -1, so only real changes move the day's count.
		DBUtil.updateWordIKnow(context, 2, true, 1);
		DBUtil.updateWordIKnow(context, 2, true, 1);
		assertEquals(1, DBUtil.getDayInfo(context, 1, 1).getIKnowWordCount());
		DBUtil.updateWordIKnow(context, 2, false, 1);
		DBUtil.updateWordIKnow(context, 3, false, 1);
		assertEquals(0, DBUtil.getDayInfo(context, 1, 1).getIKnowWordCount());
	}

	@Test
	public void yesterdaysFailuresByBookOrEveryBook() {
		TestApp.failedYesterday(0, "2");
		DBUtil.insertOrUpdateTestHistory(context, 1, 2, 0, 3, 0, 3, "4,5,6"); // today: not yesterday's

		// Book id 0 takes every book, and book 2 has no failure. Today's record is left out in
		// each case.
		assertEquals(1, DBUtil.getYesterdayTestFailHistoryInfoList(context, 1).size());
		assertEquals(1, DBUtil.getYesterdayTestFailHistoryInfoList(context, 0).size());
		assertEquals(0, DBUtil.getYesterdayTestFailHistoryInfoList(context, 2).size());
		assertTrue(DBUtil.isYesterdayTestFail(context));
	}
}
