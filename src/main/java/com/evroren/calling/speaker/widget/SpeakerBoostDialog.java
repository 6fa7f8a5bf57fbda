/*
 * Builds and immediately shows a dialog with a slider and two step buttons that set a speaker
 * boost level, saved through Settings in the default shared preferences. Setup loads the saved
 * settings, scales the slider maximum to the configured maximum boost, caps the stored boost to
 * match, then positions the slider from the "boost2" preference. Slider drags and button presses
 * both map a slider position to a boost in 0..1500 with fromSlider, save it at once and refresh
 * the label. The progressvalue field is the position shared between the slider listener and the
 * buttons.
 */
package com.evroren.calling.speaker.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.volume.Options;
import com.evroren.calling.speaker.volume.Settings;

public class SpeakerBoostDialog {

	private LinearLayout main;
	private TextView boost_vaule;
	private ImageView boostDown,boostUp;
	private Dialog dialog;
	/**
	 * Slider positions that correspond to a 100% maximum boost; seekbarmax scales this, e.g. a 50%
	 * maximum gives 5000.
	 */
	private int SLIDER_MAX=10000;
	private AudioManager am;
	private Context mcontext;
	private Messenger messenger;
	private SharedPreferences options;
	private SeekBar boostBar;
	private Settings settings;
	private int seekbarmax;
	private int progressvalue;
	static final int NOTIFICATION_ID = 1;

	public SpeakerBoostDialog(Context context){
		mcontext=context;
		initdialog();
	}
	private void initdialog() {
		dialog=new Dialog(mcontext, R.style.dialog_Theme);
		View dialog_view=LayoutInflater.from(mcontext).inflate(R.layout.view_volumeprogress, null);
		dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        
        options = PreferenceManager.getDefaultSharedPreferences(mcontext);
        settings = new Settings(mcontext,false);
        // Reads volumeControl with its default and writes it back, so the default is stored on
        // first use; commit writes synchronously.
        boolean showVolume = options.getBoolean("volumeControl",Options.defaultShowVolume());
		options.edit().putBoolean("volumeControl",
					showVolume).commit();
         boostBar = (SeekBar)dialog_view.findViewById(R.id.boost);
         boostDown = (ImageView)dialog_view.findViewById(R.id.boost_down);
         boostUp = (ImageView)dialog_view.findViewById(R.id.boost_up);
         boost_vaule=(TextView) dialog_view.findViewById(R.id.boost_Vaule);
         boostDown.setOnClickListener(new ViewsOnClickListener());
         boostUp.setOnClickListener(new ViewsOnClickListener());
		settings.load(options);
		log("loaded boost = " + settings.boostValue);

		// Set the slider limit
		{
			int maximumBoostPercent = Options.getMaximumBoost(options);
			// Example: a maximum boost of 50% gives seekbarmax 5000 and a boost cap of 750, which
			// equals fromSlider(5000, 0, 1500), so the capped value matches the slider's end.
			seekbarmax = SLIDER_MAX * maximumBoostPercent / 100;
			boostBar.setMax(seekbarmax);
			if (settings.boostValue > maximumBoostPercent * 1500 / 100) {
				settings.boostValue = maximumBoostPercent * 1500 / 100;
				settings.save(options);
			}
		}

		// Start the Equalizer and set the slider based on the preferences
		setupEqualizer();
		dialog.setContentView(dialog_view);
        dialog.show();
	}

	  /**
	   * Maps a slider position p in 0..SLIDER_MAX linearly onto min..max, rounding to nearest by
	   * adding half the divisor; e.g. p=5000 over 0..1500 gives (7500000+5000)/10000 = 750.
	   */
	  private int fromSlider(int p, int min, int max) {
			return ((SLIDER_MAX - p) * min + p * max + SLIDER_MAX / 2)
					/ SLIDER_MAX;
		}

		/**
		 * Inverse of fromSlider with the same rounding; e.g. d=750 over 0..1500 gives
		 * (7500000+750)/1500 = 5000.
		 */
		private int toSlider(int d, int min, int max) {
			return ((d - min) * SLIDER_MAX + (max - min) / 2) / (max - min);
		}

		public static void log(String string) {
			Log.v("SpeakerBoost", string);
		}

		void setupEqualizer() {

			log("setupEqualizer");
			boostBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					log("progress changed");
					// Only user drags are saved here, so the setProgress calls in setupEqualizer
					// and setBoost do not trigger a second save.
					if (fromUser) {
						settings.boostValue = fromSlider(progress, 0, 1500);
						log("setting " + settings.boostValue);
						settings.save(options);
						progressvalue= progress;
						boost_vaule.setText("音量增大:"+progressvalue/60+"%");
					} 
				}
			});

			int value = options.getInt("boost2", 0);
			progressvalue= toSlider(value, 0, 1500);
			boostBar.setProgress(progressvalue);
			// The label shows the position divided by 60, e.g. 6000 shows 100%.
			boost_vaule.setText("音量增大:"+progressvalue/60+"%");

		}
		class ViewsOnClickListener implements View.OnClickListener{
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.boost_down:
					if (progressvalue> 0) {
						// Each press moves one hundredth of seekbarmax, e.g. 50 for a 5000
						// maximum; setBoost clamps the position it applies.
						progressvalue -= seekbarmax/100;
						 setBoost(progressvalue);
					}
					break;
				case R.id.boost_up:
					if (progressvalue < seekbarmax) {
						progressvalue += seekbarmax/100;
						 setBoost(progressvalue);
					}
					break;
				}
			}
			private void setBoost(int progress) {
				int boost = progress;
			    // Saved and displayed values are kept within 0..seekbarmax.
			    if(boost<0)
			    	boost=0;
			    else if (boost>seekbarmax)
			    	boost=seekbarmax;
			    settings.boostValue = fromSlider(boost, 0, 1500);
				settings.save(options);
				System.out.println(boost);
				boostBar.setProgress(boost);
				boost_vaule.setText("音量增大:"+boost/60+"%");
			}
		}
}
