/*
 * Sends a password reset request for an email address. Tapping the finish button with a valid
 * address starts a BaseAsyncTask on the URL from Http.reSetPsw, and CallBack turns the server's
 * response code into a toast. Only a "200" response closes the screen, so any other result leaves
 * it open for another try.
 */
package com.quavatro.nosmoking.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.json.JsonParse;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.task.BaseAsyncTask;
import com.quavatro.nosmoking.util.NetUtil;

public class ForgetPassword extends BaseActivity {
	private EditText editText;
	private Button enter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forget_psw);
		View headView = findViewById(R.id.view);
		Logic.HeadViewLeftEvent(this, headView, "忘记密码");
		editText = (EditText) findViewById(R.id.login_account);
		enter = (Button) findViewById(R.id.login_finish);
		enter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// An invalid address or a missing network makes the tap do nothing, and loading
				// starts only once the request is really sent, so CallBack always has a spinner to
				// stop.
				if(Logic.checkEmail(editText.getText())){
			    	if(!NetUtil.checkNet(ForgetPassword.this)){
			    		return ;
			    	}
			    	String url = Http.reSetPsw(Logic.getString(editText.getText()));
			    	startLoading();
					BaseAsyncTask task = new BaseAsyncTask(ForgetPassword.this, url, new CallBack());
					task.execute();
			    } 
			}
		});
	}
	
	class CallBack implements TaskCallBack {
		@Override
		public void onCreate(String result) {
			stopMainProgressBar();
			JsonParse jp = new JsonParse();
			String code = jp.getRespCode(result);
			if (code.equalsIgnoreCase("200")) {
				Toast.makeText(ForgetPassword.this, "密码已发送到您的邮箱账户",
						1000).show();
				finish();
				
			} else if(code.equalsIgnoreCase("801")){
				Toast.makeText(ForgetPassword.this, "该用户不存在",
						1000).show();
			} else if(code.equalsIgnoreCase("805")){
				Toast.makeText(ForgetPassword.this, "该用户不存在",
						1000).show();
			}else {
				Toast.makeText(ForgetPassword.this, "找回密码失败",
						1000).show();
			}
		}

		@Override
		public void onError(String error) {
			Toast.makeText(ForgetPassword.this, "找回密码失败",
					1000).show();
			stopMainProgressBar();
		}
	}
}
