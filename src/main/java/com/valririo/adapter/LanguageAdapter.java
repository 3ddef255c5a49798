package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valririo.resp.GetLanguageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The interpreter languages of the language dialog, narrowed by its search text.
 */
public class LanguageAdapter extends BaseAdapter {

    private final Context context;
    private final List<GetLanguageList> list = new ArrayList<>();

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    public void addAll(ArrayList<GetLanguageList> languages) {
        list.clear();
        list.addAll(languages);
        notifyDataSetChanged();
    }

    /** Keeps the languages of all whose names contain the text, ignoring case. */
    public void filter(String text, ArrayList<GetLanguageList> all) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        list.clear();
        for (GetLanguageList language : all) {
            if (language.getLanguageName().toLowerCase(Locale.ROOT).contains(query)) list.add(language);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GetLanguageList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getLanguageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position).getLanguageName());
        return view;
    }
}
