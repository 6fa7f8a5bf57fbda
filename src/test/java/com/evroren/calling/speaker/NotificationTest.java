/*
 * Checks the ongoing mode-switcher notification, the NotifiActivity service behind its buttons,
 * and contact lookup. posted reads what ShadowNotificationManager holds. shown inflates a
 * notification's RemoteViews into real views, so button images and click intents can be checked.
 * image reports which drawable resource an ImageView was made from; a pressed mode uses its _p
 * drawable. ModeEditorTest and SettingsScreenTest reuse these helpers.
 */
package com.evroren.calling.speaker;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.evroren.calling.speaker.domain.ContactorInfo;
import com.evroren.calling.speaker.domain.MyStaticString;
import com.evroren.calling.speaker.service.NotifiActivity;
import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.util.LocalUtil;
import com.evroren.calling.speaker.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	static List<Notification> posted() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	/** The notification's buttons as the status bar shows them. */
	static View shown(Notification notification) {
		Application app = RuntimeEnvironment.getApplication();
		// Applying the RemoteViews to a throwaway parent also wires up their pending intents, so
		// performClick on a button issues the service start.
		return notification.contentView.apply(app, new FrameLayout(app));
	}

	static int image(View buttons, int id) {
		return shadowOf(((ImageView) buttons.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startingTheAppPostsTheSwitcherWithTheCurrentModePressed() {
		Application app = RuntimeEnvironment.getApplication();
		// Saved before the start screen exists, so the first post already shows sleep pressed and
		// the other modes plain.
		MyUtil.saveStyleModel(app, MyStaticString.Style_Sleep);
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(1, posted().size());
		Notification notification = posted().get(0);
		// FLAG_ONGOING_EVENT keeps the switcher from being swiped away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		View buttons = shown(notification);
		assertEquals(R.drawable.notifi_sleep_p, image(buttons, R.id.notifi_sleep));
		assertEquals(R.drawable.notifi_outdoor, image(buttons, R.id.notifi_outdoor));
		assertEquals(R.drawable.notifi_userdefined, image(buttons, R.id.notifi_userdefined));
	}

	@Test
	public void withNotificationsOffNothingIsPosted() {
		// With the notification option saved off, initnotifi in StartActivity.onCreate posts
		// nothing.
		MyUtil.saveIsOpenNotifi(RuntimeEnvironment.getApplication(), false);
		Robolectric.buildActivity(StartActivity.class).setup();
		assertTrue(posted().isEmpty());
	}

	@Test
	public void tappingAModeButtonSwitchesToThatMode() {
		Application app = RuntimeEnvironment.getApplication();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Saved after the start screen is up, so only the mode switch can apply the volume of 4
		// and clear airplane mode.
		MyUtil.saveCurrentVolumn(app, MyStaticString.Style_Meeting, 4);
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);

		shown(posted().get(0)).findViewById(R.id.notifi_meeting).performClick();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(NotifiActivity.class.getName(), intent.getComponent().getClassName());
		// The meeting button carries index 1, matching meeting's place in the start list.
		assertEquals(1, intent.getIntExtra("style", -1));
		// Robolectric does not run started services, so the test creates NotifiActivity with the
		// captured intent and delivers that intent itself.
		Robolectric.buildService(NotifiActivity.class, intent).create().startCommand(0, 1);

		// Switching stores meeting in both mode keys, applies its saved volume of 4, turns
		// airplane mode off and re-posts the notification with only meeting pressed.
		assertEquals(MyStaticString.Style_Meeting, MyUtil.getStyleModel(app));
		assertEquals(MyStaticString.Style_Meeting, MyUtil.getStyleModel2(app));
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
		assertEquals(R.drawable.notifi_meeting_p, image(shown(posted().get(0)), R.id.notifi_meeting));
		assertEquals(R.drawable.notifi_outdoor, image(shown(posted().get(0)), R.id.notifi_outdoor));
		// NotifiActivity refreshes the start screen through StartActivity.startadapter; idling the
		// main looper lets the list lay out again, after which meeting's row shows the pressed
		// background.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) activity.findViewById(R.id.start_listview);
		assertEquals(R.drawable.start_style_bg_p, StartScreenTest.background(list.getChildAt(1)));
	}

	@Test
	public void serviceRestartedWithoutAnIntentKeepsTheMode() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(StartActivity.class).setup();
		MyUtil.saveStyleModel(app, MyStaticString.Style_Sleep);
		// A null intent, as after a restart by the system, must keep the saved sleep mode and
		// re-post the notification with sleep pressed.
		Robolectric.buildService(NotifiActivity.class).create().get().onStartCommand(null, 0, 1);
		assertEquals(MyStaticString.Style_Sleep, MyUtil.getStyleModel(app));
		assertEquals(R.drawable.notifi_sleep_p, image(shown(posted().get(0)), R.id.notifi_sleep));
	}

	/** The phone numbers that the contacts provider holds here. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the URI, selection and order and always returns the same two phone rows,
			// with the numbers written in spaced groups; the write operations do nothing.
			MatrixCursor cursor = new MatrixCursor(new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { "王五", "139 0000 1111" });
			cursor.addRow(new Object[] { "莫言", "138 0013 8000" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactLookupMatchesTheNumberWithSpacesRemoved() {
		// Registers the provider under ContactsContract.AUTHORITY so that LocalUtil's lookup
		// reaches it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		// The digits match the second row once its spaces are removed, and the returned number has
		// no spaces.
		ContactorInfo found = LocalUtil.getContactorInfo(app, "13800138000");
		assertEquals("莫言", found.getName());
		assertEquals("13800138000", found.getNumber());
		// No row matches, so the result is an empty ContactorInfo rather than null.
		ContactorInfo none = LocalUtil.getContactorInfo(app, "10086");
		assertNull(none.getName());
		assertNull(none.getNumber());
	}
}
