/*
 * Shows the result of studying one day together with that day's recent study history. During
 * creation it records a history entry for the day before loading the history list, so the list
 * read back reflects the save. The layout gets one small donut graph per possible history slot,
 * all starting with zero counts. updateContentView then fills the main graph and the known/unknown
 * counts from the DayInfo, and fills one slot for each loaded history entry. The OK button returns
 * to MainActivity.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.DayInfo;
import com.nortafen.letsvoca2019.data.StudyHistoryInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.DateTimeUtil;
import com.nortafen.letsvoca2019.util.ULog;
import com.nortafen.letsvoca2019.view.DonutGraphView;

import java.util.ArrayList;

public class StudyResultActivity extends Activity {
	private static final String TAG = "StudyResultActivity";
	
	private TextView txt_result_title;
	private DonutGraphView view_result_graph;
	private TextView txt_result_graph_i_know_count;
	private TextView txt_result_graph_total_count;
	private TextView txt_known_count;
	private TextView txt_unknown_count;
	private TextView[] txt_history_date;
	private DonutGraphView[] view_history_graph;
	private TextView[] txt_history_count;
	private Button btn_ok;
	
	/**
	 * Only the first of the day ids passed in the intent is used.
	 */
	private int mStudyDayId;
	private int mBookId;
	private DayInfo mDayInfo;
	private ArrayList<StudyHistoryInfo> mHistoryInfoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_study_result);

		initData();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		ULog.i(null, TAG, "onDestroy()");
		super.onDestroy();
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
	}

    /***************************** Initialize *****************************/
	private void initData() {
		// The EXTRA_DAY_IDS array must be present and non-empty; elements after index 0 are
		// ignored.
		mStudyDayId = getIntent().getIntArrayExtra(Const.EXTRA_DAY_IDS)[0];
		mBookId = getIntent().getExtras().getInt(Const.BOOK_ID);

		mDayInfo = DBUtil.getDayInfo(this, mBookId, mStudyDayId);
		
		// The history is saved before it is loaded, so the list shown includes the session just
		// finished.
		saveCurrentHistory();
		
		loadHistoryList();
	}
	
	private void initView() {
		initTitleBar();
		initContentView();
		initButton();
		
		// Runs after initContentView because it writes into the views and arrays created there.
		updateContentView();
	}
	
    private void initTitleBar() {
		TextView txt = (TextView) findViewById(R.id.txt_title_bar_title);
		txt.setText("학습결과");
		
		// The back arrow is hidden; the OK button is the way out of this screen.
		findViewById(R.id.img_title_bar_back).setVisibility(View.GONE);
    }
    
    private void initContentView() {
    	txt_result_title = (TextView) findViewById(R.id.txt_result_title);
    	
    	view_result_graph = (DonutGraphView) findViewById(R.id.view_result_graph);
    	
    	txt_result_graph_i_know_count = (TextView) findViewById(R.id.txt_result_graph_i_know_count);
    	txt_result_graph_total_count = (TextView) findViewById(R.id.txt_result_graph_total_count);
    	txt_known_count = (TextView) findViewById(R.id.txt_known_count);
    	txt_unknown_count = (TextView) findViewById(R.id.txt_unknown_count);
    	
    	LinearLayout container_history_graph = (LinearLayout) findViewById(R.id.container_history_graph);
    	
    	// One slot per possible history entry, sized by DBUtil.STUDY_HISTORY_MAX_COUNT.
    	txt_history_date = new TextView[DBUtil.STUDY_HISTORY_MAX_COUNT];
    	view_history_graph = new DonutGraphView[DBUtil.STUDY_HISTORY_MAX_COUNT];
    	txt_history_count = new TextView[DBUtil.STUDY_HISTORY_MAX_COUNT];
    	for (int i=0; i<DBUtil.STUDY_HISTORY_MAX_COUNT; i++) {
    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		// Equal weight makes every history slot get the same share of the row's spare width.
    		layoutParams.weight = 1.0f;
    		// Inflated without a parent, so the layoutParams passed to addView decide its size.
    		// Slots not filled later keep the zero counts set below.
    		View view = LayoutInflater.from(this).inflate(R.layout.study_history_graph, null);
    		txt_history_date[i] = (TextView) view.findViewById(R.id.txt_history_date);
    		view_history_graph[i] = (DonutGraphView) view.findViewById(R.id.view_history_graph);
    		txt_history_count[i] = (TextView) view.findViewById(R.id.txt_history_count);
    		
    		// Default
    		view_history_graph[i].setTotalCount(0);
    		view_history_graph[i].setTotalDonutColor(getResources().getColor(R.color.graph_bg));
    		view_history_graph[i].setIKnowCount(0);
    		view_history_graph[i].setIKnowDonutColor(getResources().getColor(R.color.graph_history_i_know));
    		container_history_graph.addView(view, layoutParams);
    	}
    }
    
    private void initButton() {
    	btn_ok = (Button) findViewById(R.id.btn_ok);
    	btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StudyResultActivity.this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and removes the
				// activities above it, including this one, instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
    	});
    }
    /***************************** Initialize *****************************/
	
    private void updateContentView() {
    	// Day ids are zero-padded to two digits: day 7 shows as "[DAY 07]".
    	txt_result_title.setText(String.format("[DAY %02d] 학습결과는 다음과 같습니다.", mDayInfo.getDayId()));
    	
    	txt_result_graph_i_know_count.setText(Integer.toString(mDayInfo.getIKnowWordCount()));
    	txt_result_graph_total_count.setText(Integer.toString(mDayInfo.getTotalWordCount()));
    	view_result_graph.setTotalCount(mDayInfo.getTotalWordCount());
    	view_result_graph.setTotalDonutColor(getResources().getColor(R.color.graph_bg));
    	view_result_graph.setIKnowCount(mDayInfo.getIKnowWordCount());
    	view_result_graph.setIKnowDonutColor(getResources().getColor(R.color.graph_study_i_know));
    	
    	txt_known_count.setText(Integer.toString(mDayInfo.getIKnowWordCount()));
    	// Unknown words are derived as total minus known: 30 total and 22 known shows 8.
    	txt_unknown_count.setText(Integer.toString(mDayInfo.getTotalWordCount() - mDayInfo.getIKnowWordCount()));
    	
    	// Fills slots in list order, so the history list must not be longer than
    	// STUDY_HISTORY_MAX_COUNT.
    	for (int i=0; i<mHistoryInfoList.size(); i++) {
    		StudyHistoryInfo historyInfo = mHistoryInfoList.get(i);
    		
    		txt_history_date[i].setText(DateTimeUtil.simpleDateFormat(historyInfo.getDate()));
    		// Shown as known over total, for example "22 / 30".
    		txt_history_count[i].setText(Integer.toString(historyInfo.getIKnowWordCount()) + " / " + Integer.toString(historyInfo.getTotalWordCount()));
        	view_history_graph[i].setTotalCount(historyInfo.getTotalWordCount());
        	view_history_graph[i].setTotalDonutColor(getResources().getColor(R.color.graph_bg));
        	view_history_graph[i].setIKnowCount(historyInfo.getIKnowWordCount());
        	view_history_graph[i].setIKnowDonutColor(getResources().getColor(R.color.graph_history_i_know));
    	}
    }

    private void saveCurrentHistory() {
    	// Keyed by the book and the day id of the DayInfo loaded in initData.
    	DBUtil.insertOrUpdateStudyHistory(this, mBookId, mDayInfo.getDayId());
    }
    
    private void loadHistoryList() {
    	mHistoryInfoList = DBUtil.getDayStudyHistoryInfoList(this, mBookId, mDayInfo.getDayId());
    }
}
