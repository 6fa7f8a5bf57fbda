/*
 * Service started from the notification to switch the sound mode. onStart maps the integer "style"
 * extra (0 to 5) to a mode name, saves it as both the current and the second saved mode, and
 * applies that mode's stored music volume. It then turns airplane mode off if it is on, refreshes
 * the main list adapter when one exists, and rebuilds and reposts the notification. Binding is not
 * supported.
 */
package com.evroren.calling.speaker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import com.evroren.calling.speaker.StartActivity;
import com.evroren.calling.speaker.domain.MyStaticString;
import com.evroren.calling.speaker.util.LocalUtil;
import com.evroren.calling.speaker.util.MyNotification;
import com.evroren.calling.speaker.util.MyUtil;

/**
 * 服务-->在Notification按下后触发-->按模式切换
 */
public class NotifiActivity extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Stays -1 when there are no extras, or no intent when the system restarts the service, so
		// no mode is saved. Airplane mode is still turned off and the notification rebuilt.
		int style = -1;
		if (intent != null && intent.getExtras() != null) {
			// Bundle.getInt returns 0 for a missing key, so extras without "style" select Outdoor.
			style = intent.getExtras().getInt("style");
			System.out.println(style + "");
		}
		switch (style) {
		case 0:
			MyUtil.saveStyleModel(NotifiActivity.this, MyStaticString.Style_Outdoor);
			// The second slot is the mode the airplane row falls back to when airplane mode is
			// switched off.
			MyUtil.saveStyleModel2(NotifiActivity.this, MyStaticString.Style_Outdoor);
			changetargetVolumn(MyStaticString.Style_Outdoor);
			break;
		case 1:
			MyUtil.saveStyleModel(NotifiActivity.this, MyStaticString.Style_Meeting);
			MyUtil.saveStyleModel2(NotifiActivity.this, MyStaticString.Style_Meeting);
			changetargetVolumn(MyStaticString.Style_Meeting);
			break;
		case 2:
			MyUtil.saveStyleModel(NotifiActivity.this, MyStaticString.Style_Driving);
			MyUtil.saveStyleModel2(NotifiActivity.this, MyStaticString.Style_Driving);
			changetargetVolumn(MyStaticString.Style_Driving);
			break;
		case 3:
			MyUtil.saveStyleModel(NotifiActivity.this, MyStaticString.Style_Eatting);
			MyUtil.saveStyleModel2(NotifiActivity.this, MyStaticString.Style_Eatting);
			changetargetVolumn(MyStaticString.Style_Eatting);
			break;
		case 4:
			MyUtil.saveStyleModel(NotifiActivity.this, MyStaticString.Style_Sleep);
			MyUtil.saveStyleModel2(NotifiActivity.this, MyStaticString.Style_Sleep);
			changetargetVolumn(MyStaticString.Style_Sleep);
			break;
		case 5:
			MyUtil.saveStyleModel(NotifiActivity.this, MyStaticString.Style_Userdefined);
			MyUtil.saveStyleModel2(NotifiActivity.this, MyStaticString.Style_Userdefined);
			changetargetVolumn(MyStaticString.Style_Userdefined);
			break;

		default:
			break;
		}
		// Airplane mode is switched off whether or not a valid style was given.
		boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
		if (isEnabled) {
			// *******************点击通知栏后飞行模式已开启
			LocalUtil.OpenPlaneModel(NotifiActivity.this,false);
		}
		// The static adapter is null until the main screen has created it.
		if (StartActivity.startadapter != null) {
			StartActivity.startadapter.notifyDataSetChanged();
		}

		// The remote view is rebuilt before posting so the notification shows the newly saved
		// mode.
		MyNotification.getInstance().initRemottView();
		MyNotification.getInstance().StartNotifi();
	}

	/**
	 * Looks up the music volume stored for the given mode and applies it to the music stream.
	 */
	private void changetargetVolumn(String stylemodel) {
		int current = MyUtil.getCurrentVolumn(this, stylemodel);
		LocalUtil.changeMusicVolumn(this, current);
	}
}
