/*
 * Configures the reminder clock. A checkbox persists the on/off state, and a three-row list shows
 * the repeat interval, start time and end time, read from SaveApplicationParam with display
 * defaults. Tapping row 0 opens a pop-up list of intervals; the other rows open a 24-hour
 * TimePickerDialog. Both hand the chosen text to a CallBack bound to the row position. CallBack
 * persists the value, checking start/end pairs with Logic.checkTime, then rewrites that row's text
 * and refreshes the adapter.
 */
package com.quavatro.nosmoking.set;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.PopCallBack;
import com.quavatro.nosmoking.bean.Options;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.logic.Logic;

import java.util.ArrayList;
import java.util.Calendar;

public class NoSmoking_clock_Activity extends BaseActivity
{
    private ListView listView;

    private View view;

    private CheckBox checkBox;

    private SetAdapter adapter;

    /**
     * The order here fixes positions 0, 1 and 2, which the click listener and CallBack rely on. It
     * must match the order of the array built in getVersion.
     */
    private String[] title = { "重复", "响铃起始时间", "响铃终止时间" };

    private ArrayList<Options> list = new ArrayList<Options>();

    private String startTime;

    private String endTime;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.nosmoking_clock );
        view = this.findViewById( R.id.view );
        Logic.HeadViewLeftEvent( this, view, "戒烟闹钟" );
        checkBox = (CheckBox) findViewById( R.id.clock );
        checkBox.setChecked( false );
        // The stored state is restored before the listener is attached, so restoring it does not
        // trigger a save.
        checkBox.setChecked( SaveApplicationParam.getClockState( this ) );
        checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CompoundButton buttonView,
                    boolean isChecked )
            {
                SaveApplicationParam.SaveClockState( NoSmoking_clock_Activity.this,
                        isChecked );
            }
        } );

        listView = (ListView) findViewById( R.id.clock_listView );
        list = getfootList();
        adapter = new SetAdapter( this, list );
        listView.setAdapter( adapter );

        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view,
                    int position, long id )
            {
                if ( position == 0 )
                {
                    // The pop-up offers two minute entries followed by 1 to 12 hours; the trailing
                    // 400 is passed through unchanged to showRecordPopWindow.
                    Logic.showRecordPopWindow( NoSmoking_clock_Activity.this, "请选择间隔时间",
                            getStrList( 12, " 小时" ), view, new CallBack(
                                    NoSmoking_clock_Activity.this,
                                    position ), 400 );
                }
                else
                {
                    showTimeDialog( new CallBack( NoSmoking_clock_Activity.this, position ), position );
                }
            }
        } );
    }

    /**
     * The dialog opens at the current hour and minute in 24-hour mode. The chosen hour and minute
     * each pass through Logic.getTimeDate and are joined with a colon before reaching the
     * callback.
     */
    private void showTimeDialog( final CallBack callBack, int position )
    {
        Calendar calender = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog( this,
                new TimePickerDialog.OnTimeSetListener()
                {

                    @Override
                    public void onTimeSet( TimePicker view, int hourOfDay,
                            int minute )
                    {
                        callBack.callback( Logic.getTimeDate( hourOfDay )
                                + ":" + Logic.getTimeDate( minute ) );
                    }

                }, calender.get( Calendar.HOUR_OF_DAY ), calender
                        .get( Calendar.MINUTE ), true );
        dialog.show();
    }

    /**
     * Example with num 12 and str " 小时": 14 entries, the two minute options first, then "1 小时" up
     * to "12 小时".
     */
    private ArrayList<String> getStrList( int num, String str )
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add( "15  分钟" );
        list.add( "30  分钟" );
        for (int i = 1; i <= num; i++)
        {
            list.add(i+str);
        }
        return list;
    }

    private ArrayList<Options> getfootList()
    {
        ArrayList<Options> list = new ArrayList<Options>();
        String[] version = getVersion();
        Options set;
        for (int i = 0; i < title.length; i++)
        {
            set = new Options();
            set.setNew_icon( false );
            set.setTitle( title[i] );
            set.setVersion( version[i] );
            list.add( set );
        }
        return list;
    }

    /**
     * Empty stored strings are replaced by display defaults for the interval, start and end; these
     * defaults are not written back to storage.
     */
    private String[] getVersion()
    {
        String slot = SaveApplicationParam.getClockTimeSlotTime( this );
        if ( slot.length() == 0 )
        {
            slot = "2小时";
        }
        String startTime = SaveApplicationParam.getClockStartTime( this );
        String endTime = SaveApplicationParam.getClockEndTime( this );
        if ( startTime.length() == 0 )
        {
            startTime = "9:00 ";
        }
        if ( endTime.length() == 0 )
        {
            endTime = "22:00";
        }
        String[] version = { slot, startTime, endTime };
        return version;
    }

    /**
     * position is captured when the CallBack is created and selects both the setting to save and
     * the list row to rewrite.
     */
    class CallBack implements PopCallBack
    {
        int position;
        Context context;

        public CallBack( Context context, int position )
        {
            this.position = position;
            this.context = context;
        }

        @Override
        public void callback( String str )
        {
            // The row object is fetched before branching, so the same instance is reinserted with
            // new text.
            Options option = list.get( position );
            if ( position == 0 )
            {
                // The interval is saved as chosen, without checking it against the stored start
                // and end times.
                SaveApplicationParam.SaveClockTimeSlot( context, str );
            }
            else if ( position == 1 )
            {
                startTime = str;
                endTime = SaveApplicationParam.getClockEndTime( context );
                // Logic.checkTime compares the new start with the stored end. If it is rejected,
                // the row shows the previously stored start, or "9:00" when none is stored, and
                // the startTime field is cleared.
                if (  Logic.checkTime(NoSmoking_clock_Activity.this, startTime, endTime))
                {
                    SaveApplicationParam.SaveClockStartTime( NoSmoking_clock_Activity.this, startTime );
                }else{
                    str = SaveApplicationParam.getClockStartTime( context );
                    if (str.length()==0)
                    {
                        str = "9:00";
                        startTime = "9:00";
                    }
                    Toast.makeText( NoSmoking_clock_Activity.this, "时差应大于重复时间", 1000 ).show();
                    startTime = "";
                }
            }
            else if ( position == 2 )
            {
                endTime = str;
                startTime = SaveApplicationParam.getClockStartTime( context );
                // Mirrors the start-time branch: the new end is checked against the stored start.
                // If it is rejected, the row shows the stored end, or "22:00" when none is stored.
                if (  Logic.checkTime(NoSmoking_clock_Activity.this, startTime, endTime))
                {
                    SaveApplicationParam.SaveClockEndTime( NoSmoking_clock_Activity.this, endTime );
                }else{
                    str = SaveApplicationParam.getClockEndTime( context );
                    if (str.length()==0)
                    {
                        str = "22:00";
                        endTime = "22:00";
                    }
                    Toast.makeText( NoSmoking_clock_Activity.this, "时差应大于重复时间", 1000 ).show();
                    endTime = "";
                }
            }
            // Removing and reinserting at the same index keeps the row order; notifyDataSetChanged
            // then redraws the list.
            list.remove( position );
            option.setVersion( str );
            list.add( position, option );
            adapter.notifyDataSetChanged();
        }

    }

}
