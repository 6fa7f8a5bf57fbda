/*
 * Static helpers for the calling-voice app. They copy a bundled asset named Resource to a folder
 * on external storage, look up a contact's display name by phone number, clamp and set media or
 * system volume, build an app label with its version, share text through a chooser, and switch
 * airplane mode. getResourcePath creates the target folder as a side effect, so copyFileFromAssets
 * can create the file directly inside it. On API 17 and later, airplane mode goes through
 * Global.runRootCommand, and settings are only touched when that root shell succeeds.
 */
package com.evroren.calling.speaker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.evroren.calling.speaker.domain.ContactorInfo;
import com.evroren.calling.speaker.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 本地工具类
 */
public class LocalUtil
{
	/**
	 * Asset name read by copyFileFromAssets, reused as the file name on external storage.
	 */
	private static final String RESOURCENAME = "Resource";

	/**
	 * Folder under the external storage root that holds the copied asset.
	 */
	private static final String DIR = "CallingVoice";

	// 将资源文件从asset目录copy到SDCard的目标目录。
	public static void copyFileFromAssets(Context context)
	{
		Log.e("voice", "copyFileFromAssets");
		// 获取文件路径
		String filePath = getResourcePath();
		File file = new File(filePath);

		// 如果文件存在，什么都不做，否则创建文件并复制内容
		if (file.exists())
		{
			Log.e("voice", "file.exists()");
		} else
		{
			try
			{
				file.createNewFile();
				// 打开源输入流
				InputStream is = context.getAssets().open(RESOURCENAME);
				// 打开目标输出流
				FileOutputStream fos = new FileOutputStream(file);
				// Copies in 16 KB chunks and writes only the count of bytes actually read, so the
				// final short chunk is not padded.
				byte[] buffer = new byte[1024 * 16];
				int readed = 0;
				// 将内容读取到buffer
				while ((readed = is.read(buffer)) != -1)
				{
					fos.write(buffer, 0, readed);
				}
				// 清空缓存，关闭流
				fos.flush();
				fos.close();
				is.close();
			} catch (Exception e)
			{
				// Failures are only logged. The partial file is removed, so the next call copies again.
				e.printStackTrace();
				file.delete();
				Log.e("voice", "printStackTrace");
			}
		}
	}


	/**
	 * 获取SDCard上资源音频文件的路径
	 */
	public static String getResourcePath()
	{
		// The result is the external storage root plus /CallingVoice/Resource; the folder is made
		// here if absent, so callers can create the file without making parent folders.
		File path = Environment.getExternalStorageDirectory();
		// 拼凑目标字符串
		String des = path.getAbsolutePath() + "/" + DIR;
		// 相应的目录
		File file = new File(des);
		if (!file.exists())
		{
			file.mkdirs();        //如果该文件夹不存在，新建一个
		}
		// 返回目标文件的路径
		String rePath = path.getAbsolutePath() + "/" + DIR + "/" + RESOURCENAME;
		return rePath;
	}

	/**
	 * Scans every phone row in the contacts provider and returns the first whose number, with
	 * spaces removed, equals callingNumber exactly; for example, a stored 138 0013 8000 matches a
	 * calling number 13800138000. It returns null only when the query gives no cursor; with a
	 * cursor but no match it returns an empty ContactorInfo whose name and number were never set.
	 */
	public static ContactorInfo getContactorInfo(Context context, String callingNumber) {
		ContactorInfo nameinfo = null;
		ContentResolver cr = context.getContentResolver();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor c = cr.query(uri, null, null, null, null);
		if (c != null) {
			nameinfo = new ContactorInfo();
			// 遍历读取联系人数据
			while (c.moveToNext()) {

				//获得联系人号码
				// 很多手机厂商都不遵守标准,因此有些手机得到的phoneNum是带空格的字符串,导致无法比较,在此处过滤空格
				String data1 = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (data1 != null && data1.replace(" ", "").equals(callingNumber)) {

					// 若没输入名称,则名称为空字符串
					String display_name = c.getString(c.getColumnIndex("display_name"));
					if (display_name == null) display_name = "";
					nameinfo.setName(display_name);
					nameinfo.setNumber(callingNumber);
					Log.e("voice", "" + nameinfo.toString());
					break;
				}
			}
			c.close();
		}
		return nameinfo;
	}
	/**
	 * Uses the same match as getContactorInfo, but the provider first keeps only rows whose raw
	 * number contains callingNumber. So a stored number written with spaces, such as 138 0013
	 * 8000, is dropped before the space-stripping comparison runs.
	 */
	public static ContactorInfo test(Context context, String callingNumber) {
		ContactorInfo nameinfo = null;
		ContentResolver cr = context.getContentResolver();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor c = cr.query(uri, null, ContactsContract.CommonDataKinds.Phone.NUMBER+" like ?", new String[]{"%"+callingNumber+"%"}, null);
		if (c != null) {
			Log.e("voice", "c != null");
			nameinfo = new ContactorInfo();
			// 遍历读取联系人数据
			while (c.moveToNext()) {

				//获得联系人号码
				// 很多手机厂商都不遵守标准,因此有些手机得到的phoneNum是带空格的字符串,导致无法比较,在此处过滤空格
				String data1 = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (data1 != null && data1.replace(" ", "").equals(callingNumber)) {

					// 若没输入名称,则名称为空字符串
					String display_name = c.getString(c.getColumnIndex("display_name"));
					if (display_name == null) display_name = "";
					nameinfo.setName(display_name);
					nameinfo.setNumber(callingNumber);
					Log.e("voice", "" + nameinfo.toString());
					break;
				}
			}
			c.close();
		}
		return nameinfo;
	}

	/**
	 * 设置媒体音量
	 */
	public static void changeMusicVolumn(Context context, int volumnchange)
	{
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Clamps the requested level into the range 0 to max for the music stream; with a maximum
		// of 15, -3 becomes 0 and 20 becomes 15.
		volumnchange = volumnchange <= 0 ? 0 : volumnchange;

		volumnchange = volumnchange > streamMaxVolume ? streamMaxVolume : volumnchange;

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumnchange, AudioManager.FLAG_ALLOW_RINGER_MODES);
	}

	/**
	 * 设置系统音量
	 */
	public static void changeSystemVolumn(Context context, int volumnchange)
	{
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);

		// Same clamping as changeMusicVolumn, but against the system stream's own maximum, which
		// can differ from the music stream's.
		volumnchange = volumnchange <= 0 ? 0 : volumnchange;

		volumnchange = volumnchange > streamMaxVolume ? streamMaxVolume : volumnchange;

		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volumnchange, AudioManager.FLAG_ALLOW_RINGER_MODES);
	}

	// 获取当前的音量大小
	public static int getMusicVolumn(Context context)
	{
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int volumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return volumeLevel;
	}

	/**
	 * 获取版本名称和应用名称
	 */
	public static String getVersionAndName(Context context)
	{
		String name = context.getResources().getString(R.string.all_name);
		String sname = null;
		PackageManager packageManager = context.getPackageManager();
		try
		{
			// The label is the app name followed directly by v and the version name, so version
			// 2.1 gives the name plus v2.1; if the lookup throws, v1.0 is used instead.
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// 版本号
			String versionName = packInfo.versionName;
			sname = name + "v" + versionName;
		} catch (Exception e)
		{
			e.printStackTrace();
			sname = name + "v1.0";
		}
		return sname;
	}

	/**
	 * 分享软件-本地分享
	 */
	public static void shareSoft(Context context, String str)
	{
		PackageManager pm = context.getPackageManager();
		try
		{
			PackageInfo pi = pm.getPackageInfo(context.getPackageName().toString(), 0);
			String apkpath = pi.applicationInfo.sourceDir;
			// Shares only the given text, as text/plain, through a system chooser; any exception
			// is printed and swallowed.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, str);
			context.startActivity(Intent.createChooser(intent, "请选择发送方式"));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 设置飞行模式
	 */
	public static void OpenPlaneModel(Context context,boolean isopen){
		// Build.VERSION.SDK holds the API level as a string; it is parsed here to choose the root
		// path for 17 and later or direct settings writes below that.
		int sdk = Integer.valueOf(Build.VERSION.SDK);
		if (sdk >= 17) {
			boolean isroot = false;
			// The root shell gets two commands: first write airplane_mode_on as 1 or 0 in the
			// global settings table, then broadcast the airplane mode change with the boolean
			// state.
			String cmd="settings put global airplane_mode_on "+ (isopen ? 1 : 0)+" \n"+
					" am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + isopen + " \n";
			isroot = Global.runRootCommand(cmd);
			if (isroot) {
				android.provider.Settings.System
						.putInt(context.getContentResolver(),
								android.provider.Settings.System.AIRPLANE_MODE_ON, isopen ? 1 : 0);
				Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
				intent.putExtra("state", isopen);
				// From API 17 only the system may send this broadcast; the root shell above sent it.
				try {
					context.sendBroadcast(intent);
				} catch (SecurityException e) {
				}
			}else{
				// Shown when su cannot be run or the root shell fails; no setting is changed here.
				Toast.makeText(context , "请获取root权限后再进行飞行模式的设置", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Below API 17 the app writes airplane_mode_on in system settings itself and sends the
			// change broadcast without root.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, isopen ? 1 : 0);

			Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
			intent.putExtra("state", isopen);
			context.sendBroadcast(intent);

		}
	}

	public static void OpenMusicRingerMode(Context context,String stylemodel) {
	}
}
