/*
 * Shows a list of text messages, one string per row. getView inflates a row only when no recycled
 * view is passed in, keeps the row's TextView in a ViewHolder on the view tag, and sets that
 * TextView to the string at the given position.
 */
package com.vallarel.playborlette.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarel.playborlette.R;

import java.util.ArrayList;

public class SMSAdapter extends BaseAdapter
{
    ArrayList<String> SMSs;
    Context context;
    LayoutInflater layoutInflater;
    public SMSAdapter(Context context,ArrayList<String> list)
    {
        SMSs= list;
        this.context = context;
    }

    /**
     * Sets no list and no context, while getCount and getView both read them.
     */
    public SMSAdapter()
    {
    }

    @Override
    public int getCount() {
        return SMSs.size();
    }

    @Override
    public Object getItem(int position) {
        return SMSs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder
    {
        TextView sms_text;

        public ViewHolder(View view)
        {
            sms_text = view.findViewById(R.id.sms_text);

        }

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if(convertView == null)
        {
            // Inflated with no parent through context, so the two-argument constructor must have
            // set it.
            convertView = View.inflate(context,R.layout.row_sms_layout,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String sms = SMSs.get(position);
        viewHolder.sms_text.setText(sms);

        return convertView;

    }
}
