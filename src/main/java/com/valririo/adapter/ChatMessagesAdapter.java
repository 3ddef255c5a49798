/*
 * Shows a chat thread's messages in a RecyclerView. The caller passes each loaded thread to
 * addAll, which swaps the whole backing list and redraws every row. onBindViewHolder then copies
 * one message's sender, time and text into a row_chat_message view. The adapter keeps its own
 * list, so changes to the caller's list do not appear until addAll runs again.
 */
package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valririo.R;
import com.valririo.resp.ChatMsgResp;
import com.valririo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat thread, oldest first.
 */
public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list the rows are drawn from; only addAll changes it, and positions from the
     * RecyclerView index into it.
     */
    private final List<ChatMsgResp.Message> messages = new ArrayList<>();

    public ChatMessagesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with the thread as last loaded.
     */
    public void addAll(List<ChatMsgResp.Message> list) {
        // Clearing first makes addAll a replace rather than an append; loading the same thread
        // twice would otherwise show every message twice.
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatMsgResp.Message message = messages.get(position);
        holder.tvSender.setText(message.getSenderName());
        // When Utils.isNotEmpty rejects the creation time, the label is set to an empty string
        // instead of calling the formatter, which also clears a time left over from a recycled
        // row.
        holder.tvTime.setText(Utils.isNotEmpty(message.getCreatedOn()) ? Utils.getVisitUpcomingDisplayDateFormat(message.getCreatedOn()) : "");
        holder.tvMessage.setText(message.getMsg());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSender;
        final TextView tvTime;
        final TextView tvMessage;

        /**
         * The three views are looked up once per holder, so binding never searches the row layout
         * again.
         */
        ViewHolder(View view) {
            super(view);
            tvSender = view.findViewById(R.id.tvSender);
            tvTime = view.findViewById(R.id.tvTime);
            tvMessage = view.findViewById(R.id.tvMessage);
        }
    }
}
