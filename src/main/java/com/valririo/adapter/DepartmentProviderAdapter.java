package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valririo.resp.DepartmentProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The providers of the filter's search-list dialog, by name. filter() shows those of the given
 * full list whose name contains the search text.
 */
public class DepartmentProviderAdapter extends BaseAdapter {

    private final Context context;
    private final List<DepartmentProviders> items = new ArrayList<>();

    public DepartmentProviderAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<DepartmentProviders> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void filter(String text, List<DepartmentProviders> list) {
        String search = text.trim().toLowerCase(Locale.getDefault());
        items.clear();
        for (DepartmentProviders item : list) {
            if (item.getName().toLowerCase(Locale.getDefault()).contains(search)) items.add(item);
        }
        notifyDataSetChanged();
    }

    /** The rows shown, in the order the dialog lists them. */
    public List<DepartmentProviders> getFilteredData() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DepartmentProviders getItem(int position) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return convertView;
    }
}
