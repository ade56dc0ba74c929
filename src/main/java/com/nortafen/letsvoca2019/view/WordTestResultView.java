/*
 * Shows the result of one day's word test, its past test history, and two retry buttons. initView
 * inflates a fixed number of history rows, DBUtil.TEST_HISTORY_MAX_COUNT. loadHistory then fills
 * those rows from the database using the book id, day id and answer type, so those three must be
 * set before loadHistory is called. The current score is set through the count setters and is kept
 * only as the displayed text. The retry-fail button reads that text back to decide whether every
 * word passed, then both buttons report to the retry listener.
 */
package com.nortafen.letsvoca2019.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.R;
import com.nortafen.letsvoca2019.WordTestActivity;
import com.nortafen.letsvoca2019.data.TestHistoryInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.DateTimeUtil;

import java.util.ArrayList;

public class WordTestResultView extends RelativeLayout {
    private static final String TAG = WordTestResultView.class.getSimpleName();

    private OnRetryTestListener mOnRetryTestListener;

    // View
    private ScrollView scroll_result;
    private TextView txt_result_total_count;
    private TextView txt_result_o_count;
    private TextView txt_result_x_count;
    private TextView txt_history_title;
    private TextView[] txt_history_number;
    private TextView[] txt_history_total_count;
    private TextView[] txt_history_o_count;
    private TextView[] txt_history_x_count;
    private TextView[] txt_history_date;
    private Button btn_retry_all;
    private Button btn_retry_fail;

    private int mAnswerType = Const.TEST_ANSWER_TYPE_MEAN;

    private int mBookId;
    private int mDayId;

    public WordTestResultView(Context context) {
        super(context);
        initView();
    }

    public WordTestResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordTestResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WordTestResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public interface OnRetryTestListener {
        /**
         * isAllPass is true only when the fail-retry button was pressed and the shown total equals
         * the shown correct count. questionType tells which button was pressed.
         */
        void onRetryTest(boolean isAllPass, int questionType);
    }

    public void setOnRetryTestListener(OnRetryTestListener listener) {
        mOnRetryTestListener = listener;
    }

    public int getAnswerType() {
        return mAnswerType;
    }

    public void setAnswerType(int type) {
        this.mAnswerType = type;
    }

    public void setDayId(int dayId) {
        mDayId = dayId;
        // The day id is padded to two digits. For example, day 3 gives the title "[DAY 03] 테스트
        // 결과".
        txt_history_title.setText("[DAY " + String.format("%02d", dayId) + "]" + " 테스트 결과");
    }

    public void setBookId(int bookId) {
        mBookId = bookId;
    }

    public void setTotalCount(int totalCount) {
        txt_result_total_count.setText(Integer.toString(totalCount));
    }

    public void setOCount(int oCount) {
        txt_result_o_count.setText(Integer.toString(oCount));
    }

    public void setXCount(int xCount) {
        txt_result_x_count.setText(Integer.toString(xCount));
    }

    public void setButtonText(String allText, String failText) {
        btn_retry_all.setText(allText);
        btn_retry_fail.setText(failText);
    }

    public void loadHistory() {
        // The returned list must hold at most TEST_HISTORY_MAX_COUNT entries, because it indexes
        // the fixed-size row arrays. Rows past the list's size keep the text they already had.
        ArrayList<TestHistoryInfo> infoList = DBUtil.getDayTestHistoryInfoList(getContext(), mBookId, mDayId, mAnswerType);
        int infoCount = infoList.size();
        for (int i = 0; i < infoCount; i++) {
            TestHistoryInfo info = infoList.get(i);
            txt_history_number[i].setText(Integer.toString(i + 1));
            // "%2d" right-aligns the number in two characters. For example, 5 shows as " 5" and 12
            // as "12".
            txt_history_total_count[i].setText(String.format("%2d",info.getTotalWordCount()));
            txt_history_o_count[i].setText(String.format("%2d",info.getOWordCount()));
            txt_history_x_count[i].setText(String.format("%2d",info.getXWordCount()));
            txt_history_date[i].setText(DateTimeUtil.simpleDateFormat(info.getDate()));
        }
    }

    public void scrollTop() {
        scroll_result.scrollTo(0, 0);
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing this view as the parent attaches the layout to it, and the returned view is this
        // layout itself.
        View view = layoutInflater.inflate(R.layout.view_word_test_result, this);

        scroll_result = view.findViewById(R.id.scroll_result);

        txt_result_total_count = view.findViewById(R.id.txt_result_total_count);
        txt_result_o_count = view.findViewById(R.id.txt_result_o_count);
        txt_result_x_count = view.findViewById(R.id.txt_result_x_count);

        txt_history_title = view.findViewById(R.id.txt_history_title);

        LinearLayout container_history = view.findViewById(R.id.container_history);
        int size = DBUtil.TEST_HISTORY_MAX_COUNT; // 기록 수
        txt_history_number = new TextView[size];
        txt_history_total_count = new TextView[size];
        txt_history_o_count = new TextView[size];
        txt_history_x_count = new TextView[size];
        txt_history_date = new TextView[size];

        // One history row is created for each slot. Each row's number label is filled in now, so a
        // row that never gets history data still shows its position.
        for (int i = 0; i < size; i++) {
            View view_history = LayoutInflater.from(getContext()).inflate(R.layout.word_test_result_history_item, null);

            txt_history_number[i] = view_history.findViewById(R.id.txt_history_number);
            txt_history_number[i].setText(Integer.toString(i + 1));

            txt_history_total_count[i] = view_history.findViewById(R.id.txt_history_total_count);
            txt_history_o_count[i] = view_history.findViewById(R.id.txt_history_o_count);
            txt_history_x_count[i] = view_history.findViewById(R.id.txt_history_x_count);
            txt_history_date[i] = view_history.findViewById(R.id.txt_history_date);

            container_history.addView(view_history);

            // The row was inflated without a parent, so it gets LinearLayout layout params only
            // when addView adds it. This cast needs the addView call above to run first.
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) view_history.getLayoutParams();
            layoutParam.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_4);
            view_history.setLayoutParams(layoutParam);
        }

        btn_retry_all = view.findViewById(R.id.btn_retry_all);
        btn_retry_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying everything always reports false for all-pass. The question type tells
                // the listener which button was used.
                doRetryButton(false, WordTestActivity.TEST_QUESTION_TYPE_ALL);
            }
        });

        btn_retry_fail = view.findViewById(R.id.btn_retry_fail);
        btn_retry_fail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decided from the shown counts at the moment of the click. setTotalCount and
                // setOCount must therefore already have set numeric text. For example, "20" and
                // "20" gives true.
                boolean isAllPass = isAllPass();
                doRetryButton(isAllPass, WordTestActivity.TEST_QUESTION_TYPE_FAIL);
            }
        });
    }

    private void doRetryButton(boolean isAllPass, int questionType) {
        if (mOnRetryTestListener != null) {
            mOnRetryTestListener.onRetryTest(isAllPass, questionType);
        }
    }

    private boolean isAllPass() {
        // Both labels are parsed back from their displayed text, so they must hold plain integers
        // as written by Integer.toString.
        return Integer.parseInt(txt_result_total_count.getText().toString()) == Integer.parseInt(txt_result_o_count.getText().toString());
    }
}
