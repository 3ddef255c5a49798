/*
 * Shows providers in a ListView with a check icon on each row and stores the selection on the
 * GetDoctorInfo items themselves. The caller therefore reads the chosen providers back from the
 * adapter's items. Each getView works out once whether its row may be toggled, from the two
 * constructor flags and the provider's own isPrNotSelectable.
 */
package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valririo.R;
import com.valririo.resp.GetDoctorInfo;

/**
 * The providers of a visit or of a new schedule, each with its check box. Tapping a row toggles
 * the provider's selection, unless the list is not selectable, the visit is a past one, or the
 * provider is marked isPrNotSelectable.
 */
public class DoctorListAdapter extends ArrayAdapter<GetDoctorInfo> {

    private final boolean isSelectable;
    private final boolean isFromPastVisit;

    public DoctorListAdapter(Context context, boolean isSelectable) {
        // Without visit details the list behaves as for a new schedule: no visit status and not a
        // past visit, so only isSelectable and each provider's isPrNotSelectable decide toggling.
        this(context, isSelectable, null, false);
    }

    /**
     * The visit status is settled by the caller, which marks providers that may no longer be
     * unselected as isPrNotSelectable.
     */
    public DoctorListAdapter(Context context, boolean isSelectable, String visitStatus, boolean isFromPastVisit) {
        // Resource 0 is passed because getView inflates row_doctor_list itself and never uses
        // ArrayAdapter's default row.
        super(context, 0);
        this.isSelectable = isSelectable;
        this.isFromPastVisit = isFromPastVisit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_doctor_list, parent, false);
        final GetDoctorInfo doctor = getItem(position);
        ((TextView) row.findViewById(R.id.tvDoctorName)).setText(doctor.getName());
        final ImageView ivCheck = row.findViewById(R.id.ivCheck);
        ivCheck.setImageResource(doctor.getIsselected() ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        // For example, a selectable list outside a past visit still gives a fixed row to a
        // provider whose isPrNotSelectable is true.
        final boolean canToggle = isSelectable && !isFromPastVisit && !doctor.isPrNotSelectable;
        // Set on every bind because a recycled row may come from a provider whose toggling rule
        // differed.
        row.setEnabled(canToggle);
        row.setOnClickListener(v -> {
            if (canToggle) {
                // The item changes without notifying the adapter, so the icon is updated here
                // directly to match it.
                doctor.setIsselected(!doctor.getIsselected());
                ivCheck.setImageResource(doctor.getIsselected() ? R.drawable.ic_checked : R.drawable.ic_unchecked);
            }
        });
        return row;
    }
}
