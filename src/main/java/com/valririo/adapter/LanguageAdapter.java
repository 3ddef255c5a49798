/*
 * Lists interpreter languages in NameListAdapter rows, searched by language name. Each row reports
 * its language id as its item id, so item-id callbacks carry the language rather than the row's
 * position.
 */
package com.valririo.adapter;

import android.content.Context;

import com.valririo.resp.GetLanguageList;

/**
 * The interpreter languages of the language dialog, narrowed by its search text.
 */
public class LanguageAdapter extends NameListAdapter<GetLanguageList> {

    public LanguageAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(GetLanguageList item) {
        return item.getLanguageName();
    }

    @Override
    public long getItemId(int position) {
        // After filter(), position 0 may hold any language; the returned id still names the
        // language itself, not its place in the list.
        return getItem(position).getLanguageId();
    }
}
