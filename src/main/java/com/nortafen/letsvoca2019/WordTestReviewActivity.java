/*
 * Gives a review test on the words that were answered wrong in yesterday's tests for one book,
 * falling back to randomly drawn words when there is no such history. initData builds the
 * failed-word list before any view is set up, and a guide screen is shown first; its start button
 * fills a random list if none was built, passes the list to the test view and starts the test.
 * When the test completes, doTestComplete marks completion, stops the view, shows the counts,
 * clears the review-popup preference and cancels the reminder notification. Back presses are
 * ignored until completion; after it, both the back key and the result button go to the main
 * screen with a flag that asks it to show the store review.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.TestHistoryInfo;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;
import com.nortafen.letsvoca2019.view.WordTestView;
import com.nortafen.letsvoca2019.view.WordTestView.OnTestCompleteListener;
import com.nortafen.letsvoca2019.view.WordTestView.WordTestInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

public class WordTestReviewActivity extends Activity {

	private static final String TAG = WordTestReviewActivity.class.getSimpleName();
	/**
	 * Caps both lists: failed ids stop at 40 distinct values, and the random draw always collects
	 * exactly 40 distinct ids.
	 */
	private static final int MAX_TEST_WORD_COUNT = 40;
	
	private int mBookId;
	private ArrayList<WordTestInfo> mWordTestInfoList;
	/**
	 * Set only in doTestComplete; onBackPressed reads it to decide whether back does anything.
	 */
	private boolean mIsTestComplete = false;
	
	private RelativeLayout layout_guide;
	private WordTestView view_test;
	private LinearLayout layout_result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_test_review);
		
		initData();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		ULog.i(null, TAG, "onDestroy()");
		super.onDestroy();
		
        if(view_test != null){
        	view_test.stopTest();
        }
	}

	@Override
	protected void onResume() {
		ULog.i(null, TAG, "onResume()");
		super.onResume();
		// This runs on first launch too, before the guide's button has started any test.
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

	@Override
	public void onBackPressed() {
		// The super call is skipped, so back does nothing during the guide or the test; after
		// completion it acts like the go-main button.
		if(mIsTestComplete){
			goMain();
		}
	}

	private void initData(){
		ULog.i(null, TAG, "initData()");

		Intent intent = getIntent();
		ULog.d(null, TAG, "intent.getExtras() = " + intent.getExtras());

		// A missing extra gives book id 0.
		mBookId = intent.getIntExtra(Const.BOOK_ID, 0);

		makeYesterdayTestFailWordTestInfoList();
	}


	private void makeYesterdayTestFailWordTestInfoList(){
		ULog.i(null, TAG, "makeYesterdayTestFailWordTestInfoList()");

		ArrayList<TestHistoryInfo> testHistoryInfoList = DBUtil.getYesterdayTestFailHistoryInfoList(this, mBookId);
		// Returning here leaves mWordTestInfoList null, which the guide button treats as the cue
		// to build a random list.
		if(testHistoryInfoList.isEmpty()){
			return;
		}

		mWordTestInfoList = new ArrayList<>();
		ArrayList<Integer> failWordIds = new ArrayList<>();
		for(int i=0; i<testHistoryInfoList.size(); i++){
			TestHistoryInfo testHistoryInfo = testHistoryInfoList.get(i);
			ULog.d(null, TAG, "testHistoryInfo.getAnswerType() = " + testHistoryInfo.getAnswerType());
			ULog.d(null, TAG, "testHistoryInfo.getFailWordIds() = " + testHistoryInfo.getFailWordIds());
			// Each piece of the comma-separated string is parsed with Integer.valueOf, so "12,7"
			// gives 12 and 7, while an empty or non-numeric piece throws NumberFormatException.
			String[] splitIds = testHistoryInfo.getFailWordIds().split(",");
			for(String wordId : splitIds){
				failWordIds.add(Integer.valueOf(wordId));
			}
		}

		ArrayList<Integer> testWordIds = new ArrayList<>();
		// The set removes ids failed in several tests; its iteration order is not insertion order,
		// so when more than 40 distinct ids exist, the set order decides which ones are kept.
		HashSet<Integer> failWordIdSet = new HashSet<>(failWordIds);
		Iterator<Integer> iterator = failWordIdSet.iterator(); 
		while(iterator.hasNext()){
			Integer wordId = iterator.next();
			testWordIds.add(wordId); 
			if(testWordIds.size() >= MAX_TEST_WORD_COUNT){
				break;
			}
		}

		// Ids are matched by word_id alone, so fewer words come back only for ids with no word.
		ArrayList<WordInfo> wordInfoList = DBUtil.getWordInfoList(this, mBookId, testWordIds);
		// Shuffling before numbering makes the question numbers follow the random order.
		Collections.shuffle(wordInfoList);
		for(int i=0; i<wordInfoList.size(); i++){
			WordInfo wordInfo = wordInfoList.get(i);
			WordTestInfo wordTestInfo = new WordTestInfo(wordInfo, i+1, false);
			mWordTestInfoList.add(wordTestInfo);
		}
	}

	private void makeRandomWordTestInfoList(){
		ULog.i(null, TAG, "makeRandomWordTestInfoList()");

		mWordTestInfoList = new ArrayList<>();
		int lastWordId = DBUtil.getLastWordId(this);

		HashSet<Integer> randWordIdSet = new HashSet<>();
		Random random = new Random(System.currentTimeMillis());
		while(true){
			// nextInt(lastWordId) + 1 yields 1 to lastWordId inclusive; lastWordId must be
			// positive for nextInt, and at least 40 for the loop to reach 40 distinct ids and end.
			int number = random.nextInt(lastWordId)+1;
			ULog.d(null, TAG, "number = " + number);
			if(!randWordIdSet.contains(number)){
				randWordIdSet.add(number);
				if(randWordIdSet.size() == MAX_TEST_WORD_COUNT){
					break;
				}
			}
		}
		ULog.d(null, TAG, "randWordIdList = " + randWordIdSet.size());
		ULog.d(null, TAG, "randWordIdList = " + randWordIdSet);

		// Ids are drawn from every book and matched by word_id alone, so each drawn id that has a
		// word gives one, whatever its book.
		ArrayList<WordInfo> wordInfoList = DBUtil.getWordInfoList(this, mBookId, new ArrayList<Integer>(randWordIdSet));
		// Unlike the failed-word list, this one is not shuffled, so questions keep the order
		// returned by the query.
		for(int i=0; i<wordInfoList.size(); i++){
			WordInfo wordInfo = wordInfoList.get(i);
			WordTestInfo wordTestInfo = new WordTestInfo(wordInfo, i+1, false);
			mWordTestInfoList.add(wordTestInfo);
		}
	}

	private void initView(){
		initTitleBar();
		initGuideView();
		initTestView();
		initResultView();
	}

	private void initTitleBar(){
		TextView txt_title_bar_title = (TextView) findViewById(R.id.txt_title_bar_title);
		txt_title_bar_title.setText("복습테스트");
		
		ImageView img_title_bar_back = (ImageView) findViewById(R.id.img_title_bar_back);
		// With the back icon hidden, the guide's exit button, the result button or back after
		// completion are the only ways out.
		img_title_bar_back.setVisibility(View.GONE);
	}
	
	private void initGuideView(){
		layout_guide = (RelativeLayout) findViewById(R.id.layout_guide);
		
		Button btn_retry = (Button) findViewById(R.id.btn_retry);
		btn_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_guide.setVisibility(View.GONE);
				view_test.setVisibility(View.VISIBLE);
				
				// The list is null when there was no failure history, or empty when the histories
				// matched no words; both cases switch to random words.
				if(mWordTestInfoList == null || mWordTestInfoList.isEmpty()){
					makeRandomWordTestInfoList();
				}

				view_test.setWordTestInfoList(mWordTestInfoList);
				// The book id comes from the first word's own record because random words may
				// belong to any book; the list must hold at least one word or get(0) throws.
				view_test.setBookId(mWordTestInfoList.get(0).getWordInfo().getBookId());
				// Review tests always ask for meanings.
				view_test.setAnswerType(Const.TEST_ANSWER_TYPE_MEAN);
				view_test.startTest();
			}
		});
		
		Button btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initTestView(){
		view_test = (WordTestView) findViewById(R.id.view_test);
		view_test.setOnTestCompleteListener(new OnTestCompleteListener(){
			@Override
			public void onTestComplete(TestHistoryInfo testHistoryInfo) {
				doTestComplete(testHistoryInfo);
			}
		});
	}

	private void initResultView(){
		layout_result = (LinearLayout) findViewById(R.id.layout_result);

		Button btn_go_main = (Button) findViewById(R.id.btn_go_main);
		btn_go_main.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				goMain();
			}
		});
	}
	
	private void displayResult(TestHistoryInfo historyInfo){
		// Only the counts come from the history object; the test view is hidden and the static
		// result layout is filled in.
		view_test.setVisibility(View.GONE);
        layout_result.setVisibility(View.VISIBLE);
        
        TextView txt_result_total_count = (TextView) findViewById(R.id.txt_result_total_count);
        TextView txt_result_o_count = (TextView) findViewById(R.id.txt_result_o_count);
        TextView txt_result_x_count = (TextView) findViewById(R.id.txt_result_x_count);
        
        txt_result_total_count.setText(Integer.toString(historyInfo.getTotalWordCount()));
        txt_result_o_count.setText(Integer.toString(historyInfo.getOWordCount()));
        txt_result_x_count.setText(Integer.toString(historyInfo.getXWordCount()));
	}
	
	private void goMain(){
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(Const.EXTRA_NEED_STORE_REVIEW, true);
		// CLEAR_TOP removes activities above an existing MainActivity, and SINGLE_TOP lets that
		// instance receive this intent through onNewIntent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	private void doTestComplete(TestHistoryInfo historyInfo){
		mIsTestComplete = true;
		// The test is stopped before the result is shown, so onPause and onDestroy later stop an
		// already stopped view.
		view_test.stopTest();
		displayResult(historyInfo);

		// Clearing the preference and cancelling the notification with the alarm manager's id keep
		// the review reminder from showing again once the test is done.
		PrefUtil.setNeedShowTestReviewPopup(this, false);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(WordMasterAlarmManager.NOTI_ID);
	}
	
}
