/*
 * Backs a ListView of vocabulary rows, each showing a word, its meaning, a sound button and an
 * arrow, where either the meaning or the word can be hidden under a cover panel. Words are wrapped
 * in WordInfoItem objects that carry a per-row blind flag. They are kept either in an ArrayList in
 * the given order or in a SparseArray keyed and sorted by word id, chosen at construction from the
 * random preference. getView binds each recycled row through the bind methods, whose click
 * handlers flip the item's flag, animate the cover and then call notifyDataSetChanged so rows
 * rebind from that flag. One SoundPool plays the tapped word's audio, is stopped by pause and is
 * released by destroy.
 */
package com.nortafen.letsvoca2019;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ResourceUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.io.IOException;
import java.util.ArrayList;

public class WordListAdapter extends BaseAdapter {

    private static final String TAG = "WordListAdapter";

    /**
     * The list type only picks which arrow drawable each row shows; the arrow tap itself is handed
     * to mOnArrowActionListener in both cases.
     */
    public static final int LIST_TYPE_UNKNOWN = 1000;
    public static final int LIST_TYPE_KNOWN = 1001;

    /**
     * View mode decides which side is hidden: in VIEW_MODE_WORD the meaning is covered by
     * layout_mean_blind, and in VIEW_MODE_MEAN the word is covered by layout_word_blind.
     */
    public static final int VIEW_MODE_WORD = 100;
    public static final int VIEW_MODE_MEAN = 101;

    private Context mContext;

    private OnArrowActionListener mOnArrowActionListener;
    private OnRefreshListener mOnRefreshListener;

    private int mListType = LIST_TYPE_UNKNOWN;
    private int mViewMode = VIEW_MODE_WORD;
    /**
     * Last value toggleAllBlind gave to every item; items start blind, so the first toggle
     * uncovers all of them.
     */
    private boolean mIsAllBlind = true;
    /**
     * Selects which of the two collections below every list method reads and writes; only the
     * collection matching this flag at construction is built.
     */
    private boolean mIsRandomWordList = false;

    /**
     * Keyed by word id, so positions follow ascending id: ids 7, 3 and 5 appear as 3, 5, 7 at
     * positions 0, 1, 2.
     */
    private SparseArray<WordInfoItem> mWordInfoItemList;
    private ArrayList<WordInfoItem> mRandomWordInfoItemList;

    /**
     * At most two streams at once; playSound stops the previous stream before loading, so normally
     * only one is heard.
     */
    private SoundPool mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    /**
     * Stream id returned by the last play, used to stop it on the next tap, pause or destroy;
     * mBeforeSampleId is the loaded sample that the next playSound unloads.
     */
    private int mBeforeSoundId = 0;
    private int mBeforeSampleId = 0;

    public WordListAdapter(Context context, int listType, ArrayList<WordInfo> wordList) {
        this.mContext = context;
        this.mListType = listType;
        mIsRandomWordList = PrefUtil.isRandomOn(context);
        initWordInfoItemList(wordList);
    }

    /**
     * After release the pool cannot load or play again, so no sound button should be tapped after
     * this.
     */
    public void destroy() {
        mSoundPool.stop(mBeforeSoundId);
        mSoundPool.release();
    }

    public void pause() {
        mSoundPool.stop(mBeforeSoundId);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public OnRefreshListener getOnRefreshListener() {
        return mOnRefreshListener;
    }

    public void setOnArrowActionListener(OnArrowActionListener listener) {
        mOnArrowActionListener = listener;
    }

    public OnArrowActionListener getOnArrowActionListener() {
        return mOnArrowActionListener;
    }

    /**
     * Sets every item's flag to the new value but does not rebind rows itself; rows show the
     * change once they are rebound.
     */
    public void toggleAllBlind() {
        mIsAllBlind = !mIsAllBlind;
        initBlind(mIsAllBlind);
    }

    /**
     * Switches which side is covered and re-blinds every item, so after a switch every row starts
     * covered; the caller gets the new mode, VIEW_MODE_WORD (100) or VIEW_MODE_MEAN (101).
     */
    public int toggleViewMode() {
        if(mViewMode == VIEW_MODE_WORD) {
            mViewMode = VIEW_MODE_MEAN;
        } else {
            mViewMode = VIEW_MODE_WORD;
        }
        initBlind(true);

        return mViewMode;
    }

    public void setIsRandomWordList(boolean isRandomWordList) {
        mIsRandomWordList = isRandomWordList;
    }

    public boolean isRandomWordList() {
        return mIsRandomWordList;
    }

    /**
     * In list mode the item is removed by equals, which WordInfoItem does not override, so it must
     * be the same instance getItem returned; in keyed mode any item with the same word id removes
     * the entry.
     */
    public void removeItem(WordInfoItem item) {
        if(mIsRandomWordList) {
            mRandomWordInfoItemList.remove(item);
        } else {
            mWordInfoItemList.remove(item.getWordId());
        }
    }

    /**
     * In keyed mode an item whose word id already exists replaces that entry, so the count stays
     * the same; in list mode the item is appended at the end.
     */
    public void addItem(WordInfoItem item) {
        if(mIsRandomWordList) {
            mRandomWordInfoItemList.add(item);
        } else {
            mWordInfoItemList.put(item.getWordId(), item);
        }
    }

    /**
     * Ids are just positions, so an id shifts when an earlier item is removed or a lower word id
     * is added.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        if(mIsRandomWordList) {
            return mRandomWordInfoItemList.size();
        } else {
            return mWordInfoItemList.size();
        }
    }

    /**
     * Position is a list index, or for the SparseArray the index in ascending key order via
     * valueAt, never a word id.
     */
    @Override
    public WordInfoItem getItem(int position) {
        if(mIsRandomWordList) {
            return mRandomWordInfoItemList.get(position);
        } else {
            return mWordInfoItemList.valueAt(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ULog.i(null, TAG, "getView position = " + position);
        final WordInfoItem item = getItem(position);

        // Rows are recycled: the holder caches the child views on the row's tag, so findViewById
        // runs once per inflated row.
        final ViewHolder holder;

        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.word_list_item, parent, false);
            holder = new ViewHolder();
            holder.img_know_arrow = (ImageView) convertView.findViewById(R.id.img_know_arrow);
            holder.txt_word = (TextView) convertView.findViewById(R.id.txt_word);
            holder.img_sound = (ImageView) convertView.findViewById(R.id.img_sound);
            holder.layout_word_blind = (FrameLayout) convertView.findViewById(R.id.layout_word_blind);
            holder.layout_mean = (FrameLayout) convertView.findViewById(R.id.layout_mean);
            holder.txt_mean = (TextView) convertView.findViewById(R.id.txt_mean);
            holder.layout_mean_blind = (FrameLayout) convertView.findViewById(R.id.layout_mean_blind);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind sets or clears its click listeners, since a recycled row may still hold
        // listeners bound to another item or mode.
        bindWordView(holder, item);
        bindArrowView(holder, item);
        bindSoundView(holder, item);
        bindMeanView(holder, item);
        bindBlindView(holder, item);

        return convertView;
    }

    /**
     * Only changes flags; visible rows keep their old covers until they are rebound.
     */
    private void initBlind(boolean isBlind) {
        for(int position = 0; position < getCount(); position++) {
            WordInfoItem item = getItem(position);
            item.setBlind(isBlind);
        }
    }

    /**
     * Loading is asynchronous: the sound starts from the load-complete callback below, and its
     * stream id is stored so the next call can stop it.
     */
    private void playSound(WordInfoItem item) {
        mSoundPool.stop(mBeforeSoundId);
        // Only the last loaded sound is kept, so the pool does not grow with every tap.
        mSoundPool.unload(mBeforeSampleId);
        // The asset name is the item's total id padded to four digits, e.g. total id 12 gives
        // 0012.mp3.
        AssetFileDescriptor afd = ResourceUtil.getAssetFileDescriptor(String.format("%04d.mp3", item.getTotalId()));
        int soundId = mSoundPool.load(afd, 1);
        mBeforeSampleId = soundId;

        // The pool reads the sound through its own copy of the descriptor.
        if(afd != null) {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ULog.d(null, TAG, "soundId = " + soundId);

        // Each call replaces the single pool-wide listener, which plays whatever sample finishes
        // loading at full volume on both channels, priority 0, no loop and normal rate.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                ULog.d(null, TAG, "sampleId = " + sampleId + ", status = " + status);
                mBeforeSoundId = mSoundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });
    }

    private void bindWordView(final ViewHolder viewHolder, final WordInfoItem item) {
        viewHolder.txt_word.setText(item.getWord());

        // The cast requires txt_word to sit directly inside a LinearLayout in word_list_item, or
        // it throws ClassCastException.
        LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) viewHolder.txt_word.getLayoutParams();
        ULog.d(null, TAG, "bindWordView textViewLayoutParams.width " + textViewLayoutParams.width);
        ULog.d(null, TAG, "bindWordView textViewLayoutParams.height " + textViewLayoutParams.height);

        // The width passed is the declared layout width from the params, not a measured width.
        ResourceUtil.adjustTextViewScale(viewHolder.txt_word, textViewLayoutParams.width);

        // Only in meaning mode can the visible word be tapped to cover it again; in word mode the
        // listener is cleared so a recycled row does not keep one.
        if(mViewMode == VIEW_MODE_MEAN) {
            viewHolder.txt_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setBlind(!item.isBlind());
                    blindWord(viewHolder);
                }
            });
        } else {
            viewHolder.txt_word.setOnClickListener(null);
        }
    }

    /**
     * Shows or hides the cover for the side hidden in the current mode from the item's flag, and
     * always hides the other cover, so switching modes never leaves both sides covered.
     */
    private void bindBlindView(final ViewHolder viewHolder, final WordInfoItem item) {
        if(mViewMode == VIEW_MODE_WORD) {
            viewHolder.layout_word_blind.setVisibility(View.GONE);
            viewHolder.layout_word_blind.setOnClickListener(null);

            if(item.isBlind()) {
                viewHolder.layout_mean_blind.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layout_mean_blind.setVisibility(View.GONE);
            }

            // Tapping the meaning cover flips the flag first, then showMean slides the cover out
            // and the rebind hides it.
            viewHolder.layout_mean_blind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    item.setBlind(!item.isBlind());
                    showMean(viewHolder);
                }
            });
        } else {
            viewHolder.layout_mean_blind.setVisibility(View.GONE);
            viewHolder.layout_mean_blind.setOnClickListener(null);

            if(item.isBlind()) {
                viewHolder.layout_word_blind.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layout_word_blind.setVisibility(View.GONE);
            }

            viewHolder.layout_word_blind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setBlind(!item.isBlind());
                    showWord(viewHolder);
                }
            });
        }
    }

    private void bindArrowView(ViewHolder viewHolder, final WordInfoItem item) {

        if(mListType == LIST_TYPE_UNKNOWN) {
            viewHolder.img_know_arrow.setImageResource(R.drawable.word_list_unknown);
        } else {
            viewHolder.img_know_arrow.setImageResource(R.drawable.word_list_known);
        }
        // The listener captures this row's item, so after recycling it reports the item now shown
        // rather than an earlier one.
        viewHolder.img_know_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ULog.i(null, TAG, "img_know_arrow.onClick()");

                if(mOnArrowActionListener != null) {
                    mOnArrowActionListener.onArrowAction(item);
                }
            }
        });
    }

    private void bindSoundView(ViewHolder viewHolder, final WordInfoItem item) {
        viewHolder.img_sound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playSound(item);
            }
        });
    }

    private void bindMeanView(final ViewHolder viewHolder, final WordInfoItem item) {
        viewHolder.txt_mean.setText(item.getWordListMean());

        // In word mode tapping the shown meaning covers it again through blindMean; in meaning
        // mode the meaning stays visible and tapping does nothing.
        if(mViewMode == VIEW_MODE_WORD) {
            viewHolder.layout_mean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setBlind(!item.isBlind());
                    blindMean(viewHolder);
                }
            });
        } else {
            viewHolder.layout_mean.setOnClickListener(null);
        }
    }

    /**
     * Both modes wrap each WordInfo as blind; list mode keeps wordList order and duplicates, keyed
     * mode keeps only the last item for a repeated word id.
     */
    private void initWordInfoItemList(ArrayList<WordInfo> wordList) {
        ULog.i(null, TAG, "initWordInfoItemList()");

        if(mIsRandomWordList) {
            mRandomWordInfoItemList = new ArrayList<>();

            for(WordInfo wordInfo : wordList) {
                WordInfoItem item = new WordInfoItem(wordInfo);
                mRandomWordInfoItemList.add(item);
            }
        } else {
            mWordInfoItemList = new SparseArray<>();

            for(WordInfo wordInfo : wordList) {
                WordInfoItem item = new WordInfoItem(wordInfo);
                mWordInfoItemList.put(wordInfo.getWordId(), item);
            }
        }
    }

    /**
     * The cover is made visible before sliding so the animation is seen; when it ends,
     * notifyDataSetChanged rebinds the row from the already flipped flag, which hides the cover,
     * and then mOnRefreshListener is told.
     */
    private void showMean(final ViewHolder viewHolder) {
        viewHolder.layout_mean_blind.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                notifyDataSetChanged();

                if(mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        viewHolder.layout_mean_blind.startAnimation(animation);
    }

    /**
     * Same flow as showMean but slides the cover in; the cover was hidden for an uncovered item,
     * so it is shown first, and the rebind keeps it because the flag now says blind.
     */
    private void blindMean(final ViewHolder viewHolder) {
        viewHolder.layout_mean_blind.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                notifyDataSetChanged();

                if(mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        viewHolder.layout_mean_blind.startAnimation(animation);
    }

    /**
     * Word-side counterpart of showMean, used in meaning mode when the word cover is tapped.
     */
    private void showWord(final ViewHolder viewHolder) {
        viewHolder.layout_word_blind.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                notifyDataSetChanged();

                if(mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        viewHolder.layout_word_blind.startAnimation(animation);
    }

    /**
     * Word-side counterpart of blindMean, used in meaning mode when the visible word is tapped.
     */
    private void blindWord(final ViewHolder viewHolder) {
        viewHolder.layout_word_blind.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                notifyDataSetChanged();

                if(mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        viewHolder.layout_word_blind.startAnimation(animation);
    }

    /**
     * Pairs one WordInfo with the row's own blind flag; every accessor except the blind ones reads
     * or writes the wrapped WordInfo, so changes reach anyone else holding that object.
     */
    static class WordInfoItem {
        private WordInfo wordInfo;
        private boolean isBlind = true;

        public WordInfoItem(WordInfo wordInfo) {
            // Items built this way start covered.
            this(wordInfo, true);
        }

        public WordInfoItem(WordInfo wordInfo, boolean isBlind) {
            this.wordInfo = wordInfo;
            this.isBlind = isBlind;
        }

        @Override
        public String toString() {
            // Throws NullPointerException when the wrapped WordInfo is null, as do the delegating
            // accessors below.
            return wordInfo.toString();
        }

        public void setWordInfo(WordInfo wordInfo) {
            this.wordInfo = wordInfo;
        }

        public WordInfo getWordInfo() {
            return this.wordInfo;
        }

        public void setDayId(int dayId) {
            wordInfo.setDayId(dayId);
        }

        public int getDayId() {
            return wordInfo.getDayId();
        }

        public void setWordId(int wordId) {
            wordInfo.setWordId(wordId);
        }

        public int getWordId() {
            return wordInfo.getWordId();
        }

        public void setWord(String word) {
            wordInfo.setWord(word);
        }

        public String getWord() {
            return wordInfo.getWord();
        }

        public void setTotalId(int totalId) {
            wordInfo.setTotalId(totalId);
        }

        public int getTotalId() {
            return wordInfo.getTotalId();
        }

        public void setImportance(int importance) {
            wordInfo.setImportance(importance);
        }

        public int getImportance() {
            return wordInfo.getImportance();
        }

        public void setPronounce(String pronounce) {
            wordInfo.setPronounce(pronounce);
        }

        public String getPronounce() {
            return wordInfo.getPronounce();
        }

        public void setWordListMean(String wordListMean) {
            wordInfo.setWordListMean(wordListMean);
        }

        public String getWordListMean() {
            return wordInfo.getWordListMean();
        }

        public void setIKnow(boolean iKnow) {
            wordInfo.setIKnow(iKnow);
        }

        public boolean isIKnow() {
            return wordInfo.isIKnow();
        }

        public void setBlind(boolean isBlind) {
            this.isBlind = isBlind;
        }

        public boolean isBlind() {
            return this.isBlind;
        }

    }

    /**
     * Child views of one inflated row, cached on the row's tag by getView.
     */
    private static class ViewHolder {
        public ImageView img_know_arrow;
        public TextView txt_word;
        public ImageView img_sound;
        public FrameLayout layout_word_blind;
        public FrameLayout layout_mean;
        public TextView txt_mean;
        public FrameLayout layout_mean_blind;
    }

    /**
     * Receives the item whose arrow was tapped; the adapter itself neither moves nor removes it.
     */
    public interface OnArrowActionListener {
        public void onArrowAction(WordInfoItem item);
    }

    /**
     * Called after each cover animation ends, right after notifyDataSetChanged.
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }
}
