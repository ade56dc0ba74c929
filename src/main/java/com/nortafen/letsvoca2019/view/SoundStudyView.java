/*
 * Plays the pronunciation audio of a list of words one after another, shows each word on an
 * inflated WordCardView, and offers prev, play/pause and next buttons. The buttons and the public
 * start, stop, pause and resume calls all lead to startSound, which resets a MediaPlayer and gives
 * it the sound file of the word the card is showing. The completion listener counts plays, repeats
 * the word up to the setting's repeat count, and then moves on, loops or reports completion. Each
 * setter call saves the current index and per-word play count through PrefUtil. Playback needs
 * both setWordInfoList and setSettingInfo called first, because the word list and the settings are
 * used without null checks.
 */
package com.nortafen.letsvoca2019.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortafen.letsvoca2019.R;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.io.IOException;
import java.util.ArrayList;

public class SoundStudyView extends RelativeLayout{
	private static final String TAG = "SoundStudyView";

	/**
	 * Stop and pause both show the play image and release the player. They differ only in
	 * doPlayPauseButton: from stop, playback goes through startPlay, which refreshes the card, and
	 * from pause it goes through resumePlay, which does not.
	 */
	private static final int STATE_PLAY = 1000;
	private static final int STATE_STOP = 1001;
	private static final int STATE_PAUSE = 1002;
	
	public interface OnPlayCompleteListener {
		void onPlayComplete();
	}

	private WordCardView view_word_card;
	private ImageView img_player_prev;
	private ImageView img_player_play_pause;
	private ImageView img_player_next;

	private ArrayList<WordInfo> mWordInfoList;
	/**
	 * Zero-based position in mWordInfoList; the card shows it as index + 1.
	 */
	private int mCurWordInfoIndex = 0;
	private int mPlayState = STATE_STOP;	//현재 음원 재생 상태
	private MediaPlayer mMediaPlayer; //음원 플레이어
	private SoundStudySettingView.SettingInfo mSettingInfo; //음원 학습 설정 정보
	/**
	 * Set back to 0 every time the index moves to another word.
	 */
	private int mCurWordPlayCount = 0;	//현재 단어가 얼마나 재생 됬는지
	private OnPlayCompleteListener mOnPlayCompleteListener;

	public SoundStudyView(Context context) {
		super(context);
		initView();
	}

	public SoundStudyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SoundStudyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@SuppressLint("NewApi")
	public SoundStudyView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView();
	}

	public void destroy(){
		ULog.i(null, TAG, "destroy()");
		view_word_card.destroy();
		stopPlay();
	}

	public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener){
		mOnPlayCompleteListener = onPlayCompleteListener;
	}

	/**
	 * The card is given the last entry and the total size, so an empty list throws on get(size -
	 * 1).
	 */
	public void setWordInfoList(ArrayList<WordInfo> wordInfoList){
		mWordInfoList = wordInfoList;
		if( view_word_card != null ) {
			view_word_card.setLastWordInfo(mWordInfoList.get(mWordInfoList.size() - 1));
			view_word_card.setTotalWordCount(mWordInfoList.size());
		}
	}

	public ArrayList<WordInfo> getWordInfoList(){
		return mWordInfoList;
	}

	/**
	 * Every call saves the index to preferences; the completion listener writes -1 directly,
	 * skipping this save, and changeNextWord then saves 0 straight away.
	 */
	public void setCurWordInfoIndex(int index){
		mCurWordInfoIndex = index;
		PrefUtil.setSoundStudyCurWordInfoIndex(getContext(), mCurWordInfoIndex);
	}

	public int getCurWordInfoIndex(){
		return mCurWordInfoIndex;
	}

	public void setCurWordPlayCount(int count){
		mCurWordPlayCount = count;
		PrefUtil.setSoundStudyCurWordPlayCount(getContext(), mCurWordPlayCount);
	}

	public int getCurWordPlayCount(){
		return mCurWordPlayCount;
	}

	//재생 시작 : 현재 단어부터
	public void startPlay(){
		ULog.i(null, TAG, "startPlay before mPlayState = "+ mPlayState);
		ULog.d(null, TAG, "mCurWordInfoIndex = "+ mCurWordInfoIndex);

		mPlayState = STATE_PLAY;
		updateWordCard();
		updatePlayPauseButton();
		startSound();
	}

	//재생 종료
	public void stopPlay(){
		ULog.i(null, TAG, "stopPlay before mPlayState = "+ mPlayState);
		ULog.d(null, TAG, "mCurWordInfoIndex = "+ mCurWordInfoIndex);

		mPlayState = STATE_STOP;
		updatePlayPauseButton();
		stopSound();
	}

	//음원 학습 재개
	public void resumePlay(){
		ULog.i(null, TAG, "resumePlay before mPlayState = "+ mPlayState);
		ULog.d(null, TAG, "mCurWordInfoIndex = "+ mCurWordInfoIndex);

		mPlayState = STATE_PLAY;
		updatePlayPauseButton();
		startSound();
	}

	//음원 학습 일시 정지
	public void pausePlay(){
		ULog.i(null, TAG, "pausePlay before mPlayState = "+ mPlayState);
		ULog.d(null, TAG, "mCurWordInfoIndex = "+ mCurWordInfoIndex);

		mPlayState = STATE_PAUSE;
		updatePlayPauseButton();
		stopSound();
	}

	public boolean isPlaying(){
		return mPlayState == STATE_PLAY;
	}

	//음원 학습 설정 정보를 설정
	public void setSettingInfo(SoundStudySettingView.SettingInfo settingInfo){
		ULog.i(null, TAG, "setSettingInfo(SettingInfo settingInfo)");
		ULog.d(null, TAG, "settingInfo = "+ settingInfo);
		ULog.d(null, TAG, "mSettingInfo = "+ mSettingInfo);
		if(mSettingInfo != null && mSettingInfo.getStudyType() != settingInfo.getStudyType()){
			//학습 구간이 재조정된 경우 -> 처음부터 다시 시작해야 함
			initData();
		}
		mSettingInfo = new SoundStudySettingView.SettingInfo(settingInfo);

		view_word_card.setSoundType(mSettingInfo.getSoundType());
		view_word_card.setPronounceRepeatCount(mSettingInfo.getRepeatCount());
	}

	private void initData(){
		setCurWordInfoIndex(0);
		setCurWordPlayCount(0);
	}

	/**
	 * Inflates the layout into this view and sets the card to show the meaning with the word, with
	 * no blinding, highlight or description. Tapping the card's own sound button stops the
	 * automatic sequence.
	 */
	private void initView(){
		ULog.i(null, TAG, "initView()");
		LayoutInflater.from(getContext()).inflate(R.layout.view_sound_study,
				this);
		view_word_card = (WordCardView) findViewById(R.id.view_word_card);
		view_word_card.setMeanDisplayType(WordCardView.MEAN_DISPLAY_TYPE_WITH_WORD);
		view_word_card.setIsMeanBlind(false);
		view_word_card.setIsUseMeanHighlight(false);
		view_word_card.setIsUseMeanDescription(false);
		view_word_card.setSoundType(WordCardView.SOUND_TYPE_WORD);
		view_word_card.setPronounceRepeatCount(1);
		view_word_card.setOnSoundButtonClickListener(new WordCardView.OnSoundButtonClickListener() {
			@Override
			public void onClick() {
				stopPlay();
			}
		});

		initPlayer();
	}

	private void initPlayer(){
		initMediaPlayer();
		initPlayerButton();
	}

	private void initPlayerButton(){
		img_player_prev = (ImageView)findViewById(R.id.img_player_prev);
		img_player_prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doPrevButton();
			}
		});
		img_player_play_pause = (ImageView)findViewById(R.id.img_player_play_pause);
		img_player_play_pause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doPlayPauseButton();
			}
		});
		img_player_next = (ImageView)findViewById(R.id.img_player_next);
		img_player_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doNextButton();
			}
		});
	}

	//카드에 정보 표시
	private void updateWordCard(){
		WordInfo wordInfo = mWordInfoList.get(mCurWordInfoIndex);
		view_word_card.changeWord(wordInfo, mCurWordInfoIndex+1);
	}

	//재생/일시 정지 버튼 이미지 변경
	private void updatePlayPauseButton(){
		if(mPlayState == STATE_PLAY){
			img_player_play_pause.setImageResource(R.drawable.btn_player_pause);
		}else{
			img_player_play_pause.setImageResource(R.drawable.btn_player_play);
		}
	}

	//음원 플레이어 초기화
	private void initMediaPlayer(){
		// A player is created only when none exists; stopSound sets the field to null, so each
		// startSound after a stop or pause builds a new one.
		if(mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mMediaPlayer.start();
				}
			});

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Runs after each play of the current word.
					ULog.i(null, TAG, "mMediaPlayer.onCompletion mCurWordPlayCount = "+ mCurWordPlayCount);
					//현재 단어의 재생 횟수 증가
					setCurWordPlayCount(mCurWordPlayCount + 1);
					// With a repeat count of 3 the word plays three times, then moves on; a count
					// lowered below the plays already made moves on at once.
					if(mSettingInfo.getRepeatCount() <= mCurWordPlayCount) {	//단어의 재생 횟수에 도달하면
						if (hasNextWord()) {
							changeNextWord();
						} else {
							// On the last word with repeat-all, the index is set to -1 so that
							// changeNextWord moves it to 0. For a list of 3, index 2 becomes 0 and
							// the loop continues. Otherwise both index and count go back to 0, the
							// listener is told, and mPlayState stays STATE_PLAY.
							if( mSettingInfo.getRepeatType() == SoundStudySettingView.SettingInfo.REPEAT_TYPE_ALL ){
								//처음 단어부터 다시 재생
								mCurWordInfoIndex = -1;
								changeNextWord();
							}else {
								initData();
								if (mOnPlayCompleteListener != null) {
									mOnPlayCompleteListener.onPlayComplete();
								}
							}
						}
					}else {
						// The repeat count has not been reached, so the same word is prepared and
						// played again.
						startSound();
					}
				}
			});
		}
	}

	//음원 플레이어를 이용해서 음원 파일을 실행
	private void startSound(){
		initMediaPlayer();
		// reset returns the player to idle so that a new data source can be set for the word now
		// on the card.
		mMediaPlayer.reset();

		AssetFileDescriptor soundFD = view_word_card.getSoundFile();
		// Without a sound file nothing is prepared and no completion fires, so the sequence stops
		// on this word.
		if( soundFD == null ){
			ULog.e(null, TAG, "soundFD == null");
			return;
		}
		try {
			// The offset and length make the player read only this asset's part of the packaged
			// file.
			mMediaPlayer.setDataSource(soundFD.getFileDescriptor(), soundFD.getStartOffset(), soundFD.getLength());
			mMediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// The descriptor is closed whether or not preparing succeeded. An exception is only
			// printed, which leaves the player unprepared and silent.
			if( soundFD != null ){
				try {
					soundFD.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	//플레이어 종료
	private void stopSound(){
		// The player is released and set to null so that the next startSound builds a fresh one.
		if( mMediaPlayer != null ){
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	//이전 버튼 누름
	private void doPrevButton(){
		if(hasPrevWord()){
			changePrevWord();
		}
	}

	//재생/일시 정지 버튼 누름
	private void doPlayPauseButton(){
		ULog.i(null, TAG, "doPlayPauseButton mPlayState = "+ mPlayState);
		ULog.d(null, TAG, "mCurWordInfoIndex = "+ mCurWordInfoIndex);

		if(isPlaying()){
			pausePlay();
		}else{
			// From a stop, playback restarts through startPlay, which redraws the card; from a
			// pause it goes through resumePlay.
			if(mPlayState == STATE_STOP){
				startPlay();
			}else {
				resumePlay();
			}
		}
	}

	//다음 버튼 누름
	private void doNextButton(){
		if(hasNextWord()){
			changeNextWord();
		}
	}

	//다음 단어가 있는지 여부
	private boolean hasNextWord(){
		// For a list of 5 this is true at indexes 0 to 3.
		return mCurWordInfoIndex < mWordInfoList.size() - 1;
	}

	//다음 단어로 넘어감
	private void changeNextWord(){
		// The bound is checked again because the loop path calls this with index -1; for any
		// non-empty list, -1 < size - 1 holds.
		if(mCurWordInfoIndex < mWordInfoList.size() - 1){
			setCurWordInfoIndex(mCurWordInfoIndex + 1);
			setCurWordPlayCount(0);

			changeWord();
		}
	}

	//이전 단어가 있는지 여부
	private boolean hasPrevWord(){
		return mCurWordInfoIndex > 0;
	}

	//이전 단어로 넘어감
	private void changePrevWord(){
		if(mCurWordInfoIndex > 0){
			setCurWordInfoIndex( mCurWordInfoIndex - 1 );
			setCurWordPlayCount(0);

			changeWord();
		}
	}

	//다음 or 이전 단어로 넘어감
	private void changeWord(){
		// While playing, the player sequence moves to the new word; otherwise the card pronounces
		// it once by itself, so prev and next still sound the word when stopped or paused.
		updateWordCard();
		updatePlayPauseButton();
		if(mPlayState == STATE_PLAY){
			startSound();
		}else{
			view_word_card.playPronounce();
		}

	}

}
