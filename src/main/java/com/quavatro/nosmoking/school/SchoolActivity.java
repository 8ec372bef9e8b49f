/*
 * Shows three article lists, each parsed from its own JSON asset, through one ListView whose
 * adapter is bound to a single shared list. Tapping a tab empties that shared list, refills it
 * from the matching cached list, moves the tab line and records the asset name. Tapping a row
 * opens SchoolDetailActivity with the row's index and that asset name, so the detail screen can
 * re-read the same file. The harm list from 1.json is shown first.
 */
package com.quavatro.nosmoking.school;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.PopCallBack;
import com.quavatro.nosmoking.bean.School_json;
import com.quavatro.nosmoking.json.JsonParse;
import com.quavatro.nosmoking.logic.ITabLine;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.logic.TabLineScrollHolder;

import java.util.ArrayList;

/**
 * 戒烟学校
 */
public class SchoolActivity extends BaseActivity implements View.OnClickListener,
		ITabLine {

	private TextView school_harm; // 吸烟危害
	private TextView school_share; // 分享美文
	private TextView school_skill; // 技巧讲解
	private View headView;
	private View tabLine;
	/**
	 * Created in initTabLine. onClick moves it, so initTabLine must run before any tab can be
	 * tapped.
	 */
	public TabLineScrollHolder tabHolder;
	/**
	 * Cached per-tab lists: harm from 1.json, share from 4.json, skill from 3.json.
	 */
	private ArrayList<School_json> list_share = new ArrayList<School_json>();
	private ArrayList<School_json> list_harm = new ArrayList<School_json>();
	private ArrayList<School_json> list_skill = new ArrayList<School_json>();
	private SchoolAdapter school_adapter;
	private ListView school_listView;
	/**
	 * This is the very list held by SchoolAdapter, so it must be changed in place and never
	 * replaced, or the adapter would keep showing the old object.
	 */
	private ArrayList<School_json> list = new ArrayList<School_json>();
	/**
	 * Asset name of the list on screen; it starts as "1.json" to match the harm list shown first.
	 */
	private String jsonName = "1.json";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school);
		initTabLine(); // 初始化TabLine
		schoolView();
	}

	private void schoolView() {

		// Assets are parsed before the adapter is built, so list_harm is ready for the addAll at
		// the end of this method.
		schoolGetJsonData();

		tabLine = findViewById(R.id.tabline_school);

		headView = findViewById(R.id.view);
		HeadViewRightEvent(headView, "戒烟学校", new CallBack());

		school_listView = (ListView) findViewById(R.id.harm_listView);
		school_adapter = new SchoolAdapter(SchoolActivity.this, list);
		school_listView.setAdapter(school_adapter);
		MyItemOnClick myItemOnClick = new MyItemOnClick();

		// 添加item点击监听事件
		school_listView.setOnItemClickListener(myItemOnClick);

		school_harm = (TextView) findViewById(R.id.harm_hext);
		school_harm.setOnClickListener(this);
		school_share = (TextView) findViewById(R.id.share_hext);
		school_share.setOnClickListener(this);
		school_skill = (TextView) findViewById(R.id.skill_hext);
		school_skill.setOnClickListener(this);

		list.addAll(list_harm);
		school_adapter.notifyDataSetChanged();
	}

	// 设置Item点击事件,跳转
	class MyItemOnClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Passes the item's own index field, not the list position; the detail screen uses it
			// as a position in the parsed asset file.
			startActivity(new Intent(SchoolActivity.this,
					SchoolDetailActivity.class).putExtra(
					"SCHOOL_INDEX", list.get(position).getIndex()).putExtra(
					"JSON_NAME", jsonName));

		}
	}

	class CallBack implements PopCallBack {
		@Override
		public void callback(String str) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key opens the exit pop-up; every key returns false.
			Logic.showExitPopWindow(this, headView);
		}
		return false;
	}

	// 获取json数据
	private void schoolGetJsonData() {
		JsonParse jsonParse = new JsonParse();
		// Each list is read only if null or empty; they start empty, so the first call reads all
		// three files.
		if (list_harm == null || list_harm.size() == 0) {
			String schoolStr = Logic.getFromAssets("1.json", SchoolActivity.this);
			list_harm = jsonParse.getSchoolJson(schoolStr);
		}
		if (list_share == null || list_share.size() == 0) {
			String schoolStr = Logic.getFromAssets("4.json", SchoolActivity.this);
			list_share = jsonParse.getSchoolJson(schoolStr);
		}
		if (list_skill == null || list_skill.size() == 0) {
			String schoolStr = Logic.getFromAssets("3.json", SchoolActivity.this);
			list_skill = jsonParse.getSchoolJson(schoolStr);
		}
	}

	@Override
	public void onClick(View v) {
		// Removing the list from itself empties it in place, keeping the adapter's reference
		// valid.
		list.removeAll(list);
		switch (v.getId()) {
		case R.id.harm_hext:
			list.addAll(list_harm);
			// Tab indexes 0, 1 and 2 match the count of 3 given to TabLineScrollHolder.
			tabHolder.setTabIndex(0);
			jsonName = "1.json";
			break;
		case R.id.share_hext:
			list.addAll(list_share);
			tabHolder.setTabIndex(1);
			jsonName = "4.json";
			break;
		case R.id.skill_hext:
			list.addAll(list_skill);
			tabHolder.setTabIndex(2);
			jsonName = "3.json";
			break;
		}
		school_adapter.notifyDataSetChanged();
	}

	/**
	 * 设置分享按钮事件
	 * 
	 * @param view
	 *            传进来的View
	 * @param callBack
	 *            用户继续执行的操作
	 */
	public void HeadViewRightEvent(final View view, String title, final PopCallBack callBack) {
		ImageButton share = (ImageButton) view.findViewById(R.id.headShare);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadViewRightEvent(headView, "戒烟学校", new CallBack());
				Logic.showSharePopWindow(SchoolActivity.this, view, callBack);
			}
		});
		TextView shareText = (TextView) view.findViewById(R.id.headShareText);
		shareText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HeadViewRightEvent(headView, "戒烟学校", new CallBack());
				Logic.showSharePopWindow(SchoolActivity.this, view, callBack);
			}
		});
		TextView headText = (TextView) view.findViewById(R.id.headText);
		headText.setText(title);
	}

	/**
	 * 初始化标签滑块
	 */
	private void initTabLine() {
		tabHolder = new TabLineScrollHolder(this, 3);
	}

	/**
	 * 获取标签滑块View
	 */
	@Override
	public View getTabLineView() {
		return tabLine;
	}

	/**
	 * 获取标签总长度
	 */
	@Override
	public int getTabTotalWidth() {
		// The full screen width in pixels is reported as the total tab width.
		DisplayMetrics dm = Logic.getDisplayMetrics(this);
		return dm.widthPixels;
	}

}
