/*
 * Renders a list of RecordUtil rows, each showing a label, a value and an optional icon on a
 * rounded-corner background. The constructor picks the mode: the plain one leaves the icon alone,
 * and the one with an int array shows the icon resource at each row's position. Row views are
 * recycled, so every visibility the code controls is set again on each getView call.
 */
package com.quavatro.nosmoking.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.bean.RecordUtil;
import com.quavatro.nosmoking.logic.Logic;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<RecordUtil> list;
	/**
	 * Indexed by row position, so in icon mode the array needs at least one entry per list item.
	 */
	private int[] drawable;
	/**
	 * Set only by the constructors; it chooses whether getView draws icons.
	 */
	private boolean DRAWABLE = false;

	public RecordAdapter(Context context, ArrayList<RecordUtil> list) {
		this.context = context;
		this.list = list;
		this.DRAWABLE = false;
	}

	public RecordAdapter(Context context, ArrayList<RecordUtil> list, int[] draw) {
		this.context = context;
		this.list = list;
		this.drawable = draw;
		this.DRAWABLE = true;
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
		// The row id is just the position, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as it is; a new row is inflated only when there is
		// none.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.record_item,
					null);
		}
		// The first row gets top corners, the last row bottom corners, and the rest middle. A
		// one-item list takes the position 0 branch, so it gets top corners.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.rect_corner_top);
		} else if (position == (list.size() - 1)) {
			convertView.setBackgroundResource(R.drawable.rect_corner_bottom);
		} else {
			convertView.setBackgroundResource(R.drawable.rect_corner_middle);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.record_item_text);
		TextView valueText = (TextView) convertView
				.findViewById(R.id.record_item_value);
		ImageView record_image = (ImageView) convertView
				.findViewById(R.id.record_image);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// record_image is hidden when the value (passed through Logic.getString) has text and
		// shown when it is empty. This is set on every call because views are recycled.
		if (Logic.getString(list.get(position).getValue()).length()>0) {
			record_image.setVisibility(View.GONE);
		} else {
			record_image.setVisibility(View.VISIBLE);
		}

		// In icon mode, record_image is shown no matter what value the row holds.
		if (DRAWABLE) {
			icon.setVisibility(View.VISIBLE);
			icon.setBackgroundResource(drawable[position]);
			record_image.setVisibility(View.VISIBLE);
		}
		textView.setText(list.get(position).getText());
		valueText.setText(list.get(position).getValue());
		return convertView;
	}
}
