/*
 * A timed three-choice vocabulary quiz that shows one word or meaning at a time, grades the pick,
 * keeps correct and wrong counts, and reports a TestHistoryInfo when the last question is done.
 * The caller sets the word list, book, day and answer type, then calls startTest. updateView draws
 * the current entry, starts the countdown and deals the choices onto the buttons. A button click,
 * or the timer running out, goes to doAnswer. doAnswer grades through displayResult and posts
 * mNextQuestionTask, which after a delay either moves to the next question or hands the history to
 * the listener. A retry of failed words walks only entries whose pass flag is false, and the same
 * O and X counts carry over from the full test.
 */
package com.nortafen.letsvoca2019.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortafen.letsvoca2019.R;
import com.nortafen.letsvoca2019.WordTestActivity;
import com.nortafen.letsvoca2019.data.TestHistoryInfo;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.ResourceUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class WordTestView extends RelativeLayout
{
	private final static String TAG = WordTestView.class.getSimpleName();

	/**
	 * Milliseconds the graded result stays on screen before mNextQuestionTask runs; resumeTest
	 * also waits this full delay, not the time that was left.
	 */
	private final static int REULT_DISPLAY_TIME = 1500;

	/**
	 * Used as the number of buttons for picking the correct slot, and as the list size below which
	 * distractors come from a database day list instead of the test itself.
	 */
	private final static int ANSWER_CHOICE_COUNT = 3;

	/**
	 * Milliseconds before onFinish submits answer 0, which is graded as wrong.
	 */
	private final static int AUTO_ANSWER_TIME = 4000;

	/**
	 * Tick interval; ticks only log, and the on-screen countdown comes from the drawable
	 * animation.
	 */
	private final static int TIMER_TICK_TIME = 1000;

	/**
	 * Set only while a question is waiting for an answer; stopTimer cancels and clears it so an
	 * old countdown cannot call doAnswer a second time.
	 */
	private CountDownTimer mCountDownTimer;
	private AnimationDrawable mTimerAnimation;

	/**
	 * Index into mWordTestInfoList of the question on screen; displayResult grades this entry, and
	 * the navigation methods move it.
	 */
	private int mCurWordInfoIndex = 0;

	/**
	 * Besides choosing what is shown and asked, this value is stored in the test history.
	 */
	private int mAnswerType = Const.TEST_ANSWER_TYPE_MEAN;
	/**
	 * A full test or a retry of failed words. Grading and navigation branch on these values.
	 */
	private int mQuestionType = WordTestActivity.TEST_QUESTION_TYPE_ALL;

	/**
	 * Shown on screen and written to the history; in a retry a pass moves one count from X to O,
	 * so O plus X stays the list size once a full test ends.
	 */
	private int mOCount = 0;
	private int mXCount = 0;

	/**
	 * mBookId selects the book for distractor lookups and goes into the history, while mDayId is
	 * only passed on to the history.
	 */
	private int mBookId;
	private int mDayId;

	/**
	 * Picks the correct button slot, the distractor entries and the fallback day.
	 */
	private Random mRandom = new Random(System.currentTimeMillis());

	private OnTestCompleteListener mOnTestCompleteListener;

	private TextView txt_cur_word_number;
	private TextView txt_total_word_count;

	private TextView txt_o_count;
	private TextView txt_x_count;

	private ImageView img_timer;

	private TextView txt_word;
	private TextView txt_pronounce;

	private Button btn_answer_1;
	private Button btn_answer_2;
	private Button btn_answer_3;

	private ImageView img_result_ox;

	/**
	 * Held by reference, not copied: resetTestData shuffles it in place, and grading writes pass
	 * flags into its entries, which retry navigation and the failed-ID string then read.
	 */
	private ArrayList<WordTestInfo> mWordTestInfoList;

	/**
	 * Set while an answer's result shows and the move to the next question is still to come.
	 */
	private Runnable mNextQuestionTask;

	/////////////////////////////////////////////////////////////////

	public static class WordTestInfo
	{
		private WordInfo wordInfo;
		/**
		 * One-based number shown as the current question; resetTestData renumbers after shuffling,
		 * so in a retry the shown number is the word's place in the full test.
		 */
		private int wordNumber;
		/**
		 * Written by displayResult; entries left false are the ones a retry asks again and the
		 * ones listed as failed words.
		 */
		private boolean isPass = false;

		public WordTestInfo(WordInfo wordInfo, int wordNumber, boolean pass)
		{
			this.wordInfo = wordInfo;
			this.wordNumber = wordNumber;
			this.isPass = pass;
		}

		public void setWordInfo(WordInfo wordInfo)
		{
			this.wordInfo = wordInfo;
		}

		public WordInfo getWordInfo()
		{
			return wordInfo;
		}

		public void setWordNumber(int wordNumber)
		{
			this.wordNumber = wordNumber;
		}

		public int getWordNumber()
		{
			return wordNumber;
		}

		public void setIsPass(boolean isPass)
		{
			this.isPass = isPass;
		}

		public boolean isPass()
		{
			return isPass;
		}

		/**
		 * Word identity used for grading and for keeping the distractors distinct from the answer
		 * and from each other.
		 */
		public int getWordId()
		{
			return wordInfo.getWordId();
		}

		public String getWord()
		{
			return wordInfo.getWord();
		}

		public String getPronounce()
		{
			return wordInfo.getPronounce();
		}

		public String getMean()
		{
			return wordInfo.getWordTestMean();
		}

	}

	/////////////////////////////////////////////////////////////////

	public interface OnTestCompleteListener
	{
		/**
		 * Called once, after the last question's result delay, and only if a listener was set.
		 */
		public void onTestComplete(TestHistoryInfo testHistoryInfo);
	}

	public WordTestView(Context context)
	{
		super(context);
		initView();
	}

	public WordTestView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public WordTestView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	public WordTestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Inflates the layout with this view as parent, then looks up the child views and wires the
	 * buttons; every constructor runs it, since all other methods use these fields.
	 */
	private void initView()
	{
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_word_test, this);

		initContentView(contentView);
		initAnswerButton();
	}

	public void setOnTestCompleteListener(OnTestCompleteListener l)
	{
		this.mOnTestCompleteListener = l;
	}

	public void setBookId(int bookId)
	{
		this.mBookId = bookId;
	}

	public int getBookId()
	{
		return mBookId;
	}

	public void setDayId(int dayId)
	{
		this.mDayId = dayId;
	}

	public int getDayId()
	{
		return mDayId;
	}

	public void setWordTestInfoList(ArrayList<WordTestInfo> list)
	{
		this.mWordTestInfoList = list;
	}

	public ArrayList<WordTestInfo> getWordTestInfoList()
	{
		return mWordTestInfoList;
	}

	public void setAnswerType(int answerType)
	{
		this.mAnswerType = answerType;
	}

	public int getAnswerType()
	{
		return mAnswerType;
	}

	public void setQuestionType(int questionType)
	{
		this.mQuestionType = questionType;
	}

	public int getQuestionType()
	{
		return mQuestionType;
	}

	public void setOCount(int oCount)
	{
		this.mOCount = oCount;
	}

	public int getOCount()
	{
		return mOCount;
	}

	public void setXCount(int xCount)
	{
		this.mXCount = xCount;
	}

	public int getXCount()
	{
		return mXCount;
	}

	/**
	 * The pending task stays stored, so resumeTest can post it again; if no result was showing,
	 * nothing is pending and resumeTest does nothing.
	 */
	public void stopTest()
	{
		stopTimer();
		// A stopped test does not move on by itself; resumeTest takes up the held-back move.
		removeCallbacks(mNextQuestionTask);
	}

	public void resumeTest()
	{
		if (mNextQuestionTask != null)
		{
			postDelayed(mNextQuestionTask, REULT_DISPLAY_TIME);
		}
	}

	/**
	 * Draws the question at the current index without resetting counts or flags; the list must be
	 * set and non-empty.
	 */
	public void startTest()
	{
		updateView();
	}

	/**
	 * A full retry zeroes the counts, reshuffles, renumbers and clears every pass flag, so the
	 * search below lands on index 0. A failed-words retry keeps counts and flags; for example,
	 * flags [pass, fail, pass, fail] start the retry at index 1. If nothing failed, the index
	 * stays where it was.
	 */
	public void retryTest(int questionType)
	{
		setQuestionType(questionType);
		if (questionType == WordTestActivity.TEST_QUESTION_TYPE_ALL)
		{
			resetTestData();
		}

		setFirstFailWordIndex();
		startTest();
	}

	private void initContentView(View contentView)
	{
		txt_cur_word_number = (TextView) findViewById(R.id.txt_cur_word_number);
		txt_total_word_count = (TextView) findViewById(R.id.txt_total_word_count);

		txt_o_count = (TextView) findViewById(R.id.txt_o_count);

		txt_x_count = (TextView) findViewById(R.id.txt_x_count);

		img_timer = (ImageView) findViewById(R.id.img_timer);

		txt_word = (TextView) findViewById(R.id.txt_word);
		txt_pronounce = (TextView) findViewById(R.id.txt_pronounce);
		ResourceUtil.setPronounceFont(txt_pronounce);

		img_result_ox = (ImageView) findViewById(R.id.img_result_ox);
	}

	private void initAnswerButton()
	{
		btn_answer_1 = (Button) findViewById(R.id.btn_answer_1);
		btn_answer_1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doAnswer(1);
			}
		});

		btn_answer_2 = (Button) findViewById(R.id.btn_answer_2);
		btn_answer_2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doAnswer(2);
			}
		});

		btn_answer_3 = (Button) findViewById(R.id.btn_answer_3);
		btn_answer_3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doAnswer(3);
			}
		});
	}

	/**
	 * Stops any earlier timer first so only one countdown can reach doAnswer.
	 */
	private void startTimer()
	{
		stopTimer();

		mCountDownTimer = new CountDownTimer(AUTO_ANSWER_TIME, TIMER_TICK_TIME)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				ULog.i(null, TAG, "CountDownTimer.onTick(millisUntilFinished) = " + millisUntilFinished);
			}

			@Override
			public void onFinish()
			{
				ULog.i(null, TAG, "CountDownTimer.onFinish()");
				// time ran out: counts as no answer
				doAnswer(0);
			}
		};

		// The timer image's background must be an AnimationDrawable, or this cast throws.
		mTimerAnimation = (AnimationDrawable) img_timer.getBackground();
		mTimerAnimation.start();

		mCountDownTimer.start();
	}

	private void stopTimer()
	{
		if (mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}

		if (mTimerAnimation != null)
		{
			mTimerAnimation.stop();
			mTimerAnimation = null;
		}
	}

	private void updateView()
	{
		// hideResult runs before drawing so the buttons, disabled and coloured by the last
		// grading, take answers again.
		hideResult();
		startTimer();

		WordTestInfo wordTestInfo = mWordTestInfoList.get(mCurWordInfoIndex);

		// Shows the entry's stored number rather than the index, so a retry keeps the numbers from
		// the full test.
		txt_cur_word_number.setText(Integer.toString(wordTestInfo.getWordNumber()));
		txt_total_word_count.setText(Integer.toString(mWordTestInfoList.size()));

		txt_o_count.setText(Integer.toString(mOCount));
		txt_x_count.setText(Integer.toString(mXCount));

		// The meaning type shows the word with its pronunciation, and the choices are meanings.
		// Any other value shows the meaning, and the choices are words.
		if (mAnswerType == Const.TEST_ANSWER_TYPE_MEAN)
		{
			txt_pronounce.setVisibility(View.VISIBLE);

			txt_word.setText(wordTestInfo.getWord());
			txt_pronounce.setText(wordTestInfo.getPronounce());

			txt_word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		}
		else
		{
			txt_pronounce.setVisibility(View.GONE);
			txt_word.setText(wordTestInfo.getMean());

			txt_word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}

		// Sets new button texts and tags; displayResult reads those tags, so this must run for
		// every question drawn.
		shuffleAnswerButton(wordTestInfo);
	}

	/**
	 * answer is the button number 1 to 3, or 0 when time ran out.
	 */
	private void doAnswer(int answer)
	{
		// Stopping first keeps the countdown from submitting again while the result shows.
		stopTimer();
		displayResult(answer);

		mNextQuestionTask = new Runnable()
		{
			@Override
			public void run()
			{
				// Cleared on entry so a later resumeTest does not post an already finished move.
				mNextQuestionTask = null;
				if (hasNextQuestion())
				{
					changeNextQuestion();
				}
				else
				{
					if (mOnTestCompleteListener != null)
					{
						TestHistoryInfo testHistoryInfo = createTestHistory();
						mOnTestCompleteListener.onTestComplete(testHistoryInfo);
					}
				}
			}
		};
		postDelayed(mNextQuestionTask, REULT_DISPLAY_TIME);
	}

	private void enableAnswer()
	{
		btn_answer_1.setEnabled(true);
		btn_answer_2.setEnabled(true);
		btn_answer_3.setEnabled(true);
	}

	private void disableAnswer()
	{
		btn_answer_1.setEnabled(false);
		btn_answer_2.setEnabled(false);
		btn_answer_3.setEnabled(false);
	}

	private void initAnswerBackground()
	{
		btn_answer_1.setBackgroundResource(R.drawable.btn_answer_bg);
		btn_answer_2.setBackgroundResource(R.drawable.btn_answer_bg);
		btn_answer_3.setBackgroundResource(R.drawable.btn_answer_bg);
	}

	private void hideResult()
	{
		enableAnswer();
		initAnswerBackground();

		img_result_ox.setVisibility(View.INVISIBLE);
	}

	/**
	 * The correct button gets one colour, then the picked button gets the other; when the pick is
	 * right, the second colour overwrites the first on the same button. Example: a full test of 10
	 * with 3 misses ends at O=7, X=3; a retry passing 2 of those 3 ends at O=9, X=1.
	 */
	private void displayResult(int answerIndex)
	{
		// Disabling the buttons blocks a second click before the next question is drawn.
		disableAnswer();

		WordTestInfo wordTestInfo = mWordTestInfoList.get(mCurWordInfoIndex);
		// These tags hold the entries shuffleAnswerButton dealt to each button; grading compares
		// their word IDs with the current entry.
		WordTestInfo answerInfo1 = (WordTestInfo) btn_answer_1.getTag();
		WordTestInfo answerInfo2 = (WordTestInfo) btn_answer_2.getTag();
		WordTestInfo answerInfo3 = (WordTestInfo) btn_answer_3.getTag();

		// mark the correct answer
		if (wordTestInfo.getWordId() == answerInfo1.getWordId())
		{
			btn_answer_1.setBackgroundResource(R.color.txt_i_dont_know_nor);
		}
		else if (wordTestInfo.getWordId() == answerInfo2.getWordId())
		{
			btn_answer_2.setBackgroundResource(R.color.txt_i_dont_know_nor);
		}
		else if (wordTestInfo.getWordId() == answerInfo3.getWordId())
		{
			btn_answer_3.setBackgroundResource(R.color.txt_i_dont_know_nor);
		}

		// mark the selected answer
		if (answerIndex == 1)
		{
			btn_answer_1.setBackgroundResource(R.color.txt_i_know_nor);
		}
		else if (answerIndex == 2)
		{
			btn_answer_2.setBackgroundResource(R.color.txt_i_know_nor);
		}
		else if (answerIndex == 3)
		{
			btn_answer_3.setBackgroundResource(R.color.txt_i_know_nor);
		}

		// grade the answer
		if (answerIndex == 1 && wordTestInfo.getWordId() == answerInfo1.getWordId())
		{
			wordTestInfo.setIsPass(true);
			img_result_ox.setImageResource(R.drawable.icon_result_o);

			mOCount++;

			// In a retry of failed words this word was already counted in X, so a pass moves it
			// from X to O instead of only adding to O.
			if (getQuestionType() == WordTestActivity.TEST_QUESTION_TYPE_FAIL)
			{
				mXCount--;
			}
		}
		else if (answerIndex == 2 && wordTestInfo.getWordId() == answerInfo2.getWordId())
		{
			wordTestInfo.setIsPass(true);
			img_result_ox.setImageResource(R.drawable.icon_result_o);

			mOCount++;

			if (getQuestionType() == WordTestActivity.TEST_QUESTION_TYPE_FAIL)
			{
				mXCount--;
			}
		}
		else if (answerIndex == 3 && wordTestInfo.getWordId() == answerInfo3.getWordId())
		{
			wordTestInfo.setIsPass(true);
			img_result_ox.setImageResource(R.drawable.icon_result_o);

			mOCount++;

			if (getQuestionType() == WordTestActivity.TEST_QUESTION_TYPE_FAIL)
			{
				mXCount--;
			}
		}
		else
		{
			// Reached by a wrong pick and by answer 0 from the timer.
			wordTestInfo.setIsPass(false);
			img_result_ox.setImageResource(R.drawable.icon_result_x);

			// In a retry the word is already in X, so a repeated miss leaves X unchanged. Only a
			// full test adds to it.
			if (getQuestionType() == WordTestActivity.TEST_QUESTION_TYPE_ALL)
			{
				mXCount++;
			}
		}

		img_result_ox.setVisibility(View.VISIBLE);
	}

	private TestHistoryInfo createTestHistory()
	{
		String failWordIds = getTestFailWordIds();

		// The total is the full list size even after a retry that asked only the failed words.
		return new TestHistoryInfo(mBookId, mDayId, mAnswerType, mWordTestInfoList.size(), mOCount, mXCount, System.currentTimeMillis(), failWordIds);
	}

	/**
	 * Only the full-test retry path calls this; pass flags are cleared so every word is asked
	 * again.
	 */
	private void resetTestData()
	{
		mOCount = 0;
		mXCount = 0;

		mCurWordInfoIndex = 0;

		Collections.shuffle(mWordTestInfoList);

		for (int i = 0; i < mWordTestInfoList.size(); i++)
		{
			WordTestInfo wordTestInfo = mWordTestInfoList.get(i);
			wordTestInfo.setIsPass(false);
			wordTestInfo.setWordNumber(i + 1);
		}
	}

	/**
	 * Example: failed entries with IDs 12 and 40, in list order, give "12,40"; when every entry
	 * passed, the result is an empty string.
	 */
	private String getTestFailWordIds()
	{
		StringBuilder builder = new StringBuilder();

		for (WordTestInfo wordTestInfo : mWordTestInfoList)
		{
			if (!wordTestInfo.isPass())
			{
				builder.append(wordTestInfo.getWordId());
				builder.append(",");
			}
		}

		// drop the trailing comma
		if (builder.length() > 0)
		{
			builder.delete(builder.length() - 1, builder.length());
		}

		return builder.toString();
	}

	// first failed word, searching from index 0
	private void setFirstFailWordIndex()
	{
		for (int i = 0; i < mWordTestInfoList.size(); i++)
		{
			if (!mWordTestInfoList.get(i).isPass())
			{
				mCurWordInfoIndex = i;
				break;
			}
		}
	}

	// next question: the next word for a full test, otherwise the next failed word
	private void setNextFailWordIndex()
	{
		// In a retry the index moves to the next unpassed entry after the current one and stays
		// put if there is none; it runs only after hasNextQuestion returned true.
		if (getQuestionType() != WordTestActivity.TEST_QUESTION_TYPE_ALL)
		{
			for (int i = mCurWordInfoIndex + 1; i < mWordTestInfoList.size(); i++)
			{
				if (!mWordTestInfoList.get(i).isPass())
				{
					mCurWordInfoIndex = i;
					break;
				}
			}
		}
		else if (mCurWordInfoIndex < mWordTestInfoList.size() - 1)
		{
			mCurWordInfoIndex++;
		}
	}

	/**
	 * A full test has more while the index is not the last; a retry has more only if some later
	 * entry is unpassed. Example: size 5 at index 4 gives false. The current entry is never
	 * counted, so missing it again in a retry does not repeat it in the same pass.
	 */
	private boolean hasNextQuestion()
	{
		boolean hasNext = false;

		if (getQuestionType() == WordTestActivity.TEST_QUESTION_TYPE_ALL)
		{
			hasNext = mCurWordInfoIndex < mWordTestInfoList.size() - 1;
		}
		else
		{
			for (int i = mCurWordInfoIndex + 1; i < mWordTestInfoList.size(); i++)
			{
				if (!mWordTestInfoList.get(i).isPass())
				{
					hasNext = true;
				}
			}
		}

		return hasNext;
	}

	private void changeNextQuestion()
	{
		setNextFailWordIndex();
		updateView();
	}

	private void shuffleAnswerButton(WordTestInfo wordtestinfo)
	{
		ArrayList<WordTestInfo> list = getWrongWordTestInfoList(wordtestinfo);
		String answer;
		String wrong1;
		String wrong2;

		if (mAnswerType == Const.TEST_ANSWER_TYPE_MEAN)
		{
			answer = wordtestinfo.getMean();
			wrong1 = list.get(0).getMean();
			wrong2 = list.get(1).getMean();
		}
		else
		{
			answer = wordtestinfo.getWord();
			wrong1 = list.get(0).getWord();
			wrong2 = list.get(1).getWord();
		}

		// A value from 0 to 2 that picks the button holding the correct answer; the two
		// distractors fill the other buttons in list order.
		int index = mRandom.nextInt(ANSWER_CHOICE_COUNT);

		if (index == 0)
		{
			btn_answer_1.setText(answer);
			btn_answer_2.setText(wrong1);
			btn_answer_3.setText(wrong2);

			btn_answer_1.setTag(wordtestinfo);
			btn_answer_2.setTag(list.get(0));
			btn_answer_3.setTag(list.get(1));
		}
		else if (index == 1)
		{
			btn_answer_1.setText(wrong1);
			btn_answer_2.setText(answer);
			btn_answer_3.setText(wrong2);

			btn_answer_1.setTag(list.get(0));
			btn_answer_2.setTag(wordtestinfo);
			btn_answer_3.setTag(list.get(1));
		}
		else
		{
			btn_answer_1.setText(wrong1);
			btn_answer_2.setText(wrong2);
			btn_answer_3.setText(answer);

			btn_answer_1.setTag(list.get(0));
			btn_answer_2.setTag(list.get(1));
			btn_answer_3.setTag(wordtestinfo);
		}
	}

	private ArrayList<WordTestInfo> getWrongWordTestInfoList(WordTestInfo wordTestInfo)
	{
		// too few words in the test: take wrong answers from a random day's word list
		if (mWordTestInfoList.size() < ANSWER_CHOICE_COUNT)
		{
			int day = mRandom.nextInt(DBUtil.DAY_TOTAL_COUNT) + 1; // 1 ~ 30

			ArrayList<WordTestInfo> wordTestInfoList = new ArrayList<WordTestInfo>();
			// The loaded day may include the current word; the overload below skips it by word ID.
			ArrayList<WordInfo> wordInfoList = DBUtil.getWordInfoList(getContext(), mBookId, new int[] {day}, Const.STUDY_TYPE_ALL, null, null, null);
			for (int i = 0; i < wordInfoList.size(); i++)
			{
				WordInfo info = wordInfoList.get(i);
				WordTestInfo testInfo = new WordTestInfo(info, i + 1, false);
				wordTestInfoList.add(testInfo);
			}

			return getWrongWordTestInfoList(wordTestInfoList, wordTestInfo);
		}
		else
		{
			return getWrongWordTestInfoList(mWordTestInfoList, wordTestInfo);
		}
	}

	/**
	 * Draws random entries until the first differs from the answer by ID and the second differs
	 * from both. It returns only when the list holds at least two word IDs besides the answer's;
	 * otherwise the loops do not end.
	 */
	private ArrayList<WordTestInfo> getWrongWordTestInfoList(ArrayList<WordTestInfo> list, WordTestInfo wordTestInfo)
	{
		ArrayList<WordTestInfo> wordTestInfoList = new ArrayList<WordTestInfo>();

		WordTestInfo wrongInfo1 = null;
		do
		{
			wrongInfo1 = list.get(mRandom.nextInt(list.size()));
		}
		while (wordTestInfo.getWordId() == wrongInfo1.getWordId());
		wordTestInfoList.add(wrongInfo1);

		WordTestInfo wrongInfo2 = null;
		do
		{
			wrongInfo2 = list.get(mRandom.nextInt(list.size()));
		}
		while (wordTestInfo.getWordId() == wrongInfo2.getWordId() || wrongInfo1.getWordId() == wrongInfo2.getWordId());
		wordTestInfoList.add(wrongInfo2);

		return wordTestInfoList;
	}
}
