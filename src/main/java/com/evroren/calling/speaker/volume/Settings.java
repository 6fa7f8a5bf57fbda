/*
 * Holds the boost in millibels, read from and written to "boost2" in the given preferences; an
 * absent key reads as 0, which needService treats as no boost.
 */
package com.evroren.calling.speaker.volume;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 音量增大的设置：增益值存于默认SharedPreferences的"boost2"
 */
public class Settings {
	/**
	 * The boost in millibels, 0 to 1500; 0 means no boost.
	 */
	public int boostValue = 0;

	/**
	 * Loads the saved boost at once, unless defaults is true.
	 */
	public Settings(Context context, boolean defaults) {
		if (!defaults) {
			load(PreferenceManager.getDefaultSharedPreferences(context));
		}
	}

	public void load(SharedPreferences options) {
		boostValue = options.getInt("boost2", 0);
	}

	public void save(SharedPreferences options) {
		// Writes synchronously with commit; SpeakerBoostService picks the value up only on its
		// next load, in onCreate or on MSG_RELOAD.
		options.edit().putInt("boost2", boostValue).commit();
	}

	/**
	 * SpeakerBoostService is needed only while a boost is saved.
	 */
	public boolean needService() {
		return boostValue > 0;
	}
}
