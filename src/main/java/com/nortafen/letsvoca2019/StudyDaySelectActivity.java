/*
 * Lets the user pick a start and an end day of a book and opens one of three study screens for
 * that run of consecutive days. The day ids read from the database fill both spinners. Each
 * spinner uses its first selection callback to restore the last saved range. Every study button
 * validates the range with checkDaySelection, records the study method and calls startStudy.
 * startStudy turns the spinner positions into day ids, saves the range, starts the matching
 * activity and finishes this one.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortafen.letsvoca2019.data.DayInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.ArrayList;

public class StudyDaySelectActivity extends Activity {
	private static final String TAG = "StudyDaySelectActivity";
	
	/**
	 * The limit is on spinner positions, so end − start ≤ 4 allows at most five days: start 2 and
	 * end 6 passes, while start 2 and end 7 is rejected.
	 */
	private static final int MAX_DAY_INDEX_RANGE = 4; // EndDay Index가 StartDay Index보다 4보다 크면 안됨.
	
	/**
	 * True until the spinner's first onItemSelected, which Android delivers once the adapter is
	 * set. That first call restores the saved start day, and clearing the flag keeps later user
	 * picks from being overwritten.
	 */
	private boolean mStartSpinnerInitSelection = true;
	private boolean mEndSpinnerInitSelection = true;
	/**
	 * Word cards, the word list or sound study, as dispatched in startStudy.
	 */
	private int mSelectedStudyMethod = Const.STUDY_METHOD_WORD_CARD;
	
	/**
	 * Day ids as strings in database order. Both spinners share this list, and elsewhere position
	 * p is treated as day id p + 1, so the list is expected to hold days 1, 2, 3… in order.
	 */
	private ArrayList<String> mDayIdStringList;
	private ArrayAdapter<String> mStartDaySelectAdapter;
	private ArrayAdapter<String> mEndDaySelectAdapter;
	
	private ImageView img_title_bar_back;
	
	private Spinner sp_start_day;
	private Spinner sp_end_day;
	
	private Button btn_word_card;
	private Button btn_word_list;
	private Button btn_voice_learn;
	
	private int bookId;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_study_day_select);
		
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
	
	@Override
	protected void onNewIntent(Intent intent) {
		ULog.i(null, TAG, "onNewIntent(Intent intent)");
		super.onNewIntent(intent);
		
		ULog.d(null, TAG, "intent.getExtras() = " + intent.getExtras());
	}
	
    /***************************** Initialize *****************************/
	private void initData() {
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		bookId = getIntent().getExtras().getInt(Const.BOOK_ID);
		
		mDayIdStringList = new ArrayList<String>();
		ArrayList<DayInfo> dayInfoList = DBUtil.getDayInfoList(this, bookId);
		for (DayInfo dayInfo : dayInfoList) {
			mDayIdStringList.add(Integer.toString(dayInfo.getDayId())); // 1, 2, 3, 4, 5, 6, ......
		}
	}
	
	private void initView() {
		initTitleBar();
		initDaySelectSpinner();
		initButtonView();
	}
	
    private void initTitleBar() {
		TextView txt = (TextView) findViewById(R.id.txt_title_bar_title);
		txt.setText("선택학습");
		
		img_title_bar_back = (ImageView) findViewById(R.id.img_title_bar_back);
		img_title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
    		}
		});
    }
    
    private void initDaySelectSpinner() {
    	sp_start_day = (Spinner) findViewById(R.id.sp_start_day);
    	sp_end_day = (Spinner) findViewById(R.id.sp_end_day);

    	mStartDaySelectAdapter = new ArrayAdapter<String>(this, R.layout.day_select_spinner_item, mDayIdStringList);
    	mStartDaySelectAdapter.setDropDownViewResource(R.layout.day_select_spinner_item);
    	sp_start_day.setAdapter(mStartDaySelectAdapter);
    	sp_start_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		@Override
    		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mStartSpinnerInitSelection) {
					mStartSpinnerInitSelection = false;
					
					int startDayId = PrefUtil.getLastMultiStudyDayStartId(StudyDaySelectActivity.this);
			    	// The saved day id becomes a position by subtracting 1: saved day 3 selects
			    	// position 2.
			    	sp_start_day.setSelection(startDayId - 1);
				} else {
					// Nothing to do.
				}
    		}
    		@Override
    		public void onNothingSelected(AdapterView<?> parent) {
    			// Nothing to do.
    		}
    	});

    	mEndDaySelectAdapter = new ArrayAdapter<String>(this, R.layout.day_select_spinner_item, mDayIdStringList);
    	mEndDaySelectAdapter.setDropDownViewResource(R.layout.day_select_spinner_item);
    	sp_end_day.setAdapter(mEndDaySelectAdapter);
    	sp_end_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		@Override
    		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mEndSpinnerInitSelection) {
					mEndSpinnerInitSelection = false;
					
					int endDayId = PrefUtil.getLastMultiStudyDayEndId(StudyDaySelectActivity.this);
			    	// Same conversion as for the start spinner: saved end day 5 selects position
			    	// 4.
			    	sp_end_day.setSelection(endDayId - 1);
		    	} else {
		    		// Nothing to do.
		    	}
    		}
    		@Override
    		public void onNothingSelected(AdapterView<?> parent) {
    			// Nothing to do.
    		}
    	});
    }
    private void initButtonView() {
    	btn_word_card = (Button) findViewById(R.id.btn_word_card);
    	btn_word_list = (Button) findViewById(R.id.btn_word_list);
    	btn_voice_learn = (Button) findViewById(R.id.btn_voice_learn);
    	
    	btn_word_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The method is recorded only after validation passes; on failure
				// checkDaySelection has already shown a toast and reset the spinners.
				if (checkDaySelection()) {
					mSelectedStudyMethod = Const.STUDY_METHOD_WORD_CARD;
					startStudy();
				} else {
					// Nothing to do.
				}
			}
    	});
    	btn_word_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkDaySelection()) {
					mSelectedStudyMethod = Const.STUDY_METHOD_WORD_LIST;
					startStudy();
				} else {
					// Nothing to do.
				}
			}
    	});
    	btn_voice_learn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkDaySelection()) {
					mSelectedStudyMethod = Const.STUDY_METHOD_SOUND;
					startStudy();
				} else {
					// Nothing to do.
				}
			}
    	});
    }
    /***************************** Initialize *****************************/
    
    private boolean checkDaySelection() {
    	// Returns true only when start ≤ end and the span is within MAX_DAY_INDEX_RANGE. Any
    	// failure shows a toast and moves a spinner, so the user must tap a button again.
    	boolean retVal = false;
    	
    	int startDayIndex = sp_start_day.getSelectedItemPosition();
    	int endDayIndex = sp_end_day.getSelectedItemPosition();
    	
    	if (startDayIndex <= endDayIndex) {
    		if ((sp_end_day.getSelectedItemPosition() - sp_start_day.getSelectedItemPosition()) <= MAX_DAY_INDEX_RANGE) {
    			retVal = true;
    		} else {
    			// '5개 까지만 설정이 가능합니다.
        		Toast.makeText(this, "5개까지 설정 가능합니다.", Toast.LENGTH_SHORT).show();
        		// Clamps the end to the widest allowed range: start position 0 with end 6 resets
        		// the end to position 4, five days.
        		sp_end_day.setSelection(sp_start_day.getSelectedItemPosition() + MAX_DAY_INDEX_RANGE);
    		}
    	} else {
    		// DAY 설정이 잘못되었습니다. Toast 보여줌.
    		Toast.makeText(this, "DAY 설정이 잘못되었습니다.", Toast.LENGTH_SHORT).show();
    		// A reversed range falls back to the last range saved by startStudy, converting ids to
    		// positions as in the spinner listeners.
    		sp_start_day.setSelection(PrefUtil.getLastMultiStudyDayStartId(this) - 1);
    		sp_end_day.setSelection(PrefUtil.getLastMultiStudyDayEndId(this) - 1);
    	}
    	
    	return retVal;
    }
    
    private void startStudy() {
    	ULog.i(null, TAG, "startStudy()");
    	Intent intent;
    	
    	// Positions map to day ids by adding 1: positions 2 and 4 give dayIds {3, 4, 5}.
    	int startDayId = sp_start_day.getSelectedItemPosition() + 1;
    	int endDayId = sp_end_day.getSelectedItemPosition() + 1;
    	
    	int[] dayIds = new int[endDayId - startDayId + 1];
    	for(int i=0; i<dayIds.length; i++) {
    		dayIds[i] = startDayId + i;
    		ULog.d(null, TAG, "dayIds[" + i + "] = " + dayIds[i]);
    	}
    	
		// The saved range is what the spinners restore next time and what checkDaySelection falls
		// back to on a reversed selection.
		PrefUtil.setLastMultiStudyDayStartId(this, startDayId);
		PrefUtil.setLastMultiStudyDayEndId(this, endDayId);
    	
    	intent = new Intent();
    	// SoundStudyActivity reads EXTRA_DAY_IDS and BOOK_ID from these extras.
    	intent.putExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_MULTI);
		intent.putExtra(Const.EXTRA_STUDY_TYPE, Const.STUDY_TYPE_ALL);
    	intent.putExtra(Const.EXTRA_DAY_IDS, dayIds);
    	intent.putExtra(Const.BOOK_ID, bookId);
    	switch (mSelectedStudyMethod) {
    	case Const.STUDY_METHOD_WORD_CARD:
        	intent.setClass(this, WordCardActivity.class);
    		break;
    	case Const.STUDY_METHOD_WORD_LIST:
        	intent.setClass(this, WordListActivity.class);
    		break;
    	case Const.STUDY_METHOD_SOUND:
        	intent.setClass(this, SoundStudyActivity.class);
    		break;
    	default:
    		ULog.e(null, TAG, "Unknow study method = " + mSelectedStudyMethod);
    		break;
    	}
    	
    	this.startActivity(intent);
    	// Finishing here means Back from the study screen does not return to this selection
    	// screen.
    	this.finish();
    }
    
    /**
     * BaseAdapter over Integer day ids. The item id is the position, and row views are recycled
     * through a ViewHolder kept in the view tag.
     */
    private static class DaySelectAdapter extends BaseAdapter {
    	private static final String TAG = "DaySelectAdapter";
    	
    	private Context mContext;
    	ArrayList<Integer> mDayIdList;

    	public DaySelectAdapter(Context context, ArrayList<Integer> dayIdList) {
    		mContext = context;
    		mDayIdList = dayIdList;
    	}

    	@Override
    	public int getCount() {
    		return mDayIdList.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return mDayIdList.get(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ULog.i(null, TAG, "getView position = " + position);
    		DaySelectAdapter.ViewHolder holder;

    		// A new row is inflated only when no recycled view is given; a recycled row reuses its
    		// holder and skips findViewById.
    		if (convertView == null) {
    			convertView = LayoutInflater.from(mContext).inflate(R.layout.day_select_spinner_item, parent, false);
    			holder = new ViewHolder();
    			holder.txt_day_id = convertView.findViewById(R.id.txt_day_id);
    			convertView.setTag(holder);
    		} else {
    			holder = (DaySelectAdapter.ViewHolder) convertView.getTag();
    		}

			holder.txt_day_id.setText(Integer.toString(mDayIdList.get(position)));

    		return convertView;
    	}

    	private static class ViewHolder {
    		public TextView txt_day_id;
    	}
    }
}
