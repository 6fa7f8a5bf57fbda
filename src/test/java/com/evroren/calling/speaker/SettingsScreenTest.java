/*
 * Exercises AboutActivity, the settings screen, opened through the start screen's settings button.
 * It covers the app and notification switches, the boost dialog and its cap, the
 * SpeakerBoostService binding and trial, sharing, the update check, and the recommend and feedback
 * rows. Boost values are read straight from "boost2" in the default preferences, the key that
 * Settings uses.
 */
package com.evroren.calling.speaker;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evroren.calling.speaker.service.SpeakerBoostService;
import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(app);

	/** Opens the settings screen as the start screen's settings button does. */
	static ActivityController<AboutActivity> settings() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.top_set).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		return Robolectric.buildActivity(AboutActivity.class, intent).setup();
	}

	static AboutActivity open() {
		return settings().get();
	}

	static boolean checked(AboutActivity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	@Test
	public void appSwitchShowsOrHidesItsRowsAndTheNotification() {
		// Boost is saved on so that the boost row has a checked box to show.
		MyUtil.saveIsOpenAddVolume(app, true);
		AboutActivity activity = open();
		assertTrue(checked(activity, R.id.openapp));
		assertTrue(checked(activity, R.id.opennotifi));
		assertTrue(checked(activity, R.id.addvolume));

		// Turning the app off also turns the notification option off, hides both dependent rows
		// and cancels the posted notification.
		activity.findViewById(R.id.openapp_linear).performClick();
		assertFalse(checked(activity, R.id.openapp));
		assertFalse(MyUtil.getIsOpenNotifi(app));
		assertEquals(View.GONE, activity.findViewById(R.id.opennotifi_linear).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.addvolume_linear).getVisibility());
		assertTrue(NotificationTest.posted().isEmpty());

		// Saved off, the rows stay hidden when the screen opens again.
		AboutActivity again = open();
		assertEquals(View.GONE, again.findViewById(R.id.opennotifi_linear).getVisibility());
		// Turning the app back on restores the notification option, shows the rows again and posts
		// the notification again.
		again.findViewById(R.id.openapp_linear).performClick();
		assertTrue(checked(again, R.id.opennotifi));
		assertEquals(View.VISIBLE, again.findViewById(R.id.addvolume_linear).getVisibility());
		assertEquals(1, NotificationTest.posted().size());
	}

	@Test
	public void notificationSwitchPostsOrCancelsTheNotification() {
		AboutActivity activity = open();
		// Each click flips the option and posts or cancels the notification to match.
		activity.findViewById(R.id.opennotifi_linear).performClick();
		assertFalse(checked(activity, R.id.opennotifi));
		assertTrue(NotificationTest.posted().isEmpty());
		activity.findViewById(R.id.opennotifi_linear).performClick();
		assertTrue(MyUtil.getIsOpenNotifi(app));
		assertEquals(1, NotificationTest.posted().size());
	}

	@Test
	public void boostSwitchOpensTheBoostDialogWhichSavesTheBoost() {
		AboutActivity activity = open();
		// Turning boost on both saves the switch and opens the boost dialog at 0%.
		activity.findViewById(R.id.addvolume_linear).performClick();
		assertTrue(MyUtil.getIsOpenAddVolume(app));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView value = (TextView) dialog.findViewById(R.id.boost_Vaule);
		assertEquals("音量增大:0%", value.getText().toString());

		// The shown percent is boost2 over the 900 cap: one step up stores 9 (1%), progress 3000
		// stores 450 (50%), and one step down then shows 49%.
		dialog.findViewById(R.id.boost_up).performClick();
		assertEquals("音量增大:1%", value.getText().toString());
		assertEquals(9, options.getInt("boost2", -1));
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.boost);
		// The listener is called directly with fromUser true, as a drag would report it.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3000, true);
		assertEquals("音量增大:50%", value.getText().toString());
		assertEquals(450, options.getInt("boost2", -1));
		dialog.findViewById(R.id.boost_down).performClick();
		assertEquals("音量增大:49%", value.getText().toString());

		// A second click turns boost off and confirms with a toast.
		activity.findViewById(R.id.addvolume_linear).performClick();
		assertFalse(MyUtil.getIsOpenAddVolume(app));
		assertEquals("关闭音量增大功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSavedBoostAboveTheMaximumIsCapped() {
		// 1500 is above the 60% cap of 900.
		options.edit().putInt("boost2", 1500).commit();
		AboutActivity activity = open();
		// Opening the dialog writes the capped 900 back and shows 100%, and the up button can't go
		// past it.
		activity.findViewById(R.id.addvolume_linear).performClick();
		assertEquals(900, options.getInt("boost2", -1));
		TextView value = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.boost_Vaule);
		assertEquals("音量增大:100%", value.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.boost_up).performClick();
		assertEquals(900, options.getInt("boost2", -1));
	}

	@Test
	public void boostServiceRunsAndAppliesTheBoostWhileOneIsSaved() throws Exception {
		// 750 is below the cap and inside the band range, so it reaches the bands unchanged.
		options.edit().putInt("boost2", 750).commit();
		MyUtil.saveIsOpenAddVolume(app, true);
		ServiceController<SpeakerBoostService> service = Robolectric.buildService(SpeakerBoostService.class).create();
		// Makes bindService for SpeakerBoostService hand back this service's real Messenger
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SpeakerBoostService.class), service.get().onBind(null));
		// The output's equalizer as the device reports it: bands from -15 to 15 dB.
		Field field = SpeakerBoostService.class.getDeclaredField("equalizer");
		field.setAccessible(true);
		Equalizer equalizer = (Equalizer) field.get(service.get());
		equalizer.setParameter(new int[] { Equalizer.PARAM_LEVEL_RANGE }, new short[] { -1500, 1500 });

		// Opening settings with boost switched on and a boost saved starts the service.
		ActivityController<AboutActivity> about = settings();
		assertEquals(SpeakerBoostService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Message 2 reloads the saved boost and applies it.
		new Messenger(service.get().onBind(null)).send(Message.obtain(null, 2));
		// The Messenger's Handler was created on the main thread, so the message runs only when
		// the main looper is idled.
		ShadowLooper.idleMainLooper();
		// Bands 0 and 4 both hold 750, and the equalizer is enabled because 750 > 0.
		assertEquals(750, equalizer.getBandLevel((short) 0));
		assertEquals(750, equalizer.getBandLevel((short) 4));
		assertTrue(equalizer.getEnabled());

		// The editor's trial starts it, and clears the boost when it ends.
		MainActivity editor = ModeEditorTest.open(0);
		// Clears earlier starts so that the next started service is the trial's.
		shadowOf(app).clearStartedServices();
		editor.findViewById(R.id.layout_tryon).performClick();
		assertEquals(SpeakerBoostService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		editor.findViewById(R.id.layout_tryon).performClick();
		// Ending the trial writes 0 to boost2 and stops the service.
		assertEquals(0, options.getInt("boost2", -1));
		assertEquals(SpeakerBoostService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Leaving the settings screen releases its binding; the ended trial has released its own.
		about.destroy();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		// Destroying the service releases its equalizer.
		service.destroy();
	}

	@Test
	public void shareSendsTheRecommendationOnlyWithADownloadAddress() {
		AboutActivity activity = open();
		// With no download address saved, sharing fails with a toast and starts nothing.
		activity.findViewById(R.id.fenxiang_linear).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		MyUtil.saveUpdateUrl(app, "http://localhost/app.apk");
		activity.findViewById(R.id.fenxiang_linear).performClick();
		// With an address saved, a chooser wraps the send intent, whose text ends with that
		// address.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("为您推荐一款实用的来电报号软件--来电明星语音报号,下载地址是：http://localhost/app.apk",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void updateCheckShowsProgressThenTheAnswer() {
		AboutActivity activity = open();
		activity.findViewById(R.id.gengxin_linear).performClick();
		// The progress dialog shows at once and is gone after the main looper runs, replaced by
		// the 检测失败 toast.
		Dialog progress = ShadowProgressDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		ShadowLooper.idleMainLooper();
		assertFalse(progress.isShowing());
		assertEquals("检测失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendAndFeedbackOpenTheirServices() {
		AboutActivity activity = open();
		activity.findViewById(R.id.tuijian_linear).performClick();
		activity.findViewById(R.id.fankui_linear).performClick();
		// Each row's click shows up as exactly one log line under its service's tag.
		assertEquals(1, ShadowLog.getLogsForTag("AppWallManager").size());
		assertEquals(1, ShadowLog.getLogsForTag("UMFeedbackService").size());
	}
}
