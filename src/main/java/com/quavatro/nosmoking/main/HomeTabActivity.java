/*
 * Hosts four tab activities in a TabHost that a RadioGroup drives, with an indicator line moved by
 * a TabLineScrollHolder. The activity acts as the ITabLine itself: the screen width is the total
 * tab width, and R.id.tabline is the view that gets scrolled. Each checked radio id maps to a tab
 * tag and a slot index from 0 to 3. setTab adds the tabs in that same order and then checks the
 * home button.
 */
package com.quavatro.nosmoking.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.image.ImageActivity;
import com.quavatro.nosmoking.logic.ITabLine;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.logic.TabLineScrollHolder;
import com.quavatro.nosmoking.school.SchoolActivity;
import com.quavatro.nosmoking.set.SetActivity;

public class HomeTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener, ITabLine {

	private TabHost tabHost;
	private static final String HOME = "HOME";
	private static final String SCHOOL = "SCHOOL";
	private static final String IMAGE = "IMAGE";
	private static final String SET = "SET";
	private RadioGroup radioGroup;
	private RadioButton home;
	private View tabLine;
	/**
	 * The field is static and public, so the holder is reachable from other classes; it is
	 * replaced each time onCreate runs.
	 */
	public static TabLineScrollHolder tabHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_tab);

		// 运行跳转动画
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		// This order is required. home.setChecked in setTab can trigger onCheckedChanged, which
		// calls tabHolder, so the holder must exist first.
		initTabLine();
		setTab();

	}

	// 设置tab
	public void setTab() {

		tabLine = findViewById(R.id.tabline);
		tabHost = getTabHost();
		iniTabSpec(HOME, HomeActivity.class);
		iniTabSpec(SCHOOL, SchoolActivity.class);
		iniTabSpec(IMAGE, ImageActivity.class);
		iniTabSpec(SET, SetActivity.class);

		radioGroup = (RadioGroup) findViewById(R.id.home_radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		home = (RadioButton) findViewById(R.id.home1);
		// If this changes the checked state, onCheckedChanged runs and selects HOME with index 0.
		// That is why the tabs are added before this line.
		home.setChecked(true);
	}

	/**
	 * The tag is also the indicator label. It must match the tags onCheckedChanged passes to
	 * setCurrentTabByTag.
	 */
	private void iniTabSpec(String tag, Class<?> activity) {

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tag);
		tabSpec.setContent(new Intent(this, activity));
		tabHost.addTab(tabSpec);

	}

	/** 初始化tabline */
	private void initTabLine() {
		// Size 4 matches the four tabs, so each slot is a quarter of the screen width.
		tabHolder = new TabLineScrollHolder(this, 4);
	}

	@Override
	public View getTabLineView() {
		return tabLine;
	}

	@Override
	public int getTabTotalWidth() {
		// The full display width in pixels serves as the total tab width.
		DisplayMetrics displayMetrics = Logic.getDisplayMetrics(this);
		return displayMetrics.widthPixels;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The line view is looked up again before the holder moves it.
		tabLine = findViewById(R.id.tabline);
		switch (checkedId) {

		case R.id.image:

			// Each index must match this tab's position in the iniTabSpec order and stay below the
			// holder's size of 4.
			tabHolder.setTabIndex(2);
			tabHost.setCurrentTabByTag(IMAGE);

			break;

		case R.id.home1:

			tabHolder.setTabIndex(0);
			tabHost.setCurrentTabByTag(HOME);

			break;

		case R.id.school:

			tabHolder.setTabIndex(1);
			tabHost.setCurrentTabByTag(SCHOOL);

			break;

		case R.id.more:

			tabHolder.setTabIndex(3);
			tabHost.setCurrentTabByTag(SET);

			break;

		}

	}

}
