/*
 * Supplies the picker popup's ListView with one text row per string, in list order. getItem
 * returns that string and getItemId the position, so a chosen index maps straight back to the
 * list.
 */
package com.quavatro.nosmoking.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.nosmoking.R;

import java.util.ArrayList;

/**
 * One row for each choice of the picker popup.
 */
public class RecordPopAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;

	public RecordPopAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is offered for reuse; a recycled row just receives its
		// new text.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.record_pop_item,
					null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.record_pop_text);
		text.setText(list.get(position));
		return convertView;
	}
}
