/*
 * Edits and applies the settings of one calling mode, whose StyleContent arrives in the launching
 * intent under "style". The save* fields hold the speaker, play count, announcement rule and trial
 * volume, each starting at -2; the matching update*UI method loads the value stored for the mode's
 * style name from MyUtil only while it is still -2, and later calls just redraw the held choice.
 * The try button runs doPlay, which speaks sample text through the Tts engine on a worker thread
 * and then, through RefreshHandler, loops the chosen ringtone. The save button writes every held
 * value back, applies the mode and finishes.
 */
package com.evroren.calling.speaker;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evroren.calling.speaker.domain.StyleContent;
import com.evroren.calling.speaker.service.VolumeService;
import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.util.LocalUtil;
import com.evroren.calling.speaker.util.MyNotification;
import com.evroren.calling.speaker.util.MyUtil;
import com.evroren.calling.speaker.widget.MyListDialog;
import com.iflytek.tts.TtsService.Tts;
import com.mobclick.android.MobclickAgent;

// 主页
public class MainActivity extends Activity {
	/**
	 * Parameter ids passed to Tts.JniSetParam in doPlay: the role gets the chosen speaker id, and
	 * the speed is set to 20.
	 */
	private static final int PARAM_ROLE = 1280; // 音色
	private static final int PARAM_SPEED = 1282; // 语速
	private MyListDialog dialog;
	private LinearLayout layoutSpeaker, layoutCount;
	private TextView layoutTryon, layoutSave;
	private SeekBar seekbar;
	private StyleContent stylecontent;
	private LinearLayout layoutStyle;
	private ImageView imgvDown, imgvUp;
	/**
	 * True from the start of a trial until doPlay, onPause or the ringtone's completion listener
	 * ends it. The speaking thread reads it to know when to stop, and the dialogs read it to end a
	 * running trial when a choice changes.
	 */
	private boolean isTrying = false;
	// The speaking thread of the current trial; a thread of an earlier trial stops on seeing another.
	private volatile Thread tryThread;
	private RefreshHandler handler;
	// 当前主页对应的布置1
	private ImageView item_icon;
	private TextView item_name;
	private LinearLayout vibration_check_linear;
	private TextView vibration_check;
	// 当前主页对应的布置2
	private LinearLayout music_name_linear;
	private TextView music_name;
	/**
	 * Empty until loaded or picked: updateStateUI fills an empty one from the values stored for
	 * the mode, and playRingtone falls back to the system default ringtone when ringUri is empty.
	 */
	String ringUri = "";
	String ringName = "";
	// 当前主页对应的布置3
	private TextView tvSpeaker, tvCount, tvStyle;
	VolumeService myservice;
	/**
	 * Shared by every instance of the activity; playRingtone creates it on demand and stopRingtone
	 * releases it and sets it back to null.
	 */
	private static MediaPlayer player = null;
	/**
	 * Message code the speaking thread sends to RefreshHandler once all passes are spoken.
	 */
	private static final int TRYINGEND = 23;
	// 系统音乐音量
	int usermusicvolume;
	// 临时变量
	int saveplayerId = -2, savecount = -2, saveselectedId = -2,
			savemusicvolume = -2, savemusicmax = -2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// stylecontent must be set before initAllDatas, since every update*UI method reads its
		// style name; without a "style" extra it stays null.
		Bundle extras = getIntent().getExtras(); // 获得启动参数
		if (extras != null) {
			stylecontent = (StyleContent) extras.getSerializable("style"); // 获得当前编辑模式对象
		}
		MobclickAgent.onError(this);
		handler = new RefreshHandler();
		// The native engine library is loaded here, before doPlay makes any Tts call.
		Tts.loadLibrary();
		LocalUtil.copyFileFromAssets(this); // 拷贝文件
		// Views are looked up before initAllDatas fills them and before listeners are attached.
		getAllViews();
		initAllDatas();
		initAllViewsListener();
	}

	/** 获取全部控件 */
	private void getAllViews() {
		layoutSpeaker = (LinearLayout) findViewById(R.id.layout_speaker);
		layoutCount = (LinearLayout) findViewById(R.id.layout_count);
		layoutTryon = (TextView) findViewById(R.id.layout_tryon);
		layoutSave = (TextView) findViewById(R.id.layout_save);
		layoutStyle = (LinearLayout) findViewById(R.id.layout_style);
		imgvDown = (ImageView) findViewById(R.id.imgv_down);
		imgvUp = (ImageView) findViewById(R.id.imgv_up);
		seekbar = (SeekBar) findViewById(R.id.seekbar);

		tvSpeaker = (TextView) findViewById(R.id.tv_speaker);
		tvCount = (TextView) findViewById(R.id.tv_count);
		tvStyle = (TextView) findViewById(R.id.tv_style);

		item_icon = (ImageView) findViewById(R.id.item_icon);
		item_name = (TextView) findViewById(R.id.item_name);
		vibration_check_linear = (LinearLayout) findViewById(R.id.vibration_check_linear);
		music_name_linear = (LinearLayout) findViewById(R.id.music_name_linear);

		// 当前主页对应的布置1
		vibration_check = (TextView) findViewById(R.id.vibration_check);
		// 当前主页对应的布置2
		music_name = (TextView) findViewById(R.id.music_name);
	}

	/** 初始化全部Datas */
	private void initAllDatas() {
		// Created here because onResume, onPause and doPlay all call this service.
		myservice = new VolumeService(MainActivity.this); // 初始化VolumeService
		updateStateUI();
		updatePlayerUI();
		updatePlayCountUI();
		updateStreamVolumnUI();
		updatePlayStyleUI();
	}

	/** 初始化视图的事件 */
	private void initAllViewsListener() {
		layoutSpeaker.setOnClickListener(new ViewsOnClickListener());
		layoutCount.setOnClickListener(new ViewsOnClickListener());
		layoutTryon.setOnClickListener(new ViewsOnClickListener());
		layoutSave.setOnClickListener(new ViewsOnClickListener());
		layoutStyle.setOnClickListener(new ViewsOnClickListener());
		imgvDown.setOnClickListener(new ViewsOnClickListener());
		imgvUp.setOnClickListener(new ViewsOnClickListener());
		vibration_check_linear.setOnClickListener(new ViewsOnClickListener());
		music_name_linear.setOnClickListener(new ViewsOnClickListener());

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Every move of the bar, including setProgress from updateStreamVolumnUI, becomes
				// the held trial and save volume.
				savemusicvolume = progress;
			}
		});
	}

	// 改变对应模式的铃声音量
	private void changetargetVolumn(String stylemodel) {
		// Reads the volume stored for the given style, not the held savemusicvolume, so the save
		// handler stores the volume before calling this.
		LocalUtil.changeMusicVolumn(MainActivity.this, MyUtil.getCurrentVolumn(this, stylemodel));
	}

	/** 更新界面的一些提示 */
	private void updateStateUI() {
		// The vibration flag is reread from storage on every call, while the ringtone fields are
		// loaded only when empty, so a picked ringtone survives redraws until it is saved.
		item_icon.setImageResource(stylecontent.getIcon_id());
		item_name.setText(stylecontent.getItemName());
		item_name.getPaint().setFakeBoldText(true); // 加粗
		boolean isVibration = MyUtil.getIsVibration(this, stylecontent.getStyleName());
		if (isVibration) {
			vibration_check.setText("开");
		} else {
			vibration_check.setText("关");
		}
		if (ringName.equals("")) {
			ringName = MyUtil.getMusicName(this, stylecontent.getStyleName());
		}
		if (ringUri.equals("")) {
			ringUri = MyUtil.getMusicUri(this, stylecontent.getStyleName());
		}
		music_name.setText(ringName);
	}

	private void updatePlayerUI() {
		if (saveplayerId == -2) {
			saveplayerId = MyUtil
					.getPlayer(this, stylecontent.getStyleName());
		}
		// player_en_new and player_ch_new are parallel arrays: the id is found in the first and
		// its name shown from the second. An id that is not found shows playerStrs[0].
		int[] playerIds = getResources().getIntArray(R.array.player_en_new);
		String[] playerStrs = getResources().getStringArray(
				R.array.player_ch_new);
		String playerStr = playerStrs[0];
		for (int i = 0; i < playerIds.length; i++) {
			if (saveplayerId == playerIds[i]) {
				playerStr = playerStrs[i];
				break;
			}
		}
		tvSpeaker.setText(playerStr);
	}

	private void updatePlayCountUI() {
		if (savecount == -2) {
			savecount = MyUtil.getPlayCount(MainActivity.this,
					stylecontent.getStyleName());
		}
		// -1 shows as 一直 and 0 as 无; any other count n shows as "n 次", e.g. 3 gives "3 次".
		String countStr = savecount + " 次";
		if (savecount == -1) {
			countStr = "一直";
		}
		if (savecount == 0) {
			countStr = "无";
		}
		tvCount.setText(countStr);
	}

	private void updatePlayStyleUI() {
		String[] styleStrs = getResources().getStringArray(R.array.playstyle_zh);
		if (saveselectedId == -2) {
			saveselectedId = MyUtil.getPlayStyle(MainActivity.this,
					stylecontent.getStyleName());
		}
		// saveselectedId is used directly as an index into playstyle_zh, so the stored rule and
		// the playstyle_num values chosen in showStyleDialog must be valid positions in that
		// array.
		tvStyle.setText(styleStrs[saveselectedId]);
	}

	/** 音量改变 */
	private void updateStreamVolumnUI() {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (savemusicmax == -2) {
			// The stream maximum is read once and becomes both the bar's range and the limit of
			// the up button.
			savemusicmax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		// The user's current music volume is reread on every call; it is what a trial puts back
		// when it ends.
		usermusicvolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

		if (savemusicvolume == -2) {
			savemusicvolume = MyUtil.getCurrentVolumn(this,
					stylecontent.getStyleName());
		}
		seekbar.setMax(savemusicmax);
		seekbar.setProgress(savemusicvolume);
	}

	/** 播报员选择对话框 */
	private void showPlayerDialog() {
		String[] playerStrs = getResources().getStringArray(R.array.player_ch_new);
		final int[] playerIds = getResources().getIntArray(R.array.player_en_new);
		String title = "请选择播音员";
		// Kept in the field so the item listener can dismiss it.
		dialog = new MyListDialog(MainActivity.this, title, playerStrs,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions match the same positions in player_en_new, so the chosen
						// name maps to its id.
						saveplayerId = playerIds[position];
						updatePlayerUI();
						dialog.dismiss();
						// With a trial running, doPlay stops it, so a new choice is heard only on
						// the next trial.
						if (isTrying) {
							doPlay("");
						}
					}
				});
	}

	/** 播报次数选择对话框 */
	private void showPlayCountDialog() {
		final int[] counts = getResources().getIntArray(R.array.playcount);
		final String[] countStrs = new String[counts.length];
		// Labels follow the same rule as updatePlayCountUI, and each label lines up with counts by
		// position.
		for (int i = 0; i < counts.length; i++) {
			countStrs[i] = counts[i] + "";
			if (counts[i] == -1) {
				countStrs[i] = "一直";
			}
			if (counts[i] == 0) {
				countStrs[i] = "无";
			}
		}
		String title = "请选择播放次数";
		dialog = new MyListDialog(MainActivity.this, title, countStrs,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						savecount = counts[position];
						updatePlayCountUI();
						dialog.dismiss();
						if (isTrying) {
							doPlay("");
						}
					}
				});
	}

	/** 风格选择对话框 */
	private void showStyleDialog() {
		final String[] styls = getResources().getStringArray(R.array.playstyle_zh);
		final int[] styleNums = getResources().getIntArray(R.array.playstyle_num);
		String title = "请选择报号规则";
		dialog = new MyListDialog(MainActivity.this, title, styls,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The held rule is the playstyle_num value at the chosen position, not the
						// position itself.
						saveselectedId = styleNums[position];
						updatePlayStyleUI();
						dialog.dismiss();
						if (isTrying) {
							doPlay("");
						}
					}
				});
	}

	// / 铃声选择 Start---------------------------------------------

	void doPickRingtone() {
		// Launch Android's ringtone picker
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		// The picker lists alarm sounds without the default and silent entries, preselecting the
		// current ringUri, or the default alarm when ringUri is null.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_ALARM);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		// Set the initial item that's selected in the picker:
		Uri currentPickedUri = null;
		if (ringUri != null) {
			currentPickedUri = Uri.parse(ringUri);
		} else {
			currentPickedUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
		}
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
				currentPickedUri);
		// Launch!
		startActivityForResult(intent, 1);
	}

	// called back when the picker closes
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 1, the one doPickRingtone uses, is handled; a cancelled picker changes
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri pickedUri = intent
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				handleRingtonePicked(pickedUri);
				break;
			default:
				break;
			}
		}
	}

	private void handleRingtonePicked(Uri pickedUri) {
		// A null or default pick clears both ringtone fields, so updateStateUI reloads the name
		// and URI stored for the mode; any other pick sets the URI and takes its title from
		// RingtoneManager.
		if (pickedUri == null
				|| RingtoneManager.isDefault(pickedUri)
			) {
			ringUri = null;
		} else {
			ringUri = pickedUri.toString();
		}
		if(ringUri!=null){
			ringName = RingtoneManager.getRingtone(this, pickedUri).getTitle(MainActivity.this);
		}else{
			ringUri = "";
			ringName = "";
		}
		updateStateUI();
	}

	// / 铃声选择End---------------------------------------------

	/** 程序恢复 */
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);

		super.onResume();
		// The handler is recreated only if missing; the service is updated on each resume and
		// cancelled again in onPause.
		if (handler == null) {
			handler = new RefreshHandler();
		}
		myservice.updateService();
	}

	/** 程序暂停 */
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);

		// A running trial gives back the button and the user's music volume. isTrying is cleared
		// first so the speaking thread leaves its loop without posting TRYINGEND.
		if (isTrying) {
			layoutTryon.setText("试听");
			LocalUtil.changeMusicVolumn(MainActivity.this, usermusicvolume);
		}
		isTrying = false;
		Tts.JniStop();
		stopRingtone();
		myservice.cancelservice();
		super.onPause();
	}

	/** 系统键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Either volume key rereads usermusicvolume and moves the bar back to the held trial
		// volume.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			updateStreamVolumnUI();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			updateStreamVolumnUI();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 程序销毁 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 执行试听或停止试听 */
	private void doPlay(final String text) {
		// Toggles the trial. A running trial is stopped and its volumes restored whatever text is
		// passed, which is why the dialogs call it with an empty string; otherwise a new trial
		// starts with the given text.
		if (isTrying) {
			layoutTryon.setText("试听");
			isTrying = false;
			Tts.JniStop();
			stopRingtone();
			myservice.restorevolume();
			//恢复普通模式的铃声音量
			LocalUtil.changeMusicVolumn(MainActivity.this, usermusicvolume);
			showToast("试听结束");
		} else {
			layoutTryon.setText("正在试听");
			isTrying = true;
			// The music stream takes the held trial volume; usermusicvolume, read earlier, is what
			// the stop branch and onPause put back.
			LocalUtil.changeMusicVolumn(MainActivity.this, savemusicvolume);
			// The service raises volume only when the add-volume option is on.
			if (MyUtil.getIsOpenAddVolume(MainActivity.this)) {
				myservice.addvolume();
			} else {
				myservice.restorevolume();
			}
			String path = LocalUtil.getResourcePath();
			// A new engine is created at the resource path on every trial start.
			Tts.JniCreate(path);

			int playerId = saveplayerId;
			int playCount = savecount;
			// 一直播放时按 100 次计
			if (playCount < 0)
				playCount = 100;
			// Speaker and speed are set after JniCreate, before the worker starts speaking.
			Tts.JniSetParam(PARAM_ROLE, playerId);
			Tts.JniSetParam(PARAM_SPEED, 20);
			// E.g. count 3 speaks the text three times and then rings; count 0 skips speech and
			// rings at once; -1 becomes 100 passes.
			final int count = playCount;
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					// isTrying is checked before each pass, so clearing it in doPlay or onPause
					// stops the loop after the current JniSpeak returns, as does a newer trial.
					for (int i = 0; i < count && isTrying && tryThread == Thread.currentThread(); i++) {
						Tts.JniSpeak(text);
					}

					if (isTrying && tryThread == Thread.currentThread()) {
						// Sent through the handler so the ringtone starts on the main thread, not
						// on this worker.
						handler.sendEmptyMessage(TRYINGEND);
					}
				}
			});
			// Set before start so the new thread's first check already sees itself as current.
			tryThread = th;
			th.start();
		}
	}

	/** 显示消息 */
	private void showToast(String text) {
		Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	private void playRingtone() {
		Uri uri = null;
		// An empty ringUri plays the system default ringtone.
		if (ringUri.equals("")) {
			uri = RingtoneManager.getActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE);
		} else {
			uri = Uri.parse(ringUri);
		}

		try {
			if (player == null) {
				player = new MediaPlayer();
			}
			// reset returns the player to its idle state before setDataSource.
			player.reset();
			player.setDataSource(this, uri);
			// Looping keeps the ringtone playing until the trial is stopped.
			player.setLooping(true);
			player.prepare();
			player.start();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					isTrying = false;
					layoutTryon.setText("试听");
					showToast("试听结束");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// A ringtone that cannot be played ends the trial, as the trial button does.
			if (isTrying) {
				doPlay("");
			}
		}
	}

	/** 停止铃声 */
	private void stopRingtone() {
		RingtoneManager.getActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_RINGTONE);
		// Releasing and nulling the player makes playRingtone build a fresh one next time.
		if (null != player) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * 主页控件点击事件
	 */
	class ViewsOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			/** 当前主页对应的布置1 */
			case R.id.vibration_check_linear:
				// The vibration flag is saved at once by flipping the stored value, unlike the
				// other settings, which are held until the save button.
				MyUtil.saveIsVibration(MainActivity.this,
						stylecontent.getStyleName(),
						!MyUtil.getIsVibration(MainActivity.this, stylecontent.getStyleName()));
				updateStateUI();
				break;

			/** 当前主页对应的布置2 */
			case R.id.music_name_linear:
				doPickRingtone();
				break;

			/** 当前主页对应的布置3 */
			case R.id.layout_count:
				showPlayCountDialog();
				break;
			case R.id.layout_speaker:
				showPlayerDialog();
				break;
			case R.id.layout_style:
				showStyleDialog();
				break;
			case R.id.imgv_down:
				// The trial volume steps by one and stays within 0 to savemusicmax;
				// updateStreamVolumnUI then moves the bar to it.
				if (savemusicvolume > 0) {
					savemusicvolume--;
				}
				updateStreamVolumnUI();
				break;
			case R.id.imgv_up:
				if (savemusicvolume < savemusicmax) {
					savemusicvolume++;
				}
				updateStreamVolumnUI();
				break;
			case R.id.layout_tryon:
				String testNum;
				// The sample follows the chosen rule: 0 announces name and number, 1 only the
				// name, any other value only the number.
				if (saveselectedId == 0) {
					testNum = "莫言 来电，号码13800138000";
				} else if (saveselectedId == 1) {
					testNum = "莫言 来电  ";
				} else {
					testNum = "号码13800138000";
				}
				doPlay(testNum);
				break;
			case R.id.layout_save:
				// Each held value is stored under the mode's style name before anything below
				// reads it back.
				MyUtil.saveMusicName(MainActivity.this,
						stylecontent.getStyleName(), ringName);
				MyUtil.saveMusicUri(MainActivity.this,
						stylecontent.getStyleName(), ringUri);
				MyUtil.savePlayer(MainActivity.this,
						stylecontent.getStyleName(), saveplayerId);
				MyUtil.savePlayCount(MainActivity.this,
						stylecontent.getStyleName(), savecount);
				MyUtil.savePlayStyle(MainActivity.this,
						stylecontent.getStyleName(), saveselectedId);
				MyUtil.saveCurrentVolumn(MainActivity.this,
						stylecontent.getStyleName(), savemusicvolume);

				// 判断是否开启飞行模式。
				boolean isAirplaneModeOn = Settings.System.getInt(
						getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1;

				// When airplane mode is on, LocalUtil.OpenPlaneModel is called with false.
				if (isAirplaneModeOn) {
					LocalUtil.OpenPlaneModel(MainActivity.this, false);
				}

				// Reads back the volume saved above, so it must stay after saveCurrentVolumn.
				changetargetVolumn(stylecontent.getStyleName());

				Toast.makeText(MainActivity.this, "该呼叫模式已启动",
						Toast.LENGTH_SHORT).show();
				// 存储模式名称
				MyUtil.saveStyleModel(MainActivity.this,
						stylecontent.getStyleName());
				MyUtil.saveStyleModel2(MainActivity.this,
						stylecontent.getStyleName());
				// 状态栏
				if (MyUtil.getIsOpenNotifi(MainActivity.this)) {
					// The notification is rebuilt and started only when the notification option is
					// on.
					MyNotification.getInstance().initRemottView();
					MyNotification.getInstance().StartNotifi();
				}
				// 完成自定义模式建设，启动该模式
				finish();
				break;
			default:
				break;
			}
		}
	}

	/** 在主线程中处理试听结束 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created on the main thread, so a TRYINGEND sent by the worker is
			// handled there and playRingtone touches the player and views on that thread.
			switch (msg.what) {
			case TRYINGEND:
				playRingtone();
				break;
			}
		}
	}
}
