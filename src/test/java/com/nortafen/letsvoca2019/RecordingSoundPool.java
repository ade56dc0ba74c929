package com.nortafen.letsvoca2019;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what the app asks of its sound pools. Loads from a descriptor get sample ids from 100 on,
 * while Robolectric's play returns stream id 1, so the two kinds of id can be told apart.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {

	static final List<String> calls = new ArrayList<>();
	static SoundPool.OnLoadCompleteListener listener;
	private static int nextSampleId = 100;

	/** The sample last loaded has finished loading. */
	static void loaded() {
		listener.onLoadComplete(null, nextSampleId - 1, 0);
	}

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		calls.add("load " + nextSampleId);
		return nextSampleId++;
	}

	@Implementation
	protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		RecordingSoundPool.listener = listener;
	}

	@Implementation
	protected void stop(int streamId) {
		calls.add("stop " + streamId);
	}

	@Implementation
	protected boolean unload(int soundId) {
		calls.add("unload " + soundId);
		return true;
	}

	@Implementation
	protected void release() {
		calls.add("release");
	}
}
