/*
 * Lists visit requests in the shared row_visit layout, showing each request's time window and
 * hiding the status label. Both taps go back to RequestsFragment, each with the request bound to
 * that row. A row tap goes to startActivityVisitDetail, and the action label, here reading
 * Schedule, goes to startActivityCreateSchedule. addAll swaps the whole page of rows at once.
 */
package com.valririo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valririo.R;
import com.valririo.fregment.RequestsFragment;
import com.valririo.resp.RequestVisitData;
import com.valririo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The visit requests of the page shown: a row opens the request's detail, its Schedule button the
 * create-schedule screen.
 */
public class RequestVisitsAdapter extends RecyclerView.Adapter<UpcomingVisitsAdapter.ViewHolder> {

    private final RequestsFragment fragment;
    private final List<RequestVisitData> requests = new ArrayList<>();

    public RequestVisitsAdapter(RequestsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the rows with the page as last loaded.
     */
    public void addAll(List<RequestVisitData> list) {
        requests.clear();
        requests.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UpcomingVisitsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UpcomingVisitsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_visit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UpcomingVisitsAdapter.ViewHolder holder, int position) {
        RequestVisitData request = requests.get(position);
        // getPatient() must not be null for any request in the page.
        holder.tvPatientName.setText(request.getPatient().getName());
        // Only the first proposed window (startTime1 to endTime1) is shown, formatted by the
        // request-specific formatter.
        holder.tvVisitTime.setText(Utils.getVisitRequestDisplayDateFormat(request.getStartTime1(), request.getEndTime1()));
        holder.tvStatus.setVisibility(View.GONE);
        holder.tvAction.setText(R.string.visit_tab_schedule);
        holder.itemView.setOnClickListener(v -> fragment.startActivityVisitDetail(request));
        // The action label has its own listener, so a tap on it starts the schedule screen without
        // also opening the detail.
        holder.tvAction.setOnClickListener(v -> fragment.startActivityCreateSchedule(request));
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }
}
