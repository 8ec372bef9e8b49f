/*
 * Adapts the list it is given, held by reference, to rows of school_listview_item showing a
 * one-based number, a title and an abstract.
 */
package com.quavatro.nosmoking.school;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.bean.School_json;

import java.util.ArrayList;

/**
 * Adapter 学校adapter
 * 
 */
public class SchoolAdapter extends BaseAdapter {
	
	ArrayList<School_json> list;
	
	Context context;

	public SchoolAdapter(Context context,ArrayList<School_json> list){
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

	/**
	 * 
	 * @param position 第几项
	 * @param convertView 当前项的view 通过他获取其中的子view
	 * @param parent 当前项的view的父view    通过他获取布局参数等
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no view to reuse.
		if(convertView == null){
			//convertView为空，说明该项数据没有布局
			//生成该项的布局
			convertView = LinearLayout.inflate(context, R.layout.school_listview_item, null);
		}
		//找到convertView布局下的子控件
		TextView index = (TextView)convertView.findViewById(R.id.school_index);
		TextView title = (TextView)convertView.findViewById(R.id.school_title);
		TextView Abstract = (TextView)convertView.findViewById(R.id.school_Abstract);

		int pos = 0;
		// A missing or non-numeric index leaves pos at 0, so the row shows "1"; index "4" shows
		// "5".
		try{
			pos = Integer.parseInt(list.get(position).getIndex());
		}catch (Exception e) {
			
		}
		index.setText(pos+1+"");
		title.setText(list.get(position).getTitle());
		String abstractStr = list.get(position).getAbstract();
		Abstract.setText(abstractStr);
		// Visibility is set in both branches because a reused row may have been hidden for an
		// earlier item with an empty abstract.
		if (abstractStr.length() == 0) {
			Abstract.setVisibility(View.GONE);
		} else {
			Abstract.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
