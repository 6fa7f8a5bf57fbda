/*
 * Runs the app's settings screen, whose rows toggle saved preferences (app on, notification,
 * volume boost) or open the app wall, sharing, feedback and an update check. Every row click goes
 * through ViewsListener, which saves the flipped flag through MyUtil and then reads it back into
 * the checkbox. On create the screen also starts or stops SpeakerBoostService as
 * Settings.needService decides, binding to it so onServiceConnected can keep a Messenger. The
 * bound flag is shared by stopService and onDestroy, so a binding released in one is not released
 * again in the other.
 */
package com.evroren.calling.speaker;

import android.akimi.AppConnect;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appwall.feiwo.AppWallManager;
import com.evroren.calling.speaker.service.SpeakerBoostService;
import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.util.LocalUtil;
import com.evroren.calling.speaker.util.MyNotification;
import com.evroren.calling.speaker.util.MyUtil;
import com.evroren.calling.speaker.volume.Settings;
import com.evroren.calling.speaker.widget.SpeakerBoostDialog;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;

public class AboutActivity extends Activity implements ServiceConnection {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		// Order matters: getAllViews must fill the fields before initAllDatas reads the checkboxes
		// and before listeners are attached, or these calls hit null views.
		getAllViews();
		initAllDatas();
		initAllViewsListener();
		
		//初始化自动增大音量的服务
		updateService();
		
		//保存软件下载地址
		MyUtil.doSaveSoftUrl(this);
	}
	
	private void getAllViews(){
		openapp_linear = (LinearLayout) findViewById(R.id.openapp_linear);
		opennotifi_linear = (LinearLayout) findViewById(R.id.opennotifi_linear);
		addvolume_linear = (LinearLayout) findViewById(R.id.addvolume_linear);
		tuijian_linear = (LinearLayout) findViewById(R.id.tuijian_linear);
		fenxiang_linear = (LinearLayout) findViewById(R.id.fenxiang_linear);
		fankui_linear = (LinearLayout) findViewById(R.id.fankui_linear);
		gengxin_linear = (LinearLayout) findViewById(R.id.gengxin_linear);
		
		openapp = (CheckBox) findViewById(R.id.openapp);
		opennotifi = (CheckBox) findViewById(R.id.opennotifi);
		addvolume = (CheckBox) findViewById(R.id.addvolume);
		
	}
	
	private void initAllDatas(){
		openapp.setChecked(MyUtil.getIsOpened(this));
		opennotifi.setChecked(MyUtil.getIsOpenNotifi(this));
		addvolume.setChecked(MyUtil.getIsOpenAddVolume(this));
		
		// With the app switched off, the notification and volume rows stay hidden until the
		// openapp row is toggled back on.
		if (!openapp.isChecked()) {
			opennotifi_linear.setVisibility(View.GONE);
			addvolume_linear.setVisibility(View.GONE);
		}
	}
	
	private void initAllViewsListener(){
		//添加监听器
		openapp_linear.setOnClickListener(new ViewsListener());
		opennotifi_linear.setOnClickListener(new ViewsListener());
		addvolume_linear.setOnClickListener(new ViewsListener());
		tuijian_linear.setOnClickListener(new ViewsListener());
		fenxiang_linear.setOnClickListener(new ViewsListener());
		fankui_linear.setOnClickListener(new ViewsListener());
		gengxin_linear.setOnClickListener(new ViewsListener());
	}
	

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);// 统计时长
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pairs with the MobclickAgent.onResume call so each visible period is closed.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The boost service keeps running; only this screen's binding is released.
		if (bound) {
			unbindService(this);
			bound = false;
		}
		super.onDestroy();
	}

	private LinearLayout openapp_linear,opennotifi_linear,addvolume_linear,tuijian_linear,fenxiang_linear,fankui_linear,gengxin_linear;
	private CheckBox openapp,opennotifi,addvolume;
	class ViewsListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.openapp_linear:{
				// Saves the inverse of the box, then reloads the stored value, e.g. unchecked box
				// saves true and becomes checked, so the box shows what was actually persisted.
				MyUtil.saveIsOpened(AboutActivity.this, !openapp.isChecked());
				openapp.setChecked(MyUtil.getIsOpened(AboutActivity.this));
				
				// The notification flag follows the master switch: off forces it false and cancels
				// the notification, on forces it true and starts it. The volume flag is not
				// changed here, only its row is hidden or shown.
				if (!openapp.isChecked()) {//关闭软件
					MyUtil.saveIsOpenNotifi(AboutActivity.this, false);
					opennotifi.setChecked(false);
					
					MyNotification.getInstance().CancelNotifi();
					opennotifi_linear.setVisibility(View.GONE);
					addvolume_linear.setVisibility(View.GONE);
				}else {//打开软件
					MyUtil.saveIsOpenNotifi(AboutActivity.this, true);
					opennotifi.setChecked(true);
					
					MyNotification.getInstance().StartNotifi();
					opennotifi_linear.setVisibility(View.VISIBLE);
					addvolume_linear.setVisibility(View.VISIBLE);
				}
			}
				break;
			case R.id.opennotifi_linear:{
				// Same save-then-reload toggle as above; the notification is started or cancelled
				// to match the stored value.
				MyUtil.saveIsOpenNotifi(AboutActivity.this, !opennotifi.isChecked());
				opennotifi.setChecked(MyUtil.getIsOpenNotifi(AboutActivity.this));
				
				if (opennotifi.isChecked()) {//打开通知
					MyNotification.getInstance().StartNotifi();
				}else {//关闭通知
					MyNotification.getInstance().CancelNotifi();
				}
			}
				break;
			case R.id.addvolume_linear:{
				MyUtil.saveIsOpenAddVolume(AboutActivity.this, !addvolume.isChecked());
				addvolume.setChecked(MyUtil.getIsOpenAddVolume(AboutActivity.this));
				
				// Enabling opens SpeakerBoostDialog, disabling only shows a toast; the boost
				// service is not restarted or stopped from this branch.
				if (addvolume.isChecked()) {//自动增大音量
					new SpeakerBoostDialog(AboutActivity.this);
				}else {//停止自动增大音量
					Toast.makeText(AboutActivity.this, "关闭音量增大功能", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case R.id.tuijian_linear:
				AppWallManager.showAppWall(AboutActivity.this);
				break;
			case R.id.fenxiang_linear:{
				String url = MyUtil.getUpdateUrl(AboutActivity.this);
				String name = getString(R.string.all_name);
				// While the stored url still equals MyUtil.DEFAULTUPDATEURL, sharing is refused
				// with a toast and the message is never built.
				if (url.equals(MyUtil.DEFAULTUPDATEURL)) {
					showToast("分享失败");
					return;
				}
				String str = "为您推荐一款实用的来电报号软件--" + name + ",下载地址是：" + url;
				LocalUtil.shareSoft(AboutActivity.this, str);
			}
				break;
			case R.id.fankui_linear:
				UMFeedbackService.openUmengFeedbackSDK(AboutActivity.this);
				break;
			case R.id.gengxin_linear:
				initUpdateInterface();
				break;
			default:
				break;
			}
		}
	}
	
	
	
	//更新版本的声明
	private ProgressDialog progressDialog;

	private void initUpdateInterface() {
		// Kept in a field so the asynchronous callback below can dismiss it.
		progressDialog = ProgressDialog.show(this, null, "检测更新中...");

		AppConnect.getInstance(this).update(this, new AppConnect.IUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus) {

				// Dismisses and clears the dialog first, so a repeated callback finds null and
				// does not dismiss twice.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				// Status 0 shows the library's update dialog, 1 shows the bind dialog only when
				// isBindEnable is true, 2 and 3 both show the same failure toast, and any other
				// value does nothing.
				switch (updateStatus) {
				case 0: {// 有更新
					AppConnect.getInstance(AboutActivity.this)
							.showUpdateDialog(AboutActivity.this);
					break;
				}
				case 1: {
					if (AppConnect.getInstance(AboutActivity.this)
							.isBindEnable()) {
						AppConnect.getInstance(getApplicationContext())
								.showBindDialog(AboutActivity.this);
					}
				}
					break;
				case 2:
					showToast("检测失败");
					break;
				case 3: {
					showToast("检测失败");
				}
					break;
				default:
					break;
				}

			}
		});

	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private void initTencentView() {
		final String url = "http://sc.hiapk.com/Download.aspx?aid=51&sc=1";
		
		LinearLayout layout_Tencent = (LinearLayout) findViewById(R.id.layout_tencent);
		layout_Tencent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		if (MyUtil.isC5(AboutActivity.this))
			layout_Tencent.setVisibility(View.VISIBLE);
		else
			layout_Tencent.setVisibility(View.GONE);
	}

	
	
	
	
	/////////自动增大音量的服务
	private Settings settings;
	private Messenger messenger;
	private boolean bound;
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Wraps the service binder; it is reset to null on disconnect and in stopService.
		messenger = new Messenger(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		messenger = null;
	}
	
	void updateService() {
		settings = new Settings(this, false);

		log("needService = " + settings.needService());
		
		// needService picks the path: a fresh start with binding, or a full stop.
		if (settings.needService()) {
			log("restartService");
			restartService(true);
		} else {
			log("stopService");
			stopService();
		}
	}
	
	static public void log(String msg) {
		Log.v("SpeakerBoost", msg);
	}
	
	void restartService(boolean bind) {
		// Stopping first unbinds and stops any running instance and clears bound, so the start
		// below begins from a known state.
		stopService();

		log("starting service");
		startService(new Intent(this, SpeakerBoostService.class));

		if (bind) {
			// Flags 0 means no BIND_AUTO_CREATE, so this binding does not create the service
			// itself and depends on the startService call above; bound is set true whatever
			// bindService returns.
			bindService(new Intent(this, SpeakerBoostService.class), this, 0);
			bound = true;
		}
	}

	void stopService() {
		log("stop service");
		// Unbind whenever bound, connected or not: the binding lasts until unbindService.
		if (bound) {
			unbindService(this);
			bound = false;
			messenger = null;
		}
		// Runs even when nothing was bound; stopping a service that is not running has no effect.
		stopService(new Intent(this, SpeakerBoostService.class));
	}
}
