/*
 * Shows the meaning side of a word card: its meanings, an example sentence with its translation, a
 * blind overlay that hides on tap, and an optional panel of related-word groups toggled by a plus
 * button. Every constructor calls initView to inflate the layout and bind the widgets. changeWord
 * stores a WordInfo and rebuilds the display through updateView, while setCurWordInfo,
 * setIsDisplayMean and setIsBlind only store state that is applied on the next updateView.
 * updateView, its plus-button listener and the grouping loop share plus_state and mPlusLayoutList.
 */
package com.nortafen.letsvoca2019.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.R;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.data.WordInfo.WordMeanInfo;
import com.nortafen.letsvoca2019.data.WordInfo.WordPlusInfo;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.ArrayList;

public class WordCardMeanViewForSAT2000 extends RelativeLayout {
	
	// Log Utils
	private static final String TAG = WordCardMeanViewForSAT2000.class.getSimpleName();
	
	// Widget Controls
	private LinearLayout plus_layout;
	private ImageView plus_button;
	private ScrollView scroll_plus;
	private TextView txt_mean;
	private TextView txt_example;
	private TextView txt_example_trans;
	private FrameLayout layout_blind;
	/**
	 * True while the plus panel is shown in place of the example scroll; each updateView resets it
	 * to false.
	 */
	private boolean plus_state;
	
	/**
	 * Holds one inflated row per run of same-typed plus entries, in the order they were added to
	 * plus_layout; the last element is the row that later entries of the same type append to.
	 */
	private ArrayList<LinearLayout> mPlusLayoutList = new ArrayList<>();
	
	// Other Controls
	private WordInfo mCurWordInfo;
	/**
	 * Both flags default to true, so the first updateView shows the meaning and covers the card
	 * with the blind unless the setters are called first.
	 */
	private boolean mIsDisplayMean = true;
	private boolean mIsBlind = true;
	
	public WordCardMeanViewForSAT2000(Context context) {
		super(context);
		plus_state = false;
		initView();
	}
	
	public WordCardMeanViewForSAT2000(Context context, AttributeSet attrs) {
		super(context, attrs);
		plus_state = false;
		initView();
	}

	public WordCardMeanViewForSAT2000(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		plus_state = false;
		initView();
	}
	
	@SuppressLint("NewApi")
	public WordCardMeanViewForSAT2000(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		plus_state = false;
		initView();
	}
	
	public void changeWord(WordInfo wordInfo) {
		mCurWordInfo = wordInfo;
		
		updateView();
	}
	
	/**
	 * Unlike changeWord, this does not refresh the widgets.
	 */
	public void setCurWordInfo(WordInfo wordInfo) {
		mCurWordInfo = wordInfo;
	}
	
	public WordInfo getCurWordInfo() {
		return mCurWordInfo;
	}
	
	public void setIsDisplayMean(boolean isDisplayMean) {
		mIsDisplayMean = isDisplayMean;
	}
	
	public boolean isDisplayMean() {
		return mIsDisplayMean;
	}
	
	public void setIsBlind(boolean isBlind) {
		mIsBlind = isBlind;
	}
	
	public boolean isBlind() {
		return mIsBlind;
	}
	
	private void initView() {
		ULog.i(null, TAG, "initView()");
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_word_card_mean_sat2000_ui, this);
				
		scroll_plus = (ScrollView) findViewById(R.id.scroll_plus);
		plus_layout = (LinearLayout) findViewById(R.id.plus_layout);
		plus_button = (ImageView) findViewById(R.id.plus_button);
		txt_mean = (TextView) findViewById(R.id.txt_mean_with_example);
		txt_example = (TextView) findViewById(R.id.txt_example);
		txt_example_trans = (TextView) findViewById(R.id.txt_example_trans);
		layout_blind = (FrameLayout) findViewById(R.id.layout_blind);
		
		// Once tapped away, the blind comes back only when updateView runs again with mIsBlind
		// true.
		layout_blind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				layout_blind.setVisibility(View.GONE);
				
			}
		});
	}
	
	private void updateView() {
		if (mIsBlind)
			layout_blind.setVisibility(View.VISIBLE);
		else
			layout_blind.setVisibility(View.GONE);
		
		ScrollView scroll_example = (ScrollView) findViewById(R.id.scroll_example);
		
		if(scroll_example!= null){
			scroll_example.scrollTo(0,0);
		}
		if(scroll_plus!= null){
			scroll_plus.scrollTo(0,0);
		}		
		// Each new word starts with the example scroll showing, which matches the btn_plus image
		// set below.
		plus_state = false;		
		scroll_plus.setVisibility(View.GONE);
		scroll_example.setVisibility(View.VISIBLE);
		
		if (mIsDisplayMean)
			txt_mean.setVisibility(View.VISIBLE);
		else
			txt_mean.setVisibility(View.GONE);
		
		// mCurWordInfo must be non-null here, because getMeanString calls getMeanInfoList on it
		// directly.
		txt_mean.setText(getMeanString(mCurWordInfo));
		txt_example.setText(mCurWordInfo.getExample());
		txt_example_trans.setText(mCurWordInfo.getExampleTrans());
		
		ArrayList<WordPlusInfo> wordPlusInfoList = mCurWordInfo.getPlusInfoList();
		
		// plus 데이터가 없는 경우 +버튼안보이게
		ULog.d(null, TAG, "wordPlusInfoList.size() = " + wordPlusInfoList.size());
		if(wordPlusInfoList.size() > 0){
			plus_button.setVisibility(View.VISIBLE);
			plus_button.setImageResource(R.drawable.btn_plus);
			// Clears the previous word's rows from both the list and the container, so they do not
			// pile up across words.
			mPlusLayoutList.removeAll(mPlusLayoutList);
			plus_layout.removeAllViews();
			
				/* plus_button click event */
			plus_button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(plus_state)
					{	
						plus_button.setImageResource(R.drawable.btn_plus);
						scroll_plus.setVisibility(View.GONE);
						scroll_example.setVisibility(View.VISIBLE);
						plus_state = false;
					}else
					{
						plus_button.setImageResource(R.drawable.btn_plus_x);
						scroll_plus.setVisibility(View.VISIBLE);
						scroll_example.setVisibility(View.GONE);
						plus_state = true;
					}
					
				}	
			});
			
				/* plus group */
			for(int i = 0; i < wordPlusInfoList.size(); i++)
			{	
				// word_card_plus.xml inflate
				LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.word_card_plus,null, false);
				// Entries are grouped by consecutive type. For types [A, A, B], i=0 creates a row
				// for A, i=1 appends "\n" plus the eng and kor text to that row, and i=2 adds a
				// 13dp spacer before a new row for B, which gives two list rows and three
				// container children.
				if( i == 0 )
				{
					wordImageSelect(wordPlusInfoList.get(i).getType() ,(ImageView)layout.findViewById(R.id.plus_name));

					((TextView) layout.findViewById(R.id.plus_word)).setText(wordPlusInfoList.get(i).getWordEng()+ "   " + wordPlusInfoList.get(i).getWordKor());

					plus_layout.addView(layout);
					mPlusLayoutList.add(layout);
				}else if (!wordPlusInfoList.get(i-1).getType().equals(wordPlusInfoList.get(i).getType()))
				{	
					// The spacer goes only into plus_layout and not into mPlusLayoutList, so the
					// coloring loop never touches it.
					View v = new View(getContext());
					v.setLayoutParams(new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.dp_13)));
					plus_layout.addView(v);
					
					wordImageSelect(wordPlusInfoList.get(i).getType() ,(ImageView)layout.findViewById(R.id.plus_name));
					
					((TextView) layout.findViewById(R.id.plus_word)).setText(wordPlusInfoList.get(i).getWordEng()
								+ "   " + wordPlusInfoList.get(i).getWordKor());
					
					
					mPlusLayoutList.add(layout);
					plus_layout.addView(layout);
					
				}else
				{	
					
					
					((TextView) mPlusLayoutList.get(mPlusLayoutList.size()-1).findViewById(R.id.plus_word)).setText(((TextView)mPlusLayoutList.get(mPlusLayoutList.size()-1).findViewById(R.id.plus_word)).getText()
								+ "\n" + wordPlusInfoList.get(i).getWordEng()
								+ "   " + wordPlusInfoList.get(i).getWordKor());
				}
			}
				
				/* setcolortext*/
			for(int i = 0; i < mPlusLayoutList.size(); i++)
			{
				// The CharSequence is turned into a String because setTextViewColorPartial
				// searches it with indexOf.
				String str = "" + ((TextView) mPlusLayoutList.get(i).findViewById(R.id.plus_word)).getText();
				// The whole wordPlusInfoList is passed for every row, so an entry's getWordKor
				// text is tinted wherever it appears, even inside another group's row.
				setTextViewColorPartial(wordPlusInfoList, (TextView) mPlusLayoutList.get(i).findViewById(R.id.plus_word), str, Color.parseColor("#898989"));
			}
		}else
		{	
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			plus_button.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Each entry with a class adds "class. " and each entry with a mean adds "mean\n", and the
	 * last character is then dropped. For example, (n, apple) and (empty, fruit) produce "n.
	 * apple\nfruit".
	 */
	private String getMeanString(WordInfo curWordInfo) {
		ArrayList<WordMeanInfo> meanInfoList = curWordInfo.getMeanInfoList();
		StringBuilder stringBuilder = new StringBuilder();
		
		for (WordMeanInfo wordMeanInfo : meanInfoList) {
			if (!TextUtils.isEmpty(wordMeanInfo.getWordClass())) {
				stringBuilder.append(wordMeanInfo.getWordClass());
				stringBuilder.append(". ");
			}
			
			if (!TextUtils.isEmpty(wordMeanInfo.getMean())) {
				stringBuilder.append(wordMeanInfo.getMean());
				stringBuilder.append("\n");
			}
		}
		
		// 맨 마지막 '\n'을 제거 한다.
		if (stringBuilder.length() > 0)
			stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());
		
		return stringBuilder.toString();
	}
	/* select plus image */
	private void wordImageSelect( String groupName ,ImageView plus_imageview )
	{
		// The checks run in the order plus_1 to plus_4 and the first substring match wins. If none
		// match, the ImageView keeps whatever image the layout gives it.
		if(groupName.indexOf(getResources().getString(R.string.plus_1)) != -1)
		{
			plus_imageview.setImageResource(R.drawable.synonym_1);
		}else if(groupName.indexOf(getResources().getString(R.string.plus_2)) != -1){
			plus_imageview.setImageResource(R.drawable.antonym_2);
		}else if(groupName.indexOf(getResources().getString(R.string.plus_3)) != -1){
			plus_imageview.setImageResource(R.drawable.derivative_3);
		}else if(groupName.indexOf(getResources().getString(R.string.plus_4)) != -1){
			plus_imageview.setImageResource(R.drawable.relation_4);
		}
	}

	/* setcolor */
	public void setTextViewColorPartial(ArrayList<WordPlusInfo> wordPlusInfoList, TextView view, String fullText, int color)
	{
		// Any exception during span setting is printed and the remaining spans are skipped, while
		// spans that were already applied stay on the text.
		try
	     {
	         // The SPANNABLE buffer type makes getText return a Spannable, which is what makes the
	         // cast below work and lets spans be set on the view's own text.
	         view.setText(fullText, TextView.BufferType.SPANNABLE); //fullText는 String문자열 데이터
	         
	         for(int i = 0; i < wordPlusInfoList.size(); i++){
	        	 // The first match is found on fullText, and later matches are found by cutting
	        	 // sub after each match and mapping the position back as fullText.length() -
	        	 // sub.length() + index. For "ab cd ab" and kor "ab", the spans are 0 to 2, then
	        	 // sub " cd ab" gives 8 - 6 + 4 = 6 for the span 6 to 8, then sub "" stops the
	        	 // loop.
	        	 int startIndexLen = fullText.indexOf(wordPlusInfoList.get(i).getWordKor()); //색을 적용할 문자열의 시작 인덱스 검색하여 저장
	        	 if (startIndexLen != -1){
	        		 Spannable str = (Spannable) view.getText();          
	        		 str.setSpan(new ForegroundColorSpan(color), startIndexLen, startIndexLen + wordPlusInfoList.get(i).getWordKor().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //해당색을 적용함.
	        		 String sub = fullText;
	        		 while(true){
	        			 sub = sub.substring(startIndexLen + wordPlusInfoList.get(i).getWordKor().length());
	        			 startIndexLen = sub.indexOf(wordPlusInfoList.get(i).getWordKor());
	        			 // For an empty kor string, indexOf returns 0 at every step, so the length
	        			 // check is what breaks the loop. Without it, the loop would never end.
	        			 if (startIndexLen != -1 && wordPlusInfoList.get(i).getWordKor().length() != 0){
	        				 str.setSpan(new ForegroundColorSpan(color), fullText.length()-sub.length() +startIndexLen , fullText.length()-sub.length() +startIndexLen + wordPlusInfoList.get(i).getWordKor().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        			 }else 
	        				 break;
	        		 }
	        	 }
	         }
	     }
	     catch(Exception e)
	     {
	          e.printStackTrace();
	     }        
	}
}
