/*
 * Lists plain strings in NameListAdapter rows; each string is both its own row text and the text
 * filter() searches.
 */
package com.valririo.adapter;

import android.content.Context;

/**
 * The names of a search-list dialog (sign-up roles and specialities).
 */
public class SelectionStringAdapter extends NameListAdapter<String> {

    public SelectionStringAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(String item) {
        return item;
    }
}
