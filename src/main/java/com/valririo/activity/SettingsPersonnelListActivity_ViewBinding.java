/*
 * Connects the four view fields of SettingsPersonnelListActivity to layout views by id and
 * attaches debounced click listeners that call its back and add-new handlers. The constructor does
 * all lookups at once, and unbind reverses them, clearing fields and listeners.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SettingsPersonnelListActivity_ViewBinding implements Unbinder {
    private SettingsPersonnelListActivity target;

    private View ivBackClickView;
    private View tvNewPersonnelClickView;

    @UiThread
    public SettingsPersonnelListActivity_ViewBinding(SettingsPersonnelListActivity target) {
        // Uses the window decor view as the search root, so the content view must already be set,
        // as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsPersonnelListActivity_ViewBinding(final SettingsPersonnelListActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing, naming the field and handler in the error.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // Kept so unbind can remove the listener later.
        ivBackClickView = view;
        // Debouncing drops rapid repeat clicks, so one burst of taps triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNewPersonnel, "field 'tvNewPersonnel' and method 'OnClickAddNewPersonnel'");
        target.tvNewPersonnel = Utils.castView(view, R.id.tvNewPersonnel, "field 'tvNewPersonnel'", TextView.class);
        tvNewPersonnelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickAddNewPersonnel();
            }
        });
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
        target.rvPersonnel = Utils.findRequiredViewAsType(source, R.id.rvPersonnel, "field 'rvPersonnel'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SettingsPersonnelListActivity target = this.target;
        // A null target marks bindings as cleared, so a second unbind throws instead of repeating
        // the teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvNewPersonnel = null;
        target.tvEmptyView = null;
        target.rvPersonnel = null;

        // Removing the listeners drops the anonymous classes' references to the activity held by
        // the views.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        tvNewPersonnelClickView.setOnClickListener(null);
        tvNewPersonnelClickView = null;
    }
}
