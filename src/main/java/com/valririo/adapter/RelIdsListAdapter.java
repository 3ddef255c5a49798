/*
 * Shows one SwitchCompat per provider and keeps each switch's state in that provider's
 * VisitRequestRelIds object. The list comes from the caller and is kept without copying.
 * getUpdatedList therefore hands back the same objects with the flags the user set.
 */
package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.SwitchCompat;

import com.valririo.R;
import com.valririo.resp.VisitRequestRelIds;

import java.util.ArrayList;

/**
 * The organization's providers, each with a switch for whether visit requests are sent to them.
 */
public class RelIdsListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<VisitRequestRelIds> list;

    public RelIdsListAdapter(Context context, ArrayList<VisitRequestRelIds> list) {
        this.context = context;
        this.list = list;
    }

    /** The rows with their switches as the user left them. */
    public ArrayList<VisitRequestRelIds> getUpdatedList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VisitRequestRelIds getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_rel_ids_list, parent, false);
        }
        final VisitRequestRelIds item = list.get(position);
        // The root of row_rel_ids_list must be a SwitchCompat: the whole row is the switch, and
        // the provider's name is its text.
        SwitchCompat switchContact = (SwitchCompat) convertView;
        switchContact.setText(item.getName());
        // Cleared before setChecked so the state change caused by rebinding a recycled switch is
        // not written into the item it showed before.
        switchContact.setOnCheckedChangeListener(null);
        switchContact.setChecked(item.getRequest_visit_contact());
        // Only this listener writes request_visit_contact, and only on a change after the bind has
        // finished.
        switchContact.setOnCheckedChangeListener((button, checked) -> item.setRequest_visit_contact(checked));
        return convertView;
    }
}
