/*
 * Base for the app's search-list dialogs: a subclass only says which text names an item, and the
 * adapter keeps the rows currently shown in one list. addAll replaces them with a full list.
 * filter rebuilds them from a full list the caller must keep, since items only ever holds the
 * narrowed subset.
 */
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
 * The rows of a search-list dialog: one name each. filter() shows the rows of the given full list
 * whose name contains the search text.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items = new ArrayList<>();

    protected NameListAdapter(Context context) {
        this.context = context;
    }

    /** The name a row shows and the search looks in. */
    protected abstract String name(T item);

    public void addAll(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void filter(String text, List<T> list) {
        // The search text is trimmed, and both sides are lower-cased in the device locale. For
        // example, "  car " matches "Cardiology" and "Pediatric care". An empty or all-space
        // search matches every name, so clearing the text brings back the whole list.
        String search = text.trim().toLowerCase(Locale.getDefault());
        items.clear();
        // The list passed in must not be items itself (the result of getFilteredData), because
        // items was just cleared and the loop would then add nothing.
        for (T item : list) {
            if (name(item).toLowerCase(Locale.getDefault()).contains(search)) items.add(item);
        }
        notifyDataSetChanged();
    }

    /** The rows shown, in the order the dialog lists them. */
    public List<T> getFilteredData() {
        // Returns the live list, not a copy, so it changes with the next addAll or filter; a
        // clicked position indexes into it.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so a row's id changes whenever filtering moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when there is no recycled view; the text is set every time so a reused
        // view never shows a stale name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name(items.get(position)));
        return convertView;
    }
}
