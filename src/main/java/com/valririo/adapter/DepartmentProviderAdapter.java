/*
 * Lists department providers in the shared NameListAdapter rows, using each provider's name both
 * as the row text and as the text that filter() matches.
 */
package com.valririo.adapter;

import android.content.Context;

import com.valririo.resp.DepartmentProviders;

/**
 * The providers of the filter's search-list dialog, by name.
 */
public class DepartmentProviderAdapter extends NameListAdapter<DepartmentProviders> {

    public DepartmentProviderAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(DepartmentProviders item) {
        return item.getName();
    }
}
