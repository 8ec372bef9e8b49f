/*
 * Builds the settings screen from two SetAdapter lists. The head list opens the clock settings or
 * the profile screens; the foot list opens notifications, feedback or about. Rows are Options
 * built from parallel string arrays by index. onResume rebuilds the foot adapter, so the
 * notification badge follows the current JPush state after returning from another screen. The back
 * key opens an exit pop-up.
 */
package com.quavatro.nosmoking.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.bean.Options;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.record.UserRecordActivity;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

public class SetActivity extends BaseActivity
{

    private TextView headText;

    private String[] head = { "戒烟定时提醒", "个人档案" };

    private String[] foot = { "系统通知", "建议反馈", "关于戒烟帮" };

    /**
     * Both lists read this array by row index. The head list uses indices 0–1 and the foot list
     * 0–2, so "2.0" appears only on the third foot row.
     */
    private String[] version = { "", "", "2.0", "" };

    private View view;

    private SetAdapter headAdapter;

    private ListView footListView;

    private ListView headListView;

    private SetAdapter footAdapter;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.set );
        initMainView();
    }

    private ArrayList<Options> getHeadList()
    {
        ArrayList<Options> list = new ArrayList<Options>();
        Options option;
        for (int i = 0; i < head.length; i++)
        {
            option = new Options();
            option.setNew_icon( false );
            option.setTitle( head[i] );
            option.setVersion( version[i] );
            list.add( option );
        }
        return list;
    }

    private ArrayList<Options> getfootList()
    {
        ArrayList<Options> list = new ArrayList<Options>();
        Options set;
        for (int i = 0; i < foot.length; i++)
        {
            set = new Options();
            set.setNew_icon( false );
            // When getJPushState is true, only the first foot row, system notifications, gets the
            // new-item icon.
            if ( SaveApplicationParam.getJPushState( this ) )
            {
                if ( i == 0 )
                {
                    set.setNew_icon( true );
                }
            }
            set.setTitle( foot[i] );
            set.setVersion( version[i] );
            list.add( set );
        }
        return list;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // footListView is assigned in initMainView during onCreate, which runs before onResume, so
        // the adapter is built once there and rebuilt here on every resume.
        footAdapter = new SetAdapter( this, getfootList() );
        footListView.setAdapter( footAdapter );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            Logic.showExitPopWindow( this, view );
        }
        // super.onKeyDown is never called, so its default back handling does not run. Back shows
        // the exit pop-up, and every key returns false.
        return false;
    }

    private void initMainView()
    {
        view = this.findViewById( R.id.view );
        headText = (TextView) view.findViewById( R.id.headText );
        headText.setText( "设置" );
        headListView = (ListView) findViewById( R.id.head_listView );
        headAdapter = new SetAdapter( this, getHeadList() );
        headListView.setAdapter( headAdapter );
        headListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view,
                    int position, long id )
            {
                switch (position)
                {
                case 0:
                    startActivity( new Intent( SetActivity.this,
                            NoSmoking_clock_Activity.class ) );
                    break;
                case 1:
                    // An empty age, after Logic.getString, is treated as no profile yet and opens
                    // UserRecordActivity to create one; otherwise the detail screen opens.
                    RecordValue recordValue = SaveApplicationParam.getRecord( SetActivity.this );
                    if ( Logic.getString( recordValue.getAge() ).length() == 0 )
                    {
                        startActivity( new Intent( SetActivity.this,
                                UserRecordActivity.class ) );
                    }
                    else
                    {
                        startActivity( new Intent( SetActivity.this,
                                UserDetailRecordActivity.class ) );
                    }
                    break;
                default:
                    break;
                }
            }
        } );

        footListView = (ListView) findViewById( R.id.foot_listView );
        footAdapter = new SetAdapter( this, getfootList() );
        footListView.setAdapter( footAdapter );
        footListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view,
                    int position, long id )
            {
                switch (position)
                {
                case 0:
                    startActivity( new Intent( SetActivity.this,
                            SystemNotifycationActivity.class ) );
                    break;
                case 1:
                    // Exceptions from the feedback agent are caught and printed, so a failure
                    // there does not end the settings screen.
                    try
                    {
                        FeedbackAgent agent = new FeedbackAgent(
                                SetActivity.this );
                        agent.startFeedbackActivity();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    startActivity( new Intent( SetActivity.this,
                            AboutActivity.class ) );
                    break;
                default:
                    break;
                }
            }
        } );
    }

}
