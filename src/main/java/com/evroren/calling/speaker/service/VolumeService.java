/*
 * Controls SpeakerBoostService from a plain object that also serves as its ServiceConnection.
 * Construction loads boost settings from the default shared preferences, clamps the boost to the
 * configured maximum, then starts or stops the service according to settings.needService().
 * addvolume and restorevolume re-run that decision and send MSG_RELOAD through the bound
 * Messenger; restorevolume first resets the boost to zero and saves it.
 */
package com.evroren.calling.speaker.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.evroren.calling.speaker.volume.Options;
import com.evroren.calling.speaker.volume.Settings;

/**
 * 初始化音量增量后服务绑定
 */
public class VolumeService implements ServiceConnection {

	private Context mcontext;
	private SharedPreferences options;
	private Settings settings;
	private Messenger messenger;
	private boolean bound;
	/**
	 * Full scale of the slider range used by fromSlider.
	 */
	private int SLIDER_MAX = 10000;

	public VolumeService(Context context) {
		mcontext = context;
		initSetting();
	}

	/**
	 * Maps a slider position linearly onto min to max with rounding: slider 5000 with min 0 and
	 * max 1500 gives (7,500,000 + 5000) / 10000 = 750.
	 */
	private int fromSlider(int slider, int min, int max) {
		return (slider * max + (SLIDER_MAX - slider) * min + SLIDER_MAX / 2) / SLIDER_MAX; // round
	}

	public void addvolume() {
		System.out.println(settings.boostValue + "");
		updateService();
		sendMessage(SpeakerBoostService.MSG_RELOAD, 0, 0);
	}

	public void restorevolume() {
		// fromSlider(0, 0, 1500) evaluates to 5000 / 10000 = 0.
		settings.boostValue = fromSlider(0, 0, 1500);
		System.out.println(settings.boostValue + "");
		settings.save(options);
		updateService();
		sendMessage(SpeakerBoostService.MSG_RELOAD, 0, 0);
	}

	public void cancelservice() {
		stopService();
	}

	private void initSetting() {
		this.options = PreferenceManager.getDefaultSharedPreferences(this.mcontext);
		this.settings = new Settings(mcontext,false);

		boolean showVolume = options.getBoolean("volumeControl",Options.defaultShowVolume());
		// Writes the value back so the key exists even when only the default was used.
		options.edit().putBoolean("volumeControl", showVolume).commit();

		settings.load(options);
		int maxB = Options.getMaximumBoost(options);
		// The maximum is a percentage of 1500: with maxB 50 the cap is 750, and a higher saved
		// boost is lowered and saved.
		if (settings.boostValue > maxB * 1500 / 100) {
			settings.boostValue = maxB * 1500 / 100;
			settings.save(options);
		}
		updateService();
	}

	public void updateService() {
		if (settings.needService()) {
			restartService(true);
		} else {
			stopService();
		}
	}

	/**
	 * Any existing binding is released before starting, so only one connection is held.
	 */
	public void restartService(boolean bind) {
		stopService();
		mcontext.startService(new Intent(mcontext, SpeakerBoostService.class));
		if (bind) {
			// Flags 0 means the bind does not create the service itself; startService above
			// already did. bound is set at once, before any connection arrives.
			mcontext.bindService(new Intent(mcontext, SpeakerBoostService.class), this,0);
			bound = true;
		}
	}

	public void stopService() {
		// Unbind whenever bound, connected or not: the binding lasts until unbindService.
		if (bound) {
			mcontext.unbindService(this);
			bound = false;
			messenger = null;
		}
		// The service is stopped even when no binding was held.
		mcontext.stopService(new Intent(mcontext, SpeakerBoostService.class));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Wraps the binder so sendMessage can reach the service.
		messenger = new Messenger(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// bound stays true here, so stopService still calls unbindService later.
		messenger = null;
	}

	public void sendMessage(int what, int arg1, int arg2) {
		if (messenger != null) {
			try {
				// A RemoteException is swallowed and the message is lost; with no connection
				// nothing is sent.
				messenger.send(Message.obtain(null, what, arg1, arg2));
			} catch (RemoteException e) {
			}
		}
	}
}
