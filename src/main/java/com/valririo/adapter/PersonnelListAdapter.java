/*
 * Displays the organization's personnel in a RecyclerView and sends each tap to
 * SettingsPersonnelListActivity.startPersonnelEditActivity with the tapped entry. After an edit or
 * addition, the activity passes the reloaded list to addAll, which drops the old rows before
 * adding the new ones. Each row joins the roles into one line and shows the pending label only
 * when getIsPending is true.
 */
package com.valririo.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valririo.R;
import com.valririo.activity.SettingsPersonnelListActivity;
import com.valririo.resp.PersonnelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the personnel list: name, email, roles and, for an invitation not yet accepted, a
 * pending label. A row's click hands its entry to the list screen.
 */
public class PersonnelListAdapter extends RecyclerView.Adapter<PersonnelListAdapter.ViewHolder> {

    private final SettingsPersonnelListActivity activity;
    private final List<PersonnelInfo> items = new ArrayList<>();

    public PersonnelListAdapter(SettingsPersonnelListActivity activity) {
        this.activity = activity;
    }

    /** Replaces the rows, as the list loads again after an edit or an addition. */
    public void addAll(List<PersonnelInfo> list) {
        // Clearing first keeps a reload from appending the same people below the old rows.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_personnel_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PersonnelInfo info = items.get(position);
        holder.tvName.setText(info.getName());
        holder.tvEmail.setText(info.getEmail());
        // A null roles list gives an empty line; otherwise roles are joined with a comma and a
        // space, so ["Admin", "Provider"] shows as "Admin, Provider".
        holder.tvRoles.setText(info.getRoles() == null ? "" : TextUtils.join(", ", info.getRoles()));
        // Visibility is set in both branches because a recycled row may come from a pending entry.
        holder.tvPending.setVisibility(info.getIsPending() ? View.VISIBLE : View.GONE);
        // The listener captures this bind's info, so a reused row edits the person it now shows.
        holder.itemView.setOnClickListener(v -> activity.startPersonnelEditActivity(info));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvEmail;
        final TextView tvRoles;
        final TextView tvPending;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvRoles = view.findViewById(R.id.tvRoles);
            tvPending = view.findViewById(R.id.tvPending);
        }
    }
}
