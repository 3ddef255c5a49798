/*
 * Connects SignUpActivity to its layout. The constructor fills the activity's view fields and
 * attaches debounced click listeners, plus one focus listener on the email field, each calling a
 * method on the activity. unbind reverses all of this and may run only once, because the target is
 * nulled on the first call and checked on the next.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Binds SignUpActivity's fields, the email focus listener and the clicks of the form to its layout.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Only views that carry a listener are kept here, so that unbind can detach it; views that are
   * only fields are not stored.
   */
  private View etEmailView;

  private View etSpecialityView;

  private View etUserRoleView;

  private View llFuturesUpdateView;

  private View llTermsConditionView;

  private View ivCheckBoxTermsConditionView;

  private View btnSignUpView;

  private View btnBackView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // The decor view covers the whole window, so each id is looked up across the activity's full
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", EditText.class);
    // The email field reports focus changes rather than clicks.
    view = Utils.findRequiredView(source, R.id.etEmail, "field 'etEmail' and method 'onFocusChanged'");
    target.etEmail = Utils.castView(view, R.id.etEmail, "field 'etEmail'", EditText.class);
    etEmailView = view;
    // p1 is the new focus state, true on gaining focus and false on losing it, and it is the only
    // value passed on to onFocusChanged.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p1);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    // The speciality field is also a click source and calls OnClickSpecialityList when tapped.
    view = Utils.findRequiredView(source, R.id.etSpeciality, "field 'etSpeciality' and method 'OnClickSpecialityList'");
    target.etSpeciality = Utils.castView(view, R.id.etSpeciality, "field 'etSpeciality'", EditText.class);
    etSpecialityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSpecialityList();
      }
    });
    // The user-role field is wired the same way and calls OnClickUserRoleList.
    view = Utils.findRequiredView(source, R.id.etUserRole, "field 'etUserRole' and method 'OnClickUserRoleList'");
    target.etUserRole = Utils.castView(view, R.id.etUserRole, "field 'etUserRole'", EditText.class);
    etUserRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickUserRoleList();
      }
    });
    // The password fields are plain fields with no listener.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    // Tapping the llFuturesUpdate row calls OnClickFuturesUpdate; ivCheckBoxMailFuture, bound
    // next, is a field only.
    view = Utils.findRequiredView(source, R.id.llFuturesUpdate, "field 'llFuturesUpdate' and method 'OnClickFuturesUpdate'");
    target.llFuturesUpdate = Utils.castView(view, R.id.llFuturesUpdate, "field 'llFuturesUpdate'", LinearLayout.class);
    llFuturesUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFuturesUpdate();
      }
    });
    target.ivCheckBoxMailFuture = Utils.findRequiredViewAsType(source, R.id.ivCheckBoxMailFuture, "field 'ivCheckBoxMailFuture'", ImageView.class);
    // The terms row and its check box both call OnClickTermsCondition, so a tap on either runs the
    // same handler, each through its own listener.
    view = Utils.findRequiredView(source, R.id.llTermsCondition, "field 'llTermsCondition' and method 'OnClickTermsCondition'");
    target.llTermsCondition = Utils.castView(view, R.id.llTermsCondition, "field 'llTermsCondition'", LinearLayout.class);
    llTermsConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTermsCondition();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCheckBoxTermsCondition, "field 'ivCheckBoxTermsCondition' and method 'OnClickTermsCondition'");
    target.ivCheckBoxTermsCondition = Utils.castView(view, R.id.ivCheckBoxTermsCondition, "field 'ivCheckBoxTermsCondition'", ImageView.class);
    ivCheckBoxTermsConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTermsCondition();
      }
    });
    // tvLblTerms is bound as a plain field with no listener.
    target.tvLblTerms = Utils.findRequiredViewAsType(source, R.id.tvLblTerms, "field 'tvLblTerms'", TextView.class);
    // btnSignUp is both a field and a click source for OnClickSignUp.
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'OnClickSignUp'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSignUp();
      }
    });
    // btnBack is only a click source; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'OnClickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is kept in a local so its fields can be reset after the binding's own reference
    // is cleared.
    SignUpActivity target = this.target;
    // A second unbind throws here instead of failing on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no references to the layout's views.
    target.etFullName = null;
    target.etEmail = null;
    target.etPhoneNumber = null;
    target.etSpeciality = null;
    target.etUserRole = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.llFuturesUpdate = null;
    target.ivCheckBoxMailFuture = null;
    target.llTermsCondition = null;
    target.ivCheckBoxTermsCondition = null;
    target.tvLblTerms = null;
    target.btnSignUp = null;

    // The focus listener is cleared with setOnFocusChangeListener, matching how it was set; the
    // other kept views drop their click listeners.
    etEmailView.setOnFocusChangeListener(null);
    etEmailView = null;
    etSpecialityView.setOnClickListener(null);
    etSpecialityView = null;
    etUserRoleView.setOnClickListener(null);
    etUserRoleView = null;
    llFuturesUpdateView.setOnClickListener(null);
    llFuturesUpdateView = null;
    llTermsConditionView.setOnClickListener(null);
    llTermsConditionView = null;
    ivCheckBoxTermsConditionView.setOnClickListener(null);
    ivCheckBoxTermsConditionView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
