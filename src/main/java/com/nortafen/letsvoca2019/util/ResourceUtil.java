package com.nortafen.letsvoca2019.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortafen.letsvoca2019.IntroActivity;

import java.util.ArrayList;

public class ResourceUtil {

	private static final String TAG  = "ResourceUtil";
	
	// Android 리소스폴더 (drawable) 에서 지정한 이미지 파일의 id값을 찾는다
	public static int getImageResourceId(Context context, String resFileName) {
		ULog.i(null, TAG, "getImageResourceId(Context context, String resFileName) = "+resFileName);
		// getIdentifier returns 0 when no drawable has this name. The name is the file name
		// without extension.
		return context.getResources().getIdentifier(resFileName, "drawable", context.getPackageName());
	}

	// 품사영역(명사, 동사.....)에 대해 정렬중이면 _able, 정렬중이 아니면 _nor 를 붙인 이미지 리소스 id를 리턴한다
	public static int getWordClassImgResId(Context context, String partOfSpeech, boolean needSorting) {
	    // Builds "wordpart_noun_able" for partOfSpeech "noun" while sorting, else
	    // "wordpart_noun_nor". partOfSpeech must use only characters allowed in resource names.
	    String imgResourceName = "wordpart_" + partOfSpeech;
	    if (needSorting) {
	    	imgResourceName += "_able";
	    } else {
	    	imgResourceName += "_nor";
	    }
	    
		return getImageResourceId(context, imgResourceName);
	}

	// extension resource 의 파일디스크립터를 가져온다
	public static AssetFileDescriptor getAssetFileDescriptor(String fileName) {
		
		// Returns null until the expansion file is available, so callers must handle a null
		// descriptor.
		if (IntroActivity.getExpansionFile() == null) {
			ULog.e(null, TAG, "IntroActivity.getExpansionFile() == null fileName = "+fileName);
			return null;
		}

		return IntroActivity.getExpansionFile().getAssetFileDescriptor(fileName);
	}
	
	public static void setPronounceFont(TextView textViewPronounce) {
		textViewPronounce.setTypeface(IntroActivity.getPronounceFont());
	}
	
	/*************************************************************************************************
	  인수로 넘어온 textView 의 텍스트가 textViewMaxWidth 값을 넘게 설정되었을 경우 이를 포함할 수 있도록 스케일을 조절한다
	 *****************************************************************************************/
	public static void adjustTextViewScale(final TextView textView, int textViewMaxWidth) {
		
		ULog.i(null, TAG, "adjustTextViewScale textViewMaxWidth = " + textViewMaxWidth);
		
		textView.setTextScaleX(1);
		
		Paint paint = new Paint();
		paint.setTextSize(textView.getTextSize());
		
		int textWidth = (int)paint.measureText(textView.getText().toString());
		
		// Lowers the scale in 0.01 steps until the truncated width is strictly below the limit.
		// The next loop then keeps lowering until that width drops by at least one more pixel.
		while (textWidth >= textViewMaxWidth) {
			paint.setTextScaleX(paint.getTextScaleX() - 0.01f);
			textWidth = (int)paint.measureText(textView.getText().toString());
		}
		// 측정된 폭이 한 단계 더 줄어들 때까지 스케일을 조금 더 줄인다
		while (textWidth > 0 && textWidth <= (int)paint.measureText(textView.getText().toString())) {
			// Without the textWidth > 0 test, empty text would measure 0 every time and never
			// leave this loop.
			paint.setTextScaleX(paint.getTextScaleX() - 0.01f);
		}
		textView.setTextScaleX(paint.getTextScaleX());
	}

	
	//	해당 문자열들에 대해 볼드처리를 해주고자 할 때 사용한다
	public static void setTextViewBold(TextView targetTextView, String originalString, ArrayList<String> boldStringList) {
		
		ULog.d(null, TAG, "originalString = "+originalString+", originalString.length() = "+originalString.length());
		ULog.d(null, TAG, "boldStringList.size() = "+boldStringList);

		SpannableStringBuilder sp = new SpannableStringBuilder(originalString);
		
		for (int i=0; i<boldStringList.size(); i++) {
			
			// targetString is the part of originalString not yet searched, and
			// originalStringOffset is where that part starts in originalString. This maps each
			// match back to a span position.
			String targetString = new String(originalString);
			
			String curString = boldStringList.get(i);
			int curStringStartIndex = 0;	// targetString 영역에서의 curString 이 시작되는 index 없으면 -1
			int originalStringStartIndex = 0;	// originalString 영역에서의 curString 이 시작되는 index
			int originalStringOffset = 0;
			
			while ((curStringStartIndex != -1)) {

				curStringStartIndex = targetString.indexOf(curString);
				// Example: originalString "ab cab" with curString "ab". The first match at 0 gives
				// span 0-2 and leaves " cab" at offset 2. The next match at 2 in that remainder
				// gives span 4-6.
				originalStringStartIndex = originalStringOffset + curStringStartIndex;
				originalStringOffset = originalStringStartIndex;
				char prevChar = ' ';
				char nextChar = ' ';
				
				if (curStringStartIndex == -1) {	
					
					// 못찾았을 경우 while 문을 나간다
					break;
					
				} else if (originalStringStartIndex > 0) { 
					
					// 주어진 문자열을 찾을 경우, 찾은 부분의 문자열의 앞뒤가 한글, 영문자인 경우는 제외한다
					// The letter before comes from originalString, since a match right after the
					// previous one starts at index 0 of targetString.
					prevChar = originalString.charAt(originalStringStartIndex - 1);
				}
				
				if (curStringStartIndex + curString.length() < targetString.length()) {
					
					nextChar = targetString.charAt(curStringStartIndex + curString.length());
				}
				
				ULog.d(null, TAG, "targetString = "+targetString);
				ULog.d(null, TAG, "curStringStartIndex = "+curStringStartIndex);
				ULog.d(null, TAG, "prevChar = " + prevChar + ", nextChar = " + nextChar);
				ULog.d(null, TAG, "originalStringStartIndex = "+originalStringStartIndex);
				
				// Bolds whole words only: a letter of any script right before or after the match
				// blocks it, while string edges count as a space. "cat" is bolded in "a cat." but
				// not in "cats".
				if (Character.isLetter(prevChar) || (Character.isLetter(nextChar))) {

					// 해당 문자열에서 현재 위치의 앞과 뒤에 문자가 있으면 볼드처리을 해주지 않는다
				
				} else {
						
					ULog.d(null, TAG, "bolding sp = "+sp);
					// EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the span
					// from turning bold.
					sp.setSpan(new StyleSpan(Typeface.BOLD), originalStringStartIndex, originalStringStartIndex + curString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// The search resumes after the end of the match, so overlapping occurrences are
				// not bolded.
				targetString = targetString.substring(curStringStartIndex + curString.length());
				originalStringOffset += curString.length();
			}
		}
		
		targetTextView.setText(sp);
	}
	
	public static void setChildTextViewColor(ViewGroup vg, int colorId)
	{
		View v;
		TextView tv;
		
		for (int i = 0; i < vg.getChildCount(); i++)
		{
			v = vg.getChildAt(i);
			
			if (v instanceof TextView) {
				
				tv = (TextView) v;
				// The value goes to setTextColor(int), so it is used as a color, not a resource
				// id. Only direct children change; TextViews in nested groups keep their color.
				tv.setTextColor(colorId);
			}
		}	
	}
}
