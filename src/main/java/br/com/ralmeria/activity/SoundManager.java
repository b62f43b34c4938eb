/*
 * Keeps one SoundPool for the whole process and plays short raw resources on it. addSound loads
 * each resource only once, and playSound picks a sound by the order in which it was first added.
 */
package br.com.ralmeria.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class SoundManager {

	private static SoundManager instance;

	private Context context;
	private SoundPool soundPool;
	private ArrayList<Integer> sons = new ArrayList<Integer>();
	private SparseIntArray sonsCarregados = new SparseIntArray();

	private SoundManager(Context context) {
		// The application context is stored rather than the caller's, so the singleton does not
		// keep an activity alive.
		this.context = context.getApplicationContext();
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
		return instance;
	}

	// carrega o som (res/raw) uma unica vez; a ordem de inclusao define o indice usado em playSound
	public void addSound(int rawResId) {
		// A repeated resource is skipped, so indexes follow first-add order. For example, add(A),
		// add(B), add(A) gives sons = [idA, idB], and playSound(1) plays B.
		if (sonsCarregados.indexOfKey(rawResId) < 0) {
			int soundId = soundPool.load(context, rawResId, 1);
			sonsCarregados.put(rawResId, soundId);
			sons.add(soundId);
		}
	}

	public void playSound(int index) {
		// An index outside 0..size-1 is ignored without any error.
		if (index >= 0 && index < sons.size()) {
			soundPool.play(sons.get(index), 1f, 1f, 1, 0, 1f);
		}
	}
}
