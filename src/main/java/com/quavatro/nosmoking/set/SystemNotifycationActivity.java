/*
 * Shows the stored push messages as a tappable list, with the newest first. On creation it sets
 * the saved push state to false, sets up the header, loads the stored messages and converts them
 * into items for SchoolAdapter. The adapter and the click listener share the same list field, so a
 * tapped position indexes straight into it.
 */
package com.quavatro.nosmoking.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.bean.School_json;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.school.SchoolAdapter;

import java.util.ArrayList;

/**
 * 系统通知
 */
public class SystemNotifycationActivity extends BaseActivity {

	public static final String MESSAGE_RECEIVED_ACTION = "com.quavatro.nosmoking.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";

	View view;
	private SchoolAdapter adapter;
	private ListView listView;
	ArrayList<School_json> list=new  ArrayList<School_json>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_layout);
		view = findViewById(R.id.view);
		SaveApplicationParam.SaveJPushState(this, false);
		Logic.HeadViewLeftEvent(this, view, "系统通知");
		listView = (ListView) findViewById(R.id.listView);
		// The field is replaced before the adapter is built, so list positions follow the reversed
		// order.
		list=getList(SaveApplicationParam.getJPush(this,10000));
		adapter = new SchoolAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The message text itself is passed to the detail screen under the "TIMESLOT" key.
				startActivity(new Intent(SystemNotifycationActivity.this, InfoDetailActivity.class).putExtra("TIMESLOT", list.get(position).getTitle()));
			}
		});
	}

	// Builds list items from the stored messages, newest first
	private ArrayList<School_json> getList(ArrayList<String> list) {
		ArrayList<School_json> l=new ArrayList<School_json>();
		for (int i = list.size()-1; i >= 0; i--) {
			School_json json = new School_json();
			// With three messages, i=2 gets index "0" and i=0 gets "2", so the index counts from
			// the newest.
			json.setIndex(list.size()-i-1 + "");
			json.setTitle(list.get(i));
			// The remaining text fields are set to empty strings.
			json.setAbstract("");
			json.setArticleSource("");
			json.setParagraph("");
			l.add(json);
		}
		return l;
	}

}
