/*
 * Provides the A to Z letter rows shown on the search screen before anything is typed, each with
 * the number of words in the book that start with that letter. The rows are built once in the
 * constructor from database counts and never refreshed, so the counts reflect the database at the
 * moment the adapter is created. Tapping a row is handled by the search screen, which reads the
 * letter through getItem.
 */
package com.nortafen.letsvoca2019;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.SearchSectionInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.ArrayList;

public class SearchSectionListAdapter extends BaseAdapter {

    private static final String TAG = SearchSectionListAdapter.class.getSimpleName();

    private Context mContext;

    private ArrayList<SearchSectionInfo> mSearchSectionInfoList;

    /**
     * Book that scopes the counts. It is read only while the constructor runs init.
     */
    private int mBookId;

    public SearchSectionListAdapter(Context context, int bookId) {

        this.mContext = context;

        this.mBookId = bookId;

        init(context);

    }

    private void init(Context context) {

        mSearchSectionInfoList = new ArrayList<SearchSectionInfo>();
        // Runs 26 count queries while the adapter is constructed. It counts words starting with
        // the letter, the same search a section tap later runs.
        for (char alphabet = 'A'; alphabet <= 'Z'; alphabet++) {

            // A failing or slow query here delays the constructor and so the opening of the search
            // screen, since all 26 queries run on the calling thread.
            int count = DBUtil.getSearchWordCount(context, Character.toString(alphabet),
                    Const.SEARCH_TYPE_START, mBookId);

            ULog.d(null, TAG, "Search section alphabet = " + Character.toString(alphabet) + " count = " + count);

            // Keeps the uppercase letter. The search screen lowercases it for the text field when
            // the row is tapped.
            SearchSectionInfo searchSectionInfo = new SearchSectionInfo(Character.toString(alphabet), count);
            mSearchSectionInfoList.add(searchSectionInfo);
        }
    }

    @Override
    public int getCount() {

        return mSearchSectionInfoList.size();
    }

    @Override
    public SearchSectionInfo getItem(int position) {

        return mSearchSectionInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ULog.i(null, TAG, "getView position = " + position);

        ViewHolder holder;
        SearchSectionInfo item = this.mSearchSectionInfoList.get(position);

        if (convertView == null) {

            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            convertView = mLayoutInflater.inflate(R.layout.search_section_list_item, parent, false);

            holder = new ViewHolder();

            holder.txt_alphabet = convertView.findViewById(R.id.txt_alphabet);
            holder.txt_word_count = convertView.findViewById(R.id.txt_word_count);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_alphabet.setText(item.getAlphabet());
        // The count is shown as a plain decimal, so a letter with no words shows 0.
        holder.txt_word_count.setText(Integer.toString(item.getCount()));

        return convertView;
    }

    private static class ViewHolder {

        public TextView txt_alphabet;
        public TextView txt_word_count;
    }
}
