/*
 * Connects FilterSearchActivity's filter-screen widgets to its fields and click handlers, in the
 * form ButterKnife generates. The two-argument constructor looks up each view under the given
 * root. Where the activity has a field for that view, it casts the view and stores it there. It
 * keeps its own reference to every view and installs a debouncing click listener that calls one
 * named activity method. unbind() must run at most once, after construction: it clears the
 * activity's fields and detaches every listener it set.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * One instance serves one bound activity; target stays non-null from construction until unbind(),
 * and that null check is how a repeated unbind is detected.
 */
public class FilterSearchActivity_ViewBinding implements Unbinder {
    private FilterSearchActivity target;

    /**
     * Each view field below holds a view that received a listener, so unbind() can remove that
     * listener, even for the apply button, which has no field on the activity.
     */
    private View view7f090133;

    private View view7f0900ce;

    private View view7f0900cf;

    private View view7f090286;

    private View view7f0902c8;

    private View view7f0902c3;

    private View view7f090272;

    private View view7f090060;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set or
     * every required lookup below fails.
     */
    public FilterSearchActivity_ViewBinding(FilterSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FilterSearchActivity_ViewBinding(final FilterSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException carrying this description if the layout
        // lacks the id, so a missing widget fails at bind time rather than at the first click.
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'OnClickBack'");
        // castView checks the found view against the requested class and reports a mismatch using
        // the field description, so the layout type and the declared field type must agree.
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        view7f090133 = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
        // so a fast double tap reaches OnClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.etDepartment, "field 'etDepartment' and method 'OnClickSelectDepartment'");
        target.etDepartment = Utils.castView(view, R.id.etDepartment, "field 'etDepartment'", EditText.class);
        view7f0900ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSelectDepartment();
            }
        });
        view = Utils.findRequiredView(source, R.id.etDepartmentProviders, "field 'etDepartmentProviders' and method 'OnClickSelectProvider'");
        target.etDepartmentProviders = Utils.castView(view, R.id.etDepartmentProviders, "field 'etDepartmentProviders'", EditText.class);
        view7f0900cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSelectProvider();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFromDate, "field 'tvFromDate' and method 'OnClickSelectFromDate'");
        target.tvFromDate = Utils.castView(view, R.id.tvFromDate, "field 'tvFromDate'", TextView.class);
        view7f090286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSelectFromDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvToDate, "field 'tvToDate' and method 'OnClickSelectToDate'");
        target.tvToDate = Utils.castView(view, R.id.tvToDate, "field 'tvToDate'", TextView.class);
        view7f0902c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSelectToDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSetTodayDate, "field 'tvSetTodayDate' and method 'OnClickSetTodayDate'");
        target.tvSetTodayDate = Utils.castView(view, R.id.tvSetTodayDate, "field 'tvSetTodayDate'", TextView.class);
        view7f0902c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSetTodayDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvClearFilter, "field 'tvClearFilter' and method 'OnClickClearFilter'");
        target.tvClearFilter = Utils.castView(view, R.id.tvClearFilter, "field 'tvClearFilter'", TextView.class);
        view7f090272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickClearFilter();
            }
        });
        // btnApplyFilter only needs a click handler, so it is found but never cast or stored on
        // the activity.
        view = Utils.findRequiredView(source, R.id.btnApplyFilter, "method 'OnClickApplyFilter'");
        view7f090060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickApplyFilter();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read and then nulled first, so a second call throws instead of clearing fields
        // that are already cleared.
        FilterSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.etDepartment = null;
        target.etDepartmentProviders = null;
        target.tvFromDate = null;
        target.tvToDate = null;
        target.tvSetTodayDate = null;
        target.tvClearFilter = null;

        // Listeners are removed as well as references dropped, because each anonymous listener
        // captures target and would otherwise keep the activity reachable through its views.
        view7f090133.setOnClickListener(null);
        view7f090133 = null;
        view7f0900ce.setOnClickListener(null);
        view7f0900ce = null;
        view7f0900cf.setOnClickListener(null);
        view7f0900cf = null;
        view7f090286.setOnClickListener(null);
        view7f090286 = null;
        view7f0902c8.setOnClickListener(null);
        view7f0902c8 = null;
        view7f0902c3.setOnClickListener(null);
        view7f0902c3 = null;
        view7f090272.setOnClickListener(null);
        view7f090272 = null;
        view7f090060.setOnClickListener(null);
        view7f090060 = null;
    }
}
