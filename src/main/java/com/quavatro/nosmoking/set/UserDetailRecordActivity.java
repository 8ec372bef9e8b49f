/*
 * Shows and edits the user's smoking profile and the account-binding status, and saves the profile
 * when the screen is left. Five profile rows come from the stored record and change through popup
 * pickers, whose CallBack writes each pick back into the shared row list. Leaving by the back key,
 * header button or header text runs one flow. checkChange copies the rows into recordValue, the
 * record is saved locally and marked pending, and, when an aid exists and the network is up, a
 * PostAsyncTask uploads it while PostCallBack finishes the screen. A second list starts
 * UMSnsService OAuth or the register screens, and a finished OAuth leads to a WeiboAsyncTask
 * reporting through WeiBoCallback.
 */
package com.quavatro.nosmoking.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.PopCallBack;
import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.base.WeiboCallBack;
import com.quavatro.nosmoking.bean.RecordUtil;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.http.TencentWeiboUtil;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.record.RecordAdapter;
import com.quavatro.nosmoking.register.RegAndLogin;
import com.quavatro.nosmoking.task.PostAsyncTask;
import com.quavatro.nosmoking.task.WeiboAsyncTask;
import com.quavatro.nosmoking.util.NetUtil;
import com.umeng.api.exp.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Profile rows and the date live in this activity's fields, and leaving the screen is routed
 * through the save-and-upload flow instead of finishing directly.
 */
public class UserDetailRecordActivity extends BaseActivity{
	
	private View view; 
	/**
	 * The label order fixes the row indices 0 to 4 that initValue, checkChange, the row click
	 * switch and CallBack all rely on.
	 */
	private String[] text = {"年龄","烟龄","性别","平均日吸烟量","平均吸烟价格"};
	
	private ListView listView;
	private Button record_date;
	
	private RecordAdapter adapter;
	/**
	 * Backs the profile ListView, and the adapter keeps this same list, so in-place edits here
	 * show after notifyDataSetChanged.
	 */
	private ArrayList<RecordUtil> list =new ArrayList<RecordUtil>();
	/**
	 * Stored profile, loaded in onCreate and again in onResume, and overwritten field by field in
	 * checkChange before it is saved.
	 */
	RecordValue recordValue;
	
	private RecordAdapter iconAdapter;
	private ListView icon_listView;
	/**
	 * Parallel to iconText: index i gives row i's icon and label in initIconValue.
	 */
	private int[] drawable = {R.drawable.sina_icon_small,R.drawable.qq_icon_small,R.drawable.mail_icon_small};
	private String[] iconText = {"绑定新浪微博","绑定腾讯微博","注册登陆"};
	/**
	 * uid, key and secret are filled from the stored access token in the OAuth onComplete and only
	 * used there to build url.
	 */
	private String uid;
	private String key;
	private String secret;
	Register register;
	private String url;
	/**
	 * Set when the date button is tapped and cleared once the time dialog opens, so a picked date
	 * triggers at most one time dialog.
	 */
	boolean CLICK;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_detail_record);
		
		// Must load before initValue, which reads recordValue to fill the rows.
		recordValue = SaveApplicationParam.getRecord(this);
		register = SaveApplicationParam.getRegister(this);
		
		// Rows are filled before initView hands the list to the adapter.
		initValue();
		initView();
	}
	
	/**
	 * Copies every row value (and the date) that differs from recordValue into it and reports
	 * whether anything was copied. Callers put it first in an OR, so the copy always runs before
	 * SaveRecord stores recordValue.
	 */
	private boolean checkChange(){
		boolean state = false;
		if(!list.get(1).getValue().equals(recordValue.getSmokingAge())){
			recordValue.setSmokingAge(list.get(1).getValue());
			state = true;
		}
		if(!list.get(0).getValue().equals(recordValue.getAge())){
			recordValue.setAge(list.get(0).getValue());
			state = true;
		}
		if(!list.get(2).getValue().equals(recordValue.getSax())){
			recordValue.setSax(list.get(2).getValue());
			state = true;
		}
		if(!list.get(3).getValue().equals(recordValue.getSmokingNum())){
			recordValue.setSmokingNum(list.get(3).getValue());
			state = true;
		}
		if(!list.get(4).getValue().equals(recordValue.getSmokingPrice())){
			recordValue.setSmokingPrice(list.get(4).getValue());
			state = true;
		}
		if(!record_date.getText().equals(recordValue.getDate())){
			recordValue.setDate(Logic.getString(record_date.getText()));
			state = true;
		}
		
		return state;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false after handling back, so the activity ends only through finish() here or in
		// PostCallBack after the upload.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A stored pending state means an earlier save was not yet uploaded, so the upload is
			// retried even when nothing changed this time.
			if(checkChange() || SaveApplicationParam.getRecordState(this)){
				//保存值在本地
				SaveApplicationParam.SaveRecord(this,recordValue);
				//保存信息成功后保存状态
				SaveApplicationParam.SaveRecordState(this,true);
				// Without an aid or a network the record stays saved locally with the pending
				// state true, and the screen closes at once.
				if(Logic.getString(register.getAid()).length() >0 && NetUtil.checkNet(this)){
					// The progress started here is stopped by PostCallBack on success and on
					// error.
					startLoading();
					// The target is built from the register's aid and uid, and the task posts the
					// updated recordValue.
					PostAsyncTask task = new PostAsyncTask(this, Http.postUserInfo(register.getAid(), register.getUid()), recordValue, new PostCallBack());
					task.execute();
				}else{
					//退出
					finish();
				}
			}else{
				//退出
				finish();
			}
			
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	private void initView(){
		view = findViewById(R.id.view);
		
		ImageButton back = (ImageButton) view.findViewById(R.id.headBack);
		back.setVisibility(View.VISIBLE);
		// Same save, pending-flag and upload sequence as the back key.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkChange() || SaveApplicationParam.getRecordState(UserDetailRecordActivity.this)){
					//保存值在本地
					SaveApplicationParam.SaveRecord(UserDetailRecordActivity.this,recordValue);
					//保存信息成功后保存状态
					SaveApplicationParam.SaveRecordState(UserDetailRecordActivity.this,true);
					if(Logic.getString(register.getAid()).length() >0 && NetUtil.checkNet(UserDetailRecordActivity.this)){
						startLoading();
						PostAsyncTask task = new PostAsyncTask(UserDetailRecordActivity.this, Http.postUserInfo(register.getAid(), register.getUid()), recordValue, new PostCallBack());
						task.execute();
					}else{
						//退出
						finish();
					}
				}else{
					finish();
				}
			}
		});
		TextView backText = (TextView)view.findViewById(R.id.headBackText);
		// Header text repeats the header button's exit flow.
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkChange() || SaveApplicationParam.getRecordState(UserDetailRecordActivity.this)){
					//保存值在本地
					SaveApplicationParam.SaveRecord(UserDetailRecordActivity.this,recordValue);
					//保存信息成功后保存状态
					SaveApplicationParam.SaveRecordState(UserDetailRecordActivity.this,true);
					if(Logic.getString(register.getAid()).length() >0 && NetUtil.checkNet(UserDetailRecordActivity.this)){
						startLoading();
						PostAsyncTask task = new PostAsyncTask(UserDetailRecordActivity.this, Http.postUserInfo(register.getAid(), register.getUid()), recordValue, new PostCallBack());
						task.execute();
					}else{
						//退出
						finish();
					}
				}else{
					finish();
				}
			}
		});
		//设置标题
		TextView textView = (TextView) view.findViewById(R.id.headText);
		textView.setText("个人档案");
		
		//个人档案记录
		listView= (ListView) findViewById(R.id.record_listView);
		adapter = new RecordAdapter(this, list);
		listView.setAdapter(adapter);
		
		record_date = (Button) findViewById(R.id.record_date);
		record_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logic.date is reset before the date dialog opens, and CLICK arms the follow-up
				// time dialog in the watcher below.
				CLICK=true;
				Logic.date="";
				Logic.showDataDialog(UserDetailRecordActivity.this,v.getId());
			}
		});
		record_date.setText(recordValue.getDate());
		record_date.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Receives the old text before a change. Text over 16 characters is cut, in a
				// local copy only, to end at its first 日, and with no 日 the copy becomes empty and
				// no dialog opens.
				if(s.length()>16){
					s = record_date.getText();
					int j = Logic.getString(s).indexOf("日");
					s = Logic.getString(s).subSequence(0,j+1);
				}
			// Only texts of 6 to 15 characters open the time dialog, and only once per date-button
			// tap because CLICK is cleared.
			if(s.length()>5 && s.length() < 16 ){
					if(CLICK){
						Logic.showTimeDialog(UserDetailRecordActivity.this, R.id.record_date);
						CLICK=false;
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//绑定微博图标
		icon_listView = (ListView) findViewById(R.id.head_listView);
		iconAdapter = new RecordAdapter(this, initIconValue(),drawable);
		icon_listView.setAdapter(iconAdapter);
		icon_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 offers to unbind when the SINA target is authorized and rebuilds the
				// adapter so the bound label disappears, and otherwise starts OAuth.
				switch (position){
				case 0 :
					if(UMSnsService.isAuthorized(UserDetailRecordActivity.this, UMSnsService.SHARE_TO.SINA)){
						new AlertDialog.Builder(UserDetailRecordActivity.this).setTitle("是否解绑新浪微博")
						.setPositiveButton("是",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UMSnsService.writeOffAccount(UserDetailRecordActivity.this, UMSnsService.SHARE_TO.SINA);
								iconAdapter = new RecordAdapter(UserDetailRecordActivity.this, initIconValue(),drawable);
								icon_listView.setAdapter(iconAdapter);
							}
						})
						.setNegativeButton("否",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.show();
					}else{
						//授权
						UMSnsService.oauthSina(UserDetailRecordActivity.this, listener);
					}
				break;
				case 1 :
					
					//授权
					UMSnsService.oauthTenc(UserDetailRecordActivity.this, listener);
				break;
				case 2 :
					// Reads a fresh register, shadowing the field. With both aid and mail empty it
					// opens RegAndLogin, otherwise the user-info editor.
					Register register = SaveApplicationParam.getRegister(UserDetailRecordActivity.this);
					if(Logic.getString(register.getAid()).length() == 0 && Logic.getString(register.getMail()).length() == 0){
						startActivity(new Intent(UserDetailRecordActivity.this,RegAndLogin.class));
					}else{
						startActivity(new Intent(UserDetailRecordActivity.this,EditUserInfoActivity.class));
					}
					
					
				break;
				
				}
				
				
			}
				
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				DisplayMetrics dm = Logic.getDisplayMetrics(UserDetailRecordActivity.this);
				// Pickers take half the screen height, except sex, which passes 1.
				int height = dm.heightPixels/2;
				switch (position){
					case 0 : 
						// getStrList(150," 岁") yields "1 岁" through "150 岁", and CallBack position
						// matches the row tapped.
						Logic.showRecordPopWindow(UserDetailRecordActivity.this, "请输入你的年龄", getStrList(150," 岁"), view, new CallBack(position), height);
						break;
					case 1 : 
						Logic.showRecordPopWindow(UserDetailRecordActivity.this, "请输入你的烟龄", getStrList(150," 年"), view, new CallBack(position), height);
						break;
					case 2 : 
						// getStrList returns only 男 and 女 when num is 2, ignoring the suffix.
						Logic.showRecordPopWindow(UserDetailRecordActivity.this, "请选择性别", getStrList(2,""), view, new CallBack(position),1);
						break;
					case 3 : 
						Logic.showRecordPopWindow(UserDetailRecordActivity.this, "请选择平均日吸量", getStrList(150," 根"), view, new CallBack(position), height);
						break;
					case 4 : 
						Logic.showRecordPopWindow(UserDetailRecordActivity.this, "请选择平均吸烟价格", getStrList(500," 元/包"), view, new CallBack(position), height);
						break;
						
						
				}
				System.out.println("position  ===  "+position);
			}
			});
		}
	
	/**
	 * Bound to one row index, it applies the picked string to that row once the popup reports it.
	 */
	class CallBack implements PopCallBack{
		
		private int position;
		public CallBack(int position) {
			this.position = position;
		}
		
		/**
		 * Reads the number before 岁, e.g. "35 岁" gives 35. No 岁 or an unparsable number gives 0.
		 */
		private int getAge(String str){
			int age = 0;
			try {
				if(str.contains("岁")){
					int index = str.indexOf("岁");
					age = Integer.parseInt(str.substring(0, index).trim());
				}
			} catch (Exception e) {
			}
			return age;
		}	
		/**
		 * Same parsing with the 年 suffix: "12 年" gives 12, anything else 0.
		 */
		private int getSmokeAge(String str){
			int age = 0;
			try {
				if(str.contains("年")){
					int index = str.indexOf("年");
					age = Integer.parseInt(str.substring(0, index).trim());
				}
			} catch (Exception e) {
			}
			return age;
		}	
		
		@Override
		public void callback(String str) {
			RecordUtil util = list.get(position);
			try {
				// Smoking age must be strictly less than age. The check uses the list rows, which
				// hold the values picked on this screen. On rejection the row keeps its value.
				if(position == 1){
					int smoke_age = getSmokeAge(str);
					int age = getAge(list.get(0).getValue());
					// With an empty age row getAge returns 0, so any smoking age such as "5 年" (5
					// >= 0) is rejected until an age is set.
					if(smoke_age >=age){
						String current = util.getValue();
						str = current.length() >0 ? current : "";
						Toast.makeText(UserDetailRecordActivity.this,"请设置正确的烟龄", 1000).show();
					}
				}
				// Same rule from the age side. For example, with a smoking age row of "10 年",
				// choosing "10 岁" is rejected and "11 岁" is kept.
				if(position == 0){
					// An empty smoking-age row reads as 0, so any picked age of 1 or more passes.
					int smoke_age = getSmokeAge(list.get(1).getValue());
					int age = getAge(str);
					if(smoke_age >=age){
						String current = util.getValue();
						str = current.length() >0 ? current : "";
						Toast.makeText(UserDetailRecordActivity.this,"请设置正确的年龄", 1000).show();
					}
				}
			} catch (Exception e) {}
			
			
			
			// Removing and re-adding the same RecordUtil at its index keeps row order.
			// notifyDataSetChanged redraws the list.
			list.remove(position);
			util.setValue(str);
			list.add(position, util);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads both stored objects, e.g. after returning from login or the user-info editor.
		// The rows are not rebuilt, so unsaved picks stay and checkChange compares them against
		// the reloaded record.
		recordValue = SaveApplicationParam.getRecord(this);
		register = SaveApplicationParam.getRegister(this);
		
		// Rebuilt so the bound labels reflect any binding or login done elsewhere.
		iconAdapter = new RecordAdapter(this, initIconValue(),drawable);
		icon_listView.setAdapter(iconAdapter);
	}
	
	private ArrayList<String> getStrList1(int num,String str){
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0;i<=num;i++){
			list.add((i*100)+str);
		}
		return list;
	}
	/**
	 * Builds picker entries 1 to num with the suffix, e.g. (3," 年") gives "1 年","2 年","3 年". A num
	 * of 2 is reserved for the sex options.
	 */
	private ArrayList<String> getStrList(int num,String str){
		ArrayList<String> list = new ArrayList<String>();
		if(num == 2){
			list.add("男");
			list.add("女");
			return list;
		}
		
		for(int i=1;i<=num;i++){
			list.add(i+str);
		}
		return list;
	}
	
	/**
	 * Each row's value is 已绑定 when bound, else empty. Rows 0 and 1 ask UMSnsService about SINA and
	 * TENC, and row 2 uses the register field.
	 */
	private  ArrayList<RecordUtil> initIconValue(){
		ArrayList<RecordUtil> list = new ArrayList<RecordUtil>();
		for(int i=0;i<iconText.length;i++){
			String value = "";
			if(i ==0){
				//检查是否授权
				if(UMSnsService.isAuthorized(this, UMSnsService.SHARE_TO.SINA)){
					value = "已绑定";
				}
			}else if(i ==1){
				//检查是否授权
				if(UMSnsService.isAuthorized(this, UMSnsService.SHARE_TO.TENC)){
					value = "已绑定";
				}
			}else if(i ==2){
				// Row 2 counts as bound when aid is non-empty and type is "0" or empty.
				if(Logic.getString(register.getAid()).length() >0  && ( Logic.getString(register.getType()).equals("0") || Logic.getString(register.getType()).length() == 0)){
					value = "已绑定";
				}
			}
			
			RecordUtil util = new RecordUtil();
			util.setText(iconText[i]);
			util.setValue(value);
			util.setIcon(drawable[i]);
			
			list.add(util);
		}
		return list;
	}
	
	/**
	 * The values array must follow the same order as text, since row i gets text[i] and values[i].
	 */
	private void initValue() {
		String[] values = {recordValue.getAge(),
				recordValue.getSmokingAge(),
				recordValue.getSax(),
				recordValue.getSmokingNum(),
				recordValue.getSmokingPrice()};
		for(int i=0;i<text.length;i++){
			RecordUtil util = new RecordUtil();
			util.setText(text[i]);
			util.setValue(values[i]);
			list.add(util);
		}
	}
	
	/**
	 * Handles OAuth results for both share targets: an error shows the exception message, a
	 * success builds an account-info url and starts a WeiboAsyncTask.
	 */
	UMSnsService.OauthCallbackListener listener = new UMSnsService.OauthCallbackListener() {
		
		@Override
		public void onError(UMSNSException arg0, UMSnsService.SHARE_TO arg1) {
			Toast.makeText(UserDetailRecordActivity.this,arg0.getMessage() ,1000).show();
		}
		
		@Override
		public void onComplete(Bundle token, UMSnsService.SHARE_TO arg1) {
			boolean SINA;
			// The target is told apart by a case-insensitive compare of its name with "tenc", and
			// every other target takes the SINA branch.
			if(arg1.toString().equalsIgnoreCase("tenc")){
				try {
					key = UMSnsService.getAccessToken(UserDetailRecordActivity.this, UMSnsService.SHARE_TO.TENC).getString("key");
					secret = UMSnsService.getAccessToken(UserDetailRecordActivity.this, UMSnsService.SHARE_TO.TENC).getString("secret");
					uid = UMSnsService.getAccessToken(UserDetailRecordActivity.this, UMSnsService.SHARE_TO.TENC).getString("uid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					TencentWeiboUtil util = new TencentWeiboUtil(key,secret);
					url = util.getUrl();
					SINA= false;
			}else{
				try {
					// For SINA the token's key fills both key and secret, and the request url
					// carries that token and the uid.
					key=secret= UMSnsService.getAccessToken(UserDetailRecordActivity.this, UMSnsService.SHARE_TO.SINA).getString("key");
					uid = UMSnsService.getAccessToken(UserDetailRecordActivity.this, UMSnsService.SHARE_TO.SINA).getString("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				url = "https://api.weibo.com/2/users/show.json?access_token="+key+"&uid="+uid;
				SINA= true;
			}
			//进行微博返回信息
			startLoading();
			WeiboAsyncTask task = new WeiboAsyncTask(UserDetailRecordActivity.this, url, new WeiBoCallback(SINA,UserDetailRecordActivity.this));
			task.execute();
			
		}
	
	};
	
	/**
	 * Stops the progress started in onComplete. On success it records the current time under
	 * "SINAWEIBO" only for the SINA target, and the result text is not read.
	 */
	class WeiBoCallback implements WeiboCallBack{
		boolean SINA;
		Context context;
		public WeiBoCallback(boolean sina,Context context) {
			SINA = sina;
			this.context = context;
		}

		@Override
		public void onCreate(String result) {
		
			stopMainProgressBar();
			if(SINA){
				SaveApplicationParam.SaveWeiBoDate(context, "SINAWEIBO", System.currentTimeMillis());
			}
			Toast.makeText(context, "绑定成功", 1000).show();
		}
		
		@Override
		public void onError(String errorMsg) {
			
			stopMainProgressBar();
			Toast.makeText(context, "授权失败", 1000).show();
		}
	}
	
	/**
	 * Success clears the pending state, so the next exit without changes just finishes. On error
	 * the state stays true and the next exit retries the upload. Both paths end the screen.
	 */
	class PostCallBack implements TaskCallBack{
		
		@Override
		public void onCreate(String result) {
			stopMainProgressBar();
			Toast.makeText(UserDetailRecordActivity.this, "更新信息成功", 1000).show();
			//修改保存状态为未保存
			SaveApplicationParam.SaveRecordState(UserDetailRecordActivity.this,false);
		
			finish();
		}
		
		@Override
		public void onError(String errorMsg) {
			stopMainProgressBar();
			Toast.makeText(UserDetailRecordActivity.this, "更新信息失败", 1000).show();
			finish();
		}
	}
	

}
