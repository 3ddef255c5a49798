/*
 * Binds ForgotPswActivity's email field, submit button and back icon, in the form ButterKnife
 * generates. The constructor finds each view and stores the email and submit views on the
 * activity. It attaches a focus listener that passes the focus flag to onFocusChanged, plus
 * debounced click listeners for submit and back. unbind() may be called once; it clears those
 * fields and removes each listener.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class ForgotPswActivity_ViewBinding implements Unbinder {
    private ForgotPswActivity target;

    /**
     * Kept so unbind() can clear the focus listener; this is the only view here that gets an
     * OnFocusChangeListener rather than a click listener.
     */
    private View view7f0900d0;

    private View view7f090070;

    private View view7f090124;

    public ForgotPswActivity_ViewBinding(ForgotPswActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgotPswActivity_ViewBinding(final ForgotPswActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.etEmail, "field 'etEmail' and method 'onFocusChanged'");
        target.etEmail = Utils.castView(view, R.id.etEmail, "field 'etEmail'", EditText.class);
        view7f0900d0 = view;
        // Focus changes are not debounced: every gain and loss reaches onFocusChanged, which acts
        // only when p1 is false.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        view7f090070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSubmit();
            }
        });
        // ivBack exists only as a click target, so it is found by id but not cast or stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickBack'");
        view7f090124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPswActivity target = this.target;
        // A second unbind throws here instead of touching views that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEmail = null;
        target.btnSubmit = null;

        view7f0900d0.setOnFocusChangeListener(null);
        view7f0900d0 = null;
        view7f090070.setOnClickListener(null);
        view7f090070 = null;
        view7f090124.setOnClickListener(null);
        view7f090124 = null;
    }
}
