/*
 * Binds a list of StyleContent modes to ListView rows and rebinds them when airplane mode is
 * toggled. Each row highlights the icon when its style name matches the saved mode, draws one star
 * per started group of three volume steps, and shows a vibration marker when the mode vibrates.
 * The last row is always the airplane row: it hides the normal content and shows a checkbox that
 * reflects the system airplane setting read at bind time. Clicking that row switches airplane
 * mode, saves the matching mode, refreshes the notification when enabled, and calls
 * notifyDataSetChanged so every row redraws against the new saved mode.
 */
package com.evroren.calling.speaker.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evroren.calling.speaker.domain.MyStaticString;
import com.evroren.calling.speaker.domain.StyleContent;
import com.evroren.calling.speaker.star.R;
import com.evroren.calling.speaker.util.LocalUtil;
import com.evroren.calling.speaker.util.MyNotification;
import com.evroren.calling.speaker.util.MyUtil;

import java.util.ArrayList;

/**
 * 主界面ListView适配器Adapter
 */
public class StartListviewAdapter extends BaseAdapter {

	private Context mcontext;
	private ArrayList<StyleContent> mstylelist;

	/**
	 * Airplane state as last read from system settings while binding the last row.
	 */
	private boolean isEnabled;
	/**
	 * Maximum music stream volume, read once in the constructor; -1 means not yet read.
	 */
	private int savemusicmax = -1;

	public StartListviewAdapter(Context context, ArrayList<StyleContent> stylelist) {
		this.mcontext = context;
		this.mstylelist = stylelist;

		AudioManager am = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
		if (savemusicmax == -1) {
			savemusicmax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
	}

	@Override
	public int getCount() {
		return mstylelist.size();
	}

	@Override
	public Object getItem(int position) {
		return mstylelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A fresh row is inflated once and its child views are cached in a Holder tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.view_start_item, null);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			holder.sound_volume = (LinearLayout) convertView.findViewById(R.id.sound_level);
			holder.vibration_check = (ImageView) convertView.findViewById(R.id.vibration_check);

			holder.normal_linear = (LinearLayout) convertView.findViewById(R.id.normal_linear);
			holder.six_linear = (LinearLayout) convertView.findViewById(R.id.six_linear);

			holder.plane_text = (TextView) convertView.findViewById(R.id.open_plane_text);
			holder.plane_check = (CheckBox) convertView.findViewById(R.id.open_plane_check);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		StyleContent style = mstylelist.get(position);
		// Both branches set the background because a recycled row keeps whatever background it was
		// last given.
		if (MyUtil.getStyleModel(mcontext).equals(style.getStyleName())) {
			holder.item_icon.setBackgroundResource(R.drawable.start_style_bg_p);
		} else {
			holder.item_icon.setBackgroundResource(R.drawable.start_style_bg);
		}
		holder.item_icon.setImageResource(style.getIcon_id());
		holder.item_name.setText(style.getItemName());
		holder.item_name.getPaint().setFakeBoldText(true);
		// ***星星
		int star_num = style.getMusicVolum() / 3 + (style.getMusicVolum() % 3 != 0 ? 1 : 0);
		// A recycled row may still hold stars from its previous item. The star count is the volume
		// divided by three, rounded up: a volume of 7 gives 7/3 = 2 plus 1 for the remainder, so
		// three stars, and a volume of 0 gives none.
		holder.sound_volume.removeAllViews();
		for (int i = 0; i < star_num; i++) {
			View star_view = LayoutInflater.from(mcontext).inflate(R.layout.view_start_item_star, null);
			holder.sound_volume.addView(star_view);
		}
		// ***震动
		if (!style.getIsVibration()) {
			// Visibility is set in both branches because of row recycling.
			holder.vibration_check.setVisibility(View.GONE);
		} else {
			holder.vibration_check.setVisibility(View.VISIBLE);
		}
		// The last position is treated as the airplane row whatever its StyleContent holds.
		if (position == mstylelist.size() - 1) {
			holder.six_linear.setVisibility(View.VISIBLE);
			holder.normal_linear.setVisibility(View.GONE);
			// The setting is read on every bind so the row follows changes made outside the app,
			// and the icon background set here replaces the saved-mode highlight chosen above.
			isEnabled = Settings.System.getInt(mcontext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
			if (isEnabled) {
				holder.plane_check.setChecked(true);
				holder.item_icon.setBackgroundResource(R.drawable.start_style_bg_p);
				holder.plane_text.setText("飞行模式已开启");
			} else {
				holder.plane_check.setChecked(false);
				holder.item_icon.setBackgroundResource(R.drawable.start_style_bg);
				holder.plane_text.setText("飞行模式已关闭");
			}

			// A new listener is attached on each bind, capturing this row's holder.
			holder.six_linear.setOnClickListener(new PlaneClickListener(holder, mcontext));
		} else {
			holder.six_linear.setVisibility(View.GONE);
			holder.normal_linear.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 最后一个模式点击飞行模式：用于开关飞行模式
	 */
	class PlaneClickListener implements View.OnClickListener {
		/**
		 * Holder of the row this listener was attached to; its checkbox carries the toggled state.
		 */
		private Holder mholder;
		private Context mcontext;

		public PlaneClickListener(Holder holder, Context mcontext) {
			this.mholder = holder;
			this.mcontext = mcontext;
		}

		@Override
		public void onClick(View v) {
			// The checkbox is flipped first and the branch below acts on the new state: unchecked
			// becomes checked, airplane mode is turned on, and the mode is saved as Style_Plane.
			mholder.plane_check.setChecked( !mholder.plane_check.isChecked());
			System.out.println(mholder.plane_check.isChecked() + "");
			if (mholder.plane_check.isChecked()) {
				LocalUtil.OpenPlaneModel(mcontext, true);
				MyUtil.saveStyleModel(mcontext, MyStaticString.Style_Plane);// 存储当前模式为MyStaticString.Style_Plane
				if (MyUtil.getIsOpenNotifi(mcontext)) {
					MyNotification.getInstance().initRemottView();
					MyNotification.getInstance().StartNotifi();
				}
			} else {
				LocalUtil.OpenPlaneModel(mcontext, false);
				// Turning airplane mode off restores the mode kept by saveStyleModel2. The
				// notification service writes that value together with the current mode.
				MyUtil.saveStyleModel(mcontext, MyUtil.getStyleModel2(mcontext));
				if (MyUtil.getIsOpenNotifi(mcontext)) {
					MyNotification.getInstance().initRemottView();
					MyNotification.getInstance().StartNotifi();
				}
			}
			// Rebinding all rows updates the highlight and the checkbox for the new saved mode.
			StartListviewAdapter.this.notifyDataSetChanged();
		}
	}

	class Holder {
		ImageView item_icon;
		TextView item_name;
		LinearLayout sound_volume;
		ImageView vibration_check;

		LinearLayout normal_linear;
		LinearLayout six_linear;

		TextView plane_text;
		CheckBox plane_check;

	}
}
