/*
 * Exercises MainActivity, the per-mode editor, opened exactly as the start screen opens it:
 * defaults and saved values, the vibration row, the list dialogs, the ringtone picker, the volume
 * buttons, the trial run and saving. Helpers build the editor from a start-screen row click, pick
 * dialog rows and pump the main looper while the trial's speaking thread works. Before each test,
 * reset clears the Tts recorders and the editor's player and registers the bell ringtone with
 * ShadowMediaPlayer.
 */
package com.evroren.calling.speaker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evroren.calling.speaker.domain.MyStaticString;
import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.util.LocalUtil;
import com.evroren.calling.speaker.util.MyUtil;
import com.iflytek.tts.TtsService.Tts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModeEditorTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * A ringtone URI used by the picker and trial tests; reset registers it so that
	 * ShadowMediaPlayer accepts it as a data source.
	 */
	private final Uri bell = Uri.parse("file:///sdcard/Ringtones/bell.ogg");

	@Before
	public void reset() throws Exception {
		// The editor keeps its ringtone player in a static field, which outlives a test here.
		Field player = MainActivity.class.getDeclaredField("player");
		player.setAccessible(true);
		player.set(null, null);
		// The trial's speaking thread adds to Tts.spoken, so the test holds its lock while
		// clearing it.
		synchronized (Tts.spoken) {
			Tts.spoken.clear();
		}
		Tts.params.clear();
		// Duration 1000 ms and no preparation delay; without registered media info,
		// ShadowMediaPlayer rejects this data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, bell), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Opens the editor as the start screen does, from the mode's row. */
	static ActivityController<MainActivity> editor(int position) {
		// setup takes the start screen through onResume, so its list holds the seven mode rows
		// before the click.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ListView list = (ListView) start.findViewById(R.id.start_listview);
		// Fires the row's OnItemClickListener; position 6 is the airplane row and starts nothing,
		// so only positions 0 to 5 yield an intent.
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(start).getNextStartedActivity();
		// Built with the start screen's intent, so the editor receives the row's StyleContent
		// under "style".
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static MainActivity open(int position) {
		return editor(position).get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks a row in the list dialog that the row with the given id opens. */
	static void choose(Activity activity, int id, int position) {
		activity.findViewById(id).performClick();
		// The clicked row is expected to have shown a dialog holding dialog_list, and the pick
		// must also close that dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
		list.performItemClick(null, position, position);
		assertFalse(dialog.isShowing());
	}

	/** Runs the main looper until the speaking thread has done what is asked. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Runs at most 500 rounds of 10 ms, about 5 s, and idles the main looper each round so
		// that what the speaking thread posted gets run. On a timeout it just returns, and the
		// caller's assertions then fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void opensAModeWithItsDefaultsOrSavedValues() {
		// Position 2 is driving, which has nothing saved, so every row shows its default and the
		// seekbar sits at 9 out of STREAM_MUSIC's maximum.
		MainActivity driving = open(2);
		assertEquals(R.drawable.start_driving_icon,
				shadowOf(((ImageView) driving.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
		assertEquals("驾车", text(driving, R.id.item_name));
		assertEquals("关", text(driving, R.id.vibration_check));
		assertEquals("未定义", text(driving, R.id.music_name));
		assertEquals("女声播音员", text(driving, R.id.tv_speaker));
		assertEquals("3 次", text(driving, R.id.tv_count));
		assertEquals("姓名和号码", text(driving, R.id.tv_style));
		SeekBar bar = (SeekBar) driving.findViewById(R.id.seekbar);
		assertEquals(9, bar.getProgress());
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());

		String meeting = MyStaticString.Style_Meeting;
		// The saved values map to labels: player 5 shows the child announcer, count -1 shows 一直,
		// and style 2 shows number only.
		MyUtil.savePlayer(app, meeting, 5);
		MyUtil.savePlayCount(app, meeting, -1);
		MyUtil.savePlayStyle(app, meeting, 2);
		MyUtil.saveCurrentVolumn(app, meeting, 4);
		MyUtil.saveMusicName(app, meeting, "bell.ogg");
		MainActivity saved = open(1);
		// Vibration was not saved for meeting, so 开 is its default.
		assertEquals("开", text(saved, R.id.vibration_check));
		assertEquals("bell.ogg", text(saved, R.id.music_name));
		assertEquals("童声播音员", text(saved, R.id.tv_speaker));
		assertEquals("一直", text(saved, R.id.tv_count));
		assertEquals("只报号码", text(saved, R.id.tv_style));
		assertEquals(4, ((SeekBar) saved.findViewById(R.id.seekbar)).getProgress());
	}

	@Test
	public void vibrationRowFlipsAndSaves() {
		MainActivity activity = open(0);
		// Outdoor starts with vibration on, so the first click turns it off and saves that at
		// once.
		activity.findViewById(R.id.vibration_check_linear).performClick();
		assertEquals("关", text(activity, R.id.vibration_check));
		assertFalse(MyUtil.getIsVibration(app, MyStaticString.Style_Outdoor));
		activity.findViewById(R.id.vibration_check_linear).performClick();
		assertTrue(MyUtil.getIsVibration(app, MyStaticString.Style_Outdoor));
	}

	@Test
	public void aChoiceShowsAtOnceAndStopsATrial() {
		MainActivity activity = open(0);
		// Row 1 of each dialog gives the male announcer, no repeat (无) and name only.
		choose(activity, R.id.layout_speaker, 1);
		assertEquals("男声播音员", text(activity, R.id.tv_speaker));
		choose(activity, R.id.layout_count, 1);
		assertEquals("无", text(activity, R.id.tv_count));
		choose(activity, R.id.layout_style, 1);
		assertEquals("只报姓名", text(activity, R.id.tv_style));

		// Starts a trial; picking any option while it runs ends the trial, resets the button label
		// and shows the 试听结束 toast.
		activity.findViewById(R.id.layout_tryon).performClick();
		assertEquals("正在试听", text(activity, R.id.layout_tryon));
		choose(activity, R.id.layout_count, 0);
		assertEquals("一直", text(activity, R.id.tv_count));
		assertEquals("试听", text(activity, R.id.layout_tryon));
		assertEquals("试听结束", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickedRingtoneShowsItsTitleAndTheDefaultClearsIt() {
		MainActivity activity = open(0);
		activity.findViewById(R.id.music_name_linear).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, bell));
		assertEquals("bell.ogg", text(activity, R.id.music_name));

		// Picking the system default ringtone clears the choice back to 未定义.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Settings.System.DEFAULT_RINGTONE_URI));
		assertEquals("未定义", text(activity, R.id.music_name));
	}

	@Test
	public void volumeButtonsStayWithinTheStreamRange() {
		MainActivity activity = open(1);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar);
		// From meeting's opening volume, one step down reaches 0 and one step up gives 1; at the
		// top, up stays put and down goes one below, so the buttons keep within 0 to max.
		activity.findViewById(R.id.imgv_down).performClick();
		assertEquals(0, bar.getProgress());
		activity.findViewById(R.id.imgv_up).performClick();
		assertEquals(1, bar.getProgress());
		bar.setProgress(bar.getMax());
		activity.findViewById(R.id.imgv_up).performClick();
		assertEquals(bar.getMax(), bar.getProgress());
		activity.findViewById(R.id.imgv_down).performClick();
		assertEquals(bar.getMax() - 1, bar.getProgress());
	}

	@Test
	public void trialSpeaksTheSampleThenPlaysTheRingtoneUntilStopped() throws Exception {
		String mode = MyStaticString.Style_Userdefined;
		// Count -1 repeats without end, style 1 speaks the name only, and player 4 is expected to
		// reach Tts as param 1280.
		MyUtil.savePlayCount(app, mode, -1);
		MyUtil.savePlayStyle(app, mode, 1);
		MyUtil.savePlayer(app, mode, 4);
		MyUtil.saveMusicUri(app, mode, bell.toString());
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		// Records every MediaPlayer the trial creates; the list is synchronized because the player
		// may be created off the test thread.
		final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		MainActivity activity = open(5);

		activity.findViewById(R.id.layout_tryon).performClick();
		// The trial sets the music stream to 3 while it runs; the earlier 2 comes back when it
		// ends.
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(LocalUtil.getResourcePath(), Tts.resourcePath);
		// The Tts resource file must match the contents of the Resource asset.
		assertEquals(new String(Files.readAllBytes(new File(Tts.resourcePath).toPath()), "UTF-8"),
				new String(Files.readAllBytes(new File("src/main/assets/Resource").toPath()), "UTF-8"));
		assertEquals(Integer.valueOf(4), Tts.params.get(1280));
		await(() -> !players.isEmpty());
		// With count -1, 100 lines have been spoken by the time the ringtone player exists, and
		// style 1 leaves only the caller's name before 来电 in each line.
		assertEquals(100, Tts.spoken.size());
		assertEquals("莫言 来电  ", Tts.spoken.get(0));
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource(app, bell), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// A second click stops the trial: the player reaches END, meaning released, and the stream
		// volume returns to 2.
		activity.findViewById(R.id.layout_tryon).performClick();
		assertEquals("试听", text(activity, R.id.layout_tryon));
		assertEquals("试听结束", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void leavingDuringATrialEndsIt() {
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		ActivityController<MainActivity> controller = editor(0);
		controller.get().findViewById(R.id.layout_tryon).performClick();
		// Outdoor's trial raises the stream to 15; pause followed by resume must end the trial and
		// put back the earlier volume of 2.
		assertEquals(15, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		controller.pause().resume();
		assertEquals("试听", text(controller.get(), R.id.layout_tryon));
		assertEquals(2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void saveStoresTheModeAndMakesItCurrent() {
		// Airplane mode is switched on so that saving can be seen to switch it off.
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		String mode = MyStaticString.Style_Eatting;
		MainActivity activity = open(3);
		choose(activity, R.id.layout_speaker, 2);
		// Count dialog row 3 is stored as play count 2, and speaker row 2 as player 5.
		choose(activity, R.id.layout_count, 3);
		choose(activity, R.id.layout_style, 2);
		((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(6);
		// Saving stores every choice for eating, applies its volume to the stream, turns airplane
		// mode off, makes eating the current mode in both keys, shows it pressed in the
		// notification and finishes the editor.
		activity.findViewById(R.id.layout_save).performClick();

		assertEquals(5, MyUtil.getPlayer(app, mode));
		assertEquals(2, MyUtil.getPlayCount(app, mode));
		assertEquals(2, MyUtil.getPlayStyle(app, mode));
		assertEquals(6, MyUtil.getCurrentVolumn(app, mode));
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
		assertEquals(mode, MyUtil.getStyleModel(app));
		assertEquals(mode, MyUtil.getStyleModel2(app));
		assertEquals(R.drawable.notifi_eatting_p, NotificationTest.image(
				NotificationTest.shown(NotificationTest.posted().get(0)), R.id.notifi_eatting));
		assertTrue(activity.isFinishing());
	}
}
