/*
 * Keeps the in-call chat as an append-only list. Each new entry arrives through addItem, which
 * adds it at the end and tells the RecyclerView about that one row only, so earlier rows are not
 * rebound. onBindViewHolder uses isYou to choose both the row's side and the message background.
 */
package com.valririo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valririo.R;
import com.valririo.resp.VideoChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-call chat: time, name and message of each entry, the user's own messages on the other
 * side and in another colour.
 */
public class ChatVideoAdapter extends RecyclerView.Adapter<ChatVideoAdapter.ViewHolder> {

    private final Context context;
    private final List<VideoChatInfo> list = new ArrayList<>();

    public ChatVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Entries are only ever added at the end, so the new position is size minus one: with 3
     * entries already shown, the new one lands at index 3 and notifyItemInserted(3) is called,
     * leaving rows 0 to 2 in place.
     */
    public void addItem(VideoChatInfo info) {
        list.add(info);
        notifyItemInserted(list.size() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_video_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoChatInfo info = list.get(position);
        holder.tvChatTime.setText(info.displayTime);
        holder.tvChatName.setText(info.displayName);
        holder.tvChatMessage.setText(info.message);
        // Gravity and colour are both set on every bind, in either branch, because a recycled row
        // may still carry the other sender's side and colour.
        holder.llChatRow.setGravity(info.isYou ? Gravity.END : Gravity.START);
        holder.tvChatMessage.setBackgroundColor(ContextCompat.getColor(context,
                info.isYou ? R.color.video_chat_own_bg : R.color.video_chat_other_bg));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout llChatRow;
        final TextView tvChatTime, tvChatName, tvChatMessage;

        ViewHolder(View view) {
            super(view);
            // The root of row_video_chat must itself be a LinearLayout; the cast throws for any
            // other root view.
            llChatRow = (LinearLayout) view;
            tvChatTime = view.findViewById(R.id.tvChatTime);
            tvChatName = view.findViewById(R.id.tvChatName);
            tvChatMessage = view.findViewById(R.id.tvChatMessage);
        }
    }
}
