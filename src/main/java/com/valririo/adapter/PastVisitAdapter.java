/*
 * Lists past visits using the shared row_visit layout and UpcomingVisitsAdapter.ViewHolder,
 * showing the status and hiding the action label. A row tap calls back into
 * PastVisitListActivity.startActivityVisitDetail with that visit. addAll replaces all rows each
 * time the list is loaded.
 */
package com.valririo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valririo.R;
import com.valririo.activity.PastVisitListActivity;
import com.valririo.resp.PastVisitData;
import com.valririo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider's past visits; a row opens the visit detail in past mode.
 */
public class PastVisitAdapter extends RecyclerView.Adapter<UpcomingVisitsAdapter.ViewHolder> {

    private final PastVisitListActivity activity;
    private final List<PastVisitData> visits = new ArrayList<>();

    public PastVisitAdapter(PastVisitListActivity activity) {
        this.activity = activity;
    }

    public void addAll(List<PastVisitData> list) {
        visits.clear();
        visits.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UpcomingVisitsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, so the adapter needs no Context of its own
        // beyond the activity it calls back.
        return new UpcomingVisitsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_visit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UpcomingVisitsAdapter.ViewHolder holder, int position) {
        PastVisitData visit = visits.get(position);
        holder.tvPatientName.setText(visit.getPatientName());
        holder.tvVisitTime.setText(Utils.getVisitUpcomingDisplayDateFormat(visit.getVisitOn()));
        holder.tvStatus.setText(visit.getStatus());
        // GONE also removes the space the label would take; it is set on every bind, so no row of
        // this list ever shows it.
        holder.tvAction.setVisibility(View.GONE);
        // The listener captures this bind's visit, so a reused row opens the visit it now shows.
        holder.itemView.setOnClickListener(v -> activity.startActivityVisitDetail(visit));
    }

    @Override
    public int getItemCount() {
        return visits.size();
    }
}
