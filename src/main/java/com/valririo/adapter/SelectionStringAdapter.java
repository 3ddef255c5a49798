package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a search-list dialog: one name each. filter() shows the names of the given full list
 * that contain the search text.
 */
public class SelectionStringAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items = new ArrayList<>();

    public SelectionStringAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void filter(String text, List<String> list) {
        String search = text.trim().toLowerCase(Locale.getDefault());
        items.clear();
        for (String item : list) {
            if (item.toLowerCase(Locale.getDefault()).contains(search)) items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }
}
