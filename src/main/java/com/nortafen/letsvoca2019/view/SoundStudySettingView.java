/*
 * Inflates a settings panel of six radio groups into this layout and keeps one SettingInfo that
 * each selection change updates field by field. Pressing the play button hands that same
 * SettingInfo instance, not a copy, to the registered listener, so later changes on the panel show
 * up in an object the caller has kept. The unknown-word flag, set from outside, decides whether
 * the unknown-words study type may be chosen.
 */
package com.nortafen.letsvoca2019.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nortafen.letsvoca2019.R;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.ULog;

public class SoundStudySettingView extends RelativeLayout {

    private final static String TAG = SoundStudySettingView.class.getSimpleName();

    private OnSettingCompleteListener mOnSettingCompleteListener;
    /**
     * Read only when the unknown-words option is picked; it is false by default, so that option is
     * refused until a caller sets it to true.
     */
    private boolean mHasUnknownWord;
    private SettingInfo mSettingInfo;

    public SoundStudySettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public SoundStudySettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SoundStudySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SoundStudySettingView(Context context) {
        super(context);
        initView();
    }

    public void setOnSettingCompleteListener(OnSettingCompleteListener listener) {
        mOnSettingCompleteListener = listener;
    }

    public boolean hasUnknownWord() {
        return mHasUnknownWord;
    }

    public void setHasUnknownWord(boolean hasUnknownWord) {
        mHasUnknownWord = hasUnknownWord;
    }

    /**
     * Returns the live object, so edits made to it are kept and combined with later selections and
     * handed out on play.
     */
    public SettingInfo getSettingInfo() {
        return mSettingInfo;
    }

    /**
     * Later selections and the play button use the given object; the radio buttons are not moved
     * to match it, and passing null makes the next selection throw.
     */
    public void setSettingInfo(SettingInfo settingInfo) {
        mSettingInfo = settingInfo;
    }

    private void initView() {
        // Inflation must come first because the listeners are looked up by id among the inflated
        // children. Radio states set in the layout are applied during inflation, before listeners
        // are attached, so they never reach mSettingInfo, which starts from its own defaults.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_sound_study_setting, this);
        initContentView(contentView);
        initButton();
        mSettingInfo = new SettingInfo();
    }

    private void initContentView(View contentView) {
        // One shared listener routes by the group's id to the handler for that setting; a group id
        // not listed is ignored.
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ULog.i(null, TAG, "onCheckedChanged group id = " + group.getId() + ", checkedId = " + checkedId);
                switch (group.getId()) {
                    case R.id.rg_study_type:
                        doStudyType(checkedId);
                        break;
                    case R.id.rg_repeat_count:
                        doRepeatCount(checkedId);
                        break;
                    case R.id.rg_repeat_type:
                        doRepeatType(checkedId);
                        break;
                    case R.id.rg_sound_type:
                        doVoiceType(checkedId);
                        break;
                    case R.id.rg_play_on_off:
                        doPlayOnOff(checkedId);
                        break;
                    case R.id.rg_play_speed:
                        doPlaySpeed(checkedId);
                        break;
                }
            }
        };

        ((RadioGroup) findViewById(R.id.rg_study_type)).setOnCheckedChangeListener(listener);
        ((RadioGroup) findViewById(R.id.rg_repeat_count)).setOnCheckedChangeListener(listener);
        ((RadioGroup) findViewById(R.id.rg_repeat_type)).setOnCheckedChangeListener(listener);
        ((RadioGroup) findViewById(R.id.rg_sound_type)).setOnCheckedChangeListener(listener);
        ((RadioGroup) findViewById(R.id.rg_play_on_off)).setOnCheckedChangeListener(listener);
        ((RadioGroup) findViewById(R.id.rg_play_speed)).setOnCheckedChangeListener(listener);
    }

    private void initButton() {
        ((Button) findViewById(R.id.btn_play)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the click does nothing.
                if (mOnSettingCompleteListener != null) {
                    mOnSettingCompleteListener.onSettingComplete(mSettingInfo);
                }
            }
        });
    }

    /**
     * The all-words choice is also the SettingInfo default.
     */
    private void doStudyType(int checkedId) {
        switch (checkedId) {
            case R.id.rb_study_type_all:
                mSettingInfo.setStudyType(Const.STUDY_TYPE_ALL);
                break;
            case R.id.rb_study_type_unknown:
                // With no unknown words the choice is refused: a toast is shown and the group is
                // switched back to all words, and that check() call fires onCheckedChanged again,
                // which stores STUDY_TYPE_ALL through the first case.
                if (hasUnknownWord()) {
                    mSettingInfo.setStudyType(Const.STUDY_TYPE_UNKNOWN);
                } else {
                    Toast.makeText(getContext(), "못 외운 단어가 없습니다.", Toast.LENGTH_SHORT).show();
                    ((RadioGroup) findViewById(R.id.rg_study_type)).check(R.id.rb_study_type_all);
                }
                break;
        }
    }

    private void doRepeatCount(int checkedId) {
        // Maps the three buttons to counts 1, 2 and 3; an unmatched id, such as -1 from a cleared
        // group, keeps the previous count, as in the other handlers.
        switch (checkedId) {
            case R.id.rb_repeat_count_1:
                mSettingInfo.setRepeatCount(1);
                break;
            case R.id.rb_repeat_count_2:
                mSettingInfo.setRepeatCount(2);
                break;
            case R.id.rb_repeat_count_3:
                mSettingInfo.setRepeatCount(3);
                break;
        }
    }

    private void doRepeatType(int checkedId) {
        // Maps the buttons onto SettingInfo's own constants, ONCE = 1 and ALL = 0.
        switch (checkedId) {
            case R.id.rb_repeat_type_once:
                mSettingInfo.setRepeatType(SettingInfo.REPEAT_TYPE_ONCE);
                break;
            case R.id.rb_repeat_type_all:
                mSettingInfo.setRepeatType(SettingInfo.REPEAT_TYPE_ALL);
                break;
        }
    }

    /**
     * Values come from WordCardView's sound type constants, so the stored int can be compared
     * directly against that class's types.
     */
    private void doVoiceType(int checkedId) {
        switch (checkedId) {
            case R.id.rb_sound_type_word:
                mSettingInfo.setSoundType(WordCardView.SOUND_TYPE_WORD);        //단어만
                break;
            case R.id.rb_sound_type_word_and_mean:
                mSettingInfo.setSoundType(WordCardView.SOUND_TYPE_WORD_AND_MEAN);        //단어 + 의미
                break;
        }
    }

    private void doPlayOnOff(int checkedId) {
        switch (checkedId) {
            case R.id.rb_play_off:
                mSettingInfo.setPlayScreenOff(false);
                break;
            case R.id.rb_play_on:
                mSettingInfo.setPlayScreenOff(true);
                break;
        }
    }

    /**
     * Stored as the multipliers 1.2, 1.0 and 0.8.
     */
    private void doPlaySpeed(int checkedId) {
        switch (checkedId) {
            case R.id.rb_play_speed_fast:
                mSettingInfo.setPlaySpeed(SettingInfo.PLAY_SPEED_FAST);
                break;
            case R.id.rb_play_speed_normal:
                mSettingInfo.setPlaySpeed(SettingInfo.PLAY_SPEED_NORMAL);
                break;
            case R.id.rb_play_speed_slow:
                mSettingInfo.setPlaySpeed(SettingInfo.PLAY_SPEED_SLOW);
                break;
        }
    }

    /**
     * Called with the view's own SettingInfo each time play is pressed.
     */
    public interface OnSettingCompleteListener {
        void onSettingComplete(SettingInfo info);
    }

    /**
     * Settings passed between components as a Parcelable. Defaults are all words, one
     * repetition, REPEAT_TYPE_ALL, the word sound, screen-off play on, and normal speed.
     */
    public static class SettingInfo implements Parcelable {

        /**
         * REPEAT_TYPE_ALL is 0, so it is also what the unset repeatType field holds by default.
         */
        public final static int REPEAT_TYPE_ALL = 0;
        public final static int REPEAT_TYPE_ONCE = 1;

        public final static float PLAY_SPEED_FAST = 1.2f;
        public final static float PLAY_SPEED_NORMAL = 1.0f;
        public final static float PLAY_SPEED_SLOW = 0.8f;

        /**
         * These defaults apply to the no-argument constructor only; the other constructors
         * overwrite every field.
         */
        private int studyType = Const.STUDY_TYPE_ALL;
        private int repeatCount = 1;
        private int repeatType;
        private int soundType;
        private boolean isPlayScreenOff = true;
        private float playSpeed = PLAY_SPEED_NORMAL;

        public SettingInfo() {
        }

        /**
         * Goes through the setters, which store values as given with no range checks.
         */
        public SettingInfo(int studyType, int repeatCount, int repeatType, int soundType, boolean isPlayScreenOff, float playSpeed) {
            setStudyType(studyType);
            setRepeatCount(repeatCount);
            setRepeatType(repeatType);
            setSoundType(soundType);
            setPlayScreenOff(isPlayScreenOff);
            setPlaySpeed(playSpeed);
        }

        /**
         * Reads fields in the exact order writeToParcel writes them; changing either order without
         * the other shifts every later value. The boolean travels as an int, and only 1 reads back
         * as true.
         */
        public SettingInfo(Parcel parcel) {
            setStudyType(parcel.readInt());
            setRepeatCount(parcel.readInt());
            setRepeatType(parcel.readInt());
            setSoundType(parcel.readInt());
            setPlayScreenOff(parcel.readInt() == 1);
            setPlaySpeed(parcel.readFloat());
        }

        /**
         * Every field is a primitive, so the copy shares no state with info; a null info throws on
         * the first getter call.
         */
        public SettingInfo(SettingInfo info) {
            this(info.getStudyType(),
                    info.getRepeatCount(),
                    info.getRepeatType(),
                    info.getSoundType(),
                    info.isPlayScreenOff(),
                    info.getPlaySpeed());
        }

        /**
         * Required by the Parcelable contract so Parcel readers can rebuild instances through the
         * Parcel constructor.
         */
        public static final Creator<SettingInfo> CREATOR = new Creator<SettingInfo>() {
            @Override
            public SettingInfo createFromParcel(Parcel in) {
                return new SettingInfo(in);
            }

            @Override
            public SettingInfo[] newArray(int size) {
                return new SettingInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the written data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(getStudyType());
            parcel.writeInt(getRepeatCount());
            parcel.writeInt(getRepeatType());
            parcel.writeInt(getSoundType());
            // Written as 1 or 0 to match the == 1 test on reading.
            parcel.writeInt(isPlayScreenOff() ? 1 : 0);
            parcel.writeFloat(getPlaySpeed());
        }

        @Override
        public String toString() {
            // Builds one bracketed name = value pair per field, in declaration order, for logging.
            String str = "";
            str += "[studyType = " + studyType + "]";
            str += "[repeatCount = " + repeatCount + "]";
            str += "[repeatType = " + repeatType + "]";
            str += "[soundType = " + soundType + "]";
            str += "[isPlayScreenOff = " + isPlayScreenOff() + "]";
            str += "[playSpeed = " + playSpeed + "]";
            return str;
        }

        public int getStudyType() {
            return studyType;
        }

        public void setStudyType(int studyType) {
            this.studyType = studyType;
        }

        public int getRepeatCount() {
            return repeatCount;
        }

        public void setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
        }

        public int getRepeatType() {
            return repeatType;
        }

        public void setRepeatType(int repeatType) {
            this.repeatType = repeatType;
        }

        public int getSoundType() {
            return soundType;
        }

        public void setSoundType(int soundType) {
            this.soundType = soundType;
        }

        public boolean isPlayScreenOff() {
            return isPlayScreenOff;
        }

        public void setPlayScreenOff(boolean playScreenOff) {
            isPlayScreenOff = playScreenOff;
        }

        public float getPlaySpeed() {
            return playSpeed;
        }

        public void setPlaySpeed(float playSpeed) {
            this.playSpeed = playSpeed;
        }

    }

}
