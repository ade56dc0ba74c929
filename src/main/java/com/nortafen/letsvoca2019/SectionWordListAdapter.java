/*
 * Merges two word lists into one ListView: words not yet known and words known, each preceded by a
 * header row showing its title and count. init loads both lists for the given days from the
 * database, shuffles them when the random preference is on, and adds the unknown adapter at index
 * 0 and the known one at index 1. The arrow callbacks and the header rows depend on that order.
 * Tapping a word's arrow moves the word to the other section and stores its new state in the
 * database. Changes in either child adapter are forwarded through notifyDataSetChanged, and blind,
 * view-mode, pause and destroy calls are passed on to both.
 */
package com.nortafen.letsvoca2019;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.ArrayList;
import java.util.Collections;

public class SectionWordListAdapter extends BaseAdapter {

    private static final String TAG = SectionWordListAdapter.class.getSimpleName();

    public static final int TYPE_SECTION_HEADER = 0;

    private Context mContext;

    private int[] mDayIds;

    private int mBookId;

    /**
     * Section order matters here: index 0 holds the unknown words and index 1 the known words.
     */
    private ArrayList<WordListAdapter> mSectionItemAdapterList;
    /**
     * Used only to draw header rows. Headers are counted in getCount and the other position
     * methods, not through this adapter's own count.
     */
    private HeaderAdapter mSectionHeaderAdapter;

    public SectionWordListAdapter(Context context, int bookId, int[] dayIds) {

        mSectionItemAdapterList = new ArrayList<WordListAdapter>();
        mSectionHeaderAdapter = new HeaderAdapter(context);

        init(context, dayIds, bookId);
    }

    public void addSection(WordListAdapter item) {

        mSectionHeaderAdapter.add();
        this.mSectionItemAdapterList.add(item);
    }

    public void destroy() {

        for (WordListAdapter adapter : mSectionItemAdapterList) {
            // Forwards to each section, because the sections own whatever they need released.
            adapter.destroy();
        }
    }

    public void pause() {

        for (WordListAdapter adapter : mSectionItemAdapterList) {
            adapter.pause();
        }
    }

    public void toggleAllBlind() {

        for (WordListAdapter adapter : mSectionItemAdapterList) {
            adapter.toggleAllBlind();
        }

        // The children change their own state, and the merged list is notified once after all of
        // them.
        notifyDataSetChanged();
    }

    public int toggleViewMode() {

        // All sections toggle together, so the last one's mode is returned. Word mode is returned
        // only when there are no sections.
        int newViewMode = WordListAdapter.VIEW_MODE_WORD;

        for (WordListAdapter adapter : mSectionItemAdapterList) {
            newViewMode = adapter.toggleViewMode();
        }

        notifyDataSetChanged();

        return newViewMode;
    }

    @Override
    public int getCount() {

        int total = 0;

        for (Adapter adapter : mSectionItemAdapterList) {
            // Each section takes its words plus one header row. For example, 3 unknown and 2 known
            // words give 4 + 3 = 7 rows.
            total += adapter.getCount() + 1;
        }

        return total;
    }

    @Override
    public Object getItem(int position) {

        ULog.i(null, TAG, "getItem(int position) = " + position);

        // Walks the sections, subtracting each section's row count until the position falls inside
        // one. With 3 unknown and 2 known words, position 5 skips the first 4 rows and becomes
        // known item 0.
        for (Adapter adapter : mSectionItemAdapterList) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                ULog.d(null, TAG, "if (position == 0)");
                // position is always 0 at this point, so every header returns "Section 0".
                return "Section " + position;
            }
            if (position < size) {
                ULog.d(null, TAG, "if (position < sectionItemCount)" + position + " < " + size);
                return adapter.getItem(position - 1);
            }

            position -= size;
        }

        // Reached only for a position past the last row.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ULog.i(null, TAG, "getView position = " + position);

        // Section index passed to the header adapter so it can pick the title, where 0 is the
        // unknown section.
        int i = 0;

        for (Adapter adapter : mSectionItemAdapterList) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                ULog.d(null, TAG, "if (position == 0)");
                return mSectionHeaderAdapter.getView(i, convertView, parent);
            }
            if (position < size) {
                ULog.d(null, TAG, "if (position < sectionItemCount)" + position + " < " + size);
                // convertView is handed to whichever adapter draws the row. ListView offers only a
                // recycled view of the type from getItemViewType, which keeps header and word
                // layouts apart.
                return adapter.getView(position - 1, convertView, parent);
            }

            position -= size;
            i++;
            ULog.d(null, TAG, "go to next section = " + i + " change position = " + position);
        }

        return null;
    }

    @Override
    public int getViewTypeCount() {

        int total = 1; // Add 1 for header, which will always take up one type.
        // Each section's types get their own range, so types from different sections never
        // collide.
        for (Adapter adapter : mSectionItemAdapterList) {
            total += adapter.getViewTypeCount();
        }

        return total;
    }

    @Override
    public int getItemViewType(int position) {

        // Types start at 1 because 0 is the header. If each child reports 2 types, unknown rows
        // get 1 or 2 and known rows get 3 or 4, which matches a getViewTypeCount of 5.
        int type = 1;
        for (Adapter adapter : mSectionItemAdapterList) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return TYPE_SECTION_HEADER;
            }
            if (position < size) {
                return type + adapter.getItemViewType(position - 1);
            }

            position -= size;
            type += adapter.getViewTypeCount();
        }
        // Returned only for a position past the last row.
        return -1;
    }

    public boolean areAllItemsSectable() {

        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        // Header rows cannot be clicked or selected.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    private void init(Context context, int[] dayIds, int bookId) {

        this.mContext = context;
        this.mDayIds = dayIds;
        this.mBookId = bookId;

        ArrayList<WordInfo> unknownWordInfoList = DBUtil.getWordInfoList(context, mBookId, dayIds,
                Const.STUDY_TYPE_UNKNOWN, null, null, null);
        ArrayList<WordInfo> knownWordInfoList = DBUtil.getWordInfoList(context, mBookId, dayIds,
                Const.STUDY_TYPE_KNOWN, null, null, null);

        if (PrefUtil.isRandomOn(context)) {
            // Null or empty lists are skipped. Shuffling happens once here, so the order stays
            // fixed until a new adapter is built.
            if (unknownWordInfoList != null && !unknownWordInfoList.isEmpty()) {
                Collections.shuffle(unknownWordInfoList);
            }
            if (knownWordInfoList != null && !knownWordInfoList.isEmpty()) {
                Collections.shuffle(knownWordInfoList);
            }
        }

        WordListAdapter unknownWordListAdapter = new WordListAdapter(context, WordListAdapter.LIST_TYPE_UNKNOWN, unknownWordInfoList);
        unknownWordListAdapter.setOnArrowActionListener(new WordListAdapter.OnArrowActionListener() {
            @Override
            public void onArrowAction(WordListAdapter.WordInfoItem wordInfo) {
                // The children are looked up by index at tap time, which relies on the unknown
                // adapter sitting at index 0 and the known one at index 1.
                WordListAdapter unknownWordListAdapter = mSectionItemAdapterList.get(0);
                WordListAdapter knownWordListAdapter = mSectionItemAdapterList.get(1);

                unknownWordListAdapter.removeItem(wordInfo);
                knownWordListAdapter.addItem(wordInfo);

                // The move is saved right away, with true marking the word as known. The reverse
                // arrow below saves false.
                DBUtil.updateWordIKnow(mContext, wordInfo.getWordId(), true, mBookId);

                notifyDataSetChanged();
            }
        });
        // Forwards any change in the child to the merged list so row positions and header counts
        // are recomputed.
        unknownWordListAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                super.onChanged();

                ULog.i(null, TAG, "unknownWordListAdapter onChanged");

                notifyDataSetChanged();
            }

        });

        WordListAdapter knownWordListAdapter = new WordListAdapter(context, WordListAdapter.LIST_TYPE_KNOWN, knownWordInfoList);
        knownWordListAdapter.setOnArrowActionListener(new WordListAdapter.OnArrowActionListener() {
            @Override
            public void onArrowAction(WordListAdapter.WordInfoItem wordInfo) {
                WordListAdapter unknownWordListAdapter = mSectionItemAdapterList.get(0);
                WordListAdapter knownWordListAdapter = mSectionItemAdapterList.get(1);

                knownWordListAdapter.removeItem(wordInfo);
                unknownWordListAdapter.addItem(wordInfo);

                DBUtil.updateWordIKnow(mContext, wordInfo.getWordId(), false, mBookId);

                notifyDataSetChanged();
            }
        });
        knownWordListAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                super.onChanged();

                ULog.i(null, TAG, "knownWordListAdapter onChanged");
                notifyDataSetChanged();
            }

        });

        // The add order fixes the section indexes that the arrow listeners and the header rows
        // read.
        mSectionItemAdapterList.add(unknownWordListAdapter);
        mSectionItemAdapterList.add(knownWordListAdapter);
    }

    private class HeaderAdapter extends BaseAdapter {

        private Context mContext;

        public HeaderAdapter(Context context) {

            this.mContext = context;
        }

        public void add() {

        }

        @Override
        public int getCount() {

            return 0;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {

                LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                convertView = mLayoutInflater.inflate(R.layout.word_list_item_header, parent, false);

                holder = new ViewHolder();

                holder.txt_title = convertView.findViewById(R.id.txt_title);
                holder.txt_count = convertView.findViewById(R.id.txt_count);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // position is the section index from the outer getView, not a row position: 0 draws
            // the unknown header and any other value draws the known header.
            if (position == 0) {
                WordListAdapter adapter = mSectionItemAdapterList.get(position);
                holder.txt_title.setText("I Don't Know ");
                holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.txt_i_dont_know_nor));
                // The count is read when the header is drawn, so it follows words moved between
                // sections once notifyDataSetChanged runs.
                holder.txt_count.setText(Integer.toString(adapter.getCount()));
            } else {
                WordListAdapter adapter = mSectionItemAdapterList.get(1);
                holder.txt_title.setText("I Know ");
                holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.txt_i_know_nor));
                holder.txt_count.setText(Integer.toString(adapter.getCount()));
            }

            return convertView;
        }
    }

    private static class ViewHolder {

        public TextView txt_title;
        public TextView txt_count;
    }
}
