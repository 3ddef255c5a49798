/*
 * Connects SettingsFinanceActivity to its layout: the constructor looks up each required view by
 * id, stores it in the activity's package-visible fields, and installs click listeners that call
 * OnClickBack, OnClickConnectStripe and OnClickSaveChanges. It keeps its own references to the
 * clickable views so unbind can detach their listeners. unbind clears every field and listener and
 * may be called only once.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SettingsFinanceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so a second unbind can be detected; null afterwards.
   */
  private SettingsFinanceActivity target;

  private View ivBackView;

  private View btnConnectStripeView;

  private View btnSaveChangesView;

  /**
   * Used when binding an activity: views are searched in the window's decor view, so
   * setContentView must already have run.
   */
  public SettingsFinanceActivity_ViewBinding(SettingsFinanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsFinanceActivity_ViewBinding(final SettingsFinanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, naming the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives while a previous debounced click is still
    // pending, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    target.tvHowItWorks = Utils.findRequiredViewAsType(source, R.id.tvHowItWorks, "field 'tvHowItWorks'", TextView.class);
    target.tvCurrentCardDisplay = Utils.findRequiredViewAsType(source, R.id.tvCurrentCardDisplay, "field 'tvCurrentCardDisplay'", TextView.class);
    target.tvNameStripeAccountUser = Utils.findRequiredViewAsType(source, R.id.tvNameStripeAccountUser, "field 'tvNameStripeAccountUser'", TextView.class);
    target.tvV2mdServiceFee = Utils.findRequiredViewAsType(source, R.id.tvV2mdServiceFee, "field 'tvV2mdServiceFee'", TextView.class);
    target.etExpiryDate = Utils.findRequiredViewAsType(source, R.id.etExpiryDate, "field 'etExpiryDate'", EditText.class);
    target.etCvv = Utils.findRequiredViewAsType(source, R.id.etCvv, "field 'etCvv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnConnectStripe, "field 'btnConnectStripe' and method 'OnClickConnectStripe'");
    target.btnConnectStripe = Utils.castView(view, R.id.btnConnectStripe, "field 'btnConnectStripe'", Button.class);
    btnConnectStripeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickConnectStripe();
      }
    });
    target.etCCardNumber = Utils.findRequiredViewAsType(source, R.id.etCCardNumber, "field 'etCCardNumber'", EditText.class);
    // Save changes has a click method but no field, so the view reference kept here is the only
    // link unbind has to it.
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "method 'OnClickSaveChanges'");
    btnSaveChangesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSaveChanges();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFinanceActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvHowItWorks = null;
    target.tvCurrentCardDisplay = null;
    target.tvNameStripeAccountUser = null;
    target.tvV2mdServiceFee = null;
    target.etExpiryDate = null;
    target.etCvv = null;
    target.btnConnectStripe = null;
    target.etCCardNumber = null;

    // Removing the listeners releases the anonymous listeners that hold the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnConnectStripeView.setOnClickListener(null);
    btnConnectStripeView = null;
    btnSaveChangesView.setOnClickListener(null);
    btnSaveChangesView = null;
  }
}
