package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valririo.resp.Departments;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The departments of the filter's search-list dialog, by name. filter() shows those of the given
 * full list whose name contains the search text.
 */
public class DepartmentSpinerAdapter extends BaseAdapter {

    private final Context context;
    private final List<Departments> items = new ArrayList<>();

    public DepartmentSpinerAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<Departments> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void filter(String text, List<Departments> list) {
        String search = text.trim().toLowerCase(Locale.getDefault());
        items.clear();
        for (Departments item : list) {
            if (item.getHealthCareOrg().getName().toLowerCase(Locale.getDefault()).contains(search)) items.add(item);
        }
        notifyDataSetChanged();
    }

    /** The rows shown, in the order the dialog lists them. */
    public List<Departments> getFilteredData() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Departments getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getHealthCareOrg().getName());
        return convertView;
    }
}
