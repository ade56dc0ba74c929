/*
 * Backs a ListView of study days with one row per DayInfoItem, where a row tap passed to
 * openOrCloseMenu slides that row's study menu open or shut. The single field
 * mLastSelectedPosition holds the open row, or -1 for none, and getView reads it on every bind to
 * choose that row's layout. Menu buttons store a study method on the row's item, then either show
 * the study-type button group or call startStudy directly. The group's two buttons route to
 * startStudy or startTest, which launch the matching activity with the book id and a one-day id
 * array.
 */
package com.nortafen.letsvoca2019;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.DayInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.ArrayList;

public class DayListAdapter extends BaseAdapter
{
    private static final String           TAG = DayListAdapter.class.getSimpleName();

    /**
     * Used to inflate rows, load animations and launch the study and test activities.
     */
    private Context                       mContext;
    /**
     * Book number passed on under Const.BOOK_ID to every study or test activity this adapter
     * launches.
     */
    private int                           mBookId;

    private ArrayList<DayInfoItem>        mDayInfoItemList;

    /**
     * Scrolled by openMenu so the row being opened comes into view.
     */
    private ListView                      mListView;

    /**
     * Position of the row whose menu is open, or NO_LAST_SELECTED_POSITION (-1) when none. Because
     * it is a single int, at most one row can be open at a time.
     */
    private int                           mLastSelectedPosition      = NO_LAST_SELECTED_POSITION;
    private static final int              NO_LAST_SELECTED_POSITION  = -1;

    /**
     * The list is stored by reference, so later changes to it show only after
     * notifyDataSetChanged.
     */
    public DayListAdapter(Context context, int bookId, ListView listView, ArrayList<DayInfoItem> dayInfoItemList)
    {
        mContext = context;
        mBookId = bookId;

        mListView = listView;

        mDayInfoItemList = dayInfoItemList;
    }

    /**
     * Swaps the list but does not call notifyDataSetChanged, so the caller must do that. The
     * open-row position is kept and may now point at a different day or past the end.
     */
    public void updateDayInfoItemList(ArrayList<DayInfoItem> dayInfoItemList)
    {
        mDayInfoItemList = dayInfoItemList;
    }

    @Override
    public int getCount()
    {
        return mDayInfoItemList.size();
    }

    @Override
    public Object getItem(int pos)
    {
        return mDayInfoItemList.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // The row id is just the position, so ids do not follow an item when the list changes.
        return pos;
    }

    /**
     * Closes any open menu without animation, because setLastSelectedPosition(-1) always ends at
     * -1. From 5 it takes the else branch and sets -1, and from -1 the equal branch also yields
     * -1. The rebind then hides every menu.
     */
    public void initMenuOpenClose()
    {
        setLastSelectedPosition(NO_LAST_SELECTED_POSITION);
        notifyDataSetChanged();
    }

    /**
     * 메뉴 열기, 닫기가 완료되었을 때 이벤트를 전달 받기 위한 Listener 클래스
     */
    public interface OnMenuCompleteListener
    {
        /**
         * 메뉴 닫기 완료시 호출된다.
         */
        public void onCloseComplete();

        /**
         * 메뉴 열기 완료시 호출된다.
         */
        public void onOpenComplete();
    }

    /**
     * 마지막(이전) 선택 여부에 따라 메뉴를 열거나 닫는다.
     *
     * @param view
     * @param Position
     * @param listener
     */
    public void openOrCloseMenu(View view, int Position, OnMenuCompleteListener listener)
    {
        // Trace: with row 3 open, tapping row 3 matches, so setLastSelectedPosition(3) toggles to
        // -1 and row 3 closes. Tapping row 7 instead stores 7 and opens row 7. Row 3 gets no close
        // animation and collapses when notifyDataSetChanged runs at the end of row 7's slide. The
        // state is updated before the animation so that rebind sees the new choice.
        if (isLastSelectedPosition(Position))
        {
            setLastSelectedPosition(Position);
            closeMenu(view, listener);
        } else
        {
            setLastSelectedPosition(Position);
            openMenu(view, listener);
        }

    }

    /**
     * 메뉴를 연다.
     *
     * @param view
     * @param listener
     */
    public void openMenu(View view, OnMenuCompleteListener listener)
    {
        // The tag is set at the end of getView, so the view passed in must be a row that getView
        // has returned.
        ViewHolder holder = (ViewHolder) view.getTag();

        // 선택한 DAY 메뉴 뷰를 호출한다.
        holder.layout_day_menu.setVisibility(View.VISIBLE);

        // 메뉴가 열릴 때 애니메이션 처리를 하기 위해 리스트뷰를 해당 포지션으로 스크롤 시킨다.
        mListView.smoothScrollToPosition(mLastSelectedPosition);
        // 메뉴가 열릴 때 애니메이션 처리
        Animation slide = AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in);
        slide.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Rebinding after the slide lets getView apply the open-row layout, which swaps
                // the progress bar for the known and unknown counts.
                notifyDataSetChanged();

                // The listener is optional and may be null.
                if (listener != null)
                {
                    listener.onOpenComplete();
                }
            }
        });
        holder.layout_day_menu.startAnimation(slide);

    }

    /**
     * 메뉴를 닫는다.
     *
     * @param view
     * @param listener
     */
    public void closeMenu(View view, OnMenuCompleteListener listener)
    {
        ViewHolder holder = (ViewHolder) view.getTag();

        // An open study-type group is slid away as well, so both close together.
        if (holder.layout_study_type.getVisibility() == View.VISIBLE)
        {
            closeStudyTypeButton(holder);
        }

        // ProgressBar UI 로 변경
        holder.pb_i_know_count.setVisibility(View.VISIBLE);
        // The row switches back to the progress bar at once, before the slide finishes. The counts
        // layout is shown only while a row is open.
        holder.layout_i_know_count.setVisibility(View.GONE);

        // 메뉴가 닫힐 때 처리
        Animation slide = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_out);
        slide.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                notifyDataSetChanged();

                if (listener != null)
                {
                    listener.onCloseComplete();
                }
            }
        });
        // The menu stays VISIBLE during the slide-up. It becomes GONE only in the rebind at
        // animation end, because getView hides the menu of any row that is no longer the open one.
        holder.layout_day_menu.startAnimation(slide);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // item and viewHolder are final so the click listeners below can capture them.
        final DayInfoItem item = mDayInfoItemList.get(position);

        final ViewHolder viewHolder;
        // Rows are recycled: a null convertView means a fresh inflate and child lookup, otherwise
        // the holder comes from the tag set on an earlier bind. All listeners are set again on
        // every bind because a recycled view may now show a different item.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.day_list_item, parent, false);

            // find the child Views and save them to the ViewHold

            viewHolder = new ViewHolder();

            viewHolder.txt_day_number = convertView.findViewById(R.id.txt_day_number);
            viewHolder.txt_title = convertView.findViewById(R.id.txt_title);
            viewHolder.txt_word_number = convertView.findViewById(R.id.txt_word_number);

            viewHolder.pb_i_know_count = convertView.findViewById(R.id.pb_i_know_count);
            viewHolder.layout_i_know_count = convertView.findViewById(R.id.layout_i_know_count);
            viewHolder.txt_known_count = convertView.findViewById(R.id.txt_known_count);
            viewHolder.txt_unknown_count = convertView.findViewById(R.id.txt_unknown_count);

            viewHolder.img_list_selected = convertView.findViewById(R.id.img_list_selected);

            // 학습하기 메뉴
            viewHolder.layout_day_menu = convertView.findViewById(R.id.layout_day_menu);

            viewHolder.btn_word_card = convertView.findViewById(R.id.btn_word_card);
            viewHolder.btn_word_list = convertView.findViewById(R.id.btn_word_list);
            viewHolder.btn_voice_learn = convertView.findViewById(R.id.btn_voice_learn);
            viewHolder.btn_word_test = convertView.findViewById(R.id.btn_word_test);

            // 학습 타입 버튼 그룹
            viewHolder.layout_study_type = convertView.findViewById(R.id.layout_study_type);
            viewHolder.btn_study_type_all_or_mean = convertView.findViewById(R.id.btn_study_type_all_or_mean);
            viewHolder.btn_study_type_unknown_or_word = convertView.findViewById(R.id.btn_study_type_unknown_or_word);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 단어 카드
        viewHolder.btn_word_card.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The selected method picks the target in startStudy: word card, word list or
                // sound study. The word test goes to startTest instead. Word card and test first
                // show the study-type buttons.
                item.setSelectedStudyMethod(Const.STUDY_METHOD_WORD_CARD);
                openStudyTypeButton(item, viewHolder);
            }
        });

        // 단어 목록
        viewHolder.btn_word_list.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Start WordListActivity
                item.setSelectedStudyMethod(Const.STUDY_METHOD_WORD_LIST);
                // Word list and sound study skip the study-type buttons and always study all
                // words.
                startStudy(item, Const.STUDY_TYPE_ALL);
            }
        });

        // 음성 학습
        viewHolder.btn_voice_learn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Start SoundStudyActivity
                item.setSelectedStudyMethod(Const.STUDY_METHOD_SOUND);
                startStudy(item, Const.STUDY_TYPE_ALL);
            }
        });

        // 단어 테스트
        viewHolder.btn_word_test.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The method must be stored first, because openStudyTypeButton picks its labels
                // from it and the group buttons read it later when clicked.
                item.setSelectedStudyMethod(Const.STUDY_METHOD_WORD_TEST);
                openStudyTypeButton(item, viewHolder);
            }
        });

        // 버튼 그룹 : 학습 타입 (처음부터 / 뜻 맞추기)
        viewHolder.btn_study_type_all_or_mean.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The group starts sliding away while the next activity is being launched.
                closeStudyTypeButton(viewHolder);

                // With the word test this button starts a meaning test; with any other method it
                // studies all words.
                if (item.getSelectedStudyMethod() == Const.STUDY_METHOD_WORD_TEST)
                {
                    startTest(item, Const.TEST_ANSWER_TYPE_MEAN);
                }
                else
                {
                    startStudy(item, Const.STUDY_TYPE_ALL);
                }
            }
        });

        // 버튼 그룹 : 학습 타입 (못 외운 단어만 / 단어 맞추기)
        viewHolder.btn_study_type_unknown_or_word.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                closeStudyTypeButton(viewHolder);

                // Same as the first button but with the second choice: answering with words for a
                // test, unknown words only otherwise.
                if (item.getSelectedStudyMethod() == Const.STUDY_METHOD_WORD_TEST)
                {
                    startTest(item, Const.TEST_ANSWER_TYPE_WORD);
                }
                else
                {
                    startStudy(item, Const.STUDY_TYPE_UNKNOWN);
                }
            }
        });

        // Day number is padded to two digits, so day 3 shows "03". The word range uses four
        // digits, so ids 1 and 40 show "0001 - 0040".
        viewHolder.txt_day_number.setText(String.format("%02d", item.getDayId()));
        viewHolder.txt_title.setText(item.getTitle());
        viewHolder.txt_word_number
                .setText(String.format("%04d", item.getStartWordId()) + " - " + String.format("%04d", item.getEndWordId()));

        // With 40 words and 25 known, the bar sits at 25 of 40 and the counts read 25 known and 15
        // unknown.
        viewHolder.pb_i_know_count.setMax(item.getTotalWordCount());
        viewHolder.pb_i_know_count.setProgress(item.getIKnowWordCount());
        viewHolder.txt_known_count.setText(Integer.toString(item.getIKnowWordCount()));
        viewHolder.txt_unknown_count.setText(Integer.toString(item.getTotalWordCount() - item.getIKnowWordCount()));

        // Every visual state is set on each bind so a recycled row does not keep another row's
        // menu or selection image.
        if (isLastSelectedPosition(position))
        {
            viewHolder.img_list_selected.setImageResource(R.drawable.btn_list_select_pre);
            viewHolder.layout_day_menu.setVisibility(View.VISIBLE);

            viewHolder.pb_i_know_count.setVisibility(View.GONE);
            viewHolder.layout_i_know_count.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.img_list_selected.setImageResource(R.drawable.btn_list_select_nor);
            viewHolder.layout_day_menu.setVisibility(View.GONE);

            viewHolder.pb_i_know_count.setVisibility(View.VISIBLE);
            viewHolder.layout_i_know_count.setVisibility(View.GONE);

            // The study-type group is forced hidden only for closed rows. An open row keeps
            // whatever group state it already had.
            viewHolder.layout_study_type.setVisibility(View.GONE);
        }

        // Setting the tag here covers both the new and the recycled path. openMenu and closeMenu
        // read this tag.
        convertView.setTag(viewHolder);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder
    {
        public TextView     txt_day_number;
        public TextView     txt_title;
        public TextView     txt_word_number;

        public ProgressBar  pb_i_know_count;
        public LinearLayout layout_i_know_count;
        public TextView     txt_known_count;
        public TextView     txt_unknown_count;

        public ImageView    img_list_selected;

        public LinearLayout layout_day_menu;
        public Button       btn_word_card;
        public Button       btn_word_list;
        public Button       btn_voice_learn;
        public Button       btn_word_test;

        public LinearLayout layout_study_type;
        public Button       btn_study_type_all_or_mean;
        public Button       btn_study_type_unknown_or_word;

    }

    /**
     * Toggles the selection: passing the current position clears it to -1, and any other value
     * replaces it.
     */
    private void setLastSelectedPosition(int position)
    {
        if (mLastSelectedPosition == position)
        {
            mLastSelectedPosition = NO_LAST_SELECTED_POSITION;
        }
        else
        {
            mLastSelectedPosition = position;
        }
    }

    /**
     * The -1 check keeps a position of -1 from counting as selected when no row is open.
     */
    private boolean isLastSelectedPosition(int position)
    {
        if (mLastSelectedPosition != NO_LAST_SELECTED_POSITION && mLastSelectedPosition == position)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Through the shown listeners only word card and word test reach here. Word list and sound
     * call startStudy directly.
     */
    private void openStudyTypeButton(final DayInfoItem item, final ViewHolder viewHolder)
    {
        viewHolder.layout_study_type.setVisibility(View.VISIBLE);

        switch (item.getSelectedStudyMethod())
        {
            case Const.STUDY_METHOD_WORD_CARD:
            case Const.STUDY_METHOD_WORD_LIST:
            case Const.STUDY_METHOD_SOUND:
                viewHolder.btn_study_type_all_or_mean.setText("처음부터");
                viewHolder.btn_study_type_unknown_or_word.setText("못 외운 단어만");

                // 모르는 단어가 있을 때만 활성화한다.
                if (hasUnknowWord(item))
                {
                    // With 40 words and 35 known, the unknown-only button is enabled. With 40 of
                    // 40 known there is nothing left to review, so it is disabled.
                    viewHolder.btn_study_type_unknown_or_word.setEnabled(true);
                }
                else
                {
                    viewHolder.btn_study_type_unknown_or_word.setEnabled(false);
                }
                break;

            case Const.STUDY_METHOD_WORD_TEST:
                viewHolder.btn_study_type_all_or_mean.setText("뜻 맞추기");
                viewHolder.btn_study_type_unknown_or_word.setText("단어 맞추기");
                // Enabled explicitly because the same holder may still have the button disabled
                // from an earlier word-card opening.
                viewHolder.btn_study_type_unknown_or_word.setEnabled(true);
                break;

            default:
                // For an unknown method the group is still shown, with the button labels left over
                // from the previous opening.
                ULog.e(null, TAG, "Unknow study method = " + item.getSelectedStudyMethod());
                break;
        }

        Animation slide = AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in);
        viewHolder.layout_study_type.startAnimation(slide);
    }

    private void closeStudyTypeButton(final DayListAdapter.ViewHolder viewHolder)
    {
        // 메뉴가 닫힐 때 처리
        Animation slide = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_out);

        slide.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The group is hidden only once the slide ends, so it stays on screen while it
                // animates out.
                viewHolder.layout_study_type.setVisibility(View.GONE);
            }
        });

        viewHolder.layout_study_type.startAnimation(slide);
    }

    /**
     * Builds one intent for all three study screens and picks the target class from the item's
     * stored method.
     */
    private void startStudy(DayInfoItem item, int studyType)
    {
        Intent intent = new Intent();

        // The day list always sends a single-day selection and a one-element day array, here and
        // in startTest.
        intent.putExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_SINGLE);
        intent.putExtra(Const.EXTRA_DAY_IDS, new int[] { item.getDayId() });
        intent.putExtra(Const.EXTRA_STUDY_TYPE, studyType);
        intent.putExtra(Const.BOOK_ID, mBookId);

        switch (item.getSelectedStudyMethod())
        {
            case Const.STUDY_METHOD_WORD_CARD:
                intent.setClass(mContext, WordCardActivity.class);
                break;

            case Const.STUDY_METHOD_WORD_LIST:
                intent.setClass(mContext, WordListActivity.class);
                break;

            case Const.STUDY_METHOD_SOUND:
                intent.setClass(mContext, SoundStudyActivity.class);
                break;

            default:
                ULog.e(null, TAG, "Unknow study method = " + item.getSelectedStudyMethod());
                break;
        }
        mContext.startActivity(intent);
    }

    /**
     * Always opens WordTestActivity. Only the answer type differs between the two group buttons.
     */
    private void startTest(DayInfoItem item, int testAnswerType)
    {
        Intent intent = new Intent(mContext, WordTestActivity.class);

        intent.putExtra(Const.BOOK_ID, mBookId);
        intent.putExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_SINGLE);
        intent.putExtra(Const.EXTRA_DAY_IDS, new int[] { item.getDayId() });

        // TEST_ANSWER_TYPE_MEAN comes from the "뜻 맞추기" button, TEST_ANSWER_TYPE_WORD from
        // "단어 맞추기".
        intent.putExtra(Const.EXTRA_TEST_ANSWER_TYPE, testAnswerType);

        mContext.startActivity(intent);
    }

    /**
     * True when some words are not yet known, for example 40 total and 38 known.
     */
    private boolean hasUnknowWord(DayInfoItem item)
    {
        return item.getTotalWordCount() > item.getIKnowWordCount();
    }

    /**
     * Row model wrapping a DayInfo. Setters write through to that DayInfo, so it must be non-null.
     * The row also keeps its own selected flag and study method, which starts at word card.
     */
    static class DayInfoItem
    {
        private DayInfo dayInfo;
        private boolean isSelected               = false;
        private int     selectedStudyMethod      = Const.STUDY_METHOD_WORD_CARD;

        DayInfoItem(DayInfo dayInfo)
        {
            this(dayInfo, false, Const.STUDY_METHOD_WORD_CARD);
        }

        DayInfoItem(DayInfo dayInfo, boolean isSelected, int selectedStudyMethod)
        {
            this.dayInfo = dayInfo;

            this.isSelected = isSelected;
            this.selectedStudyMethod = selectedStudyMethod;
        }

        @Override
        public String toString()
        {
            // Appends only the selection flag, so the stored study method does not appear in the
            // text.
            StringBuilder sb = new StringBuilder(dayInfo.toString());
            sb.append("[isSelected = " + isSelected + "]");

            return sb.toString();
        }

        public void setDayId(int dayId)
        {
            dayInfo.setDayId(dayId);
        }

        public int getDayId()
        {
            return dayInfo.getDayId();
        }

        public void setTitle(String title)
        {
            dayInfo.setTitle(title);
        }

        public String getTitle()
        {
            return dayInfo.getTitle();
        }

        public void setTitleWords(String titleWords)
        {
            dayInfo.setTitleWords(titleWords);
        }

        public String getTitleWords()
        {
            return dayInfo.getTitleWords();
        }

        public void setStartWordId(int startWordId)
        {
            dayInfo.setStartWordId(startWordId);
        }

        public int getStartWordId()
        {
            return dayInfo.getStartWordId();
        }

        public void setEndWordId(int endWordId)
        {
            dayInfo.setEndWordId(endWordId);
        }

        public int getEndWordId()
        {
            return dayInfo.getEndWordId();
        }

        public void setTotalWordCount(int totalWordCount)
        {
            dayInfo.setTotalWordCount(totalWordCount);
        }

        public int getTotalWordCount()
        {
            return dayInfo.getTotalWordCount();
        }

        public void setIKnowWordCount(int iKnowWordCount)
        {
            dayInfo.setIKnowWordCount(iKnowWordCount);
        }

        public int getIKnowWordCount()
        {
            return dayInfo.getIKnowWordCount();
        }

        public void setSelected(boolean isSelected)
        {
            this.isSelected = isSelected;
        }

        public boolean isSelected()
        {
            return isSelected;
        }

        public void setSelectedStudyMethod(int selectedStudyMethod)
        {
            this.selectedStudyMethod = selectedStudyMethod;
        }

        public int getSelectedStudyMethod()
        {
            return selectedStudyMethod;
        }
    }
}
