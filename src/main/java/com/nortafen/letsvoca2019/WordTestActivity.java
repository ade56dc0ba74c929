/*
 * Runs a word test over the words of one book and the chosen days, then shows a result screen with
 * retry options. initData reads the book id, day ids and answer type from the launching intent,
 * loads every matching word, shuffles the words and numbers them from 1; initView then hands that
 * list to the test view and sets up the title bar and result view. The test starts from a posted
 * runnable, and on completion the history is saved before the result view replaces the test view.
 * The result view's retry listener either finishes the activity or restarts the test with the
 * chosen question type, while onResume, onPause and onDestroy resume or stop the running test.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.TestHistoryInfo;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.ULog;
import com.nortafen.letsvoca2019.view.WordTestResultView;
import com.nortafen.letsvoca2019.view.WordTestResultView.OnRetryTestListener;
import com.nortafen.letsvoca2019.view.WordTestView;
import com.nortafen.letsvoca2019.view.WordTestView.OnTestCompleteListener;
import com.nortafen.letsvoca2019.view.WordTestView.WordTestInfo;

import java.util.ArrayList;
import java.util.Collections;

public class WordTestActivity extends Activity{

	private static final String TAG = WordTestActivity.class.getSimpleName();
	/**
	 * Only TEST_QUESTION_TYPE_ALL is passed to the test view here; later question types come back
	 * from the result view through doRetry.
	 */
	public static final int TEST_QUESTION_TYPE_ALL = 100;
	public static final int TEST_QUESTION_TYPE_FAIL = 101;

	private int mBookId;
	/**
	 * Only the first day id reaches the test and result views, so a missing or empty extra fails
	 * in initTestView.
	 */
	private int[] mDayIds;
	private int mAnswerType = Const.TEST_ANSWER_TYPE_MEAN;
	/**
	 * The same list object is handed to the test view, and its size is the total shown by
	 * displayResult.
	 */
	private ArrayList<WordTestInfo> mWordTestInfoList;

	private ImageView img_title_bar_back;
	private WordTestView view_test;
	private WordTestResultView view_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_word_test);

		initData();
		initView();

		// The view stays hidden until the posted runnable runs on the UI thread after onCreate
		// returns, so the test only becomes visible and starts at that point.
		view_test.setVisibility(View.INVISIBLE);
		view_test.post(new Runnable() {
			@Override
			public void run() {
				view_test.setVisibility(View.VISIBLE);
				view_test.startTest();
			}
		});
	}

	@Override
	protected void onDestroy() {
		ULog.i(null, TAG, "onDestroy()");
		super.onDestroy();

        view_test.stopTest();
	}

	@Override
	protected void onResume() {
		ULog.i(null, TAG, "onResume()");
		super.onResume();
		// onResume also runs on first launch, before the runnable posted in onCreate has called
		// startTest.
		view_test.resumeTest();
	}

	@Override
	protected void onPause() {
		ULog.i(null, TAG, "onPause()");
		super.onPause();
        view_test.stopTest();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		ULog.i(null, TAG, "onNewIntent(Intent intent)");
		super.onNewIntent(intent);
		
		ULog.d(null, TAG, "intent.getExtras() = " + intent.getExtras());
	}

	private void initData(){
		ULog.i(null, TAG, "initData()");

		Intent intent = getIntent();
		ULog.d(null, TAG, "intent.getExtras() = " + intent.getExtras());

		// This read needs the intent to carry extras, because getExtras() returns null when there
		// are none.
		mBookId = intent.getExtras().getInt(Const.BOOK_ID);
		mDayIds = intent.getIntArrayExtra(Const.EXTRA_DAY_IDS);
		// The meaning type selects the meaning test title; any other value selects the word test
		// title.
		mAnswerType = intent.getIntExtra(Const.EXTRA_TEST_ANSWER_TYPE, Const.TEST_ANSWER_TYPE_MEAN);

		mWordTestInfoList = new ArrayList<>();
		ArrayList<WordInfo> wordInfoList = DBUtil.getWordInfoList(this, mBookId, mDayIds, Const.STUDY_TYPE_ALL, null, null, null);
		// The shuffled order sets the question numbers, so three words shuffled to C, A, B are
		// numbered 1, 2 and 3 in that order.
		Collections.shuffle(wordInfoList);
		for(int i=0; i<wordInfoList.size(); i++){
			WordInfo wordInfo = wordInfoList.get(i);
			WordTestInfo wordTestInfo = new WordTestInfo(wordInfo, i+1, false);
			mWordTestInfoList.add(wordTestInfo);
		}

	}

	private void initView(){
		initTitleBar();
		initTestView();
		initResultView();
	}

	private void initTitleBar(){
		TextView txt_title_bar_title = (TextView) findViewById(R.id.txt_title_bar_title);

		if(mAnswerType == Const.TEST_ANSWER_TYPE_MEAN){
			txt_title_bar_title.setText("뜻 맞추기");
		}else{
			txt_title_bar_title.setText("단어 맞추기");
		}

		img_title_bar_back = (ImageView) findViewById(R.id.img_title_bar_back);
		// The back icon simply finishes, with no save, because history is written only when the
		// test completes.
		img_title_bar_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initTestView(){
		view_test = (WordTestView) findViewById(R.id.view_test);
		view_test.setBookId(mBookId);
		view_test.setDayId(mDayIds[0]);
		view_test.setWordTestInfoList(mWordTestInfoList);
		view_test.setAnswerType(mAnswerType);
		view_test.setQuestionType(TEST_QUESTION_TYPE_ALL);
		view_test.setOnTestCompleteListener(new OnTestCompleteListener(){
			@Override
			public void onTestComplete(TestHistoryInfo testHistoryInfo) {
				// History is saved before displayResult, which ends by calling loadHistory on the
				// result view.
				saveTestHistory(testHistoryInfo);
				displayResult();
			}
		});
	}

	private void initResultView(){
		view_result = (WordTestResultView) findViewById(R.id.view_result);
		view_result.setAnswerType(mAnswerType);
		view_result.setBookId(mBookId);
		view_result.setOnRetryTestListener(new OnRetryTestListener(){
			@Override
			public void onRetryTest(boolean isGoMain, int questionType) {
				// The result view decides between leaving and retrying; leaving just closes this
				// activity.
				if(isGoMain){
					finish();
				}else{
					doRetry(questionType);
				}
			}
		});
	}

	private void displayResult(){
		view_result.scrollTop();

		view_result.setDayId(mDayIds[0]);
		view_result.setBookId(mBookId);
		view_result.setTotalCount(mWordTestInfoList.size());
		view_result.setOCount(view_test.getOCount());
		view_result.setXCount(view_test.getXCount());
		// With 20 words and 20 correct, the second button leads to the main screen; with any wrong
		// answer it offers a retry of the failed words instead.
		if(view_test.getOCount() == mWordTestInfoList.size()){
			view_result.setButtonText("전체 다시 풀기", "메인으로");
		}else{
			view_result.setButtonText("전체 다시 풀기", "틀린 문제 풀기");
		}
		view_result.loadHistory();

		// GONE removes the test view from layout, so the result view takes its space until doRetry
		// swaps them back.
		view_test.setVisibility(View.GONE);
		view_result.setVisibility(View.VISIBLE);
	}

	private void doRetry(int questionType){
		view_test.retryTest(questionType);
		
		view_test.setVisibility(View.VISIBLE);
		view_result.setVisibility(View.GONE);
	}

	private void saveTestHistory(TestHistoryInfo info){
		DBUtil.insertOrUpdateTestHistory(this, info);
	}

}
