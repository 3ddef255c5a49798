/*
 * Lists upcoming visits and defines the ViewHolder for row_visit that the past-visit and request
 * adapters reuse. Each row shows the patient, the formatted visit time and the status. A row tap
 * goes to UpcomingFragment.startActivityVisitDetail, and the Join label goes to joinVideoCall with
 * the visit's provider code. addAll replaces all rows whenever the fragment passes a page.
 */
package com.valririo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valririo.R;
import com.valririo.fregment.UpcomingFragment;
import com.valririo.resp.PatientInfo;
import com.valririo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The upcoming visits of the page shown: a row opens the visit detail, its Join button the call.
 */
public class UpcomingVisitsAdapter extends RecyclerView.Adapter<UpcomingVisitsAdapter.ViewHolder> {

    private final UpcomingFragment fragment;
    private final List<PatientInfo> visits = new ArrayList<>();

    public UpcomingVisitsAdapter(UpcomingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the rows with the page as last loaded.
     */
    public void addAll(List<PatientInfo> list) {
        // Clearing first makes each page replace the last rather than extend it.
        visits.clear();
        visits.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_visit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PatientInfo visit = visits.get(position);
        holder.tvPatientName.setText(visit.getPatientName());
        holder.tvVisitTime.setText(Utils.getVisitUpcomingDisplayDateFormat(visit.getVisitOn()));
        holder.tvStatus.setText(visit.getStatus());
        // The label text is set on every bind, and this adapter never hides the label, so each of
        // its rows offers Join.
        holder.tvAction.setText(R.string.visit_tab_join);
        holder.itemView.setOnClickListener(v -> fragment.startActivityVisitDetail(visit));
        // Only the provider code is handed on, so joining depends on that code alone and not on
        // the rest of the visit.
        holder.tvAction.setOnClickListener(v -> fragment.joinVideoCall(visit.getProviderCode()));
    }

    @Override
    public int getItemCount() {
        return visits.size();
    }

    /** A visit row (row_visit), shared by the visit lists. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvPatientName;
        final TextView tvVisitTime;
        final TextView tvStatus;
        final TextView tvAction;

        /**
         * All four ids must exist in row_visit; a missing one leaves its field null, and the first
         * bind that uses it throws.
         */
        ViewHolder(View view) {
            super(view);
            tvPatientName = view.findViewById(R.id.tvPatientName);
            tvVisitTime = view.findViewById(R.id.tvVisitTime);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvAction = view.findViewById(R.id.tvAction);
        }
    }
}
