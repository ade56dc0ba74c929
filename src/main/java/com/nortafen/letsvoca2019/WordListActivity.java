/*
 * Shows the words of a book's chosen days as a sectioned list. initData reads the day select type,
 * day ids and book id from the launching intent, and initView hands the book id and day ids to a
 * SectionWordListAdapter attached to the ListView. The title-bar icons toggle the adapter's
 * word/meaning view mode and its all-blind state. The activity forwards onPause and onDestroy to
 * the adapter so it can react to the lifecycle.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;

public class WordListActivity extends Activity
{
	private static final String TAG = WordListActivity.class.getSimpleName();
	
	private SectionWordListAdapter mSectionWordListAdpater;
	
	// Data
	private int mDaySelectType;
	private int[] mDayIds;
	private int mBookId;
	
	protected void onCreate(Bundle savedInstanceState)
	{
	    ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_list);

		initData();
		initView();
	}
	
	protected void onDestroy()
    {
	    ULog.i(null, TAG, "onDestroy()");

        super.onDestroy();
        // The adapter is created in onCreate, so it exists here; destroy is called after
        // super.onDestroy().
        mSectionWordListAdpater.destroy();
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
        // Called on every pause, after super.onPause(), not only when the screen is finishing.
        mSectionWordListAdpater.pause();
    }
	
	private void initData()
	{
		Intent intent = getIntent();
		mDaySelectType = intent.getIntExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_SINGLE);
		mDayIds = intent.getIntArrayExtra(Const.EXTRA_DAY_IDS);
		// The book id is read from the extras bundle, where a missing key yields 0.
		mBookId = intent.getExtras().getInt(Const.BOOK_ID);
	}
	
	private void initView()
	{
	    initTutorialView();
		initTitleBar();
		
		ListView list_word = (ListView) findViewById(R.id.list_word);
        // The adapter gets only the book id and the day ids; the list contents come from it.
        mSectionWordListAdpater = new SectionWordListAdapter(this, mBookId, mDayIds);
        list_word.setAdapter(mSectionWordListAdpater);
	}
	
	private void initTutorialView()
    {
        final ImageView img_tutorial = (ImageView) findViewById(R.id.img_tutorial);
        
        if(PrefUtil.needShowTutorialWordList(this))
        {
            img_tutorial.setVisibility(View.VISIBLE);
        }
        else
        {
            img_tutorial.setVisibility(View.GONE);
        }
        
        // A tap hides the tutorial and clears its preference, so it stays hidden on later visits.
        img_tutorial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PrefUtil.setNeedShowTutorialWordList(WordListActivity.this, false);
                img_tutorial.setVisibility(View.GONE);
            }
        });
    }
	
	private void initTitleBar()
	{
		((TextView)findViewById(R.id.txt_title_bar_title)).setText("\ub2e8\uc5b4\uc7a5");
		
		ImageView img_title_bar_back = (ImageView)findViewById(R.id.img_title_bar_back);
		img_title_bar_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		LinearLayout layout_title_bar_icon = (LinearLayout)findViewById(R.id.layout_title_bar_icon);
		layout_title_bar_icon.setVisibility(View.VISIBLE);
		final ImageView img_title_bar_icon1_word_mean = (ImageView)findViewById(R.id.img_title_bar_icon1);
		img_title_bar_icon1_word_mean.setImageResource(R.drawable.title_word);
		img_title_bar_icon1_word_mean.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// toggleViewMode returns the new mode. Meaning mode switches the icon to
				// title_mean, and any other value switches it to title_word.
				int viewMode = mSectionWordListAdpater.toggleViewMode();
				
				if(viewMode == WordListAdapter.VIEW_MODE_MEAN)
				{
					img_title_bar_icon1_word_mean.setImageResource(R.drawable.title_mean);
				}
				else
				{
					img_title_bar_icon1_word_mean.setImageResource(R.drawable.title_word);
				}
			}
		});
		ImageView img_title_bar_icon2_all_blind = (ImageView)findViewById(R.id.img_title_bar_icon2);
		// The icon starts with the "off" image; the click only forwards to the adapter's toggle.
		img_title_bar_icon2_all_blind.setImageResource(R.drawable.title_all_blind_off);
		img_title_bar_icon2_all_blind.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mSectionWordListAdpater.toggleAllBlind();
			}
		});
	}
}
