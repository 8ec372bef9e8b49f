package com.quavatro.nosmoking.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.http.HttpUtil;
import com.quavatro.nosmoking.lead.MyScrollLayout;
import com.quavatro.nosmoking.main.HomeTabActivity;
import com.quavatro.nosmoking.record.UserRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	@Before
	public void server() throws Exception {
		startServer();
	}

	private RegAndLogin emailScreen() {
		BindingActivity binding = start(BindingActivity.class);
		binding.findViewById(R.id.bindEmail).performClick();
		return follow(binding, RegAndLogin.class);
	}

	private RegAndLogin register(String mail, String nickName, String password) {
		RegAndLogin screen = emailScreen();
		type(screen, R.id.reg_mail, mail);
		type(screen, R.id.reg_nickName, nickName);
		type(screen, R.id.reg_password, password);
		click(screen, R.id.finish);
		return screen;
	}

	private RegAndLogin login(String mail, String password) {
		RegAndLogin screen = emailScreen();
		type(screen, R.id.login_account, mail);
		type(screen, R.id.login_password, password);
		click(screen, R.id.login_finish);
		return screen;
	}

	@Test
	public void registerChecksTheFormAndTheServerCodes() {
		RegAndLogin screen = register("li@example.com", "小李", "secret_1");
		follow(screen, UserRecordActivity.class);
		Register saved = SaveApplicationParam.getRegister(context());
		assertFalse(saved.getAid().isEmpty());
		assertEquals("0", saved.getType());
		assertEquals("小李", saved.getNickName());

		register("li@example.com", "别人", "secret_1");
		assertEquals("用户名重复", ShadowToast.getTextOfLatestToast());
		register("wang@example.com", "小李", "secret_1");
		assertEquals("昵称重复", ShadowToast.getTextOfLatestToast());

		register("wang@example", "小王", "secret_1");
		assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
		register("wang@example.com", "小王", "12345");
		assertEquals("请输入正确格式的密码", ShadowToast.getTextOfLatestToast());
		login("wang@example.com", "12345");
		assertEquals("请输入正确格式的密码", ShadowToast.getTextOfLatestToast());
		assertEquals("801", new com.quavatro.nosmoking.json.JsonParse()
				.getRespCode(HttpUtil.getRespcode(Http.login("wang@example.com", "secret_1", 0))));

		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		register("wang@example.com", "小王", "secret_1");
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginSavesTheAccountAndOpensHomeOrRecordEntry() {
		register("li@example.com", "小李", "secret_1");
		Register saved = SaveApplicationParam.getRegister(context());
		SaveApplicationParam.SaveRegister(context(), new Register());

		follow(login("li@example.com", "secret_1"), UserRecordActivity.class);
		assertEquals(saved.getAid(), SaveApplicationParam.getRegister(context()).getAid());

		saveRecord("30 岁", "10 年", 3600000);
		HttpUtil.Post(Http.postUserInfo(saved.getAid(), saved.getUid()), SaveApplicationParam.getRecord(context()));
		String date = SaveApplicationParam.getRecord(context()).getDate();
		SaveApplicationParam.SaveRecord(context(), new com.quavatro.nosmoking.bean.RecordValue());
		follow(login("li@example.com", "secret_1"), HomeTabActivity.class);
		assertEquals("30 岁", SaveApplicationParam.getRecord(context()).getAge());
		assertEquals("20 根", SaveApplicationParam.getRecord(context()).getSmokingNum());
		assertEquals("男", SaveApplicationParam.getRecord(context()).getSax());
		assertEquals(date, SaveApplicationParam.getRecord(context()).getDate());

		RegAndLogin wrong = login("li@example.com", "secret_2");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(wrong.isFinishing());
	}

	@Test
	public void pagesSwitchByButtonsAndSwipe() {
		RegAndLogin screen = emailScreen();
		TextView header = screen.findViewById(R.id.headText);
		View registerFoot = screen.findViewById(R.id.register_foot);
		View loginFoot = screen.findViewById(R.id.login_foot);
		screen.findViewById(R.id.login).performClick();
		assertEquals("登录", header.getText().toString());
		assertEquals(View.VISIBLE, loginFoot.getVisibility());
		assertEquals(View.GONE, registerFoot.getVisibility());
		screen.findViewById(R.id.register).performClick();
		assertEquals("绑定邮箱", header.getText().toString());
		assertEquals(View.VISIBLE, registerFoot.getVisibility());

		MyScrollLayout pages = screen.findViewById(R.id.scrollLayout);
		swipeLeft(pages);
		assertEquals("登录", header.getText().toString());
		assertEquals(View.GONE, registerFoot.getVisibility());
	}

	@Test
	public void forgottenPasswordAnswersByUser() {
		register("li@example.com", "小李", "secret_1");
		RegAndLogin screen = emailScreen();
		screen.findViewById(R.id.forget_psw).performClick();
		ForgetPassword forget = follow(screen, ForgetPassword.class);
		type(forget, R.id.login_account, "zhao@example.com");
		click(forget, R.id.login_finish);
		assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());

		forget = start(ForgetPassword.class);
		type(forget, R.id.login_account, "li@example.com");
		click(forget, R.id.login_finish);
		assertEquals("密码已发送到您的邮箱账户", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());
	}
}
