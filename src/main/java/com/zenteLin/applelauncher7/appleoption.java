/*
 * Shows a dialog-style activity with a title and a list of options. start stores the title,
 * content, items, selected index and listener in static fields before launching, because the
 * intent carries no extras. The activity and its adapter read those fields while running. onCreate
 * sets the layout, requests ads under "start_option" and binds the views, and the close view
 * finishes the activity.
 */
package com.zenteLin.applelauncher7;

import ads.core.AdConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.daasuu.ei.R;

public class appleoption extends Activity implements View.OnClickListener
{
	private static String title;
	private static String content;
	static String[] items;
	static int selectedIndex;
	static OnItemSelectedListener optionListener;
	OptionViewHolder checkedRow;
	private ListView listView;
	private OptionAdapter adapter;
	LayoutInflater inflater;
	View.OnClickListener clickListener = new OptionClickListener(this);

	/**
	 * Each call overwrites the shared static fields, so if two starts overlap, the later call's
	 * values are what the activity shows.
	 */
	public static void start(Context context, String title, String content, String[] items, int selectedIndex, OnItemSelectedListener l)
	{
		appleoption.title = title;
		appleoption.content = content;
		appleoption.items = items;
		appleoption.selectedIndex = selectedIndex;
		appleoption.optionListener = l;
		Intent intent = new Intent(context, appleoption.class);
		context.startActivity(intent);
	}

	public void onClick(View view)
	{
		int id = view.getId();

		switch (id)
		{
			// The id that setupViews gives the close listener, so a tap there dismisses the
			// dialog.
			case R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon:
				finish();
				break;
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abc_dialog_title_material);
		// Ads are requested before the views are bound.
		AdConfig.loadAndShowAds("start_option", this);
		this.setupViews();
	}

	private void setupViews() {
		TextView titleLabel = (TextView)this.findViewById(R.style.Base_Theme_AppCompat_DialogWhenLarge);
		titleLabel.setText(title);

		View closeButton = this.findViewById(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon);
		closeButton.setOnClickListener(this);

		this.listView = (ListView)this.findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
		// The adapter is given this activity and reads the static items and index set by start.
		this.adapter = new OptionAdapter(this);
		this.listView.setAdapter(this.adapter);

		this.inflater = LayoutInflater.from(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onActivityPaused in onPause, so every resume is matched by a pause.
		ActivityHooks.onActivityResumed(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityHooks.onActivityPaused(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
