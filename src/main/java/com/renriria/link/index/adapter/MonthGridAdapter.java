/*
 * Feeds a grid of month days whose cells toggle between selected (blue background, white text) and
 * unselected (white background, normal text). Each row map supplies its label under "day". isCheck
 * holds the selected flag per position, and choiceChannel holds selected labels as the string
 * position+1. choiceState flips a cell, pushes the label list to the application object and
 * triggers a repaint through getView.
 */
package com.renriria.link.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renriria.link.R;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.utils.Utils;
import com.zznetandroid.libraryutils.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonthGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<Map<String, Object>> mListItems;
	private boolean[] isCheck;
	protected Context context;
	List<String> choiceChannel;

	public MonthGridAdapter(Context context, List<Map<String, Object>> data) {
		this.mListItems = data;
		this.context = context;
		mInflater = LayoutInflater.from(context);

		choiceChannel = new ArrayList<>();

		// isCheck is sized once here from the list and indexed by position afterwards.
		if (mListItems!=null) {
			isCheck = new boolean[mListItems.size()];
			for (int i = 0; i < mListItems.size(); i++) {
				isCheck[i] = false;
			}
		}
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_month_grid, null);
			holder = new ViewHolder();
			holder.gridview_text = (TextView) convertView
					.findViewById(R.id.gridview_text);
			holder.gridview_bg = (LinearLayout) convertView
					.findViewById(R.id.gridview_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.gridview_text.setText(mListItems.get(position).get("day")
				.toString());
		if (isCheck[position]) {
			holder.gridview_bg.setBackgroundColor(Color.parseColor("#2db4ff"));
			holder.gridview_text.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.gridview_bg.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.gridview_text
                    .setTextColor(context.getResources().getColor(R.color.text_color));
		}
		// Any row whose "day" equals a stored label is painted selected and flagged, overriding
		// the branch above. equals on the Object only matches when the "day" value is a String.
		for (int i = 0; i < choiceChannel.size(); i++) {
			if (mListItems.get(position).get("day").equals(choiceChannel.get(i))) {
				holder.gridview_bg.setBackgroundColor(Color.parseColor("#2db4ff"));
				holder.gridview_text.setTextColor(context.getResources().getColor(R.color.white));
				isCheck[position] = true;
			}
		}

		return convertView;
	}

	/**
	 * Position 4 toggles the label "5", added when it becomes selected and removed (first equal
	 * string) when cleared.
	 */
	public void choiceState(int position) {
		isCheck[position] = !isCheck[position];

		if (isCheck[position]){
			choiceChannel.add(Integer.toString(position+1));
		}else {
			choiceChannel.remove(Integer.toString(position+1));

		}
		Logger.d("==========rr=========5t=========choiceChannel====="+choiceChannel);
		// The whole current selection, converted by Utils.listToString, is stored on every toggle.
		LinkApplication.getmInstance().setTimeMonth(Utils.listToString(choiceChannel));
		notifyDataSetChanged();
	}

	/**
	 * Cached child views, so recycled cells skip findViewById.
	 */
	public static class ViewHolder {
		TextView gridview_text;
		LinearLayout gridview_bg;
	}
}
