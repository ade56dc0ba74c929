/*
 * Robolectric tests of the sound-study screen, reached through book 1's day 2 menu and its
 * voice-learn button. Robolectric's media player is told that each source lasts 500 ms, so
 * advancing the main looper by known amounts puts playback at a known point, and the shown word is
 * checked there. Each test reads the day's words straight from DBUtil to know which word should be
 * on screen. The tests cover repeat counts, one-pass play, a repeat count lowered mid-play,
 * recreation and destruction, pronunciation visibility and a study-type change.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.view.WordCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SoundStudyActivityTest extends AppTest {

	/**
	 * Resolves txt_word inside the sound-study view, not the whole window, so only that view's
	 * word text is read.
	 */
	private static String shownWord(Activity activity) {
		return ((TextView) activity.findViewById(R.id.view_sound_study).findViewById(R.id.txt_word)).getText().toString();
	}

	/** Each word plays as often as the repeat count asks; a one-pass play ends in the settings and starts again at the first word. */
	@Test
	public void repeatCountAndOnePassPlay() throws Exception {
		IntroActivityTest.launchGranted();
		// Every source reports a 500 ms length, and the waits below are set against it: with two
		// plays per word, 700 ms falls within word 0's plays and a further 500 ms within word 1's.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Activity activity = TestApp.follow(TestApp.fromDayMenu(2, R.id.btn_voice_learn));
		// The day's words, in the order the assertions expect the screen to play them.
		ArrayList<WordInfo> words = DBUtil.getWordInfoList(activity, 1, new int[]{2}, 2000, null, null, null);
		// Both settings are chosen before the first play: two plays per word, one pass through the
		// list.
		activity.findViewById(R.id.rb_repeat_count_2).performClick();
		activity.findViewById(R.id.rb_repeat_type_once).performClick();

		activity.findViewById(R.id.btn_play).performClick();
		TestApp.idleMillis(700);
		assertEquals(words.get(0).getWord(), shownWord(activity)); // played once of twice
		TestApp.idleMillis(500);
		assertEquals(words.get(1).getWord(), shownWord(activity));
		TestApp.idleMillis(2000);
		// Once the single pass has run past the last word, the settings panel is visible again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_sound_study_setting).getVisibility());

		activity.findViewById(R.id.btn_play).performClick();
		// Play after a finished pass starts again at word 0, not past the end of the list.
		assertEquals(words.get(0).getWord(), shownWord(activity));
	}

	@Test
	public void repeatCountLoweredBelowThePlaysMadeMovesOn() throws Exception {
		IntroActivityTest.launchGranted();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Activity activity = TestApp.follow(TestApp.fromDayMenu(2, R.id.btn_voice_learn));
		ArrayList<WordInfo> words = DBUtil.getWordInfoList(activity, 1, new int[]{2}, 2000, null, null, null);
		// Three plays per word, so word 0 is not yet finished when the settings are reopened.
		activity.findViewById(R.id.rb_repeat_count_3).performClick();
		activity.findViewById(R.id.btn_play).performClick();
		TestApp.idleMillis(1200); // played twice

		activity.findViewById(R.id.img_title_bar_icon2).performClick();
		// The count drops to 1, below the plays word 0 has already had, so resuming must not wait
		// for more plays of it.
		activity.findViewById(R.id.rb_repeat_count_1).performClick();
		activity.findViewById(R.id.btn_play).performClick();
		TestApp.idleMillis(600);
		// The screen has moved on to word 1 instead of staying on word 0.
		assertEquals(words.get(1).getWord(), shownWord(activity));
	}

	/** A recreated screen plays on from its word; once destroyed, calls no longer reach it. */
	@Test
	public void recreatedScreenKeepsItsWordAndDestroyedOneHearsNoCalls() throws Exception {
		// Built through a controller, not TestApp.follow, so the same screen can be recreated and
		// then destroyed.
		ActivityController<SoundStudyActivity> controller = Robolectric.buildActivity(SoundStudyActivity.class, TestApp.fromDayMenu(2, R.id.btn_voice_learn)).setup();
		String second = DBUtil.getWordInfoList(controller.get(), 1, new int[]{2}, 2000, null, null, null).get(1).getWord();
		controller.get().findViewById(R.id.btn_play).performClick();
		// Next moves to the second word before the screen is recreated.
		controller.get().findViewById(R.id.img_player_next).performClick();

		controller.recreate();
		Activity activity = controller.get();
		activity.findViewById(R.id.btn_play).performClick();
		// The recreated screen resumes on the word it held, not on word 0.
		assertEquals(second, shownWord(activity));

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		ImageView playPause = activity.findViewById(R.id.img_player_play_pause);
		controller.destroy();
		// The icon is set by hand after destroy, so any later change to its resource would show
		// that something still reached the destroyed screen.
		playPause.setImageResource(R.drawable.btn_player_pause);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// A ringing call state leaves the pause resource in place, so the destroyed screen reacted
		// to no call.
		assertEquals(R.drawable.btn_player_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pronunciationShowsAgainAfterAWordWithoutOne() throws Exception {
		Activity activity = TestApp.follow(TestApp.fromDayMenu(2, R.id.btn_voice_learn));
		ArrayList<WordInfo> words = DBUtil.getWordInfoList(activity, 1, new int[]{2}, 2000, null, null, null);
		WordCardView card = activity.findViewById(R.id.view_sound_study).findViewById(R.id.view_word_card);
		// Only this list copy gets a blank pronunciation, and it is handed to the card directly.
		words.get(0).setPronounce("");

		card.changeWord(words.get(0), 1);
		card.changeWord(words.get(1), 2);
		// The card hid the pronunciation for the blank word and must show it again for a word that
		// has one.
		assertEquals(View.VISIBLE, card.findViewById(R.id.txt_pronounce).getVisibility());
	}

	@Test
	public void studyTypeChangeBetweenPlaysStartsAgainFromFirstWord() throws Exception {
		Intent intent = TestApp.fromDayMenu(2, R.id.btn_voice_learn);
		Activity activity = TestApp.follow(intent);
		String first = DBUtil.getWordInfoList(activity, 1, new int[]{2}, 2000, null, null, null).get(0).getWord();

		activity.findViewById(R.id.btn_play).performClick();
		assertEquals(first, shownWord(activity));

		// The title bar's second icon opens the settings, where the study type is switched to
		// unknown words between two plays.
		activity.findViewById(R.id.img_title_bar_icon2).performClick();
		activity.findViewById(R.id.rb_study_type_unknown).performClick();
		activity.findViewById(R.id.btn_play).performClick();
		// After the study type changes, play starts again from the first word rather than where it
		// stopped.
		assertEquals(first, shownWord(activity));
	}
}
