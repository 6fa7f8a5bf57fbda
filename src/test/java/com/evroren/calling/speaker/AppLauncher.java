/*
 * Prints the start screen as text. The activity is taken through setup so that onResume has filled
 * the list, then each row is built through the adapter and reported as its name, followed by
 * either its star count and vibration mark or the airplane row's text.
 */
package com.evroren.calling.speaker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evroren.calling.speaker.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: the launcher StartActivity, as the README's
 * start command runs it, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.start_listview);
		System.out.println(activity.getString(R.string.app_name));
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.item_name);
			View normal = row.findViewById(R.id.normal_linear);
			// A visible normal_linear marks a mode row, whose stars are the children of
			// sound_level; the airplane row shows open_plane_text instead.
			String detail = normal.getVisibility() == View.VISIBLE
					? ((ViewGroup) row.findViewById(R.id.sound_level)).getChildCount() + " stars"
					+ (row.findViewById(R.id.vibration_check).getVisibility() == View.VISIBLE ? ", vibration" : "")
					: ((TextView) row.findViewById(R.id.open_plane_text)).getText().toString();
			System.out.println("  " + name.getText() + ": " + detail);
		}
	}
}
