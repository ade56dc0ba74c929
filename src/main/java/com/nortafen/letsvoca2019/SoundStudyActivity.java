/*
 * Plays the words of the chosen days aloud, swapping one screen between a settings panel and a
 * playback panel. The book id and day ids come from the launching intent and are used for every
 * database query. When the settings panel reports completion, doPlay loads the words, shuffles
 * them if needed and starts the study view. When playback ends or the settings icon is tapped,
 * doSetting pauses and brings the settings panel back. On recreation the word position and play
 * count are read back from PrefUtil, and calls or leaving the screen stop playback.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;
import com.nortafen.letsvoca2019.view.SoundStudySettingView;
import com.nortafen.letsvoca2019.view.SoundStudyView;

import java.util.ArrayList;
import java.util.Collections;

public class SoundStudyActivity extends Activity {
	private static final String TAG = "SoundStudyActivity";
	
	/**
	 * Day ids from the intent; together with mBookId they select the words in doPlay and the
	 * unknown-word check in initSoundSettingView.
	 */
	private int[] mDayIds;
	private int mBookId;
	/**
	 * Rebuilt on every doPlay, so each completed settings choice replaces the previous list.
	 */
	private ArrayList<WordInfo> mWordInfoList;
	
	private ImageView img_title_bar_setting;
	
	private SoundStudySettingView view_sound_setting;
	private SoundStudyView view_sound_study;
	private PhoneStateListener mPhoneStateListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
		super.onCreate(savedInstanceState);
		
		// Must run before initView, because initSoundSettingView already queries DBUtil with
		// mBookId and mDayIds.
		initData();

		setContentView(R.layout.activity_sound_study);
		
		initView();
		
		registerCallStateChangeListener();
		
		// Only a recreated screen pushes the stored index and play count into the study view; a
		// fresh launch keeps the view's own starting point.
		if (savedInstanceState != null) {
			int curWordInfoIndex = PrefUtil.getSoundStudyCurWordInfoIndex(this);
			int curWordPlayCount = PrefUtil.getSoundStudyCurWordPlayCount(this);
			view_sound_study.setCurWordInfoIndex(curWordInfoIndex);
			view_sound_study.setCurWordPlayCount(curWordPlayCount);
			
			ULog.d(null, TAG, "curWordInfoIndex = " + curWordInfoIndex);
			ULog.d(null, TAG, "curWordPlayCount = " + curWordPlayCount);
		}
	}
	
	@Override
	protected void onDestroy() {
		ULog.i(null, TAG, "onDestroy()");
		super.onDestroy();
		
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		view_sound_study.destroy();
		// Stored position is reset to 0 when the user leaves the screen; a screen that is only
		// recreated keeps it for the restore in onCreate.
		if (isFinishing()) {
			PrefUtil.setSoundStudyCurWordInfoIndex(this, 0);
			PrefUtil.setSoundStudyCurWordPlayCount(this, 0);
		}
	}
	
	@Override
	protected void onResume() {
		ULog.i(null, TAG, "onResume()");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		ULog.i(null, TAG, "onPause()");
		super.onPause();

		// Playback continues in the background only when the play-screen-off option of the current
		// settings is on; otherwise pausing the screen stops it.
		if (!view_sound_setting.getSettingInfo().isPlayScreenOff()) {
			view_sound_study.stopPlay();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		ULog.i(null, TAG, "onNewIntent(Intent intent)");
		super.onNewIntent(intent);
		
		ULog.d(null, TAG, "intent.getExtras() = " + intent.getExtras());
	}

	/**
	 * 전화 수신 등의 상태 변화
	 */
	private void registerCallStateChangeListener() {
		// A ringing or answered call stops playback. Returning to idle only logs and never
		// restarts play. The listener is removed again in onDestroy.
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		mPhoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				ULog.i(null, TAG, "onCallStateChanged state = " + state + ", incomingNumber = " + incomingNumber);
				if (state == TelephonyManager.CALL_STATE_IDLE) {
					ULog.d(null, TAG, "TelephonyManager.CALL_STATE_IDLE");
				} else if (state == TelephonyManager.CALL_STATE_RINGING) {
					ULog.d(null, TAG, "TelephonyManager.CALL_STATE_RINGING");
					view_sound_study.stopPlay();
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					ULog.d(null, TAG, "TelephonyManager.CALL_STATE_OFFHOOK");
					view_sound_study.stopPlay();
				}
			}
		};
		telMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
    /***************************** Initialize *****************************/
    private void initData() {
		ULog.i(null, TAG, "initData()");
    	Intent intent = getIntent();
    	
    	// The launching intent must carry extras, or getExtras() returns null here; a missing
    	// BOOK_ID reads as 0.
    	mBookId = intent.getExtras().getInt(Const.BOOK_ID);
    	ULog.d(null, TAG, "intent.getExtras() = " + intent.getExtras());
    	mDayIds = intent.getIntArrayExtra(Const.EXTRA_DAY_IDS);
    }
    
    private void initView() {
    	initTitleBar();
    	initSoundSettingView();
    	initSoundStudyView();
    	// Runs last, because it reads view_sound_setting's visibility and needs
    	// img_title_bar_setting assigned.
    	updateTitleBar();
    }
    
    private void initTitleBar() {
		((TextView) findViewById(R.id.txt_title_bar_title)).setText("음성암기");
		
		ImageView backView = (ImageView) findViewById(R.id.img_title_bar_back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
    		}
		});
		// Only the second title-bar icon is used, as the settings button; the first is hidden.
		findViewById(R.id.layout_title_bar_icon).setVisibility(View.VISIBLE);
		findViewById(R.id.img_title_bar_icon1).setVisibility(View.GONE);
		
		img_title_bar_setting = (ImageView) findViewById(R.id.img_title_bar_icon2);
		img_title_bar_setting.setImageResource(R.drawable.title_setting);
		img_title_bar_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSetting();
    		}
		});
    }
    
    private void initSoundSettingView() {
        view_sound_setting = (SoundStudySettingView) findViewById(R.id.view_sound_study_setting);
        // Computed once at start from the selected days of this book and handed to the settings
        // panel.
        view_sound_setting.setHasUnknownWord(DBUtil.hasUnknownWord(this, mDayIds, mBookId));
        view_sound_setting.setOnSettingCompleteListener(new SoundStudySettingView.OnSettingCompleteListener() {
			@Override
			public void onSettingComplete(SoundStudySettingView.SettingInfo settingInfo) {
				// Completing the settings starts a new playback run with the chosen options.
				doPlay(settingInfo);
			}
        });
    }
    
    private void initSoundStudyView() {
        view_sound_study = (SoundStudyView) findViewById(R.id.view_sound_study);
        view_sound_study.setOnPlayCompleteListener(new SoundStudyView.OnPlayCompleteListener() {
			@Override
			public void onPlayComplete() {
				// Reaching the end of playback returns the user to the settings panel.
				doSetting();
			}
        });
    }
    /***************************** Initialize *****************************/
    
    private void updateTitleBar() {
    	if (view_sound_setting.getVisibility() == View.VISIBLE) {
    		img_title_bar_setting.setVisibility(View.GONE);
    	} else {
    		img_title_bar_setting.setVisibility(View.VISIBLE);	
    	}
    }
    
    private void doPlay(SoundStudySettingView.SettingInfo settingInfo) {
    	// The study type chosen in the settings decides which words of the selected days the query
    	// returns.
    	mWordInfoList = DBUtil.getWordInfoList(this, mBookId, mDayIds, settingInfo.getStudyType(), null, null, null);
		// Shuffles only when the random preference is on and the list has words; a null or empty
		// list is passed on unchanged.
		if (PrefUtil.isRandomOn(this)) {
			if (mWordInfoList != null && !mWordInfoList.isEmpty()) {
				Collections.shuffle(mWordInfoList); // 학습 리스트를 섞는다. (셔플)
			}
		}
    	
    	view_sound_setting.setVisibility(View.GONE);
    	view_sound_study.setVisibility(View.VISIBLE);
		updateTitleBar();
		
		// List and settings are handed over before startPlay, so the run begins with this call's
		// words and options.
		view_sound_study.setWordInfoList(mWordInfoList);
		view_sound_study.setSettingInfo(settingInfo);
		view_sound_study.startPlay();
    }
    
    private void doSetting() {
		// Pauses before the panels swap; updateTitleBar then hides the settings icon because the
		// settings panel is visible again.
		view_sound_study.pausePlay();
		
		view_sound_study.setVisibility(View.GONE);
		view_sound_setting.setVisibility(View.VISIBLE);
		updateTitleBar();
    }
}
