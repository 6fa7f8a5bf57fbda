/*
 * Static option lookups. The boost cap defaults to 60, that is 60% of 1500 = 900 millibels, the
 * cap SettingsScreenTest expects.
 */
package com.evroren.calling.speaker.volume;

import android.content.SharedPreferences;

/**
 * 音量增大的选项
 */
public class Options {

	public static boolean defaultShowVolume() {
		return true;
	}

	/**
	 * The highest boost in percent of 1500 millibels, 60 unless one is stored.
	 */
	public static int getMaximumBoost(SharedPreferences options) {
		return options.getInt("maximumBoost", 60);
	}
}
