/*
 * Shows the mode list and posts the mode-switcher notification. onCreate attaches an adapter to
 * the still-empty stylelist, and every onResume rebuilds that list from each mode's saved
 * vibration and volume, then notifies the adapter. Tapping one of the first six rows opens
 * MainActivity with that row's StyleContent, and the settings button opens AboutActivity. The
 * static startadapter lets NotifiActivity refresh the list while this screen exists, and onDestroy
 * clears it.
 */
package com.evroren.calling.speaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evroren.calling.speaker.adapter.StartListviewAdapter;
import com.evroren.calling.speaker.domain.MyStaticString;
import com.evroren.calling.speaker.domain.StyleContent;
import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.util.MyNotification;
import com.evroren.calling.speaker.util.MyUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

/**
 * 启动页：模式列表
 */
public class StartActivity extends Activity {

	/**
	 * Refreshed by NotifiActivity when a mode is switched from the notification; null while this
	 * screen doesn't exist.
	 */
	public static StartListviewAdapter startadapter;
	/**
	 * onCreate hands this same instance to the adapter, and initStyleList refills it in place on
	 * each onResume, so it stays empty until the first onResume.
	 */
	private ArrayList<StyleContent> stylelist = new ArrayList<StyleContent>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);

		ListView start_listview = (ListView) findViewById(R.id.start_listview);
		// Assigned before the first onResume, which calls notifyDataSetChanged on it, so onResume
		// can count on it being non-null.
		startadapter = new StartListviewAdapter(this, stylelist);
		start_listview.setAdapter(startadapter);
		start_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last row is the airplane row, which its own listener toggles.
				if (position < stylelist.size() - 1) {
					Intent intent = new Intent(StartActivity.this, MainActivity.class);
					// The position indexes stylelist directly, so rows 0 to 5 map to outdoor,
					// meeting, driving, eating, sleep and user-defined, in initStyleList's order.
					intent.putExtra("style", stylelist.get(position));
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.top_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartActivity.this, AboutActivity.class));
			}
		});
		// 状态栏
		MyNotification.getInstance().initnotifi(this);
	}

	/** 重新读取各模式，保存后的音量和震动在返回时显示 */
	private void initStyleList() {
		stylelist.clear();
		addStyle(MyStaticString.Style_Outdoor, "室外", R.drawable.start_outdoor_icon);
		addStyle(MyStaticString.Style_Meeting, "会议", R.drawable.start_meeting_icon);
		addStyle(MyStaticString.Style_Driving, "驾车", R.drawable.start_driving_icon);
		addStyle(MyStaticString.Style_Eatting, "就餐", R.drawable.start_eatting_icon);
		addStyle(MyStaticString.Style_Sleep, "睡眠", R.drawable.start_sleep_icon);
		addStyle(MyStaticString.Style_Userdefined, "自定义", R.drawable.start_userdefined_icon);
		// Must stay last, because the click listener treats index size() - 1 as the airplane row
		// and opens no editor for it.
		addStyle(MyStaticString.Style_Plane, "飞行模式", R.drawable.start_plane_icon);
	}

	private void addStyle(String stylename, String itemname, int icon_id) {
		StyleContent style = new StyleContent();
		style.setStyleName(stylename);
		style.setItemName(itemname);
		style.setIcon_id(icon_id);
		style.setIsVibration(MyUtil.getIsVibration(this, stylename));
		style.setMusicVolum(MyUtil.getCurrentVolumn(this, stylename));
		stylelist.add(style);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		initStyleList();
		startadapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		startadapter = null;
		super.onDestroy();
	}
}
