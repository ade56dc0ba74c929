/*
 * Binds word search results into list rows and plays a word's sound when its speaker icon is
 * tapped. Each row shows the day number, the word and its first meaning. Sounds go through one
 * SoundPool that the adapter owns. A tap stops and unloads the previous sound, loads the new asset
 * and plays it once loading finishes. The owning screen calls pause to stop playback and destroy
 * to release the pool, after which the pool cannot play again.
 */
package com.nortafen.letsvoca2019;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.util.ResourceUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.io.IOException;
import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

    private static final String TAG = SearchListAdapter.class.getSimpleName();

    private Context mContext;

    private ArrayList<WordInfo> mSearchWordInfoList;

    private SoundPool mSoundPool;
    private int mBeforeSoundId;
    /**
     * Sample id of the last loaded sound, which is unloaded on the next tap. It is 0 before any
     * tap.
     */
    private int mBeforeSampleId;

    public SearchListAdapter(Context context, ArrayList<WordInfo> searchWordInfoList) {

        // Allows two streams to play at once on the music stream.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        // Holds the stream id that play() returned last. It stays 0 until the first sound has
        // finished loading.
        mBeforeSoundId = 0;

        this.mContext = context;

        this.mSearchWordInfoList = searchWordInfoList;

    }

    public void setSearchList(ArrayList<WordInfo> searchWordInfoList) {

        // The caller must redraw the list afterwards. SearchActivity does this by setting the
        // adapter again.
        this.mSearchWordInfoList = searchWordInfoList;
    }

    public void destroy() {

        // Stops the last stream before releasing the pool, and the release frees every loaded
        // sample.
        mSoundPool.stop(mBeforeSoundId);
        mSoundPool.release();
    }

    public void pause() {

        mSoundPool.stop(mBeforeSoundId);
    }

    @Override
    public int getCount() {

        return mSearchWordInfoList.size();
    }

    @Override
    public WordInfo getItem(int position) {

        return mSearchWordInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ULog.i(null, TAG, "getView position = " + position);

        ViewHolder holder;
        final WordInfo item = this.mSearchWordInfoList.get(position);

        if (convertView == null) {

            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            convertView = mLayoutInflater.inflate(R.layout.search_word_list_item, parent, false);

            holder = new ViewHolder();

            holder.txt_day_number = convertView.findViewById(R.id.txt_day_number);
            holder.txt_word = convertView.findViewById(R.id.txt_word);
            holder.txt_mean = convertView.findViewById(R.id.txt_mean);
            holder.img_sound = convertView.findViewById(R.id.img_sound);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The day id is padded to two digits, so 7 becomes "07".
        holder.txt_day_number.setText(String.format("%02d", item.getDayId()));

        holder.txt_word.setText(item.getWord());

        // Only the first meaning is shown, so every result needs at least one meaning or get(0)
        // throws.
        WordInfo.WordMeanInfo wordMeanInfo = item.getMeanInfoList().get(0);
        holder.txt_mean.setText(wordMeanInfo.getMean());

        // The listener is set on every bind because recycled rows move between positions, and each
        // listener captures the item of its own binding.
        holder.img_sound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                playSound(item);

            }
        });

        return convertView;
    }

    private void playSound(final WordInfo wordInfo) {

        mSoundPool.stop(mBeforeSoundId);
        // Only the last loaded sound is kept, so the pool does not grow with every tap.
        mSoundPool.unload(mBeforeSampleId);

        // The asset name is the total id padded to four digits, so 37 gives "0037.mp3".
        AssetFileDescriptor mAssetFileDescriptor = ResourceUtil.getAssetFileDescriptor(String.format("%04d%s", wordInfo.getTotalId(), ".mp3"));

        // load returns at once and decodes in the background, so playback waits for the completion
        // callback below.
        final int soundId = mSoundPool.load(mAssetFileDescriptor, 1);
        mBeforeSampleId = soundId;

        // The pool reads the sound through its own copy of the descriptor.
        if (mAssetFileDescriptor != null) {
            try {
                mAssetFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ULog.d(null, TAG, "soundId = " + soundId);

        // The pool holds a single completion listener, so each tap replaces the previous one. It
        // plays the sample that finished loading at full volume on both channels, once and at
        // normal rate, and keeps the stream id for the next stop.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                ULog.d(null, TAG, "sampleId = " + sampleId + ", status = " + status);

                mBeforeSoundId = mSoundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });
    }

    private static class ViewHolder {

        public TextView txt_day_number;
        public TextView txt_word;
        public TextView txt_mean;
        public ImageView img_sound;
    }
}
