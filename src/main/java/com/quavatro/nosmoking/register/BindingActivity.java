/*
 * Offers three ways past the binding screen: authorize a Sina or Tencent weibo account, go to
 * email registration, or skip. After OAuth completes, the listener reads the stored access token,
 * builds a profile request URL and runs WeiboAsyncTask. WeiBoCallback turns the profile into a
 * Register; when an avatar URL is present, PicAsyncTask downloads it before CallBack sends the
 * register request, otherwise the request is sent at once. RegCallBack saves the server's ids and
 * record, then opens UserRecordActivity when no smoking number exists or HomeTabActivity
 * otherwise. The activity fields key, uid, nick, sex, name, pic and type carry state between these
 * asynchronous steps.
 */
package com.quavatro.nosmoking.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.base.WeiboCallBack;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.http.TencentWeiboUtil;
import com.quavatro.nosmoking.json.JsonParse;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.main.HomeTabActivity;
import com.quavatro.nosmoking.record.UserRecordActivity;
import com.quavatro.nosmoking.task.BaseAsyncTask;
import com.quavatro.nosmoking.task.PicAsyncTask;
import com.quavatro.nosmoking.task.WeiboAsyncTask;
import com.quavatro.nosmoking.util.Const;
import com.quavatro.nosmoking.util.NetUtil;
import com.umeng.api.exp.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BaseActivity implements View.OnClickListener {
	private Button bindSina;
	private Button bindQQ;
	private Button bindMail;
	private Button skip;
	private String key , uid;
	private String secret;
	private String url;
	private String nick, sex, name, pic;
	/**
	 * WeiBoCallback sets this to 1 or 2, and CallBack and RegCallBack read it later for the
	 * register request and the Sina date check, so it must be set before they run.
	 */
	private int type = 0;// 0 正常 1新浪 2騰訊
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind);
		initView();
	}

	private void initView() {
		bindSina = (Button) findViewById(R.id.bindSina);
		bindQQ = (Button) findViewById(R.id.bindQQ);
		bindMail = (Button) findViewById(R.id.bindEmail);
		skip = (Button) findViewById(R.id.skip);
		bindSina.setOnClickListener(this);
		bindQQ.setOnClickListener(this);
		bindMail.setOnClickListener(this);
		skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindSina:
			UMSnsService.oauthSina(this, listener);
			break;
		case R.id.bindQQ:
			UMSnsService.oauthTenc(this, listener);
			break;
		case R.id.bindEmail:
			startActivity(new Intent(this, RegAndLogin.class));
			finish();
			break;
		case R.id.skip:
			RecordValue record = SaveApplicationParam.getRecord(this);
			// An empty saved smoking number means no record exists yet, so skipping leads to
			// record entry instead of the home tabs.
			if(record.getSmokingNum().length()==0){
				startActivity(new Intent(this, UserRecordActivity.class));
			}else{
					startActivity(new Intent(this, HomeTabActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the OAuth result for both platforms; the platform argument decides how the token is
	 * read and which profile URL is requested.
	 */
	UMSnsService.OauthCallbackListener listener = new UMSnsService.OauthCallbackListener() {
		@Override
		public void onError(UMSNSException e, UMSnsService.SHARE_TO platform) {
			Toast.makeText(BindingActivity.this, e.getMessage(),
					1000).show();
		}

		@Override
		public void onComplete(Bundle values, UMSnsService.SHARE_TO platform) {
			boolean SINA = false;
			// Tencent tokens carry a separate key and secret, and TencentWeiboUtil takes both to
			// build the profile URL.
			if (platform.toString().equalsIgnoreCase("tenc")) {
				try {
					key = UMSnsService.getAccessToken(
							BindingActivity.this, UMSnsService.SHARE_TO.TENC).getString("key");
					secret = UMSnsService.getAccessToken(
							BindingActivity.this, UMSnsService.SHARE_TO.TENC).getString(
							"secret");
					uid = UMSnsService.getAccessToken(
							BindingActivity.this, UMSnsService.SHARE_TO.TENC)
							.getString("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TencentWeiboUtil w = new TencentWeiboUtil(key, secret);
				url = w.getUrl();
			} else {
				try {
					// Sina needs only the key, which goes into the profile URL as access_token
					// together with uid.
					key = secret = UMSnsService.getAccessToken(
							BindingActivity.this, UMSnsService.SHARE_TO.SINA)
							.getString("key");
					uid = UMSnsService.getAccessToken(
							BindingActivity.this, UMSnsService.SHARE_TO.SINA)
							.getString("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				url = "https://api.weibo.com/2/users/show.json?access_token="
						+ key + "&uid=" + uid;
				SINA = true;
			}

			// The loading indicator stays up through the profile fetch, the avatar download and
			// the register call; RegCallBack, the network checks or WeiBoCallback.onError stop it.
			startLoading();
			WeiboAsyncTask data = new WeiboAsyncTask(BindingActivity.this,
					url, new WeiBoCallback(SINA, BindingActivity.this));
			data.execute();
		}
	};

	/**
	 * Only a response code of "200" counts as success; the server's aid and uid are then merged
	 * into the locally built Register with the current type before both register and record are
	 * saved.
	 */
	class RegCallBack implements TaskCallBack {
		Register register;
		Context context;
		public RegCallBack(Context context, Register register) {
			this.register = register;
			this.context = context;
		}
		@Override
		public void onCreate(String result) {
			stopMainProgressBar();

			JsonParse jp = new JsonParse();
			if (jp.getRespCode(result).equalsIgnoreCase("200")) {
				Register reg = jp.getLogin(result);
				register.setAid(reg.getAid());
				register.setUid(reg.getUid());
				register.setType(type+"");
				SaveApplicationParam.SaveRegister(context, register);
				SaveApplicationParam.SaveRecord(context, reg.getRecordValue());
				Toast.makeText(context, "绑定成功",
						1000).show();
				// Only a Sina binding (type 1) stores the current time under "SINAWEIBO".
				if(type==1){
					SaveApplicationParam.SaveWeiBoDate(context, "SINAWEIBO", System.currentTimeMillis());
				}
				RecordValue record = reg.getRecordValue();
				// A smoking number that is blank after trimming means the user has no record yet
				// and is sent to fill one in.
				String smokingNum = Logic.getString(record.getSmokingNum()).trim();
				if(smokingNum.length()==0){
					startActivity(new Intent(BindingActivity.this, UserRecordActivity.class));
				}else{
					startActivity(new Intent(BindingActivity.this, HomeTabActivity.class));
				}
				finish();
			} else {
				Toast.makeText(context, "绑定失败",
						1000).show();
			}
		}
		@Override
		public void onError(String error) {
			stopMainProgressBar();
			Toast.makeText(context, "绑定失败",
					1000).show();
		}
	}

	/**
	 * Runs after the avatar download, ignores the downloaded result and sends the register request
	 * built from the Register's mail, password, type and nickname.
	 */
	class CallBack implements TaskCallBack {
		Register register;
		Context context;

		public CallBack(Context context, Register register) {
			this.register = register;
			this.context = context;
		}
		@Override
		public void onCreate(String result) {

			if (!NetUtil.checkNet(context)) {
				stopMainProgressBar();
				Toast.makeText(context, "请检查网络连接",
						1000).show();
				return;
			}
			String url = Http.register(register.getMail(), register
					.getPassword(), type, Const.DEVICE, register.getNickName());
			BaseAsyncTask task = new BaseAsyncTask(context, url, new RegCallBack(context, register));
			task.execute();
		}
		@Override
		public void onError(String error) {

			Toast.makeText(BindingActivity.this, "头像下载失败",
					1000).show();
			// A failed avatar download still continues to registration by calling onCreate with
			// the error text, which onCreate does not use.
			onCreate(error);
		}
	}

	/**
	 * The SINA flag chosen in onComplete selects which JSON field names are read from the profile.
	 */
	class WeiBoCallback implements WeiboCallBack {
		Context context;

		boolean SINA;

		public WeiBoCallback(boolean Sina, Context context) {
			this.SINA = Sina;
			this.context = context;
		}

		@Override
		public void onCreate(String result) {
			Register register = new Register();
			try {
				JSONObject o = new JSONObject(result);
				if (SINA) {
					nick = o.optString("screen_name");// 新浪
					sex = o.optString("gender").toUpperCase();// 新浪
					pic = o.optString("profile_image_url");// 新浪
					name = o.getString("id") + "@sina.com";// 新浪
					type = 1;// 新浪

					if (sex.equalsIgnoreCase("F")) {// 新浪
						sex = "女";// 新浪
					} else {
						sex = "男";// 新浪
					}

				} else {
					try {
						JSONObject data = (JSONObject) o.get("data");// 騰訊

						nick = data.getString("nick");// 騰訊
						sex = data.getString("sex");// 騰訊 1男 2女
						name = data.getString("openid") + "@qq.com";// 騰訊
						type = 2;// 騰訊
						pic = data.getString("head");// 騰訊
						// A non-empty head URL gets "/120" appended, so "…/abc" becomes
						// "…/abc/120"; an empty one stays empty.
						if (pic.length() > 0) {
							pic = pic + "/120";
						}
					} catch (JSONException e) {
						e.printStackTrace();
						stopMainProgressBar();
					}
					// Tencent reports sex as "1" or "2"; only "2" maps to female, and any other
					// value maps to male.
					if (sex.equals("2")) {

						sex = "女";
					} else {
						sex = "男";
					}
				}
				register.setNickName(nick);
				register.setMail(name);
				register.setPassword(name);
				register.setType(type+"");

				RecordValue rec = new RecordValue();

				rec.setSax(sex);
				register.setDevice(Const.DEVICE + "");
				register.setUserIcon(pic);
				// A pic longer than 8 characters is taken as a URL and downloaded first; an empty
				// or shorter value skips straight to the network check and registration.
				if (pic.length() > 8) {
					PicAsyncTask task = new PicAsyncTask(context,
							pic, new CallBack(context, register));
					task.execute();

				} else {
					if (!NetUtil.checkNet(context)) {
						stopMainProgressBar();
						Toast.makeText(context,
								"请检查网络连接", 1000).show();
						return;
					}
					String url = Http.register(register.getMail(), register
							.getPassword(), type, Const.DEVICE, register.getNickName());
					BaseAsyncTask task = new BaseAsyncTask(context, url,
							new RegCallBack(context, register));
					task.execute();

				}
			} catch (Exception e) {
				// Any exception here, such as a missing "id" in the Sina JSON, goes to onError,
				// which stops loading and shows the authorization-failure toast.
				onError(e.getMessage());
			}
		}
		@Override
		public void onError(String error) {
			stopMainProgressBar();
			Toast.makeText(context, "授权失败",
					1000).show();
		}
	}
}
