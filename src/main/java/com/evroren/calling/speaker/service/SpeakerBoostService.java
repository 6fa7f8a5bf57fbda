/*
 * Boosts output volume by raising every band of an Equalizer on the output mix to the saved boost.
 * onCreate loads Settings from the default preferences and applies it. Bound clients send
 * MSG_RELOAD through the Messenger to reload and reapply, and onDestroy releases the equalizer.
 */
package com.evroren.calling.speaker.service;

import android.app.Service;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;

import com.evroren.calling.speaker.volume.Settings;

/**
 * 音量增大服务：运行时把保存的增益加到输出的均衡器上
 */
public class SpeakerBoostService extends Service {

	/** The message that reloads the saved boost and applies it again. */
	static final int MSG_RELOAD = 2;

	private Equalizer equalizer;
	private Settings settings;
	private final Messenger messenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_RELOAD) {
				settings.load(PreferenceManager.getDefaultSharedPreferences(SpeakerBoostService.this));
				applyBoost();
			}
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
		settings = new Settings(this, false);
		// Session 0 is the output mix.
		equalizer = new Equalizer(0, 0);
		applyBoost();
	}

	/**
	 * Raises every band by the boost, kept within the band range.
	 */
	private void applyBoost() {
		short[] range = equalizer.getBandLevelRange();
		// With a range of -1500 to 1500, a boost of 750 gives 750 on every band, while 2000 would
		// give 1500.
		short level = (short) Math.max(range[0], Math.min(range[1], settings.boostValue));
		for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
			equalizer.setBandLevel(band, level);
		}
		// A boost of 0 disables the equalizer instead of leaving flat bands active.
		equalizer.setEnabled(settings.needService());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		equalizer.release();
		super.onDestroy();
	}
}
