/*
 * Collects a smoker's profile (age, smoking age, sex, daily count and price per pack) plus a quit
 * date and time, then saves it. Each row opens a pop-up picker whose CallBack writes the chosen
 * text into the list and refreshes the adapter. Age and smoking age are checked against each other
 * using compareValue. Next step requires every row and a full date-time, saves the record locally,
 * and then either posts it to the server or goes straight to HomeTabActivity. Either way the user
 * ends on the home tabs.
 */
package com.quavatro.nosmoking.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.PopCallBack;
import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.bean.RecordUtil;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.main.HomeTabActivity;
import com.quavatro.nosmoking.task.PostAsyncTask;
import com.quavatro.nosmoking.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class UserRecordActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private LinearLayout layout;
	private Button nextStep;
	/**
	 * The order of these labels fixes the row positions 0 to 4. The picker switch, the values
	 * array in initValue, and the list-to-RecordValue mapping in onClick all rely on it, so all
	 * four must change together.
	 */
	private String[] text = { "年龄", "烟龄","性别", "平均日吸烟量", "平均吸烟价格" };
	private ArrayList<RecordUtil> list = new ArrayList<RecordUtil>();
	private RecordAdapter adapter;
	private TextView toast1; // 为完成提示
	private TextView toast2; // 提交提示
	/**
	 * Set when the date button is tapped and cleared once the time dialog has been shown. This
	 * lets the date dialog chain into the time dialog only once per tap.
	 */
	private boolean CLICK;
	private Register register;
	RecordValue recordValue; // 存储的值
	/**
	 * Starts from the saved record and is updated by the picker callbacks below. It is the source
	 * for the cross-check between age and smoking age.
	 */
	RecordValue compareValue = new RecordValue(); // 存储比较的值

	private Button record_date;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.record);
		register = SaveApplicationParam.getRegister(this);
		recordValue = SaveApplicationParam.getRecord(this);
		// compareValue starts from the saved age and smoking age, so the cross-check works even if
		// the user changes only one of them.
		compareValue.setAge(recordValue.getAge());
		compareValue.setSmokingAge(recordValue.getSmokingAge());
		// The list must be filled before initView builds the adapter from it.
		initValue();
		initView();
		
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.record_listView);
		adapter = new RecordAdapter(this, list);
		listView.setAdapter(adapter);
		layout = (LinearLayout) findViewById(R.id.record_layout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DisplayMetrics displayMetrics = Logic
						.getDisplayMetrics(UserRecordActivity.this);
				// The numeric pickers get half the screen height.
				int height = displayMetrics.heightPixels / 2;
				switch (position) {
				case 0:
					// The options run from "1 岁" to "150 岁"; CallBack.getAge reads the number in
					// front of 岁.
					Logic.showRecordPopWindow(UserRecordActivity.this, "请输入你的年龄", getStrList(150," 岁"),layout, new CallBack(position),height);
					break;
				case 1:
					Logic.showRecordPopWindow(UserRecordActivity.this, "请输入你的烟龄", getStrList(150," 年"),layout, new CallBack(position),height);
					break;
				case 2:
					// getStrList with 2 returns the two sex options instead of numbers.
					Logic.showRecordPopWindow(UserRecordActivity.this, "请选择性别", getStrList(2, ""),layout,new CallBack(position),1);
					break;
				case 3:
					Logic.showRecordPopWindow(UserRecordActivity.this, "请选择平均日吸量", getStrList(150," 根"),layout,new CallBack(position),height);
					break;
				case 4:
					Logic.showRecordPopWindow(UserRecordActivity.this,"请选择平均吸烟价格", getStrList(500, " 元/包"),layout, new CallBack(position),height);
					break;
				default:
					break;
				}
				System.out.println("position  ===  " + position);
			}
		});

		nextStep = (Button) findViewById(R.id.recordNextStep);
		nextStep.setOnClickListener(this);
		toast1 = (TextView) findViewById(R.id.record_toast);
		toast2 = (TextView) findViewById(R.id.record_toast_);
		record_date = (Button) findViewById(R.id.record_date);
		record_date.setText(getdate());
		record_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CLICK = true;
				Logic.date = "";
				Logic.showDataDialog(UserRecordActivity.this, v.getId());

			}
		});
		record_date.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The text before the change is cut back to just the date, up to and including 日.
				// For example, "yyyy年MM月dd日 HH时mm分" (18 chars) becomes its 11-char date part,
				// which then passes the length test below. If 日 is missing, the result is empty
				// and no dialog opens.
				if (s.length() > 16) {
					s = record_date.getText();
					int dateLast = Logic.getString(s).indexOf("日");
					s = Logic.getString(s).subSequence(0, dateLast + 1);
				}
				// A length between 5 and 16 means only a date is present. Together with CLICK,
				// this opens the time dialog once after a tap on the button.
				if (s.length() > 5 && s.length() < 16 && CLICK == true) {
					Logic.showTimeDialog(UserRecordActivity.this,
							R.id.record_date);
					CLICK = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/** 获得时间 */
	private String getdate() {
		String time = recordValue.getDate();
		// The saved date is used only if it is non-empty and contains 年; otherwise the current
		// time is formatted in the same pattern.
		if (time.length() <= 0||!time.contains("年")) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy年MM月dd日 HH时mm分");
			time = sdf.format(System.currentTimeMillis());
		}

		return time;

	}

	/** 生成数组 */
	private ArrayList<String> getStrList(int num, String str) {
		ArrayList<String> list = new ArrayList<String>();
		// Any num of 2 yields the two sex options, so this method can never return the list "1",
		// "2".
		if (num == 2) {
			list.add("男");
			list.add("女");
		}else {
			for (int i = 1; i <= num; i++) {
				list.add(i + str);
			}
		}
		
		return list;
	}
	
	/** 回显保存的值 */
	private void initValue() {
		// This must follow the same order as text; each value becomes the row at the matching
		// index.
		String[] values = { recordValue.getAge(), 
						   recordValue.getSmokingAge(),
						   recordValue.getSax(), 
						   recordValue.getSmokingNum(),
						   recordValue.getSmokingPrice() };
		for (int i = 0; i < text.length; i++) {
			RecordUtil record = new RecordUtil();
			record.setHint("");
			record.setText(text[i]);
			record.setValue(values[i]);
			list.add(record);
		}
	}

	/** 判断是否所有数据保存 */
	private int getPosition() {
		// Returns the index of the first row with an empty value, or -1 when every row is filled.
		// onClick uses that index to name the missing field.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getValue().length() == 0)
				return i;
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recordNextStep:
			int i = getPosition();
			if (i == -1) {
				String record_dateValue = Logic.getString(record_date.getText());
				// The date must be non-empty, must contain 分 (showing that a time was picked), and
				// must pass Logic.checkRecodDate.
				if (record_dateValue.length()==0||!record_dateValue.contains("分")||!Logic.checkRecodDate(record_dateValue)) {
					toast1.setText("对不起，请填写您的真实戒烟日期");
					toast1.setVisibility(View.VISIBLE);
					toast2.setVisibility(View.GONE);
					return;
				}
				
				// This local shadows the recordValue field; it is built fresh from the list rows,
				// and the field keeps what was loaded in onCreate.
				RecordValue recordValue = new RecordValue();
				recordValue.setAge(list.get(0).getValue());
				recordValue.setDate(record_dateValue);
				recordValue.setSax(list.get(2).getValue());
				recordValue.setSmokingAge(list.get(1).getValue());
				recordValue.setSmokingNum(list.get(3).getValue());
				recordValue.setSmokingPrice(list.get(4).getValue());
				// The record is saved locally before any network call, so it survives whether
				// posting succeeds or not.
				SaveApplicationParam.SaveRecord(this, recordValue);
				toast1.setVisibility(View.GONE);
				toast2.setVisibility(View.VISIBLE);
				// The record is posted only when a non-empty aid is registered and the network is
				// available; otherwise the user goes straight to the home tabs.
				if (Logic.getString(register.getAid()).length()>0&&NetUtil.checkNet(this)) {
					startLoading();
					PostAsyncTask task = new PostAsyncTask(this, Http.postUserInfo(register.getAid(), register.getUid()), recordValue, new PostCallBack());
					task.execute();
				}else {
					startActivity(new Intent(this, HomeTabActivity.class));
					finish();
				}
				
			} else {
				RecordUtil record = list.get(i);
				toast1.setText("对不起，请填写您的  " + record.getText());
				toast1.setVisibility(View.VISIBLE);
				toast2.setVisibility(View.GONE);
				return;
			}

			break;
		}
	}

	/**
	 * Each picker gets its own instance tied to the row it was opened for; callback writes the
	 * chosen text back into that row.
	 */
	class CallBack implements PopCallBack {

		private int position;
		public CallBack(int position) {
			this.position = position;
		}
		
		/**
		 * Parses the number in front of 岁, so "25 岁" gives 25. It returns 0 if 岁 is missing or the
		 * number cannot be parsed.
		 */
		private int getAge(String str) {
			int i =0;
			try {
				if (str.contains("岁")) {
					int index = str.indexOf("岁");
					i = Integer.parseInt(str.substring(0, index).trim());
				}
			} catch (Exception e) {
			}
			return i;
		}
		
		/**
		 * Works like getAge but reads the number in front of 年, so "5 年" gives 5.
		 */
		private int getSmokeAge(String str) {
			int i =0;
			try {
				if (str.contains("年")) {
					int index = str.indexOf("年");
					i = Integer.parseInt(str.substring(0, index).trim());
				}
			} catch (Exception e) {
			}
			return i;
		}
		
		@Override
		public void callback(String str) {
			// Smoking age must be strictly less than age. A failing value is cleared and a toast
			// shown; accepted values are kept in compareValue.
			RecordUtil record = list.get(position);
			try {
				if (position == 1) {
					// Suppose age is "25 岁" and the user picks "30 年": 30 >= 25 fails, so the row
					// is emptied and a toast is shown. If no age is set yet, age parses as 0, so
					// every smoking age is rejected until an age is chosen.
					int smokeAge = getSmokeAge(str);
					int age = getAge(Logic.getString(compareValue.getAge()));
					if (smokeAge >= age) {
						String smokeA = SaveApplicationParam.getRecord(
								UserRecordActivity.this).getSmokingAge();
						if (smokeA.length()>0) {
							str = smokeA;
						}
						str = "";
						Toast.makeText(UserRecordActivity.this,"请设置正确的烟龄",1000)
						.show();
					}else {
						compareValue.setSmokingAge(str);
					}
				}
				// In the other direction, an empty smoking age parses as 0, so any age from 1 up
				// is accepted and stored in compareValue.
				if (position == 0) {
					int smokeAge = getSmokeAge(Logic.getString(compareValue.getSmokingAge()));
					int age = getAge(str);
					if (smokeAge >= age) {
						String savedAge = SaveApplicationParam.getRecord(
								UserRecordActivity.this).getAge();
						if (savedAge.length()>0) {
							str = savedAge;
						}
						str = "";
						Toast.makeText(UserRecordActivity.this,"请设置正确的年龄",1000)
						.show();
					}else {
						compareValue.setAge(str);
					}
					
				}
			} catch (Exception e) {
			}
			
			
			// The same RecordUtil is removed and inserted back at its index, so the row keeps its
			// place. A rejected pick stores "" here, which getPosition later reports as missing.
			list.remove(position);
			record.setValue(str);
			list.add(position, record);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Success and failure both end on HomeTabActivity and finish this screen, so a failed post
	 * only shows a different toast. The record is already saved locally at that point.
	 */
	class PostCallBack implements TaskCallBack{

		@Override
		public void onCreate(String result) {
			stopMainProgressBar();
			Toast.makeText(UserRecordActivity.this,"数据提交成功",1000).show();
			startActivity(new Intent(UserRecordActivity.this, HomeTabActivity.class));
			finish();
		}

		@Override
		public void onError(String errorMsg) {
			stopMainProgressBar();
			Toast.makeText(UserRecordActivity.this,"数据提交失败",1000).show();
			startActivity(new Intent(UserRecordActivity.this, HomeTabActivity.class));
			finish();
		}
		
	}
	
	

}
