/*
 * Builds a non-cancelable two-button dialog for choosing how to start a study session. Its title
 * names the selected days taken from the intent, and its message names the study method. Showing
 * the dialog retargets the caller's intent to WordCardActivity. Each button then writes its choice
 * into that same intent under EXTRA_STUDY_TYPE and starts the activity from the given context.
 */
package com.nortafen.letsvoca2019.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.nortafen.letsvoca2019.WordCardActivity;

public class DialogUtil {
	private static final String TAG = DialogUtil.class.getSimpleName();

	public static AlertDialog showDialog(Context context
			, String title
			, String message
			, String positiveButtonText
			, DialogInterface.OnClickListener positiveButtonListener
			, String negativeButtonText
			, DialogInterface.OnClickListener negativeButtonListener) {

		// Because the dialog cannot be cancelled, back and outside touches do not dismiss it.
		// show() both creates the dialog and displays it before returning it.
		return new AlertDialog.Builder(context).setCancelable(false)
									.setTitle(title)
									.setMessage(message)
									.setPositiveButton(positiveButtonText, positiveButtonListener)
									.setNegativeButton(negativeButtonText, negativeButtonListener)
									.show();
	}

	/**
	 * The intent passed in is mutated here and again when a button is clicked, so the caller's
	 * intent object carries the class and extra that were set.
	 */
	public static AlertDialog showLearnTypeDialog(final Context context, int learnMethod, final Intent intent) {
		final String dayTitle;
		// When the select-type extra is absent, single selection is assumed, which then needs
		// EXTRA_DAY_IDS to hold at least one element.
		int daySelectType = intent.getIntExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_SINGLE);
		int[] selectedDayIds = intent.getIntArrayExtra(Const.EXTRA_DAY_IDS);

		switch (daySelectType) {
			case Const.DAY_SELECT_TYPE_ALL :
				dayTitle = "전체학습";
				break;
			case Const.DAY_SELECT_TYPE_SINGLE :
				// The day ID value itself is shown, so for the IDs {3} the title is "Day 3".
				dayTitle = "Day " + selectedDayIds[0];
				break;
			case Const.DAY_SELECT_TYPE_MULTI :
				// Only the first and last array entries are used, in the order given: {3, 4, 7}
				// becomes "Day 3 ~ 7".
				dayTitle = "Day " + selectedDayIds[0] + " ~ " + selectedDayIds[selectedDayIds.length - 1];
				break;
			default :
				ULog.e(null, TAG, "Unknow day select type = " + daySelectType);
				dayTitle = null;
		}

		final String leaningTypeTitle;
		switch (learnMethod) {
			case Const.STUDY_METHOD_WORD_CARD :
				leaningTypeTitle = "단어카드";
				// Every listed method sets WordCardActivity as the target class.
				intent.setClass(context, WordCardActivity.class);
				break;
			case Const.STUDY_METHOD_WORD_LIST :
				leaningTypeTitle = "단어장";
				intent.setClass(context, WordCardActivity.class);
				break;
			case Const.STUDY_METHOD_SOUND :
				leaningTypeTitle = "음성암기";
				intent.setClass(context, WordCardActivity.class);
				break;
			case Const.STUDY_METHOD_WORD_TEST :
				leaningTypeTitle = "단어테스트";
				intent.setClass(context, WordCardActivity.class);
				break;
			default :
				ULog.e(null, TAG, "Unknow learn method = " + learnMethod);
				leaningTypeTitle = null;
		}

		DialogInterface.OnClickListener positiveButtonListener;
		DialogInterface.OnClickListener negativeButtonListener;
		String positiveButtonText;
		String negativeButtonText;
		// Card, list and sound methods choose between the unknown-words-only and the full study
		// types, while the test method chooses an answer type.
		switch (learnMethod) {
			case Const.STUDY_METHOD_WORD_CARD :
			case Const.STUDY_METHOD_WORD_LIST :
			case Const.STUDY_METHOD_SOUND :
				positiveButtonText = "못 외운 단어만";
				positiveButtonListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent.putExtra(Const.EXTRA_STUDY_TYPE, Const.STUDY_TYPE_UNKNOWN);
						context.startActivity(intent);
					}
				};
				negativeButtonText = "처음부터";
				negativeButtonListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent.putExtra(Const.EXTRA_STUDY_TYPE, Const.STUDY_TYPE_ALL);
						context.startActivity(intent);
					}
				};
				break;

			case Const.STUDY_METHOD_WORD_TEST :
				positiveButtonText = "뜻 맞추기";
				positiveButtonListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The test choice travels under the EXTRA_STUDY_TYPE key, as
						// TEST_ANSWER_TYPE_WORD (1) here and as TEST_ANSWER_TYPE_MEAN (0) on the
						// other button.
						intent.putExtra(Const.EXTRA_STUDY_TYPE, Const.TEST_ANSWER_TYPE_WORD);
						context.startActivity(intent);
					}
				};
				negativeButtonText = "단어 맞추기";
				negativeButtonListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent.putExtra(Const.EXTRA_STUDY_TYPE, Const.TEST_ANSWER_TYPE_MEAN);
						context.startActivity(intent);
					}
				};
				break;
			default :
				ULog.e(null, TAG, "Unknow learn method = " + learnMethod);
				positiveButtonListener = null;
				negativeButtonListener = null;
				positiveButtonText = null;
				negativeButtonText = null;
		}

		return showDialog(context
								, dayTitle
								, leaningTypeTitle
								, positiveButtonText
								, positiveButtonListener
								, negativeButtonText
								, negativeButtonListener);
	}
}
