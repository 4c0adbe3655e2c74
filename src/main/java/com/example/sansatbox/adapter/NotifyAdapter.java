/*
 * Lists notification entries, each a TextInfo whose info and date text fill two views of one row.
 * Views are recycled through a holder kept as each row's tag.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.model.TextInfo;

import java.util.List;

public class NotifyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null and hold only TextInfo: count and lookup use it without a check, and
     * getView casts each element.
     */
    private List items;
    /**
     * Scratch slot reused by each getView call for the row being bound.
     */
    private NotifyHolder holder;

    public NotifyAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify, parent, false);
            holder = new NotifyHolder();
            holder.info = (TextView) convertView.findViewById(R.id.notify_info);
            holder.date = (TextView) convertView.findViewById(R.id.notify_date);
            convertView.setTag(holder);
        } else {
            // A recycled row brings its holder back through the tag, so no view lookup is
            // repeated.
            holder = (NotifyHolder)convertView.getTag();
        }
        holder.info.setText(((TextInfo) items.get(position)).getInfo());
        holder.date.setText(((TextInfo) items.get(position)).getDate());
        return convertView;
    }


}
