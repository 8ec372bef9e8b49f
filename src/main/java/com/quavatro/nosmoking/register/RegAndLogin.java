/*
 * Lets a user either register (bind an email) or log in on two pages of one MyScrollLayout, sends
 * the request in the background, and routes the user onward from the reply. onClick validates the
 * form in a fixed order and builds a Register holding the typed values. It then starts the loading
 * indicator and runs a BaseAsyncTask whose callback is RegCallBack or LoginCallBack. Each callback
 * stops the progress bar on both its result and error paths. On a 200 code it saves the account
 * through SaveApplicationParam, opens the next activity and finishes this one.
 */
package com.quavatro.nosmoking.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.json.JsonParse;
import com.quavatro.nosmoking.lead.MyScrollLayout;
import com.quavatro.nosmoking.lead.OnViewChangeListener;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.main.HomeTabActivity;
import com.quavatro.nosmoking.record.UserRecordActivity;
import com.quavatro.nosmoking.task.BaseAsyncTask;
import com.quavatro.nosmoking.util.Const;
import com.quavatro.nosmoking.util.NetUtil;

/**
 * 活动 绑定、登录
 */
public class RegAndLogin extends BaseActivity implements View.OnClickListener {

	private View view;

	private ImageView register_imageView; // 注册显示当前界面的图标
	private ImageView login_imageView; // 登录显示当前界面的图标

	private EditText login_account; // 登录时，邮箱账号
	private EditText login_password; // 登录时，输入密码
	private TextView forgetView; // 忘记密码

	private EditText reg_mail; // 注册的邮箱
	private EditText reg_nickName; // 注册的昵称
	private EditText reg_password; // 注册的密码

	private TextView headText;

	private Button login_center; // 登录 完成按钮
	private Button reg_finish; // 注册 完成按钮

	private TextView send_mail; // 公司邮箱

	/**
	 * Screen 0 holds the register page and screen 1 the login page; the page listener and the two
	 * switch buttons rely on that order.
	 */
	private MyScrollLayout myScrollLayout; // 登录、绑定切换的layout

	private View login_view; // push 登录页面
	private View register_view; // push 注册页面
	private Button register; // 跳转到 绑定页面
	private Button login; // 跳转到 登录页面
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_login);
		initView();

	}

	/**
	 * Login widgets are looked up inside login_view and register widgets inside register_view, so
	 * each id is resolved within its own page.
	 */
	private void initView() {
		view = findViewById(R.id.view);
		Logic.HeadViewLeftEvent(this, view, "绑定邮箱");
		headText = (TextView) view.findViewById(R.id.headText);

		login_view = findViewById(R.id.login_view);
		login_account = (EditText) login_view.findViewById(R.id.login_account);
		login_password = (EditText) login_view.findViewById(R.id.login_password);
		forgetView = (TextView) login_view.findViewById(R.id.forget_psw);
		forgetView.setOnClickListener(this);
		login_center = (Button) login_view.findViewById(R.id.login_finish);
		login_center.setOnClickListener(this);

		send_mail = (TextView) findViewById(R.id.send_mail);
		send_mail.setText(getString(R.string.send_mail) + "contact@nosmoke.example"
				+ getString(R.string.send_mail2));

		register_view = findViewById(R.id.register_view);
		reg_mail = (EditText) register_view.findViewById(R.id.reg_mail);
		reg_nickName = (EditText) register_view.findViewById(R.id.reg_nickName);
		reg_password = (EditText) register_view.findViewById(R.id.reg_password);
		reg_finish = (Button) register_view.findViewById(R.id.finish);
		reg_finish.setOnClickListener(this);

		myScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		register_imageView = (ImageView) findViewById(R.id.register_foot);
		login_imageView = (ImageView) findViewById(R.id.login_foot);

		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);

		// When the layout settles on a page, index 0 shows the register icon and the bind-email
		// header. Index 10 changes nothing, and any other index shows the login icon and header.
		myScrollLayout.SetOnViewChangeListener(new OnViewChangeListener() {

			public void OnViewChange(int ViewIndex) {
				switch (ViewIndex) {
				case 10:

					break;
				case 0:
					register_imageView.setVisibility(View.VISIBLE);
					login_imageView.setVisibility(View.GONE);
					headText.setText(R.string.bindEmail);
					break;
				default:
					register_imageView.setVisibility(View.GONE);
					login_imageView.setVisibility(View.VISIBLE);
					headText.setText(R.string.login);
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		String mail;
		String password;
		switch (v.getId()) {
		case R.id.finish:
			// 注册
			mail = Logic.getString(reg_mail.getText());
			password = Logic.getString(reg_password.getText());
			String nickName = Logic.getString(reg_nickName.getText());

			// Checks stop at the first failure, so only one toast shows per tap: network first,
			// then a non-empty email that passes checkEmail, then checkPassword.
			if (!NetUtil.checkNet(this)) {
				Toast.makeText(this, "请检查网络连接", 1000).show();
			} else if (mail.length() == 0 || !(Logic.checkEmail(mail))) {
				Toast.makeText(this, "请输入正确的邮箱格式", 1000).show();
			} else if (!(Logic.checkPassword(password))) {
				Toast.makeText(this, "请输入正确格式的密码", 1000).show();
			} else {
				// An empty nickname is sent as the default "我" rather than blocking registration.
				if (nickName.length() == 0)
					nickName = "我";

				// This Register carries the typed values to RegCallBack, which adds the server's
				// ids to it before saving.
				Register register = new Register();
				register.setMail(mail);
				register.setNickName(nickName);
				register.setPassword(password);
				
				String url = Http.register(mail, password, Logic.getType(), Const.DEVICE,
						nickName);
				// startLoading runs before execute; both RegCallBack paths call
				// stopMainProgressBar to end it.
				startLoading();
				BaseAsyncTask task = new BaseAsyncTask(this, url,
						new RegCallBack(this, register));
				task.execute();
			}

			break;
		case R.id.login_finish:

			// 登录
			mail = Logic.getString(login_account.getText());
			password = Logic.getString(login_password.getText());

			if (!NetUtil.checkNet(this)) {
				Toast.makeText(this, "请检查网络连接", 1000).show();
			} else if (mail.length() == 0 || !(Logic.checkEmail(mail))) {
				Toast.makeText(this, "请输入正确的邮箱格式", 1000).show();
			} else if (!(Logic.checkPassword(password))) {
				Toast.makeText(this, "请输入正确格式的密码", 1000).show();
			} else {
				Register register = new Register();
				register.setMail(mail);
				register.setPassword(password);
				
				String url = Http.login(mail, password, Logic.getType());
				startLoading();
				BaseAsyncTask task = new BaseAsyncTask(this, url,
						new LoginCallBack(this, register));
				task.execute();
			}
			break;
		case R.id.forget_psw:
			// 忘记密码
			Intent intent = new Intent(RegAndLogin.this, ForgetPassword.class);
			startActivity(intent);
			break;
		case R.id.register:
			// 去绑定
			myScrollLayout.snapToScreen(0);
			register_imageView.setVisibility(View.VISIBLE);
			login_imageView.setVisibility(View.GONE);
			headText.setText(R.string.bindEmail);

			break;
		case R.id.login:
			// 去登录

			myScrollLayout.snapToScreen(1);
			register_imageView.setVisibility(View.GONE);
			login_imageView.setVisibility(View.VISIBLE);
			headText.setText(R.string.login);
			break;
		}
	}

	/**
	 * On code 200, the aid and uid parsed from the reply are merged into the Register built in
	 * onClick, and the current type is added as text. The whole record is saved before
	 * UserRecordActivity opens, and this activity is finished.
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
			JsonParse jsonParse = new JsonParse();
			String respCode = jsonParse.getRespCode(result);
			if (respCode.equalsIgnoreCase("200")) {
				Register reg = jsonParse.getRegister(result);
				register.setAid(reg.getAid());
				register.setUid(reg.getUid());
				register.setType(Logic.getType() + "");
				// 保存注册信息
				SaveApplicationParam.SaveRegister(context, register);
				Toast.makeText(context, "注册成功", 1000).show();
				Intent intent = new Intent(context, UserRecordActivity.class);
				startActivity(intent);
				RegAndLogin.this.finish();
			} else if (respCode.equalsIgnoreCase("801")) {
				Toast.makeText(context, "用户名重复", 1000).show();
			} else if (respCode.equalsIgnoreCase("805")) {
				Toast.makeText(context, "昵称重复", 1000).show();
			} else {
				Toast.makeText(context, "注册失败", 1000).show();
			}
		}

		@Override
		public void onError(String error) {
			stopMainProgressBar();
			Toast.makeText(context, "注册失败", 1000).show();
		}

	}

	/**
	 * Unlike registration, this saves the Register parsed from the reply rather than the one from
	 * onClick, copying in only the typed password and the current type. It then saves the reply's
	 * record value separately.
	 */
	class LoginCallBack implements TaskCallBack {

		Register register;
		Context context;

		public LoginCallBack(Context context, Register register) {
			this.context = context;
			this.register = register;
		}

		@Override
		public void onCreate(String result) {
			stopMainProgressBar();
			JsonParse jsonParse = new JsonParse();
			String respCode = jsonParse.getRespCode(result);
			if (respCode.equalsIgnoreCase("200")) {
				Register reg = jsonParse.getLogin(result);

				reg.setPassword(register.getPassword());
				reg.setType(Logic.getType() + "");
				// 保存注册信息
				SaveApplicationParam.SaveRegister(context, reg);
				// 保存用户信息
				SaveApplicationParam.SaveRecord(context, reg.getRecordValue());

				Toast.makeText(context, "登陆成功", 1000).show();
				// A non-empty age in the saved record, such as "30", leads to HomeTabActivity; an
				// empty age leads to UserRecordActivity.
				if (Logic.getString(reg.getRecordValue().getAge()).length() > 0) {
					// 直接跳到主页
					startActivity(new Intent(context, HomeTabActivity.class));

				} else {
					// 去记录页面
					startActivity(new Intent(context, UserRecordActivity.class));

				}
				RegAndLogin.this.finish();

			} else {
				// 用户名或密码错误
				Toast.makeText(context, "用户名或密码错误", 1000).show();
			}
		}

		/**
		 * A failed request gets the same message as a rejected login.
		 */
		@Override
		public void onError(String error) {
			stopMainProgressBar();
			// 用户名或密码错误
			Toast.makeText(context, "用户名或密码错误", 1000).show();

		}
	}
}
