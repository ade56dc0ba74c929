package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;
import com.nortafen.letsvoca2019.view.WordCardView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows words one card at a time. Each known/unknown answer is saved to the DB and moves to the
 * next card. After the last card the screen finishes, first opening StudyResultActivity when a
 * single day was selected.
 */
public class WordCardActivity extends Activity
{
	private static final String TAG = WordCardActivity.class.getSimpleName();
	
	private ImageView img_title_bar_back;
	private WordCardView view_word_card;
	private Button btn_unknown;
	private Button btn_known;
	
	// Data
	private static final String KEY_CUR_WORD_INFO_INDEX = "KEY_CUR_WORD_INFO_INDEX";
	private static final String KEY_WORD_IDS = "KEY_WORD_IDS";
	
	private int mDaySelectType;
	private int[] mDayIds;
	private int mBookId;
	
	private ArrayList<WordInfo> mWordInfoList;
	private int mCurWordInfoIndex = 0;
	
	protected void onCreate(Bundle savedInstanceState)
	{
	    ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_card);
		
		if(savedInstanceState != null)
        {
            mCurWordInfoIndex = savedInstanceState.getInt(KEY_CUR_WORD_INFO_INDEX, 0);
        }
		
		ULog.d(null, TAG, "mCurWordInfoIndex = " + mCurWordInfoIndex);

		initData();
		if(savedInstanceState != null)
		{
		    restoreWordInfoList(savedInstanceState.getIntArray(KEY_WORD_IDS));
		}
		// No words to show, e.g. only unknown words asked for on days all known: nothing to study.
		if(mWordInfoList == null || mWordInfoList.isEmpty())
		{
		    finish();
		    return;
		}
		initView();
	}

	protected void onDestroy()
	{
	    ULog.i(null, TAG, "onDestroy()");

	    super.onDestroy();
	    if(view_word_card != null)
	    {
	        view_word_card.destroy();
	    }
	}
	
	protected void onResume()
	{
	    ULog.i(null, TAG, "onResume()");

	    super.onResume();
	}

	protected void onPause()
	{
	    ULog.i(null, TAG, "onPause()");

	    super.onPause();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState)
    {
	    ULog.i(null, TAG, "onSaveInstanceState(Bundle outState) = " + outState);

	    super.onSaveInstanceState(outState);
	    
        // Saved with the cards' order so a recreated screen resumes at the same card.
        outState.putInt(KEY_CUR_WORD_INFO_INDEX, mCurWordInfoIndex);
        int[] wordIds = new int[mWordInfoList.size()];
        for(int i = 0; i < wordIds.length; i++)
        {
            wordIds[i] = mWordInfoList.get(i).getWordId();
        }
        outState.putIntArray(KEY_WORD_IDS, wordIds);
    }

	/**
	 * Puts back the cards of the first start in their order, known or not and shuffled or not,
	 * so the restored index still points at the same card.
	 */
	private void restoreWordInfoList(int[] wordIds)
	{
	    SparseArray<WordInfo> wordInfos = new SparseArray<>();
	    for(WordInfo wordInfo : DBUtil.getWordInfoList(this, mBookId, mDaySelectType == Const.DAY_SELECT_TYPE_ALL ? null : mDayIds, Const.STUDY_TYPE_ALL, null, null, null))
	    {
	        wordInfos.put(wordInfo.getWordId(), wordInfo);
	    }
	    mWordInfoList = new ArrayList<>();
	    for(int wordId : wordIds)
	    {
	        mWordInfoList.add(wordInfos.get(wordId));
	    }
	}
	
	private void initData()
	{
		Intent intent = getIntent();
		// A missing extra defaults to a single day. All days loads every day (null day ids), single
		// and multi load the given day ids, and any other type leaves the list null.
		mDaySelectType = intent.getIntExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_SINGLE);
		mDayIds = intent.getIntArrayExtra(Const.EXTRA_DAY_IDS);
		int studyType = intent.getIntExtra(Const.EXTRA_STUDY_TYPE, Const.STUDY_TYPE_ALL);
		// If "bookId" is absent from the extras, it reads as 0.
		mBookId = intent.getExtras().getInt(Const.BOOK_ID);
		
		switch(mDaySelectType)
		{
            case Const.DAY_SELECT_TYPE_ALL:
                mWordInfoList = DBUtil.getWordInfoList(this, mBookId, null, studyType, null, null, null);
                break;
                
            case Const.DAY_SELECT_TYPE_SINGLE:
            case Const.DAY_SELECT_TYPE_MULTI:
                mWordInfoList = DBUtil.getWordInfoList(this, mBookId, mDayIds, studyType, null, null, null);
                break;
                
            default:
                ULog.e(null, TAG, "Unknow day select type = " + mDaySelectType);
		}
		
		// The shuffle runs only on a non-empty list, before the first card is shown, so card order
		// and mCurWordInfoIndex refer to the shuffled list. A recreated screen puts back the saved
		// order instead.
		if(PrefUtil.isRandomOn(this))
        {
            if(mWordInfoList != null && !mWordInfoList.isEmpty())
            {
                Collections.shuffle(mWordInfoList);
            }
        }
	}
	
	private void initView()
	{
	    initTutorialView();
		initTitleBar();
		initWordCard();
		initButton();
		
		updateWordCard();
	}
	
	private void initTutorialView()
    {
	    // The tutorial overlay shows until tapped once. The tap clears the pref, so it stays
	    // hidden on later visits.
	    final ImageView img_tutorial = (ImageView) findViewById(R.id.img_tutorial);
        
	    if(PrefUtil.needShowTutorialWordCard(this))
        {
            img_tutorial.setVisibility(View.VISIBLE);
        }
        else
        {
            img_tutorial.setVisibility(View.GONE);
        }
        
        img_tutorial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PrefUtil.setNeedShowTutorialWordCard(WordCardActivity.this, false);
                img_tutorial.setVisibility(View.GONE);
            }
        });
    }
	
	private void initTitleBar()
	{
		((TextView) findViewById(R.id.txt_title_bar_title)).setText("\ub2e8\uc5b4\uce74\ub4dc");

		img_title_bar_back = (ImageView)findViewById(R.id.img_title_bar_back);
		img_title_bar_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	private void initWordCard()
	{
		view_word_card = (WordCardView)findViewById(R.id.view_word_card);
		view_word_card.setMeanDisplayType(WordCardView.MEAN_DISPLAY_TYPE_WITH_EXAMPLE);
		view_word_card.setIsMeanBlind(true);
		view_word_card.setIsUseMeanHighlight(true);
		view_word_card.setIsUseMeanDescription(true);
		// Requires a non-null, non-empty list, since the last element and the size are read here.
		view_word_card.setLastWordInfo(mWordInfoList.get(mWordInfoList.size() - 1));
		view_word_card.setTotalWordCount(mWordInfoList.size());
		view_word_card.setSoundType(WordCardView.SOUND_TYPE_WORD);
	}
	
	private void initButton()
	{
		btn_unknown = (Button)findViewById(R.id.btn_unknown);
		btn_unknown.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    doIKnowButton(false);
			}
		});
		
		btn_known = (Button)findViewById(R.id.btn_known);
		btn_known.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    doIKnowButton(true);
			}
		});
	}
	
	private void doIKnowButton(boolean isKnown)
	{
        // The answer is recorded before advancing, so the last card's answer is saved before
        // finish.
        DBUtil.updateWordIKnow(WordCardActivity.this, mWordInfoList.get(mCurWordInfoIndex).getWordId(), isKnown, mBookId);
        
        if(hasNextWord())
        {
            changeNextWordCard();
        }
        else
        {
            // 마지막 단어학습의 경우에는 공부 결과화면 보여주고
            if(mDaySelectType == Const.DAY_SELECT_TYPE_SINGLE)
            {
                Intent intent_studyResult = new Intent(WordCardActivity.this, StudyResultActivity.class);
                intent_studyResult.putExtra(Const.EXTRA_DAY_IDS, mDayIds);
                intent_studyResult.putExtra(Const.BOOK_ID, mBookId);
                startActivity(intent_studyResult);
            }
            
            // Runs whether or not the result screen was started, so this screen never stays after
            // the last card.
            finish();
        }
	}
	
	private boolean hasNextWord()
	{
	    boolean hasNextWord = false;
	    
	    // True while the index is below the last position. For example, with 10 words, indices
	    // 0..8 have a next word.
	    if(mCurWordInfoIndex < mWordInfoList.size() - 1)
        {
	        hasNextWord = true;
        }
	    
	    return hasNextWord;
	}
	
	private void changeNextWordCard()
	{
	    if(mCurWordInfoIndex < mWordInfoList.size() - 1)
        {
            ++mCurWordInfoIndex;
            updateWordCard();
        }
	}
	
	private void updateWordCard()
	{
	    WordInfo wordInfo = mWordInfoList.get(mCurWordInfoIndex);
	    // The card number is 1-based: index 0 is shown as 1.
	    view_word_card.changeWord(wordInfo, mCurWordInfoIndex + 1);
	}
}
