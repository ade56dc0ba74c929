package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.nortafen.letsvoca2019.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordTestActivityTest extends AppTest {

	@Test
	public void unansweredDayTestEndsInResultAndHistory() throws Exception {
		Activity test = TestApp.follow(TestApp.fromDayMenu(1, R.id.btn_word_test, R.id.btn_study_type_all_or_mean));
		TestApp.idle(60);

		assertEquals(View.VISIBLE, test.findViewById(R.id.view_result).getVisibility());
		assertEquals("3", TestApp.text(test, R.id.txt_result_total_count));
		assertEquals("0", TestApp.text(test, R.id.txt_result_o_count));
		assertEquals("3", TestApp.text(test, R.id.txt_result_x_count));
		assertEquals(3, DBUtil.getDayTestHistoryInfoList(test, 1, 1, 0).get(0).getXWordCount());
	}
}
