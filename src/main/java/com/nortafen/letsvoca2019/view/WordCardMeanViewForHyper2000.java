/*
 * A compound view that shows one word's meanings as a list of numbered rows, and a zoom-animated
 * detail panel for a single meaning with previous and next buttons. changeWord stores the WordInfo
 * and rebuilds the rows through updateView. It then starts or stops a repeating CountDownTimer
 * that moves an accent color down the rows once per second. Tapping a row's description icon
 * stores that row's index in mCurWordMeanIndex, which updateDescription reads and the prev/next
 * buttons shift. The description and highlight flags are read only in updateView and changeWord,
 * so set them before calling changeWord.
 */
package com.nortafen.letsvoca2019.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.R;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.ResourceUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.ArrayList;

public class WordCardMeanViewForHyper2000 extends RelativeLayout {
    private static final String TAG = "WordCardMeanViewForHyper2000";

    private LinearLayout container_mean;
    private RelativeLayout layout_desc;
    private ImageView img_prev, img_next, img_close, img_desc_class, img_desc_type;
    private TextView txt_desc_number, txt_desc_mean, txt_desc, txt_desc_trans, txt_example_writer, txt_example, txt_example_trans;

    private WordInfo mCurWordInfo;
    /**
     * Index into the meaning list for the detail panel. A row tap sets it, and prev/next move it
     * by one; changeWord does not reset it.
     */
    private int mCurWordMeanIndex = 0;
    /**
     * Read only while rows are built, so a change shows on the next changeWord.
     */
    private boolean mIsUseMeanDescription = true;
    /**
     * Read only in changeWord, where it decides between starting and stopping the highlight timer.
     */
    private boolean mIsUseMeanHighlight = false;

    /**
     * Hidden together with the description texts when the word's display type is example-only.
     */
    private FrameLayout frame_desc_1;

    public WordCardMeanViewForHyper2000(Context context) {
        super(context);
        initView();
    }

    public WordCardMeanViewForHyper2000(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordCardMeanViewForHyper2000(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("NewApi")
    public WordCardMeanViewForHyper2000(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * updateView must run before the timer starts, so the highlight ticks find the new rows in
     * container_mean. A null wordInfo fails in updateView, which reads its meaning list.
     */
    public void changeWord(final WordInfo wordInfo) {
        mCurWordInfo = wordInfo;
        updateView();

        if (mIsUseMeanHighlight) {
            createMeanHighlightTimer();
        } else {
            destroyMeanHighlightTimer();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        ULog.i(null, TAG, "onVisibilityChanged(View changedView, int visibility) = " + visibility);

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ULog.i(null, TAG, "onAttachedToWindow()");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ULog.i(null, TAG, "onDetachedFromWindow()");
        // Stops highlight ticks once the view leaves the window; a later changeWord with
        // highlighting on starts a fresh timer.
        destroyMeanHighlightTimer();
    }

    /**
     * Only stores the word; rows and timer are left as they are until changeWord rebuilds them.
     */
    public void setCurWordInfo(final WordInfo wordInfo) {
        mCurWordInfo = wordInfo;
    }

    public WordInfo getCurWordInfo() {
        return mCurWordInfo;
    }

    public void setIsUseMeanDescription(final boolean isUse) {
        mIsUseMeanDescription = isUse;
    }

    public boolean isUseMeanDescription() {
        return mIsUseMeanDescription;
    }

    public void setIsUseMeanHighlight(final boolean isUse) {
        mIsUseMeanHighlight = isUse;
    }

    public boolean isUseMeanHighlight() {
        return mIsUseMeanHighlight;
    }

    private void initView() {

        ULog.i(null, TAG, "initView()");
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_word_card_mean_hyper2000_ui, this);

        container_mean = (LinearLayout) findViewById(R.id.container_mean);
        layout_desc = (RelativeLayout) findViewById(R.id.layout_desc);
        img_prev = (ImageView) findViewById(R.id.img_prev);
        img_next = (ImageView) findViewById(R.id.img_next);
        img_close = (ImageView) findViewById(R.id.img_close);
        txt_desc_number = (TextView) findViewById(R.id.txt_desc_number);
        img_desc_class = (ImageView) findViewById(R.id.img_desc_class);
        txt_desc_mean = (TextView) findViewById(R.id.txt_desc_mean);
        img_desc_type = (ImageView) findViewById(R.id.img_desc_type);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_desc_trans = (TextView) findViewById(R.id.txt_desc_trans);
        txt_example_writer = (TextView) findViewById(R.id.txt_example_writer);
        txt_example = (TextView) findViewById(R.id.txt_example);
        txt_example_trans = (TextView) findViewById(R.id.txt_example_trans);

        img_prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prevDescription();
            }
        });

        img_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDescription();
            }
        });

        img_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDescription();
            }
        });

        // One listener serves every row, and the row's index comes from the tag set in updateView.
        img_desc_click_listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCurWordMeanIndex = (Integer) v.getTag(R.id.word_card_mean_list_index);
                ULog.i(null, TAG, "img_desc_click_listener.onClick mCurWordMeanIndex = " + mCurWordMeanIndex);
                showDescription();
            }
        };

        frame_desc_1 = (FrameLayout) findViewById(R.id.frame_desc_1);
    }

    private void updateView() {

        // Closes any open detail panel so it cannot keep showing a meaning of the previous word.
        layout_desc.setVisibility(GONE);

        // Looked up on each rebuild and skipped if absent; otherwise the list scrolls back to the
        // top for the new word.
        ScrollView scrollMean = (ScrollView) findViewById(R.id.scroll_mean);
        if (scrollMean != null) {
            scrollMean.scrollTo(0, 0);
        }

        // Rows are rebuilt from scratch so child i always matches meaning i; changeMeanHighlight
        // depends on this match.
        container_mean.removeAllViews();
        int listCnt = mCurWordInfo.getMeanInfoList().size();
        for (int i = 0; i < listCnt; i++) {
            WordInfo.WordMeanInfo wmInfo = mCurWordInfo.getMeanInfoList().get(i);

            // Inflated without a parent, so the row has no LayoutParams until addView gives it
            // LinearLayout ones. That is why the margin cast below comes after addView.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.word_card_contents_mean_item, null);
            ImageView img_desc = (ImageView) v.findViewById(R.id.img_desc);
            TextView txt_number = (TextView) v.findViewById(R.id.txt_number);
            ImageView img_class = (ImageView) v.findViewById(R.id.img_class);
            TextView txt_mean = (TextView) v.findViewById(R.id.txt_mean);

            if (mIsUseMeanDescription) {
                img_desc.setVisibility(VISIBLE);
            } else {
                img_desc.setVisibility(GONE);
            }
            img_desc.setTag(R.id.word_card_mean_list_index, i);
            img_desc.setOnClickListener(this.img_desc_click_listener);

            // With three meanings the rows read "1.", "2.", "3.". A single meaning hides its
            // number with INVISIBLE, which keeps the space it takes.
            txt_number.setText(Integer.toString(i + 1) + ".");
            if (listCnt == 1) {
                txt_number.setVisibility(View.INVISIBLE);
            }

            // The class image stays hidden; the word class appears as the text prefix below
            // instead.
            img_class.setVisibility(View.GONE);

            // For example, class " n " and meaning "apple" give "n. apple".
            txt_mean.setText(wmInfo.getWordClass().trim() + ". " + wmInfo.getMean());
            container_mean.addView(v);
            //margin
            if (i != 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_17);
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * Fills the panel from mCurWordMeanIndex, which must lie inside the meaning list. The prev and
     * next buttons are disabled at the ends to keep it there.
     */
    private void updateDescription() {
        ScrollView scrollDesc = (ScrollView) findViewById(R.id.scroll_desc);
        scrollDesc.scrollTo(0, 0);

        WordInfo.WordMeanInfo wmInfo = mCurWordInfo.getMeanInfoList().get(mCurWordMeanIndex);
        int cntTotal = mCurWordInfo.getMeanInfoList().size();

        // The number is GONE for a single meaning, matching the row list, which also shows no
        // number.
        if (cntTotal == 1) {
            txt_desc_number.setVisibility(View.GONE);
        } else {
            txt_desc_number.setVisibility(View.VISIBLE);
            txt_desc_number.setText(Integer.toString(mCurWordMeanIndex + 1) + ".");
        }
        img_desc_class.setVisibility(View.GONE);

        txt_desc_mean.setText(wmInfo.getWordClass().trim() + ". " + wmInfo.getMean());
        img_desc_type.setImageResource(wmInfo.getDescriptionTypeImageResId());
        txt_desc.setText(wmInfo.getDescription());

        if (TextUtils.isEmpty(wmInfo.getDescriptionTrans())) {
            txt_desc_trans.setVisibility(GONE);
        } else {
            txt_desc_trans.setVisibility(VISIBLE);
            txt_desc_trans.setText(wmInfo.getDescriptionTrans());
        }

        // This runs after the translation visibility is set, so the example-only display type
        // hides the description parts whatever the earlier checks decided; other types show them
        // again.
        if(mCurWordInfo.getDisplayType() == WordInfo.DISPLAY_TYPE_HYPER2000_ONLY_EXAMPLE){
            frame_desc_1.setVisibility(GONE);
            txt_desc.setVisibility(GONE);
            txt_desc_trans.setVisibility(GONE);
        } else {
            frame_desc_1.setVisibility(VISIBLE);
            txt_desc.setVisibility(VISIBLE);
        }

        // A non-empty writer is shown with a leading "- "; an empty or null one hides the line.
        if (TextUtils.isEmpty(wmInfo.getExampleWriter())) {
            txt_example_writer.setVisibility(GONE);
        } else {
            txt_example_writer.setVisibility(VISIBLE);
            txt_example_writer.setText("- " + wmInfo.getExampleWriter());
        }

        setExampleBold(wmInfo);
        txt_example_trans.setText(wmInfo.getExampleTrans());

        // Both buttons are enabled first, then switched off at the ends. With three meanings,
        // index 0 disables prev and index 2 disables next. A single meaning disables both.
        img_prev.setEnabled(true);
        img_next.setEnabled(true);

        if (mCurWordMeanIndex == 0) {
            img_prev.setEnabled(false);
        }

        if (mCurWordMeanIndex == (cntTotal - 1)) {
            img_next.setEnabled(false);
        }

    }

    /**
     * Collects up to two non-empty bold fragments, skipping null or empty ones, and passes them
     * with the example to ResourceUtil to style txt_example.
     */
    private void setExampleBold(final WordInfo.WordMeanInfo wmInfo) {
        String example_bold1 = wmInfo.getExampleBold1();
        String example_bold2 = wmInfo.getExampleBold2();

        ArrayList<String> arrBold = new ArrayList<>();
        if (!TextUtils.isEmpty(example_bold1)) {
            arrBold.add(example_bold1);
        }
        if (!TextUtils.isEmpty(example_bold2)) {
            arrBold.add(example_bold2);
        }

        ResourceUtil.setTextViewBold(txt_example, wmInfo.getExample(), arrBold);
    }

    /**
     * Content is filled before the panel becomes visible, so it opens on the tapped meaning.
     */
    private void showDescription() {
        updateDescription();
        Animation zoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_show);
        // The animation is attached before the visibility change so it plays as the panel appears.
        layout_desc.setAnimation(zoomIn);

        layout_desc.setVisibility(VISIBLE);
    }

    private void hideDescription() {

        Animation zoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_hide);
        layout_desc.setAnimation(zoomOut);

        layout_desc.setVisibility(GONE);
    }

    /**
     * Relies on img_prev being disabled at index 0 to keep the index from going negative.
     */
    private void prevDescription() {
        --mCurWordMeanIndex;
        updateDescription();
    }

    /**
     * Relies on img_next being disabled at the last index to keep the index within the list.
     */
    private void nextDescription() {
        ++mCurWordMeanIndex;
        updateDescription();
    }

    private OnClickListener img_desc_click_listener;

    /**
     * Tick period in milliseconds, so the highlight moves one row per second.
     */
    private static final long MEAN_HILIGHT_TIMER_INTERVAL = 1000;
    private int mMeanHighlightIndex = 0;

    private CountDownTimer mMeanHighlightTimer;

    /**
     * Any running timer is cancelled first, so only one timer drives the highlight; the index
     * restarts at the first row.
     */
    private void createMeanHighlightTimer() {
        destroyMeanHighlightTimer();

        mMeanHighlightIndex = 0;
        // A Long.MAX_VALUE duration makes the countdown run on with no practical end. onFinish
        // would still rebuild the timer if it were ever reached.
        mMeanHighlightTimer = new CountDownTimer(Long.MAX_VALUE, MEAN_HILIGHT_TIMER_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                changeMeanHighlight();
            }

            @Override
            public void onFinish() {
                ULog.i(null, TAG, TAG + "$onFinish()");
                destroyMeanHighlightTimer();
                createMeanHighlightTimer();
            }
        };

        mMeanHighlightTimer.start();
    }

    private void destroyMeanHighlightTimer() {
        if (mMeanHighlightTimer != null) {
            mMeanHighlightTimer.cancel();
            mMeanHighlightTimer = null;
        }
    }

    /**
     * Each tick's work is posted to this view's message queue, so the row changes run on the UI
     * thread.
     */
    private void changeMeanHighlight() {

        post(new Runnable() {

            @Override
            public void run() {

                ULog.i(null, TAG, "changeMeanHighlight()");
                ULog.d(null, TAG, "container_mean.getChildCount() = " + container_mean.getChildCount());
                ULog.d(null, TAG, "mMeanHighlightIndex = " + mMeanHighlightIndex);

                // Wraps against the rows actually built. With three rows the highlight goes 0, 1,
                // 2, and index 3 resets to 0.
                int wordMeanSize = container_mean.getChildCount();
                if (mMeanHighlightIndex >= wordMeanSize) {
                    mMeanHighlightIndex = 0;
                }

                //전부 기본 색으로 처리
                for (int i = 0; i < wordMeanSize; i++) {
                    WordInfo.WordMeanInfo wmInfo = mCurWordInfo.getMeanInfoList().get(i);
                    ViewGroup groupMeanWrapper = (ViewGroup) container_mean.getChildAt(i);
                    setMeanHighlight(groupMeanWrapper, wmInfo.getWordClass().trim(), false);
                }

                //현재만 액센트 컬러로 처리
                WordInfo.WordMeanInfo wmInfo = mCurWordInfo.getMeanInfoList().get(mMeanHighlightIndex);
                ViewGroup groupMeanWrapper = (ViewGroup) container_mean.getChildAt(mMeanHighlightIndex);
                setMeanHighlight(groupMeanWrapper, wmInfo.getWordClass().trim(), true);

                mMeanHighlightIndex++;
            }
        });
    }

    /**
     * Colors every TextView in the row, accent or default. It then sets the class image from the
     * first entry of a comma-separated class, so "n, v" uses "n". Only the row's direct children
     * are checked for img_class.
     */
    private void setMeanHighlight(final ViewGroup groupMeanWrapper, final String wordClass, final boolean isHighlight) {
        //텍스트 처리
        int txtColor = getResources().getColor(R.color.txt_word_mean);
        if (isHighlight) {
            txtColor = getResources().getColor(R.color.app_theme);

        }
        ResourceUtil.setChildTextViewColor(groupMeanWrapper, txtColor);

        //이미지 처리
        for (int i = 0; i < groupMeanWrapper.getChildCount(); i++) {
            View child = groupMeanWrapper.getChildAt(i);
            if (child.getId() == R.id.img_class) {
                String name = wordClass.split(",")[0].trim();
                int imgResId = ResourceUtil.getWordClassImgResId(getContext(), name, isHighlight);
                ((ImageView) child).setImageResource(imgResId);
            }
        }
    }
}
