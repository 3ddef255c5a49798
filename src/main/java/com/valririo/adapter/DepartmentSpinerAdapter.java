/*
 * Lists departments in the NameListAdapter rows, showing and searching by the name of each
 * department's health-care organization, so getHealthCareOrg() must not be null for any item.
 */
package com.valririo.adapter;

import android.content.Context;

import com.valririo.resp.Departments;

/**
 * The departments of the filter's search-list dialog, by name.
 */
public class DepartmentSpinerAdapter extends NameListAdapter<Departments> {

    public DepartmentSpinerAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(Departments item) {
        return item.getHealthCareOrg().getName();
    }
}
