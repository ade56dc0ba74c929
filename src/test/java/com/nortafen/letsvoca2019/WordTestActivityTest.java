/*
 * Robolectric tests of the day word test opened from book 1's day menu: a run left unanswered
 * until it ends, and a run paused while an answer is showing.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.nortafen.letsvoca2019.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WordTestActivityTest extends AppTest {

	@Test
	public void unansweredDayTestEndsInResultAndHistory() throws Exception {
		Activity test = TestApp.follow(TestApp.fromDayMenu(1, R.id.btn_word_test, R.id.btn_study_type_all_or_mean));
		// Sixty seconds with no answers lets every word of day 1 time out.
		TestApp.idle(60);

		assertEquals(View.VISIBLE, test.findViewById(R.id.view_result).getVisibility());
		assertEquals("3", TestApp.text(test, R.id.txt_result_total_count));
		assertEquals("0", TestApp.text(test, R.id.txt_result_o_count));
		assertEquals("3", TestApp.text(test, R.id.txt_result_x_count));
		// The history row written for the run records all three words as wrong.
		assertEquals(3, DBUtil.getDayTestHistoryInfoList(test, 1, 1, 0).get(0).getXWordCount());
	}

	@Test
	public void testLeftWhileAnAnswerShowsGoesOnOnlyOnReturn() throws Exception {
		ActivityController<WordTestActivity> controller = Robolectric.buildActivity(WordTestActivity.class,
				TestApp.fromDayMenu(1, R.id.btn_word_test, R.id.btn_study_type_all_or_mean)).setup();
		Activity test = controller.get();
		// Runs the tasks already due, so the answer buttons hold the first word before one is
		// tapped.
		TestApp.idle(0);
		test.findViewById(R.id.btn_answer_1).performClick();

		controller.pause();
		TestApp.idle(60);
		assertEquals("1", TestApp.text(test, R.id.txt_cur_word_number));
		// While paused, even sixty seconds neither moves past word 1 nor writes any history.
		assertEquals(0, DBUtil.getDayTestHistoryInfoList(test, 1, 1, 0).size());

		controller.resume();
		TestApp.idle(2);
		// After resume, two seconds are enough to move on to word 2.
		assertEquals("2", TestApp.text(test, R.id.txt_cur_word_number));
	}
}
