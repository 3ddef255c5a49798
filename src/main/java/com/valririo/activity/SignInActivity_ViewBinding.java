/*
 * Binds the sign-in screen's views into a SignInActivity's fields, wires its focus and click
 * handlers, and undoes both on unbind. The constructor looks up each view by id under the source
 * view and casts it to the field's type. It stores the view on the target and keeps its own
 * reference to each view that got a listener, so unbind can detach those listeners later. unbind
 * works once; a second call throws because the target reference has already been cleared.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * Kept only so unbind can remove the listeners; the other fields are referenced through the
   * target alone.
   */
  private View etEmailView;

  private View btnSignInView;

  private View btnSignUpView;

  private View tvForgotPswView;

  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.etEmail, "field 'etEmail' and method 'onFocusChanged'");
    target.etEmail = Utils.castView(view, R.id.etEmail, "field 'etEmail'", EditText.class);
    etEmailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the new focus state is passed on; the view argument is dropped.
        target.onFocusChanged(p1);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'OnClickSignIn'");
    target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    btnSignInView = view;
    // The debouncing listener keeps a rapid double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'OnClickSignUp'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotPsw, "field 'tvForgotPsw' and method 'OnClickForgotPsw'");
    target.tvForgotPsw = Utils.castView(view, R.id.tvForgotPsw, "field 'tvForgotPsw'", TextView.class);
    tvForgotPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickForgotPsw();
      }
    });
    target.tvLblDoNotHaveAccount = Utils.findRequiredViewAsType(source, R.id.tvLblDoNotHaveAccount, "field 'tvLblDoNotHaveAccount'", TextView.class);
    target.tvNameVersion = Utils.findRequiredViewAsType(source, R.id.tvNameVersion, "field 'tvNameVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // Guards against a second unbind; target is nulled right after, so this is what makes repeat
    // calls fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.btnSignIn = null;
    target.btnSignUp = null;
    target.tvForgotPsw = null;
    target.tvLblDoNotHaveAccount = null;
    target.tvNameVersion = null;

    // Detaching listeners stops these views from calling back into an activity whose bindings are
    // gone.
    etEmailView.setOnFocusChangeListener(null);
    etEmailView = null;
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    tvForgotPswView.setOnClickListener(null);
    tvForgotPswView = null;
  }
}
