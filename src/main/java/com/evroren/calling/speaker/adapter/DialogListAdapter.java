/*
 * Feeds a list dialog from a fixed string array: each row is one view_dialog_item whose
 * list_item_name shows the string at that position, and the item id is the position itself.
 */
package com.evroren.calling.speaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evroren.calling.speaker.star.R;

/**
 * 选择对话框ListView适配器：每行一个选项
 */
public class DialogListAdapter extends BaseAdapter {

	private Context mcontext;
	private String[] mchoose_name;

	public DialogListAdapter(Context context, String[] choose_name) {
		this.mcontext = context;
		this.mchoose_name = choose_name;
	}

	@Override
	public int getCount() {
		return mchoose_name.length;
	}

	@Override
	public Object getItem(int position) {
		return mchoose_name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the ListView offers no recycled row; a reused row just gets its text
		// replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.view_dialog_item, null);
		}
		TextView list_item_name = (TextView) convertView.findViewById(R.id.list_item_name);
		list_item_name.setText(mchoose_name[position]);
		return convertView;
	}
}
