/*
 * Feeds the settings ListView from a list of Options, indexed by position. getView reuses the
 * set_item row it is given and rebinds all three of its views every time.
 */
package com.quavatro.nosmoking.set;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.bean.Options;

import java.util.ArrayList;

/**
 * One settings row for each option: its title, its version text and the new-mark.
 */
public class SetAdapter extends BaseAdapter
{
    private Context context;

    /**
     * The caller's own list is kept by reference, so changes made to it show on the next
     * rebinding.
     */
    private ArrayList<Options> list;

    public SetAdapter( Context context, ArrayList<Options> list )
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem( int position )
    {
        return list.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        if ( convertView == null )
        {
            convertView = LinearLayout.inflate( context, R.layout.set_item, null );
        }
        Options option = list.get( position );
        TextView title = (TextView) convertView.findViewById( R.id.set_title_text );
        title.setText( option.getTitle() );
        TextView version = (TextView) convertView.findViewById( R.id.set_version );
        version.setText( option.getVersion() );
        View newIcon = convertView.findViewById( R.id.new_icon );
        // GONE rather than INVISIBLE, so a row without the mark leaves no gap. Setting visibility
        // both ways matters because a recycled row may still show the previous option's mark.
        newIcon.setVisibility( option.isNew_icon() ? View.VISIBLE : View.GONE );
        return convertView;
    }
}
