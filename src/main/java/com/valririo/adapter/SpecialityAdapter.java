/*
 * Adds nothing to SelectionStringAdapter, so its rows, search and ids behave exactly the same.
 */
package com.valririo.adapter;

import android.content.Context;

/**
 * The specialities of the user settings' search dialog: the same rows and filter as the sign-up
 * screen's lists.
 */
public class SpecialityAdapter extends SelectionStringAdapter {

    public SpecialityAdapter(Context context) {
        super(context);
    }
}
