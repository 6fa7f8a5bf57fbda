/*
 * Stores the app's settings as key-value pairs in one private SharedPreferences file, with a
 * static save and get method for each setting. Per-style settings build their key by putting the
 * style string in front of a suffix constant, while global flags use the constant alone as the
 * key. The getters for play count, player, play style, vibration and volume first call
 * DefaultDate, which rewrites the shared static default fields for that style, so the value
 * returned for an unsaved key depends on the style. doSaveSoftUrl copies an update address from
 * AppConnect into the same file.
 */
package com.evroren.calling.speaker.util;

import android.akimi.AppConnect;
import android.akimi.UpdateMsg;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evroren.calling.speaker.domain.MyStaticString;

/**
 * 
 * 类描述： 设置项存取工具，
 * 设置项及其默认值统一存放在SharedPreferencesName文件中
 */
public class MyUtil {

	/**
	 * Every method here opens this one file by name; renaming it would leave previously saved
	 * values unreachable.
	 */
	public static final String SPNAME = "SharedPreferencesName";
	/**
	 * PLAYCOUNT through CURRENTVOLUMN are appended to a style string, so each style keeps its own
	 * value; ISOPENED, STYLEMODEL, STYLEMODEL2, OPENNOTIFI, ADDVOLUME, ISOVERED and ISPLAYING are
	 * used as whole keys.
	 */
	public static final String ISOPENED = "_IsSeviceOpened";// 是否已经开启服务
	public static final String PLAYCOUNT = "_PlayCount";
	public static final String PLAYER = "_Player";
	public static final String PLAYSTYLE = "_PlayStyle";
	public static final String VIBRATION = "_isvibration";
	public static final String MUSIC = "_musicuri";
	public static final String MUSICNAME = "_musicname";
	public static final String CURRENTVOLUMN = "_CurrentVolumn";
	public static final String STYLEMODEL = "_StyleModel";
	public static final String STYLEMODEL2 = "_StyleModel2";
	public static final String OPENNOTIFI = "_isopennotifi";
	public static final String ADDVOLUME = "_isaddvolume";
	public static final String ISOVERED = "IsOvered";
	public static final String ISPLAYING = "IsPlaying";

	/**
	 * These five non-final values are only starting fallbacks; DefaultDate overwrites them
	 * whenever it is given a named style, and the new values persist for later calls with any
	 * style.
	 */
	public static int DEFAULTPLAYCOUNT = 1;
	public static int DEFAULTPLAYER = 3;
	public static int DEFAULTPLAYSTYLE = 0;
	public static boolean DEFAULTVIBRATION = true;
	/**
	 * The music defaults are final, and their getters skip DefaultDate, so they are the same for
	 * every style.
	 */
	public static final String DEFAULTMUSIC = "";
	public static final String DEFAULTMUSICNAME = "未定义";
	public static int DEFAULTCURRENTVOLUMN = 1;
	public static final boolean DEFAULTOPENNOTIFI = true;
	public final static boolean DEFAULTADDVOLUME = false;

	/**
	 * 公用设置,是否服务已经后台启动
	 * 
	 * @param context
	 * @param isopen
	 */
	public static void saveIsOpened(Context context, boolean isopen) {
		// commit writes synchronously and its boolean result is dropped, so the caller is never
		// told whether the write succeeded; every save method repeats this pattern.
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ISOPENED, isopen);
		editor.commit();
	}

	public static boolean getIsOpened(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		// Falls back to true when nothing is saved, using a literal rather than a DEFAULT
		// constant.
		return sp.getBoolean(ISOPENED, true);
	}

	/**
	 * 设置播放次数
	 * 
	 * @param context
	 * @param style
	 * @param playCount
	 */
	public static void savePlayCount(Context context, String style,
			int playCount) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key is the style followed by the suffix, so style S is stored under S_PlayCount.
		editor.putInt(style + PLAYCOUNT, playCount);
		editor.commit();
	}

	/**
	 * 得到播放次数,默认值随模式而定
	 * 
	 * @param context
	 * @param style
	 * @return
	 */
	public static int getPlayCount(Context context, String style) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);

		// Must run before getInt, because the fallback passed to it is read from DEFAULTPLAYCOUNT
		// after DefaultDate sets it; for example, Style_Outdoor with nothing saved returns 3
		// rather than the initial 1. A null style throws here, from equals.
		DefaultDate(style);
		return sp.getInt(style + PLAYCOUNT, DEFAULTPLAYCOUNT);
	}

	/**
	 * 设置播放器 3到5挡:3为听筒，4喇叭，5为耳机
	 * 
	 * @param context
	 * @param style
	 * @param player
	 */
	public static void savePlayer(Context context, String style, int player) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(style + PLAYER, player);
		editor.commit();
	}

	/**
	 * 得到播放器3到5档:3听筒，4喇叭，5耳机，默认为听筒
	 * 
	 * @param context
	 * @param style
	 * @return
	 */
	public static int getPlayer(Context context, String style) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);

		// Every branch of DefaultDate sets DEFAULTPLAYER to 3, so an unsaved player reads as 3 for
		// any named style.
		DefaultDate(style);
		return sp.getInt(style + PLAYER, DEFAULTPLAYER);
	}

	/**
	 * 设置播放模式,: 0:铃声，1：短信，2:通知，3：闹铃
	 * 
	 * @param context
	 * @param style
	 * @param playStyle
	 */
	public static void savePlayStyle(Context context, String style,
			int playStyle) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(style + PLAYSTYLE, playStyle);
		editor.commit();
	}

	/**
	 * 得到播放器模式默认为0:铃声，
	 * 
	 * @param context
	 * @param style
	 * @return
	 */
	public static int getPlayStyle(Context context, String style) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);

		// Every branch of DefaultDate sets DEFAULTPLAYSTYLE to 0, so an unsaved play style reads
		// as 0.
		DefaultDate(style);
		return sp.getInt(style + PLAYSTYLE, DEFAULTPLAYSTYLE);
	}

	/**
	 * 设置是否震动提示
	 * 
	 * @param context
	 * @param style
	 * @param isVibrator
	 */
	public static void saveIsVibration(Context context, String style,
			boolean isVibrator) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(style + VIBRATION, isVibrator);
		editor.commit();
	}

	/**
	 * 得到设置是否震动提示
	 * 
	 * @param context
	 * @param style
	 * @return
	 */
	public static boolean getIsVibration(Context context, String style) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);

		// An unsaved value falls back to false for Style_Driving and Style_Sleep, and to true for
		// the other named styles.
		DefaultDate(style);
		return sp.getBoolean(style + VIBRATION, DEFAULTVIBRATION);
	}

	/**
	 * 设置提示音地址
	 * 
	 * @param context
	 * @param style
	 * @param music
	 */
	public static void saveMusicUri(Context context, String style, String music) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(style + MUSIC, music);
		editor.commit();
	}

	/**
	 * 得到提示音地址
	 * 
	 * @param context
	 * @param style
	 */
	public static String getMusicUri(Context context, String style) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		// No DefaultDate call is made here; an unsaved uri returns DEFAULTMUSIC whatever the
		// style.
		return sp.getString(style + MUSIC, DEFAULTMUSIC);
	}

	/**
	 * 设置提示音名字
	 * 
	 * @param context
	 * @param style
	 * @param musicName
	 */
	public static void saveMusicName(Context context, String style,
			String musicName) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(style + MUSICNAME, musicName);
		editor.commit();
	}

	/**
	 * 得到提示音名字
	 * 
	 * @param context
	 * @param style
	 */
	public static String getMusicName(Context context, String style) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		return sp.getString(style + MUSICNAME, DEFAULTMUSICNAME);
	}

	/**
	 * 设置当前音量
	 * 
	 * @param context
	 * @param style
	 * @param currentVolume
	 */
	public static void saveCurrentVolumn(Context context, String style,
			int currentVolume) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(style + CURRENTVOLUMN, currentVolume);
		editor.commit();
	}

	/**
	 * 得到当前音量
	 * 
	 * @param context
	 * @param style
	 * @return
	 */
	public static int getCurrentVolumn(Context context, String style) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);

		// The fallback volume by style is Outdoor 15, Meeting 0, Driving 9, Eatting 9, Sleep 6 and
		// Userdefined 3. An unmatched style keeps whatever value an earlier call left, which
		// starts at 1.
		DefaultDate(style);
		return sp.getInt(style + CURRENTVOLUMN, DEFAULTCURRENTVOLUMN);
	}

	/**
	 * 设置现模式
	 * 
	 * @param context
	 * @param stylemodel
	 */
	public static void saveStyleModel(Context context, String stylemodel) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(STYLEMODEL, stylemodel);
		editor.commit();
	}

	/**
	 * 得到当前模式，默认为外部模式
	 * 
	 * @param context
	 * @return
	 */
	public static String getStyleModel(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		// Falls back to Style_Outdoor when no model has been saved.
		return sp.getString(STYLEMODEL, MyStaticString.Style_Outdoor);
	}

	/**
	 * 设置界面当前显示模式
	 * 
	 * @param context
	 * @param stylemodel
	 */
	public static void saveStyleModel2(Context context, String stylemodel) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(STYLEMODEL2, stylemodel);
		editor.commit();
	}

	/**
	 * 得到当前显示模式，默认为外部模式
	 * 
	 * @param context
	 * @return
	 */
	public static String getStyleModel2(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		// Kept under a different key from STYLEMODEL, so the displayed model and the saved current
		// model are stored independently.
		return sp.getString(STYLEMODEL2, MyStaticString.Style_Outdoor);
	}

	/**
	 * 设置是否打开通知：默认为true
	 * 
	 * @param context
	 * @param isOpenNotifi
	 */
	public static void saveIsOpenNotifi(Context context, boolean isOpenNotifi) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(OPENNOTIFI, isOpenNotifi);
		editor.commit();
	}

	/**
	 * 当前是否已经开启通知
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsOpenNotifi(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		// Falls back to true when nothing has been saved.
		return sp.getBoolean(OPENNOTIFI, DEFAULTOPENNOTIFI);
	}

	/**
	 * 设置是否拉音量增大
	 * 
	 * @param context
	 * @param isoncreate
	 * 
	 */

	public static void saveIsOpenAddVolume(Context context, boolean isoncreate) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ADDVOLUME, isoncreate);
		editor.commit();
	}

	/**
	 * 得到 是否音量增大
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static boolean getIsOpenAddVolume(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		// Falls back to false when nothing has been saved.
		return sp.getBoolean(ADDVOLUME, DEFAULTADDVOLUME);
	}

	// 线上更新地址保存
	public static String DEFAULTUPDATEURL = "-1";
	/**
	 * This key has no leading underscore and is never prefixed with a style.
	 */
	public static String UPDATEURL = "UpdateUrl";

	public static String getUpdateUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);

		// Returns "-1" until saveUpdateUrl, directly or through doSaveSoftUrl, has stored an
		// address.
		return sp.getString(UPDATEURL, DEFAULTUPDATEURL);

	}

	public static void saveUpdateUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(UPDATEURL, url);
		editor.commit();
	}

	/**
	 * 保存更新的地址
	 * 
	 * @param context
	 */

	public static void doSaveSoftUrl(Context context) {
		AppConnect appConnect = AppConnect.getInstance(context);
		UpdateMsg msg = appConnect.getUpdateMsg();
		// A null message, or a null or empty softUrl, leaves the stored address untouched, so an
		// earlier saved address is kept.
		if (msg != null) {
			String softUrl = msg.softUrl;
			if (softUrl != null && !softUrl.equals("")) {
				MyUtil.saveUpdateUrl(context, softUrl);
			}
		}
	}

	/**
	 * 设置是否播放了
	 * 
	 * @param context
	 * @param isPlaying
	 * 
	 */

	public static void saveIsPlaying(Context context, boolean isPlaying) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ISPLAYING, isPlaying);
		editor.commit();
	}

	/**
	 * 是不是在播放
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static boolean getIsPlaying(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		// Falls back to false when nothing has been saved.
		return sp.getBoolean(ISPLAYING, false);
	}

	/**
	 * 读取渠道号，当前总是返回false
	 * 
	 * @param c
	 * @return
	 */

	public static boolean isC5(Context c) {
		// Any exception from the package lookup, the meta-data read or the String cast is caught,
		// and the method then goes on to the same final return.
		try {
			ApplicationInfo appInfo = c.getPackageManager()
					.getApplicationInfo(c.getPackageName(),
							PackageManager.GET_META_DATA);
			String msg = (String) appInfo.metaData.get("UMENG_CHANNEL");
			if (msg != null) {
				msg.equals("c5");
			}
		} catch (Exception e) {
			// 读取失败时按非该渠道处理
		}
		return false;
	}

	/**
	 * 是否指引界面已经点结束
	 * 
	 * @param context
	 * @param isPlaying
	 * 
	 */

	public static void saveIsOvered(Context context, boolean isPlaying) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The value is stored under ISOVERED even though the parameter is named isPlaying;
		// getIsOvered reads the same key and falls back to false.
		editor.putBoolean(ISOVERED, isPlaying);
		editor.commit();
	}

	/**
	 * 得到是否指引界面点击结束
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static boolean getIsOvered(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(ISOVERED, false);
	}

	// 根据模式设置各项默认值
	private static void DefaultDate(String stylemodel) {
		// This is an if/else-if chain over the named styles; a style matching none of them leaves
		// all five defaults as the last call set them.
		if (stylemodel.equals(MyStaticString.Style_Outdoor)) {
			DEFAULTPLAYCOUNT = 3;
			DEFAULTPLAYER = 3;
			DEFAULTPLAYSTYLE = 0;
			DEFAULTVIBRATION = true;
			DEFAULTCURRENTVOLUMN = 15;
		} else if (stylemodel.equals(MyStaticString.Style_Meeting)) {
			DEFAULTPLAYCOUNT = 3;
			DEFAULTPLAYER = 3;
			DEFAULTPLAYSTYLE = 0;
			DEFAULTVIBRATION = true;
			DEFAULTCURRENTVOLUMN = 0;
		} else if (stylemodel.equals(MyStaticString.Style_Driving)) {
			DEFAULTPLAYCOUNT = 3;
			DEFAULTPLAYER = 3;
			DEFAULTPLAYSTYLE = 0;
			DEFAULTVIBRATION = false;
			DEFAULTCURRENTVOLUMN = 9;
		} else if (stylemodel.equals(MyStaticString.Style_Eatting)) {
			DEFAULTPLAYCOUNT = 3;
			DEFAULTPLAYER = 3;
			DEFAULTPLAYSTYLE = 0;
			DEFAULTVIBRATION = true;
			DEFAULTCURRENTVOLUMN = 9;
		} else if (stylemodel.equals(MyStaticString.Style_Sleep)) {
			DEFAULTPLAYCOUNT = 3;
			DEFAULTPLAYER = 3;
			DEFAULTPLAYSTYLE = 0;
			DEFAULTVIBRATION = false;
			DEFAULTCURRENTVOLUMN = 6;
		}

		// This test is a separate if after the chain, not another else branch, so it is evaluated
		// whatever the chain matched.
		if (stylemodel.equals(MyStaticString.Style_Userdefined)) {
			DEFAULTPLAYCOUNT = 3;
			DEFAULTPLAYER = 3;
			DEFAULTPLAYSTYLE = 0;
			DEFAULTVIBRATION = true;
			DEFAULTCURRENTVOLUMN = 3;
		}

	}
}
