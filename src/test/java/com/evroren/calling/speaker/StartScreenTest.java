/*
 * Drives the start screen under Robolectric and checks what its mode list shows and what taps on
 * it do. Each test takes StartActivity through its lifecycle, then reads rows by asking the list's
 * adapter for new views, so a row has to be fetched again after any state change before its new
 * state shows. Saved mode state is written and read through MyUtil. Taps are checked through the
 * intents the shadow activity recorded. Airplane mode is checked through the system setting and
 * the root shell log named by DEVICE_LOG.
 */
package com.evroren.calling.speaker;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evroren.calling.speaker.domain.MyStaticString;
import com.evroren.calling.speaker.domain.StyleContent;
import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.util.Global;
import com.evroren.calling.speaker.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	static View row(StartActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.start_listview);
		// A null convertView makes the adapter build a new row from its current data instead of
		// reusing one that is already on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static int background(View row) {
		// Robolectric's shadow reports which drawable resource the background was inflated from,
		// which tells the highlighted start_style_bg_p apart from the plain start_style_bg.
		return shadowOf(row.findViewById(R.id.item_icon).getBackground()).getCreatedFromResId();
	}

	static int stars(View row) {
		// Each child of sound_level is one star, so the child count is the star level shown.
		return ((ViewGroup) row.findViewById(R.id.sound_level)).getChildCount();
	}

	@Test
	public void showsSevenModesWithCurrentModeStarsAndVibration() {
		// The controller is kept so the test can later pause and resume the same activity.
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.start_listview);
		assertEquals(7, list.getCount());
		assertEquals("室外", ((TextView) row(activity, 0).findViewById(R.id.item_name)).getText().toString());
		assertEquals(R.drawable.start_style_bg_p, background(row(activity, 0)));
		assertEquals(R.drawable.start_style_bg, background(row(activity, 1)));
		assertEquals(5, stars(row(activity, 0)));
		assertEquals(0, stars(row(activity, 1)));
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.vibration_check).getVisibility());
		assertEquals(View.GONE, row(activity, 2).findViewById(R.id.vibration_check).getVisibility());
		// Row 6 uses its own layout: six_linear is shown and the normal row body is hidden.
		View plane = row(activity, 6);
		assertEquals(View.VISIBLE, plane.findViewById(R.id.six_linear).getVisibility());
		assertEquals(View.GONE, plane.findViewById(R.id.normal_linear).getVisibility());

		// A mode saved elsewhere shows when the screen comes back: 7 is 3 stars, rounded up.
		controller.pause();
		// The activity is paused before the values are saved, so only the refresh on resume can
		// make row 2 show them.
		MyUtil.saveCurrentVolumn(activity, MyStaticString.Style_Driving, 7);
		MyUtil.saveIsVibration(activity, MyStaticString.Style_Driving, true);
		MyUtil.saveStyleModel(activity, MyStaticString.Style_Driving);
		controller.resume();
		assertEquals(3, stars(row(activity, 2)));
		assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.vibration_check).getVisibility());
		// The highlight moves from row 0 to row 2, so only the current mode is highlighted.
		assertEquals(R.drawable.start_style_bg_p, background(row(activity, 2)));
		assertEquals(R.drawable.start_style_bg, background(row(activity, 0)));
	}

	@Test
	public void tappingAModeOpensItsEditorButNotTheAirplaneRow() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.start_listview);
		// getNextStartedActivity removes each intent from the recorded queue, so the null at the
		// end shows that the tap on row 6 started nothing.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(MyStaticString.Style_Meeting, ((StyleContent) intent.getSerializableExtra("style")).getStyleName());

		list.performItemClick(null, 6, 6);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void settingsButtonOpensSettings() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		activity.findViewById(R.id.top_set).performClick();
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** What the device's root shell was last asked to do. */
	static String lastRootCall() throws Exception {
		// Each line of the log file is one root shell call. A missing variable or an empty file
		// makes this throw rather than return.
		List<String> calls = Files.readAllLines(Paths.get(System.getenv("DEVICE_LOG")));
		return calls.get(calls.size() - 1);
	}

	@Test
	public void airplaneRowTurnsAirplaneModeOnAndOff() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The mode saved here is the one that is restored when airplane mode is turned off again.
		MyUtil.saveStyleModel2(activity, MyStaticString.Style_Sleep);

		// The first tap turns airplane mode on, sets the setting to 1 and makes Plane the current
		// mode. The row is then fetched again to read its new text and highlight.
		row(activity, 6).findViewById(R.id.six_linear).performClick();
		assertEquals(1, Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
		assertEquals(MyStaticString.Style_Plane, MyUtil.getStyleModel(activity));
		View plane = row(activity, 6);
		assertEquals("飞行模式已开启", ((TextView) plane.findViewById(R.id.open_plane_text)).getText().toString());
		assertEquals(R.drawable.start_style_bg_p, background(plane));

		// The second tap turns it off. It sets the setting back to 0, sends the airplane broadcast
		// with state false through the root shell, and restores Sleep.
		plane.findViewById(R.id.six_linear).performClick();
		assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
		assertEquals("am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false", lastRootCall().trim());
		assertEquals(MyStaticString.Style_Sleep, MyUtil.getStyleModel(activity));
		assertEquals("飞行模式已关闭", ((TextView) row(activity, 6).findViewById(R.id.open_plane_text)).getText().toString());
	}

	@Test
	public void aRootShellThatFailsIsReported() {
		// The shell command false always exits with a nonzero status, which runRootCommand reports
		// as false.
		assertFalse(Global.runRootCommand("false"));
	}
}
