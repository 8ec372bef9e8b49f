/*
 * Shows one article chosen by the SCHOOL_INDEX and JSON_NAME extras. It re-reads and parses the
 * named asset, takes the entry at that index, and fills the title, source and content views. The
 * header title comes from the asset name, and HeadViewEvent wires the header's share and back
 * controls.
 */
package com.quavatro.nosmoking.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.PopCallBack;
import com.quavatro.nosmoking.bean.School_json;
import com.quavatro.nosmoking.json.JsonParse;
import com.quavatro.nosmoking.logic.Logic;

import java.util.ArrayList;

/**
 * 详情
 */
public class SchoolDetailActivity extends BaseActivity {

	private View headView;
	private TextView title;
	private TextView source;
	private TextView content;
	private School_json school_json;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_detail);
		Intent intent = getIntent();

		// SCHOOL_INDEX arrives as a string and is parsed inside the try below.
		String indexStr = intent.getStringExtra("SCHOOL_INDEX");
		String jsonName = intent.getStringExtra("JSON_NAME");

		title = (TextView) findViewById(R.id.school_title);
		source = (TextView) findViewById(R.id.school_abstract);
		content = (TextView) findViewById(R.id.school_content);
		JsonParse jsonParse = new JsonParse();
		headView = findViewById(R.id.view);
		HeadViewEvent(headView, getTitle(jsonName), new CallBack());
		// Any exception from reading, parsing, a non-numeric index or an out-of-range index is
		// caught, and the text views keep what the layout gave them.
		try {
			String schoolStr = Logic.getFromAssets(jsonName, SchoolDetailActivity.this);
			ArrayList<School_json> list = jsonParse.getSchoolJson(schoolStr);
			int index = Integer.parseInt(indexStr);
			school_json = list.get(index);
			title.setText(school_json.getTitle());
			source.setText(school_json.getArticleSource());
			content.setText(Logic.dealContent(school_json.getParagraph()));
			// The source line is hidden only when the article's source is empty.
			if (school_json.getArticleSource().length() == 0) {
				source.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * 设置分享按钮事件
	 * 
	 * @param view
	 *            传进来的View
	 * @param callBack
	 *            用户继续执行的操作
	 */
	public void HeadViewEvent(final View view, String title,
			final PopCallBack callBack) {
		// The share image and share text both open the same share pop-up, and the back image and
		// back text both finish the activity.
		ImageButton share = (ImageButton) view.findViewById(R.id.headShare);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logic.showSharePopWindow(SchoolDetailActivity.this, view,
						callBack);
			}
		});
		TextView shareText = (TextView) view.findViewById(R.id.headShareText);
		shareText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logic.showSharePopWindow(SchoolDetailActivity.this, view,
						callBack);
			}
		});

		ImageButton back = (ImageButton) view.findViewById(R.id.headBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView backText = (TextView) view.findViewById(R.id.headBackText);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView headText = (TextView) view.findViewById(R.id.headText);
		headText.setText(title);
	}

	class CallBack implements PopCallBack {
		@Override
		public void callback(String str) {

		}

	}
	
	/**
	 * 根据文件名获取界面标题
	 */
	private String getTitle(String jsonName){
		String title = "";
		// Only the first character decides: "1.json" gives the harm title, "3.json" the skill
		// title, and anything else, such as "4.json", the share title.
		if(jsonName.startsWith("1")){
			title = "吸烟危害";
		}else if(jsonName.startsWith("3")){
			title = "戒烟技巧";
		}else {
			title = "经验分享";
		}
		return title;
	}

}
