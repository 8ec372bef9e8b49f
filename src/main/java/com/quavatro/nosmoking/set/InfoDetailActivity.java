/*
 * Displays one notification text, read from the "TIMESLOT" intent extra, under a fixed header.
 * MESSAGE_RECEIVED_ACTION and KEY_MESSAGE are only declared here.
 */
package com.quavatro.nosmoking.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.logic.Logic;

public class InfoDetailActivity extends BaseActivity
{

    public static final String MESSAGE_RECEIVED_ACTION = "com.quavatro.nosmoking.MESSAGE_RECEIVED_ACTION";

    public static final String KEY_MESSAGE = "message";

    private TextView textView;

    View view;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.info_layout );
        view = this.findViewById( R.id.view );
        Logic.HeadViewLeftEvent( this, view, "系统通知" );
        textView = (TextView) findViewById( R.id.info );
        // If the extra is missing this is null, and TextView.setText then shows empty text.
        String text = getIntent().getStringExtra( "TIMESLOT" );
        textView.setText( text );
    }

}
