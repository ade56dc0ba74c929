/*
 * The helper answer() uses the tag on each choice button to tap a right or wrong choice and report
 * which word was asked. The single test builds a run with one right answer, one wrong answer and
 * one timeout, then retries the failed words and checks the history rows both runs leave.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.view.WordTestView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Grading of the day word test: answers, the timer, retries of failed words, the history rows. */
@RunWith(RobolectricTestRunner.class)
public class WordTestGradingTest extends AppTest {

	private static final int[] ANSWERS = {R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3};

	/** Taps the right choice, or a wrong one, for the word on screen, and returns that word's id. */
	private static int answer(Activity test, boolean right) {
		String word = TestApp.text(test, R.id.txt_word);
		for (int id : ANSWERS) {
			WordTestView.WordTestInfo choice = (WordTestView.WordTestInfo) test.findViewById(id).getTag();
			// Taps the first choice whose match with the shown word equals the right flag, so
			// right picks the matching choice and false picks the first that does not match.
			if (choice.getWordInfo().getWord().equals(word) == right) {
				test.findViewById(id).performClick();
				break;
			}
		}
		// The tags are read again before the wait, while they still describe this word, to find
		// the asked word's id whatever was tapped.
		for (int id : ANSWERS) {
			WordTestView.WordTestInfo choice = (WordTestView.WordTestInfo) test.findViewById(id).getTag();
			if (choice.getWordInfo().getWord().equals(word)) {
				// Two seconds let the screen move on to the next word before the id is returned.
				TestApp.idle(2);
				return choice.getWordId();
			}
		}
		throw new AssertionError("no right choice for " + word);
	}

	private static String historyOCount(Activity test, int row) {
		ViewGroup rows = test.findViewById(R.id.container_history);
		return ((TextView) rows.getChildAt(row).findViewById(R.id.txt_history_o_count)).getText().toString();
	}

	@Test
	public void fullTestThenRetryOfFailedWordsCountsAndKeepsHistory() throws Exception {
		Activity test = TestApp.follow(TestApp.fromDayMenu(1, R.id.btn_word_test, R.id.btn_study_type_all_or_mean));

		answer(test, true);
		int wrong = answer(test, false);
		TestApp.idle(6); // the 4 s timer answers the third word for nobody
		assertEquals("1", TestApp.text(test, R.id.txt_result_o_count));
		assertEquals("2", TestApp.text(test, R.id.txt_result_x_count));
		assertEquals("틀린 문제 풀기", TestApp.text(test, R.id.btn_retry_fail));
		// The failed ids are stored comma-separated: the wrong answer and the word the timer ran
		// out on.
		List<String> failed = Arrays.asList(DBUtil.getDayTestHistoryInfoList(test, 1, 1, 0).get(0).getFailWordIds().split(","));
		assertEquals(2, failed.size());
		assertTrue(failed.contains(Integer.toString(wrong)));

		test.findViewById(R.id.btn_retry_fail).performClick();
		Set<String> retried = new HashSet<>();
		retried.add(Integer.toString(answer(test, true)));
		retried.add(Integer.toString(answer(test, true)));
		// The retry asks exactly the two failed words and no others.
		assertEquals(new HashSet<>(failed), retried);
		// The result now counts 3 right: the first run's right answer plus the two retried ones.
		assertEquals("3", TestApp.text(test, R.id.txt_result_o_count));
		assertEquals("0", TestApp.text(test, R.id.txt_result_x_count));

		assertEquals(2, DBUtil.getDayTestHistoryInfoList(test, 1, 1, 0).size());
		assertEquals(" 3", historyOCount(test, 0));
		// Two history rows, the retry's " 3" first and the first run's " 1" after it; the count
		// text has a leading space.
		assertEquals(" 1", historyOCount(test, 1));
	}
}
