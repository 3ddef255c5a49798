/*
 * Binds the past-visit list screen's views into fields of the given PastVisitListActivity and
 * sends taps on the back icon to its OnClickBack method. Constructing the object does all lookups
 * at once, and unbind later clears every field and the click listener; unbind may run only once.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class PastVisitListActivity_ViewBinding implements Unbinder {
    private PastVisitListActivity target;

    private View ivBackClickView;

    public PastVisitListActivity_ViewBinding(PastVisitListActivity target) {
        // Looks views up from the window's decor view, so the activity's content view must already
        // be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public PastVisitListActivity_ViewBinding(final PastVisitListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // Kept so unbind can remove the listener from this exact view.
        ivBackClickView = view;
        // The debouncing listener ignores a second tap that arrives before the first is handled,
        // so a quick double tap on back calls OnClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
        target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestScrollView'", NestedScrollView.class);
        target.rvPastVisit = Utils.findRequiredViewAsType(source, R.id.rvPastVisit, "field 'rvPastVisit'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PastVisitListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind call fail the null check above.
        this.target = null;

        target.ivBack = null;
        target.tvEmptyView = null;
        target.nestScrollView = null;
        target.rvPastVisit = null;

        // The anonymous listener holds the activity, so detaching it lets the activity be
        // released.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
    }
}
