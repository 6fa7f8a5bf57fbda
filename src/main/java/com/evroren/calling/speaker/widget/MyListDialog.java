/*
 * Shows a cancelable list dialog as soon as it is constructed: the constructor stores the title,
 * item labels and click listener, then builds and displays the dialog, and dismiss cancels it
 * later. Item clicks go straight to the caller's listener, which can call dismiss to close the
 * dialog once a choice is made.
 */
package com.evroren.calling.speaker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evroren.calling.speaker.adapter.DialogListAdapter;
import com.evroren.calling.speaker.star.R;

public class MyListDialog {
	
	private Context mcontext;
	private Dialog dialog;
	private String title_str;
	private String[] mchoose_name;
	private AdapterView.OnItemClickListener mlistener;

	public MyListDialog(Context context,String title,String[] choose_name,AdapterView.OnItemClickListener listener){
		mcontext=context;
		title_str=title;
		mchoose_name=choose_name;
		mlistener=listener;
		initDialog();
	}
	/**
	 * Inflates the layout without a parent, fills the title, and fills the list through
	 * DialogListAdapter. It runs once from the constructor, so the dialog field is set before any
	 * call to dismiss.
	 */
	private void initDialog() {
		dialog=new Dialog(mcontext, R.style.dialog_Theme);
		View dialog_view=LayoutInflater.from(mcontext).inflate(R.layout.view_list_dialog, null);
		TextView dialog_title=(TextView) dialog_view.findViewById(R.id.dialog_title);
		ListView dialog_list=(ListView) dialog_view.findViewById(R.id.dialog_list);
		dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog_title.setText(title_str);
        DialogListAdapter adapter=new DialogListAdapter(mcontext,mchoose_name);
        dialog_list.setAdapter(adapter);
        dialog_list.setOnItemClickListener(mlistener);
        dialog.setContentView(dialog_view);
        dialog.show();
	}
	/**
	 * Closes the dialog.
	 */
	public void dismiss(){
		dialog.cancel();
	}
}
