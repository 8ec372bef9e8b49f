/*
 * Runs registration, login, password recovery, record upload, account editing and weibo binding
 * against the in-process test server that AppTest's startServer launches before each test.
 * server.record reads back what the app posted for a mail. The helpers open the email screen from
 * the binding screen and fill its register or login page, and bind feeds a user-info JSON straight
 * into the binding screen's weibo callback. Toasts and the next started activity are the results
 * the tests check, and losing the network is simulated by clearing the active network info.
 */
package com.quavatro.nosmoking.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.bean.RecordUtil;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.http.HttpUtil;
import com.quavatro.nosmoking.lead.MyScrollLayout;
import com.quavatro.nosmoking.main.HomeActivity;
import com.quavatro.nosmoking.main.HomeTabActivity;
import com.quavatro.nosmoking.record.UserRecordActivity;
import com.quavatro.nosmoking.set.EditUserInfoActivity;
import com.quavatro.nosmoking.set.UserDetailRecordActivity;
import com.umeng.api.sns.UMSnsService;

import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class AccountTest extends AppTest {

	@Before
	public void server() throws Exception {
		startServer();
	}

	/**
	 * Reaches RegAndLogin the way a user does, through the bind-email button on the binding
	 * screen.
	 */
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
		// Submits with the finish button; callers check the toast or the next activity.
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

	private BindingActivity bind(boolean sina, String userInfo) {
		BindingActivity binding = start(BindingActivity.class);
		// Feeds the JSON as the weibo user-info reply. The sina flag selects between the Sina and
		// Tencent reply shapes that the tests pass in, and idle runs the work the callback posts.
		binding.new WeiBoCallback(sina, binding).onCreate(userInfo);
		idle();
		return binding;
	}

	@Test
	public void registerChecksTheFormAndTheServerCodes() {
		// A new account opens record entry and is saved with a non-empty aid from the server, type
		// 0 and the nickname.
		RegAndLogin screen = register("li@example.com", "小李", "secret_1");
		follow(screen, UserRecordActivity.class);
		Register saved = SaveApplicationParam.getRegister(context());
		assertFalse(saved.getAid().isEmpty());
		assertEquals("0", saved.getType());
		assertEquals("小李", saved.getNickName());

		// The server rejects a repeated mail and, separately, a repeated nickname, each with its
		// own toast.
		register("li@example.com", "别人", "secret_1");
		assertEquals("用户名重复", ShadowToast.getTextOfLatestToast());
		register("wang@example.com", "小李", "secret_1");
		assertEquals("昵称重复", ShadowToast.getTextOfLatestToast());

		// The form checks run before any request is sent. A mail without a dotted domain and a
		// five-character password are refused, and the password rule also applies on the login
		// page.
		register("wang@example", "小王", "secret_1");
		assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
		register("wang@example.com", "小王", "12345");
		assertEquals("请输入正确格式的密码", ShadowToast.getTextOfLatestToast());
		login("wang@example.com", "12345");
		assertEquals("请输入正确格式的密码", ShadowToast.getTextOfLatestToast());
		// Asked directly, the server answers a login for an unregistered mail with code 801.
		assertEquals("801", new com.quavatro.nosmoking.json.JsonParse()
				.getRespCode(HttpUtil.getRespcode(Http.login("wang@example.com", "secret_1", 0))));

		// With no active network, the form stops at the connection toast.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		register("wang@example.com", "小王", "secret_1");
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginSavesTheAccountAndOpensHomeOrRecordEntry() {
		// After the saved account is cleared, logging in restores the same aid from the server.
		// Without a record, the login opens record entry.
		register("li@example.com", "小李", "secret_1");
		Register saved = SaveApplicationParam.getRegister(context());
		SaveApplicationParam.SaveRegister(context(), new Register());

		follow(login("li@example.com", "secret_1"), UserRecordActivity.class);
		assertEquals(saved.getAid(), SaveApplicationParam.getRegister(context()).getAid());

		saveRecord("30 岁", "10 年", 3600000);
		// Uploads the record for this account and then clears it locally, so the next login must
		// fetch it. That login opens home and restores age, daily count, sex and the quit date.
		HttpUtil.Post(Http.postUserInfo(saved.getAid(), saved.getUid()), SaveApplicationParam.getRecord(context()));
		String date = SaveApplicationParam.getRecord(context()).getDate();
		SaveApplicationParam.SaveRecord(context(), new com.quavatro.nosmoking.bean.RecordValue());
		follow(login("li@example.com", "secret_1"), HomeTabActivity.class);
		assertEquals("30 岁", SaveApplicationParam.getRecord(context()).getAge());
		assertEquals("20 根", SaveApplicationParam.getRecord(context()).getSmokingNum());
		assertEquals("男", SaveApplicationParam.getRecord(context()).getSax());
		assertEquals(date, SaveApplicationParam.getRecord(context()).getDate());

		// A wrong password gives the error toast and keeps the screen open.
		RegAndLogin wrong = login("li@example.com", "secret_2");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(wrong.isFinishing());

		// A mail that contains a pipe character still registers and logs in.
		follow(register("li|wang@example.com", "小王", "secret_1"), UserRecordActivity.class);
		follow(login("li|wang@example.com", "secret_1"), UserRecordActivity.class);
	}

	@Test
	public void pagesSwitchByButtonsAndSwipe() {
		RegAndLogin screen = emailScreen();
		TextView header = screen.findViewById(R.id.headText);
		View registerFoot = screen.findViewById(R.id.register_foot);
		View loginFoot = screen.findViewById(R.id.login_foot);
		// The buttons switch pages, swapping the header text and the footers. A left swipe from
		// the register page lands on login.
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
	public void forgottenPasswordAnswersByUser() throws IOException {
		register("li@example.com", "小李", "secret_1");
		RegAndLogin screen = emailScreen();
		// The recovery screen answers an unknown mail with a not-found toast. A known mail gets a
		// sent toast, and the screen then finishes.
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

		// Serves a gzip-encoded success reply, {"c":200}, on a free loopback port, and the
		// nosmoking.server property points the app at it. The success toast therefore shows that
		// the reply was unpacked. Stopping the server in finally frees the port even when the
		// assertion fails.
		HttpServer gzip = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		gzip.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
				out.write("{\"c\":200}".getBytes(StandardCharsets.UTF_8));
			}
		});
		gzip.start();
		System.setProperty("nosmoking.server", "127.0.0.1:" + gzip.getAddress().getPort());
		try {
			forget = start(ForgetPassword.class);
			type(forget, R.id.login_account, "li@example.com");
			click(forget, R.id.login_finish);
			assertEquals("密码已发送到您的邮箱账户", ShadowToast.getTextOfLatestToast());
		} finally {
			gzip.stop(0);
		}
	}

	@Test
	public void recordsUploadWhenRegistered() {
		// The user is registered, so saving the record also uploads it: the server holds Age 30
		// and IsMale 1.
		UserRecordActivity record = follow(register("li@example.com", "小李", "secret_1"), UserRecordActivity.class);
		fillRecord(record);
		click(record, R.id.recordNextStep);
		assertEquals(30, server.record("li@example.com").get("Age").getAsInt());
		assertEquals(1, server.record("li@example.com").get("IsMale").getAsInt());
		assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
		follow(record, HomeTabActivity.class);

		HomeActivity home = start(HomeActivity.class);
		// Restarting after a relapse uploads the new StartDate in Unix seconds, which must be
		// within two minutes of now.
		home.findViewById(R.id.fail).performClick();
		popup().getContentView().findViewById(R.id.touxiang).performClick();
		idle();
		long startDate = server.record("li@example.com").get("StartDate").getAsLong();
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - startDate) < 120);
	}

	@Test
	public void profileUploadsAChangeAndShowsTheBindings() {
		register("li@example.com", "小李", "secret_1");
		saveRecord("30 岁", "10 年", 3600000);
		UserDetailRecordActivity profile = start(UserDetailRecordActivity.class);
		ListView rows = profile.findViewById(R.id.record_listView);
		// Age index 59 shows 60, and a smoking age of 40 is then accepted. Lowering the age to 40
		// is refused, leaving it at 60.
		pick(rows, 0, 59);
		pick(rows, 1, 39);
		assertEquals("40 年", ((RecordUtil) rows.getAdapter().getItem(1)).getValue());
		pick(rows, 0, 39);
		assertEquals("60 岁", ((RecordUtil) rows.getAdapter().getItem(0)).getValue());
		// Back first uploads the change, so the screen is not finishing yet. After idle, both the
		// server and the local record hold age 60 and the screen has finished.
		profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(profile.isFinishing());
		idle();
		assertEquals(60, server.record("li@example.com").get("Age").getAsInt());
		assertEquals("60 岁", SaveApplicationParam.getRecord(context()).getAge());
		assertTrue(profile.isFinishing());

		UMSnsService.oauthSina(context(), null);
		profile = start(UserDetailRecordActivity.class);
		// The binding rows are 0 Sina, 1 Tencent and 2 the email account. Only rows that are
		// authorized or registered read as bound.
		ListView binds = profile.findViewById(R.id.head_listView);
		assertEquals("已绑定", ((RecordUtil) binds.getAdapter().getItem(0)).getValue());
		assertEquals("", ((RecordUtil) binds.getAdapter().getItem(1)).getValue());
		assertEquals("已绑定", ((RecordUtil) binds.getAdapter().getItem(2)).getValue());
		// Confirming the dialog on the Sina row revokes the authorization, and the refreshed list
		// shows that row empty.
		binds.performItemClick(null, 0, 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(UMSnsService.isAuthorized(context(), UMSnsService.SHARE_TO.SINA));
		assertEquals("", ((RecordUtil) ((ListView) profile.findViewById(R.id.head_listView))
				.getAdapter().getItem(0)).getValue());

		// The account row opens editing while an account is saved, and opens the email screen once
		// the account is cleared.
		binds.performItemClick(null, 2, 2);
		follow(profile, EditUserInfoActivity.class);
		SaveApplicationParam.SaveRegister(context(), new Register());
		binds.performItemClick(null, 2, 2);
		follow(profile, RegAndLogin.class);
	}

	@Test
	public void accountEditingChangesThePasswordOrLogsOut() {
		register("li@example.com", "小李", "secret_1");
		EditUserInfoActivity edit = start(EditUserInfoActivity.class);
		// The edit button reveals the old-password field and relabels the finish button.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.edit).getVisibility());
		edit.findViewById(R.id.edit).performClick();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.oldPSWLayout).getVisibility());
		assertEquals("确认", text(edit, R.id.finish));
		ConnectivityManager net = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// Offline, finishing shows the network toast and leaves the account as it was. The earlier
		// network info is put back afterwards.
		shadowOf(net).setActiveNetworkInfo(null);
		click(edit, R.id.finish);
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertEquals("li@example.com", SaveApplicationParam.getRegister(context()).getMail());
		assertFalse(edit.isFinishing());
		shadowOf(net).setActiveNetworkInfo(online);
		// The server refuses a wrong old password. With the right one, the new password and
		// nickname are saved and the new password works for login.
		type(edit, R.id.old_password, "secret_0");
		type(edit, R.id.new_password, "secret_2");
		click(edit, R.id.finish);
		assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.old_password, "secret_1");
		type(edit, R.id.reg_nickName, "大李");
		click(edit, R.id.finish);
		assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
		assertEquals("secret_2", SaveApplicationParam.getRegister(context()).getPassword());
		assertEquals("大李", SaveApplicationParam.getRegister(context()).getNickName());
		follow(login("li@example.com", "secret_2"), UserRecordActivity.class);

		// With an aid of 0, the password change ends in a logout: the email screen opens and the
		// saved aid is cleared.
		Register stale = SaveApplicationParam.getRegister(context());
		stale.setAid("0");
		SaveApplicationParam.SaveRegister(context(), stale);
		edit = start(EditUserInfoActivity.class);
		edit.findViewById(R.id.edit).performClick();
		type(edit, R.id.old_password, "secret_2");
		type(edit, R.id.new_password, "secret_3");
		click(edit, R.id.finish);
		follow(edit, RegAndLogin.class);
		assertEquals("", SaveApplicationParam.getRegister(context()).getAid());

		// When edit is not pressed, finish logs out, clearing the mail and closing the screen.
		SaveApplicationParam.SaveRegister(context(), stale);
		edit = start(EditUserInfoActivity.class);
		click(edit, R.id.finish);
		assertEquals("", SaveApplicationParam.getRegister(context()).getMail());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void bindingAuthorizesAndAsksForTheUserInfoWithItsToken() {
		// Records every URI the app connects to and routes each through a loopback proxy, so no
		// request leaves the machine and every user-info call fails.
		List<URI> asked = new ArrayList<URI>();
		ProxySelector direct = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				asked.add(uri);
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			BindingActivity binding = start(BindingActivity.class);
			// The first request asks Sina for the user, using the token key and uid that the
			// authorization stored. The failed reply shows the authorization-failed toast.
			click(binding, R.id.bindSina);
			JSONObject sina = UMSnsService.getAccessToken(context(), UMSnsService.SHARE_TO.SINA);
			assertEquals("https://api.weibo.com/2/users/show.json?access_token=" + sina.optString("key")
					+ "&uid=" + sina.optString("uid"), asked.get(0).toString());
			assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

			saveRecord("30 岁", "10 年", 60000);
			// Binding Tencent from the profile list sends a signed user-info request that carries
			// the stored token key as oauth_token.
			UserDetailRecordActivity profile = start(UserDetailRecordActivity.class);
			((ListView) profile.findViewById(R.id.head_listView)).performItemClick(null, 1, 1);
			idle();
			JSONObject tencent = UMSnsService.getAccessToken(context(), UMSnsService.SHARE_TO.TENC);
			String url = asked.get(asked.size() - 1).toString();
			assertTrue(url.startsWith("https://open.t.qq.com/api/user/info?format=json&"));
			assertTrue(url.contains("&oauth_token=" + tencent.optString("key") + "&"));
			assertTrue(url.contains("&oauth_signature="));
			assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restoring the previous selector stops the proxy from affecting later tests.
			ProxySelector.setDefault(direct);
		}
	}

	@Test
	public void bindingRegistersTheWeiboUserAndOpensRecordEntryOrHome() {
		follow(bind(true, "{\"id\": 1001, \"screen_name\": \"小张\", \"gender\": \"m\", \"profile_image_url\": \"\"}"),
				UserRecordActivity.class);
		assertEquals("1001@sina.com", SaveApplicationParam.getRegister(context()).getMail());
		assertEquals("1", SaveApplicationParam.getRegister(context()).getType());

		// A Tencent user gets type 2. After its record is uploaded and cleared locally, binding
		// again restores the record and opens home.
		String tencent = "{\"data\": {\"nick\": \"小赵\", \"sex\": \"2\", \"openid\": \"abc\", \"head\": \"\"}}";
		follow(bind(false, tencent), UserRecordActivity.class);
		Register saved = SaveApplicationParam.getRegister(context());
		saveRecord("30 岁", "10 年", 3600000);
		HttpUtil.Post(Http.postUserInfo(saved.getAid(), saved.getUid()), SaveApplicationParam.getRecord(context()));
		SaveApplicationParam.SaveRecord(context(), new com.quavatro.nosmoking.bean.RecordValue());

		follow(bind(false, tencent), HomeTabActivity.class);
		assertEquals("2", SaveApplicationParam.getRegister(context()).getType());
		assertEquals("20 根", SaveApplicationParam.getRecord(context()).getSmokingNum());
	}

	@Test
	public void bindingStopsLoadingOrGoesOnWithoutTheAvatar() {
		BindingActivity binding = start(BindingActivity.class);
		// A weibo error reply shows the failure toast and hides the loading dialog started just
		// before.
		binding.startLoading();
		binding.new WeiBoCallback(true, binding).onCreate("{\"error\": \"expired_token\"}");
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// When CallBack reports an error, the bind still completes with the given account and
		// opens record entry.
		Register register = new Register();
		register.setMail("1002@sina.com");
		register.setPassword("1002@sina.com");
		register.setNickName("小孙");
		binding.startLoading();
		binding.new CallBack(binding, register).onError("");
		idle();
		follow(binding, UserRecordActivity.class);
		assertEquals("1002@sina.com", SaveApplicationParam.getRegister(context()).getMail());

		// Offline, the same error instead shows the network toast and hides the loading dialog.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		binding = start(BindingActivity.class);
		binding.startLoading();
		binding.new CallBack(binding, register).onError("");
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
