/*
 * Shows the documents shared in a video call and opens each one in DocumentViewActivity with the
 * same docUrl and docTitle extras the visit document list uses. addAll replaces every row with the
 * list the caller passes. The upload time goes to the row exactly as getUploadedAt returns it,
 * with no date formatting.
 */
package com.valririo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valririo.R;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.resp.VideoDocResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents shared in a call: name and upload time; a tap opens the document.
 */
public class DocumentVideoAdapter extends RecyclerView.Adapter<DocumentVideoAdapter.ViewHolder> {

    private final Context context;
    private final List<VideoDocResp.VideoDoc> list = new ArrayList<>();

    public DocumentVideoAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows: the list is loaded again each time its tab is chosen. */
    public void addAll(List<VideoDocResp.VideoDoc> docs) {
        // Clearing first keeps repeated loads from stacking the same documents on top of one
        // another.
        list.clear();
        list.addAll(docs);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_video_document, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoDocResp.VideoDoc doc = list.get(position);
        holder.tvDocName.setText(doc.getFileName());
        holder.tvDocDate.setText(doc.getUploadedAt());
        // The listener is set on every bind, so a recycled row opens the document it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, DocumentViewActivity.class)
                .putExtra("docUrl", doc.getFileUrl()).putExtra("docTitle", doc.getFileName())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the two text views, found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDocName, tvDocDate;

        ViewHolder(View view) {
            super(view);
            tvDocName = view.findViewById(R.id.tvDocName);
            tvDocDate = view.findViewById(R.id.tvDocDate);
        }
    }
}
