package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nortafen.letsvoca2019.util.DBUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundStudyActivityTest {

	@After
	public void tearDown() throws Exception {
		TestApp.reset();
	}

	private static String shownWord(Activity activity) {
		return ((TextView) activity.findViewById(R.id.view_sound_study).findViewById(R.id.txt_word)).getText().toString();
	}

	@Test
	public void studyTypeChangeBetweenPlaysStartsAgainFromFirstWord() throws Exception {
		Intent intent = TestApp.fromDayMenu(2, R.id.btn_voice_learn);
		Activity activity = TestApp.follow(intent);
		String first = DBUtil.getWordInfoList(activity, 1, new int[]{2}, 2000, null, null, null).get(0).getWord();

		activity.findViewById(R.id.btn_play).performClick();
		assertEquals(first, shownWord(activity));

		activity.findViewById(R.id.img_title_bar_icon2).performClick();
		activity.findViewById(R.id.rb_study_type_unknown).performClick();
		activity.findViewById(R.id.btn_play).performClick();
		assertEquals(first, shownWord(activity));
	}
}
