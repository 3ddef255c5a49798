/*
 * Lists a visit's files in a ListView. On a tap it starts DocumentViewActivity with the file's URL
 * and name as the docUrl and docTitle extras. A row view the ListView hands back is reused, and
 * its click listener is replaced on every getView, so a tap always opens the file now shown.
 */
package com.valririo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valririo.R;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.resp.VisitDetailData;

/**
 * The files of a visit; tapping one opens it in the document viewer.
 */
public class DocumentListAdapter extends ArrayAdapter<VisitDetailData.FileInfo> {

    public DocumentListAdapter(Context context) {
        // Resource 0 is passed because getView inflates row_document_list itself.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_document_list, parent, false);
        final VisitDetailData.FileInfo file = getItem(position);
        ((TextView) row.findViewById(R.id.tvDocumentName)).setText(file.getName());
        row.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), DocumentViewActivity.class)
                .putExtra("docUrl", file.getUrl())
                .putExtra("docTitle", file.getName())));
        return row;
    }
}
