/*
 * Shows notification types with a switch each and writes every switch change straight back into
 * that row's NotificationTypes object. The list is the caller's own, kept without copying. After
 * the user is done, the caller reads the settings from the same objects it passed in.
 */
package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valririo.R;
import com.valririo.resp.NotificationTypes;

import java.util.List;

/**
 * The notification rows of the user settings: a name and a switch that sets the row's value.
 */
public class NotificationTypesAdapter extends BaseAdapter {

    private final Context context;
    private final List<NotificationTypes> items;

    public NotificationTypesAdapter(Context context, List<NotificationTypes> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NotificationTypes getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_notification_types, parent, false);
        }
        NotificationTypes item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getName());
        CompoundButton swSelected = convertView.findViewById(R.id.swSelected);
        // A recycled view's listener still belongs to the previous row. Calling setChecked with it
        // attached would write this row's value into that other item, so it is removed first.
        swSelected.setOnCheckedChangeListener(null);
        swSelected.setChecked(item.getIsselected());
        // Attached only after the state is set, and it captures this bind's item, so only a user's
        // change reaches the object.
        swSelected.setOnCheckedChangeListener((button, checked) -> item.setIsselected(checked));
        return convertView;
    }
}
