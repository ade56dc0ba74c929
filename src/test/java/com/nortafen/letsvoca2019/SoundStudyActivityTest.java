package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SoundStudyActivityTest extends AppTest {

	private static String shownWord(Activity activity) {
		return ((TextView) activity.findViewById(R.id.view_sound_study).findViewById(R.id.txt_word)).getText().toString();
	}

	/** Each word plays as often as the repeat count asks; a one-pass play ends in the settings and starts again at the first word. */
	@Test
	public void repeatCountAndOnePassPlay() throws Exception {
		IntroActivityTest.launchGranted();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Activity activity = TestApp.follow(TestApp.fromDayMenu(2, R.id.btn_voice_learn));
		ArrayList<WordInfo> words = DBUtil.getWordInfoList(activity, 1, new int[]{2}, 2000, null, null, null);
		activity.findViewById(R.id.rb_repeat_count_2).performClick();
		activity.findViewById(R.id.rb_repeat_type_once).performClick();

		activity.findViewById(R.id.btn_play).performClick();
		TestApp.idleMillis(700);
		assertEquals(words.get(0).getWord(), shownWord(activity)); // played once of twice
		TestApp.idleMillis(500);
		assertEquals(words.get(1).getWord(), shownWord(activity));
		TestApp.idleMillis(2000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_sound_study_setting).getVisibility());

		activity.findViewById(R.id.btn_play).performClick();
		assertEquals(words.get(0).getWord(), shownWord(activity));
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
