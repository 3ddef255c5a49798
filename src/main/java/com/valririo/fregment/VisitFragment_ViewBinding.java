/*
 * Binds VisitFragment to its inflated layout for ButterKnife. The constructor looks up each view
 * by id, assigns it to the fragment's field and gives four of them debounced click listeners that
 * call the fragment's handlers. Both filter views call the same OnClickFilter. The clickable views
 * are also kept here so unbind can detach their listeners and null every field. unbind can succeed
 * once; a second call throws IllegalStateException.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class VisitFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks bindings that are already released.
     */
    private VisitFragment target;
    /**
     * The views holding click listeners, kept only so unbind can remove those listeners.
     */
    private View view2131296627;
    private View view2131296619;
    private View view2131296899;
    private View view2131296878;

    public VisitFragment_ViewBinding(final VisitFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or has the wrong type; the description text
        // names the field in that error.
        target.tvProName = Utils.findRequiredViewAsType(source, R.id.tvProName, "field 'tvProName'", TextView.class);
        // Looked up once, then used both as a field value and as the owner of a click listener.
        view = Utils.findRequiredView(source, R.id.llUpContainer, "field 'llUpContainer' and method 'OnClickUpComing'");
        target.llUpContainer = Utils.castView(view, R.id.llUpContainer, "field 'llUpContainer'", LinearLayout.class);
        view2131296627 = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a double tap runs OnClickUpComing once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickUpComing();
            }
        });
        target.tvUpcomingLbl = Utils.findRequiredViewAsType(source, R.id.tvUpcomingLbl, "field 'tvUpcomingLbl'", TextView.class);
        target.viewIndiUpComing = Utils.findRequiredView(source, R.id.viewIndiUpComing, "field 'viewIndiUpComing'");
        view = Utils.findRequiredView(source, R.id.llReqContainer, "field 'llReqContainer' and method 'OnClickRequest'");
        target.llReqContainer = Utils.castView(view, R.id.llReqContainer, "field 'llReqContainer'", LinearLayout.class);
        view2131296619 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickRequest();
            }
        });
        target.tvRequestsLbl = Utils.findRequiredViewAsType(source, R.id.tvRequestsLbl, "field 'tvRequestsLbl'", TextView.class);
        target.viewIndRequest = Utils.findRequiredView(source, R.id.viewIndRequest, "field 'viewIndRequest'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tvFilter, "field 'tvFilter' and method 'OnClickFilter'");
        target.tvFilter = Utils.castView(view, R.id.tvFilter, "field 'tvFilter'", TextView.class);
        view2131296899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickFilter();
            }
        });
        // Second trigger for the filter screen; the filter visibility logic shows either this view
        // or tvFilter.
        view = Utils.findRequiredView(source, R.id.tvChangeFilter, "field 'tvChangeFilter' and method 'OnClickFilter'");
        target.tvChangeFilter = Utils.castView(view, R.id.tvChangeFilter, "field 'tvChangeFilter'", TextView.class);
        view2131296878 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickFilter();
            }
        });
    }

    @Override
    public void unbind() {
        VisitFragment target = this.target;
        // Guards against a second unbind, which would otherwise dereference fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so later calls hit the guard above.
        this.target = null;

        target.tvProName = null;
        target.llUpContainer = null;
        target.tvUpcomingLbl = null;
        target.viewIndiUpComing = null;
        target.llReqContainer = null;
        target.tvRequestsLbl = null;
        target.viewIndRequest = null;
        target.viewPager = null;
        target.tvFilter = null;
        target.tvChangeFilter = null;

        // Removing the listeners drops their references to the fragment once the views are
        // released.
        view2131296627.setOnClickListener(null);
        view2131296627 = null;
        view2131296619.setOnClickListener(null);
        view2131296619 = null;
        view2131296899.setOnClickListener(null);
        view2131296899 = null;
        view2131296878.setOnClickListener(null);
        view2131296878 = null;
    }
}
