/*
 * Shows a static about screen from the about layout and hands its header view to
 * Logic.HeadViewLeftEvent with a fixed title string.
 */
package com.quavatro.nosmoking.set;

import android.os.Bundle;
import android.view.View;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.logic.Logic;

public class AboutActivity extends BaseActivity
{

    private View view;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.about );
        view = this.findViewById( R.id.view );
        Logic.HeadViewLeftEvent( this, view, "关于戒烟帮" );
    }

}
