/*
 * Lets a logged-in user change password and nickname, or log out. onCreate loads the stored
 * Register, and initView fills the fields from it and wires the buttons. A confirmed edit writes
 * the new values into that Register, builds a modify URL with Http.getModify and runs it through
 * BaseAsyncTask. CallBack then stops the progress bar started before execution and acts on the
 * response code: it saves the server's ids and nickname, or clears the stored login and opens
 * RegAndLogin, or reloads the stored Register to drop the unsaved edits. Any button label other
 * than the confirm text makes the button log out instead.
 */
package com.quavatro.nosmoking.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.json.JsonParse;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.register.RegAndLogin;
import com.quavatro.nosmoking.task.BaseAsyncTask;
import com.quavatro.nosmoking.util.NetUtil;

public class EditUserInfoActivity extends BaseActivity
{
    private EditText accout;

    private EditText nick;

    private EditText psw;

    private EditText oldPsw;

    private EditText newPsw;

    private Button btn;

    private TextView edit;

    private TextView title;

    private LinearLayout accountLayout;
    private LinearLayout nickLayout;
    private LinearLayout PSWLayout;
    private LinearLayout newPSWLayout;
    private LinearLayout oldPSWLayout;

    private View view;

    private Register register;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.edit_login );
        // initView dereferences register straight away (getMail, getPassword, getType), so it must
        // be loaded before initView runs.
        register = SaveApplicationParam.getRegister( this );
        initView();
    }

    private void initView()
    {
        view = this.findViewById( R.id.view );
        Logic.HeadViewLeftEvent( this, view, "注册登陆" );
        title = (TextView) findViewById( R.id.title );

        oldPSWLayout = (LinearLayout) findViewById( R.id.oldPSWLayout );
        newPSWLayout = (LinearLayout) findViewById( R.id.newPSWLayout );

        PSWLayout = (LinearLayout) findViewById( R.id.regPSWLayout );
        accountLayout = (LinearLayout) findViewById( R.id.accountLayout );
        nickLayout = (LinearLayout) findViewById( R.id.regNickLayout );

        accout = (EditText) findViewById( R.id.reg_mail );
        accout.setText( register.getMail() );

        oldPsw = (EditText) findViewById( R.id.old_password );
        newPsw = (EditText) findViewById( R.id.new_password );

        psw = (EditText) findViewById( R.id.reg_password );
        psw.setText( register.getPassword() );
        nick = (EditText) findViewById( R.id.reg_nickName );
        nick.setText( register.getNickName() );

        btn = (Button) findViewById( R.id.finish );
        // The action depends on the button's current label. Only the literal confirm text runs the
        // modify flow; any other label takes the logout branch at the bottom.
        btn.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if ( Logic.getString( btn.getText() ).equals( "确认" ) )
                {
                    // Connectivity is checked before any validation, so nothing is changed or sent
                    // while offline.
                    if ( !NetUtil.checkNet( EditUserInfoActivity.this ) )
                    {
                        Toast.makeText( EditUserInfoActivity.this, "请检查网络连接",
                                1000 ).show();
                        return;
                    }
                    String oldPswValue = Logic.getString( oldPsw.getText() );
                    // The old password is checked locally, case-insensitively, against the
                    // password kept in the stored Register; no request is made for this check.
                    if ( !oldPswValue.equalsIgnoreCase( register.getPassword() ) )
                    {
                        Toast.makeText( EditUserInfoActivity.this, "原密码输入错误",
                                1000 ).show();
                    }
                    else
                    {
                        String newPswValue = Logic.getString( newPsw.getText() );
                        String nickName = Logic.getString( nick.getText() );
                        // Logic.checkPassword decides whether the new password's format is
                        // accepted. An empty nickname is rejected separately after that.
                        if ( !Logic.checkPassword( newPswValue ) )
                        {
                            Toast.makeText( EditUserInfoActivity.this,
                                    "请输入正确格式的密码", 1000 ).show();
                        }
                        else if ( nickName.length() == 0 )
                        {
                            Toast.makeText( EditUserInfoActivity.this,
                                    "请输入昵称", 1000 ).show();
                        }
                        else
                        {
                            // An unchanged nickname is sent as an empty string. Example: stored
                            // "abc" and typed "abc" gives "" on the Register. The length test
                            // always passes here, because empty input was rejected above.
                            if (nickName.equals( register.getNickName() ) && nickName.length()>0)
                            {
                                nickName = "";
                            }
                            // These setters change the activity's Register before the server
                            // answers; the failure paths in CallBack reload it from storage.
                            register.setPassword( newPswValue );
                            register.setNickName( nickName );
                            String regUrl = Http.getModify( register );
                            // startLoading is paired with the stopMainProgressBar call in both
                            // CallBack.onCreate and CallBack.onError.
                            startLoading();
                            BaseAsyncTask task = new BaseAsyncTask(
                                    EditUserInfoActivity.this, regUrl,
                                    new CallBack( EditUserInfoActivity.this,
                                            register ) );
                            task.execute();
                        }
                    }
                }
                else
                {
                    // Logout: saving a fresh Register overwrites the stored login data, then the
                    // screen closes.
                    Register register = new Register();
                    SaveApplicationParam.SaveRegister( EditUserInfoActivity.this, register );
                    finish();
                }

            }
        } );

        edit = (TextView) findViewById( R.id.edit );
        // The edit link is shown only when the login type is non-empty after Logic.getString.
        if (Logic.getString( register.getType() ).length()>0)
        {
            edit.setVisibility( View.VISIBLE );
        }
        // Any type other than "0" hides the account, password and nickname rows, shows a
        // third-party-login message in the title and blanks the edit link's text.
        if (!register.getType().equals( "0" ))
        {
            title.setText( "您已使用微博登录，若要注册新账号请退出登录！" );
            accountLayout.setVisibility( View.GONE );
            edit.setText( "" );
            PSWLayout.setVisibility( View.GONE );
            nickLayout.setVisibility( View.GONE );
        }

        // Switches the form into change-password mode. It shows the old and new password rows,
        // hides the registration password row, restyles and relabels the button, clears psw, and
        // finally blanks the link itself.
        edit.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                newPSWLayout.setVisibility( View.VISIBLE );
                oldPSWLayout.setVisibility( View.VISIBLE );
                PSWLayout.setVisibility( View.GONE );
                btn.setBackgroundDrawable( getResources().getDrawable(
                        R.drawable.green_btn ) );
                btn.setText( R.string.enter );
                Logic.getFocuse( nick );
                psw.setText( "" );
                nick.setBackgroundDrawable( getResources().getDrawable(
                        R.drawable.edit_background ) );
                edit.setText( "" );
            }
        } );
    }

    /**
     * Holds the same Register instance that the click handler edited, so the success path saves
     * those edits.
     */
    class CallBack implements TaskCallBack
    {
        Register register;

        Context context;

        public CallBack( Context context, Register register )
        {
            this.register = register;
            this.context = context;
        }

        @Override
        public void onCreate( String result )
        {
            stopMainProgressBar();
            JsonParse jsonParse = new JsonParse();
            // The response code is compared as a string: "200" means success, "801" expired
            // credentials, and anything else is a failure.
            String code = jsonParse.getRespCode( result );
            if ( code.equalsIgnoreCase( "200" ) )
            {
                // Only aid, uid and nickname are copied from the server reply. The password stays
                // the newly entered one, so the saved login carries the new password.
                Register reg = jsonParse.getLogin( result );
                register.setAid( reg.getAid() );
                register.setUid( reg.getUid() );
                register.setNickName( reg.getNickName() );
                SaveApplicationParam.SaveRegister( context, register );
                Toast.makeText( context, "修改信息成功", 1000 ).show();
                finish();
            }
            else if ( code.equalsIgnoreCase( "801" ) )
            {
                // On "801" the login screen is opened and the stored Register is cleared; this
                // activity is not finished here.
                startActivity( new Intent( EditUserInfoActivity.this, RegAndLogin.class ) );
                SaveApplicationParam.SaveRegister( EditUserInfoActivity.this, new Register() );
                Toast.makeText( context, "密码失效，您需要重新登录", 1000 )
                        .show();
            }
            else
            {
                // Reloads the persisted Register into the outer field, so the next attempt starts
                // from stored values rather than the rejected edits.
                EditUserInfoActivity.this.register = SaveApplicationParam.getRegister( context );
                Toast.makeText( context, "修改失败", 1000 ).show();
            }

        }

        @Override
        public void onError( String errorMsg )
        {
            stopMainProgressBar();
            // A transport error is handled like a rejected change: the stored Register is reloaded
            // and a failure message is shown.
            EditUserInfoActivity.this.register = SaveApplicationParam.getRegister( context );
            Toast.makeText( context, "修改失败", 1000 ).show();
        }

    }
}
