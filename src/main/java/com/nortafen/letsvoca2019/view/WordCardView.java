/*
 * Shows one vocabulary word card and plays its pronunciation audio from assets. A caller sets the
 * display and sound options and the total word count, then calls changeWord for each word.
 * changeWord stops any playing sound, fills the word header, and shows exactly one of the two mean
 * views, chosen by the word's display type. Sound plays through a single MediaPlayer that is
 * created on demand and released by stopPronounce. The completion callback replays the clip until
 * mPronounceRepeatCount plays have finished. destroy should be called when the card goes away so
 * that the player is released.
 */
package com.nortafen.letsvoca2019.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortafen.letsvoca2019.R;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.ResourceUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.io.IOException;

public class WordCardView extends RelativeLayout {
    private static final String TAG = WordCardView.class.getSimpleName();

    public static final int SOUND_TYPE_WORD = 0;
    public static final int SOUND_TYPE_WORD_AND_MEAN = 1;

    public static final int MEAN_DISPLAY_TYPE_WITH_WORD = 0;
    public static final int MEAN_DISPLAY_TYPE_WITH_EXAMPLE = 1;

    // Word View
    private TextView txt_day;
    private RatingBar rb_importance;
    private TextView txt_cur_word_id;
    private TextView txt_last_word_id;
    private TextView txt_word;
    private TextView txt_pronounce;
    private TextView txt_mean;
    private ImageView img_sound;

    /**
     * Words longer than this many characters get the smaller text size. For example, a
     * 21-character word is drawn at 33sp and a 20-character word at 37sp.
     */
    private static final int WORD_TEXT_LENGTH_FOR_SMALL_SIZE = 20;
    private static final int WORD_TEXT_SIZE_DEFAULT = 37;
    private static final int WORD_TEXT_SIZE_SMALL = 33;

    /**
     * Null until the first play, and set back to null by stopPronounce, so every play path goes
     * through initPronounceMediaPlayer first.
     */
    private MediaPlayer mPronounceMediaPlayer;

    // Sound
    private int mPronounceRepeatCount = 1;
    private int mPronouncePlayCount = 0;

    // 화면에 표시할 정보
    private int mTotalWordCount;
    private WordInfo mCurWordInfo;
    private WordInfo mLastWordInfo;

    // 뜻보기 방법
    private WordCardMeanViewForSAT2000 view_word_card_mean_for_sat2000;
    private WordCardMeanViewForHyper2000 view_word_card_mean_for_hyper2000;

    /**
     * These options are only stored by their setters. They take effect on the next changeWord or
     * playPronounce call, not on the card as it is shown now.
     */
    private int mSoundType = SOUND_TYPE_WORD;
    private boolean mIsMeanBlind = true;
    private int mMeanDisplayType = MEAN_DISPLAY_TYPE_WITH_WORD;
    private boolean mIsUseMeanHighlight = false;
    private boolean mIsUseMeanDescription = true;

    public WordCardView(Context context) {
        super(context);
        initView();
    }

    public WordCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("NewApi")
    public WordCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void destroy() {
        ULog.i(null, TAG, "destroy()");

        stopPronounce();
    }

    public void setTotalWordCount(int count) {
        this.mTotalWordCount = count;
    }

    public int getTotalWordCount() {
        return mTotalWordCount;
    }

    public void setPronounceRepeatCount(int count) {
        mPronounceRepeatCount = count;
    }

    public int getPronounceRepeatCount() {
        return mPronounceRepeatCount;
    }

    /**
     * mCurWordInfo must be non-null here, since it is dereferenced right away. requestNum is the
     * position shown as the current word number. Stopping first keeps the previous word's audio
     * from playing over the new card and resets the play counter.
     */
    public void changeWord(WordInfo wordInfo, int requestNum) {
        stopPronounce();

        this.mCurWordInfo = wordInfo;

        // Word View
        updateWordView(requestNum);

        // Both hyper2000 display types use the hyper2000 mean view. Any other value falls back to
        // the sat2000 view.
        if (mCurWordInfo.getDisplayType() == WordInfo.DISPLAY_TYPE_HYPER2000
                || mCurWordInfo.getDisplayType() == WordInfo.DISPLAY_TYPE_HYPER2000_ONLY_EXAMPLE) {
            // hyper2000 뜻 보기 UI
            view_word_card_mean_for_hyper2000.setVisibility(VISIBLE);
            view_word_card_mean_for_sat2000.setVisibility(GONE);

            // This runs after updateWordView, so the txt_mean hiding done inside it overrides the
            // visibility that updateWordView picked.
            updateMeanViewForHyper2000MeanUI();
        } else {
            // sat2000 뜻 보기 UI
            view_word_card_mean_for_sat2000.setVisibility(VISIBLE);
            view_word_card_mean_for_hyper2000.setVisibility(GONE);

            updateMeanViewForSAT2000MeanUI();
        }
    }

    public interface OnSoundButtonClickListener {
        void onClick();
    }

    private OnSoundButtonClickListener mOnSoundButtonClickListener;

    public void setOnSoundButtonClickListener(OnSoundButtonClickListener listener) {
        mOnSoundButtonClickListener = listener;
    }

    public AssetFileDescriptor getSoundFile() {
        ULog.i(null, TAG, "getSoundFile()");

        ULog.d(null, TAG, "mSoundType = " + mSoundType);
        AssetFileDescriptor assetFileDescriptor = null;

        // The asset name comes from the word's total id padded to four digits. For example, total
        // id 12 gives "0012.mp3", or "app 0012.mp3" when the word-and-mean sound type is selected.
        String assetWordFileName = String.format("%04d.mp3",
                (mCurWordInfo.getTotalId()));
        if (mSoundType == SOUND_TYPE_WORD_AND_MEAN) {
            // 단어 + 뜻
            String assetAppFileName = String.format("app %04d.mp3",
                    (mCurWordInfo.getTotalId()));
            // Returns whatever ResourceUtil gives for the name. playPronounce treats a null result
            // as "no sound" and returns without playing.
            assetFileDescriptor = ResourceUtil.getAssetFileDescriptor(assetAppFileName);
        } else {
            // 단어
            assetFileDescriptor = ResourceUtil.getAssetFileDescriptor(assetWordFileName);
        }
        return assetFileDescriptor;
    }

    public void setCurWordInfo(WordInfo wordInfo) {
        this.mCurWordInfo = wordInfo;
    }

    public WordInfo getCurWordInfo() {
        return mCurWordInfo;
    }

    public void setLastWordInfo(WordInfo wordInfo) {
        this.mLastWordInfo = wordInfo;
    }

    public WordInfo getLastWordInfo() {
        return mLastWordInfo;
    }

    public void setSoundType(int soundType) {
        this.mSoundType = soundType;
    }

    public int getSoundType() {
        return mSoundType;
    }

    public void setMeanDisplayType(int meanDisplayType) {
        this.mMeanDisplayType = meanDisplayType;
    }

    public int getMeanDisplayType() {
        return mMeanDisplayType;
    }

    public void setIsMeanBlind(boolean isMeanBlind) {
        mIsMeanBlind = isMeanBlind;
    }

    public boolean isMeanBlind() {
        return mIsMeanBlind;
    }

    public void setIsUseMeanHighlight(boolean useMeanHighlight) {
        mIsUseMeanHighlight = useMeanHighlight;
    }

    public boolean isUseMeanHighlight() {
        return mIsUseMeanHighlight;
    }

    public void setIsUseMeanDescription(boolean useMeanDescription) {
        mIsUseMeanDescription = useMeanDescription;
    }

    public boolean isUseMeanDescription() {
        return mIsUseMeanDescription;
    }

    public void playPronounce() {
        initPronounceMediaPlayer();
        // reset puts a reused player back into its idle state, so setDataSource is valid again
        // after an earlier play. This is also how the completion callback can replay the same
        // clip.
        mPronounceMediaPlayer.reset();

        AssetFileDescriptor fd = getSoundFile();
        if (fd == null) {
            ULog.e(null, TAG, "soundFD == null");
            return;
        }

        try {
            // Playback does not start here. It starts in the prepared listener set up by
            // initPronounceMediaPlayer. Any exception is only printed, and the card then stays
            // silent.
            mPronounceMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mPronounceMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The descriptor is closed after prepare, whether or not preparing succeeded, so each
            // play opens and closes its own descriptor.
            if(fd != null)
            {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        ULog.i(null, TAG, "initView()");

        // Attaching to this layout (true) puts the inflated children inside the card. findViewById
        // can then find them, so this must run before initWordView.
        LayoutInflater.from(getContext()).inflate(R.layout.view_word_card, this, true);
        initWordView();

        // 단어별 뜻 보기 UI 초기화
        view_word_card_mean_for_sat2000 = findViewById(R.id.view_word_card_mean_for_sat2000);
        view_word_card_mean_for_hyper2000 = findViewById(R.id.view_word_card_mean_for_hyper2000);
    }

    private void initWordView() {
        txt_day = findViewById(R.id.txt_day);

        rb_importance = findViewById(R.id.rb_importance);
        txt_cur_word_id = findViewById(R.id.txt_cur_word_id);

        txt_last_word_id = findViewById(R.id.txt_last_word_id);

        txt_word = findViewById(R.id.txt_word);

        txt_pronounce = findViewById(R.id.txt_pronounce);
        ResourceUtil.setPronounceFont(txt_pronounce);

        txt_mean = findViewById(R.id.txt_mean);
        img_sound = findViewById(R.id.img_sound);

        img_sound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doSoundButton();
            }
        });
    }

    private void updateWordView(int requestNum) {
        txt_day.setText("Voca " + mCurWordInfo.getBookId() + "/" +
                "Day " + mCurWordInfo.getDayId());
        // The rating bar shows the word's importance value directly as its star rating.
        rb_importance.setRating(mCurWordInfo.getImportance());

        txt_cur_word_id.setText(getWordNumString(requestNum));
        // Both counters use four-digit padding. For example, word 7 of 120 shows as "0007" and
        // "0120".
        txt_last_word_id.setText(getWordNumString(mTotalWordCount));

        txt_word.setText(mCurWordInfo.getWord());
        if (txt_word.length() > WORD_TEXT_LENGTH_FOR_SMALL_SIZE) {
            txt_word.setTextSize(WORD_TEXT_SIZE_SMALL);
        } else {
            txt_word.setTextSize(WORD_TEXT_SIZE_DEFAULT);
        }
        ULog.d(null, TAG, "txt_word = " + txt_word.getText() + " / txt_word.length() = " + txt_word.length());
        ULog.d(null, TAG, "txt_word.getLineCount() = " + txt_word.getLineCount());

        txt_pronounce.setText(mCurWordInfo.getPronounce());
        txt_mean.setText(getMeanString(mCurWordInfo));

        // With the example display type, the short mean line is hidden and the sat2000 mean view
        // is asked to show the mean instead.
        if (mMeanDisplayType == MEAN_DISPLAY_TYPE_WITH_WORD) {
            txt_mean.setVisibility(VISIBLE);
        } else {
            txt_mean.setVisibility(GONE);
        }

        // The pronunciation line is hidden only when it is empty and the mean is shown with the
        // word; otherwise it shows.
        txt_pronounce.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(mCurWordInfo.getPronounce())) {
            if (mMeanDisplayType == MEAN_DISPLAY_TYPE_WITH_WORD) {
                txt_pronounce.setVisibility(GONE);
            }
        }
    }

    private void updateMeanViewForSAT2000MeanUI() {
        // The flags are set before changeWord, so the new word is shown with the current display
        // and blind settings.
        view_word_card_mean_for_sat2000.setIsDisplayMean(mMeanDisplayType == MEAN_DISPLAY_TYPE_WITH_EXAMPLE);
        view_word_card_mean_for_sat2000.setIsBlind(mIsMeanBlind);
        view_word_card_mean_for_sat2000.changeWord(mCurWordInfo);
    }

    private void updateMeanViewForHyper2000MeanUI() {
        // The hyper2000 view shows meanings itself, so the short mean line is hidden whatever the
        // mean display type is.
        txt_mean.setVisibility(GONE);
        view_word_card_mean_for_hyper2000.setIsUseMeanHighlight(mIsUseMeanHighlight);
        view_word_card_mean_for_hyper2000.setIsUseMeanDescription(mIsUseMeanDescription);
        view_word_card_mean_for_hyper2000.changeWord(mCurWordInfo);
    }

    private void doSoundButton() {
        ULog.i(null, TAG, "doSoundButton()");

        // The sound plays first, and the listener is notified afterwards, whether or not a sound
        // file was found.
        playPronounce();

        if (mOnSoundButtonClickListener != null) {
            mOnSoundButtonClickListener.onClick();
        }
    }

    private String getWordIdString(WordInfo wordInfo) {
        return String.format("%04d", wordInfo.getWordId());
    }

    private String getWordNumString(int num) {
        return String.format("%04d", num);
    }

    /**
     * Joins the meanings into one line each, as "class. mean". For example, entries (n, apple) and
     * (empty, fruit) give "n. apple\nfruit". A class with an empty mean gets no newline. An empty
     * list gives "".
     */
    private String getMeanString(WordInfo wordInfo) {
        StringBuilder builder = new StringBuilder();

        for (WordInfo.WordMeanInfo meanInfo : wordInfo.getMeanInfoList()) {
            if (!TextUtils.isEmpty(meanInfo.getWordClass())) {
                builder.append(meanInfo.getWordClass());
                builder.append(". ");
            }

            if (!TextUtils.isEmpty(meanInfo.getMean())) {
                builder.append(meanInfo.getMean());
                builder.append("\n");
            }
        }

        // Removes the last character, which is the trailing "\n" when the last entry has a mean.
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder.toString();
    }

    /**
     * Builds the player and its callbacks only once per lifetime of the player. After
     * stopPronounce releases it, the next play builds a new one.
     */
    private void initPronounceMediaPlayer() {
        if (mPronounceMediaPlayer == null) {
            mPronounceMediaPlayer = new MediaPlayer();
            mPronounceMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPronounceMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPronounceMediaPlayer.start();
                }
            });
            mPronounceMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ULog.i(null, TAG, "mMediaPlayer.onCompletion mPronouncePlayCount = " + mPronouncePlayCount);

                    // The count is incremented before the comparison. With a repeat count of 3,
                    // the first two completions replay the clip, and the third one stops and
                    // releases the player.
                    if (++mPronouncePlayCount == mPronounceRepeatCount) {
                        stopPronounce();
                    } else {
                        playPronounce();
                    }
                }
            });
        }
    }

    /**
     * Safe to call when nothing is playing. Resetting the counter here also gives the next play
     * request a fresh repeat cycle.
     */
    private void stopPronounce() {
        mPronouncePlayCount = 0;

        if (mPronounceMediaPlayer != null) {
            mPronounceMediaPlayer.stop();
            mPronounceMediaPlayer.release();
            mPronounceMediaPlayer = null;
        }
    }
}
