/*
 * Runs the word search screen for one book. The book id comes from the launching intent's extras
 * and is passed to every database query. The list starts on the letter-section adapter. Typing
 * searches for words starting with the text, while the keyboard search action and the search icon
 * search for words containing it. Clearing the field swaps the section adapter back in. The
 * section adapter and the item click listener are active only together: resetSearch installs both,
 * and doSearch removes the listener before it shows results. The word adapter is created on the
 * first search and reused afterwards, and pause and destroy are forwarded to it so its sound
 * playback stops.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortafen.letsvoca2019.data.SearchSectionInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.regex.Pattern;

public class SearchActivity extends Activity {

    private static final String TAG = SearchActivity.class.getSimpleName();

    private ImageView img_search;
    private EditText et_search;

    private ListView list_search;

    private SearchListAdapter mSearchListAdapter;
    private SearchSectionListAdapter mSearchSectionListAdapter;

    /**
     * Book whose words are counted and searched. It is read once in onCreate and used by the
     * queries of both adapters.
     */
    private int mBookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        Intent intent = getIntent();
        Bundle params = intent.getExtras();

        // initView must run after mBookId is set, because initListView builds the section adapter,
        // and that adapter queries the counts for this book in its constructor.
        mBookId = params.getInt(Const.BOOK_ID);
        initView();

    }

    @Override
    protected void onDestroy() {

        ULog.i(null, TAG, "onDestroy()");

        super.onDestroy();

        // The word adapter is null until the first search, so a screen closed without searching
        // has no sound pool to release.
        if (mSearchListAdapter != null) {
            mSearchListAdapter.destroy();
        }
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

        // Stops any word sound still playing when the screen leaves the foreground. The pool
        // itself is kept for when the user comes back.
        if (mSearchListAdapter != null) {
            mSearchListAdapter.pause();
        }
    }

    private void initView() {
        initTitleBar();
        initSearchView();
        initListView();
    }

    private void initTitleBar() {

        TextView txt_title = findViewById(R.id.txt_title_bar_title);
        txt_title.setText("검색");

        ImageView img_title_bar_back = findViewById(R.id.img_title_bar_back);
        img_title_bar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void initSearchView() {

        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ULog.i(null, TAG, "onTextChanged s = " + s + ", start = " + start + ", before = " + before + ", count = " + count);

                // Deleting the last character returns the list to the letter sections instead of
                // running a query with an empty string.
                if (s.length() == 0) {
                    resetSearch();
                    return;
                }

                // Each keystroke queries the database again for words starting with the current
                // text.
                doSearch(s.toString(), Const.SEARCH_TYPE_START);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                ULog.i(null, TAG, "beforeTextChanged s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
            }

            public void afterTextChanged(Editable s) {

                ULog.i(null, TAG, "afterTextChanged s = " + s);

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true only for the search action consumes that action, and other
                // actions fall through to the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty field shows a toast and runs no search, but the action is still
                    // marked as handled.
                    if (et_search.getText().length() == 0) {
                        Toast.makeText(SearchActivity.this, "검색어를 입력해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        doSearch(et_search.getText().toString(), Const.SEARCH_TYPE_INCLUDE);
                        hideKeyboard();
                    }
                    handled = true;
                }
                return handled;
            }
        });


        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {

                ULog.i(null, TAG, "filter");
                ULog.d(null, TAG, "source = " + source + ", start = " + start + ", end = " + end);
                ULog.d(null, TAG, "dest = " + dest + ", dstart = " + dstart + ", dend = " + dend);

                // Only letters, digits and Hangul are accepted
                if (Pattern.matches("^[a-zA-Z0-9\u3131-\u314e\uac00-\ud7a3]+$", source)) {
                    // Returning null keeps the inserted text as typed. An empty string replaces it
                    // with nothing, so a typed or pasted chunk that holds any other character,
                    // such as a space, is dropped whole. A deletion has an empty source, which
                    // fails the pattern, yet returning an empty string still leaves the deletion
                    // in place.
                    return null;
                } else {
                    return "";
                }
            }
        };
        // setFilters replaces the whole filter array, so any filter set on the field before this
        // call is dropped.
        et_search.setFilters(new InputFilter[]{filter});


        img_search = findViewById(R.id.img_search);
        img_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Same check as the keyboard action: with nothing typed, a toast is shown and no
                // query runs.
                if (et_search.getText().length() == 0) {
                    Toast.makeText(SearchActivity.this, "검색어를 입력해주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    doSearch(et_search.getText().toString(), Const.SEARCH_TYPE_INCLUDE);
                    hideKeyboard();
                }
            }
        });
    }

    private void initListView() {

        list_search = findViewById(R.id.list_search);

        // Built once. Its constructor runs the per-letter count queries, so the counts shown
        // reflect the database when the screen opens.
        mSearchSectionListAdapter = new SearchSectionListAdapter(this, mBookId);

        resetSearch();
    }

    private void resetSearch() {

        ULog.i(null, TAG, "resetSearch()");

        // Calling setAdapter here also switches the list back from the word results when the field
        // is cleared.
        list_search.setAdapter(mSearchSectionListAdapter);

        // The position indexes the section adapter, which is valid only while that adapter is
        // installed. doSearch clears this listener for that reason.
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SearchSectionInfo searchSectionInfo = mSearchSectionListAdapter.getItem(position);

                // setText passes through the input filter and fires onTextChanged, which already
                // searches for the lowercased letter, and the call below searches again with the
                // uppercase letter. The cursor is placed after the letter so the user can keep
                // typing to narrow the prefix.
                et_search.setText(searchSectionInfo.getAlphabet().toLowerCase());
                et_search.setSelection(searchSectionInfo.getAlphabet().length());

                doSearch(searchSectionInfo.getAlphabet(), Const.SEARCH_TYPE_START);

                hideKeyboard();
            }
        });
    }

    /**
     * Text changes and section taps search for words starting with the text; the search key and
     * button search for words containing it.
     */
    private void doSearch(String searchText, final int searchType) {

        ULog.i(null, TAG, "doSearch() searchText = " + searchText + ", searchType = " + searchType);

        // Results use a different adapter, so a tap on a word row must not be read as a section
        // tap.
        list_search.setOnItemClickListener(null);

        // The adapter and its sound pool are created once and reused, and later searches only swap
        // the list.
        if (mSearchListAdapter == null) {
            mSearchListAdapter = new SearchListAdapter(SearchActivity.this,
                    DBUtil.getSearchWordList(SearchActivity.this, searchText, searchType, mBookId));
            list_search.setAdapter(mSearchListAdapter);

        } else {
            mSearchListAdapter.setSearchList(DBUtil.getSearchWordList(SearchActivity.this, searchText, searchType, mBookId));
            // setAdapter is repeated on every search so the list leaves the section adapter and
            // redraws with the new results.
            list_search.setAdapter(mSearchListAdapter);
        }

        ULog.d(null, TAG, "mSearchListAdapter.getCount() = " + mSearchListAdapter.getCount());
    }

    private void hideKeyboard() {
        InputMethodManager mInputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        mInputManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }
}
