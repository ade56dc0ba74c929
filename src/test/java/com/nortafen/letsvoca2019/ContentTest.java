/*
 * Checks the contents database the provider builds. At first start there are six books of thirty
 * days with three words each, and word ids run on across books. After the app's static state is
 * reset and makeDB runs again, the user's known words and study history are still there and the
 * day table still has 180 rows.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.nortafen.letsvoca2019.data.DayInfo;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.db.DBHelper;
import com.nortafen.letsvoca2019.db.Provider;
import com.nortafen.letsvoca2019.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The contents database as the provider builds it at first start, and at a later start. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartBuildsThirtyDaysOfThreeWordsForEachBook() {
		// Ids carry on from one book to the next: book 1 day 1 holds words 1 to 3, book 1 day 30
		// holds 88 to 90, and book 2 starts at 91, so the last of 6 × 30 × 3 words is 540.
		int wordId = 1;
		for (int book = 1; book <= 6; book++) {
			ArrayList<DayInfo> days = DBUtil.getDayInfoList(context, book);
			assertEquals(30, days.size());
			Set<Integer> displayTypes = new HashSet<>();
			for (int day = 1; day <= 30; day++) {
				DayInfo info = days.get(day - 1);
				assertEquals(day, info.getDayId());
				assertEquals(3, info.getTotalWordCount());
				assertEquals(0, info.getIKnowWordCount());
				assertEquals(wordId, info.getStartWordId());
				assertEquals(wordId + 2, info.getEndWordId());
				wordId += 3;
			}
			// Study type 2000 with null days selects every word of the book, and across those
			// words exactly three distinct display types must appear.
			for (WordInfo word : DBUtil.getWordInfoList(context, book, null, 2000, null, null, null)) {
				displayTypes.add(word.getDisplayType());
				assertTrue(word.getMeanInfoList().size() >= 1);
			}
			assertEquals(3, displayTypes.size());
		}
		assertEquals(540, DBUtil.getLastWordId(context));
	}

	@Test
	public void laterStartKeepsTheUsersProgress() throws Exception {
		DBUtil.updateWordIKnow(context, 2, true, 1);
		DBUtil.insertOrUpdateStudyHistory(context, 1, 1);

		// makeDB runs here as it would at a later start. Word 2 stays known (day 1 count 1), and
		// 180 day rows show that no days were added twice.
		TestApp.reset();
		DBHelper.getInstance(context).makeDB();

		assertEquals(1, DBUtil.getDayInfo(context, 1, 1).getIKnowWordCount());
		assertEquals(1, DBUtil.getWordInfoList(context, 1, new int[]{1}, 2002, null, null, null).size());
		assertEquals(1, DBUtil.getDayStudyHistoryInfoList(context, 1, 1).size());
		Cursor days = context.getContentResolver().query(Provider.DAY_URI, null, null, null, null);
		assertEquals(180, days.getCount());
		days.close();
	}
}
