/*
 * Connects SettingsPersonnelEditActivity's annotated fields and click handlers to views in its
 * layout, in the form ButterKnife's Unbinder expects. The constructor looks up each required view
 * and casts it into the matching target field. It also installs a debouncing click listener that
 * forwards to OnClickClose, OnClickCheckBoxSelection, OnClickDeletePersonnel or OnClickSaveChange.
 * Every clickable view is also kept in a private field. unbind reverses this once: it clears the
 * target fields, removes each listener and drops the kept views, and a second call throws.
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

public class SettingsPersonnelEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private SettingsPersonnelEditActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners; the three label views have
   * no field on the target, so this is the only reference kept to them.
   */
  private View ivBackClickView;
  private View llAdministratorClickView;
  private View ivInfoAdministratorClickView;
  private View llProviderClickView;
  private View ivInfoProviderClickView;
  private View llSchedulingClickView;
  private View ivInfoSchedulingClickView;
  private View tvDeletePersonnelClickView;
  private View btnSaveChangesClickView;
  private View tvLblAdministratorClickView;
  private View tvLblProviderClickView;
  private View tvLblSchedulingClickView;

  /**
   * Uses the window's decor view as the lookup root, so it must run after setContentView for the
   * required views to be found.
   */
  public SettingsPersonnelEditActivity_ViewBinding(SettingsPersonnelEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsPersonnelEditActivity_ViewBinding(final SettingsPersonnelEditActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error; castView then fails if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickClose'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, which keeps a quick double tap from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose();
      }
    });
    // Views with no click handler are found and cast in one step and get no listener or kept view.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.llAdministrator, "field 'llAdministrator' and method 'OnClickCheckBoxSelection'");
    target.llAdministrator = Utils.castView(view, R.id.llAdministrator, "field 'llAdministrator'", LinearLayout.class);
    llAdministratorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so OnClickCheckBoxSelection can switch on its id; every
        // role row, info icon and label shares that handler.
        target.OnClickCheckBoxSelection(p0);
      }
    });
    target.ivCBAdministrator = Utils.findRequiredViewAsType(source, R.id.ivCBAdministrator, "field 'ivCBAdministrator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivInfoAdministrator, "field 'ivInfoAdministrator' and method 'OnClickCheckBoxSelection'");
    target.ivInfoAdministrator = Utils.castView(view, R.id.ivInfoAdministrator, "field 'ivInfoAdministrator'", ImageView.class);
    ivInfoAdministratorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProvider, "field 'llProvider' and method 'OnClickCheckBoxSelection'");
    target.llProvider = Utils.castView(view, R.id.llProvider, "field 'llProvider'", LinearLayout.class);
    llProviderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    target.ivCBProvider = Utils.findRequiredViewAsType(source, R.id.ivCBProvider, "field 'ivCBProvider'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivInfoProvider, "field 'ivInfoProvider' and method 'OnClickCheckBoxSelection'");
    target.ivInfoProvider = Utils.castView(view, R.id.ivInfoProvider, "field 'ivInfoProvider'", ImageView.class);
    ivInfoProviderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llScheduling, "field 'llScheduling' and method 'OnClickCheckBoxSelection'");
    target.llScheduling = Utils.castView(view, R.id.llScheduling, "field 'llScheduling'", LinearLayout.class);
    llSchedulingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    target.ivCBScheduling = Utils.findRequiredViewAsType(source, R.id.ivCBScheduling, "field 'ivCBScheduling'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivInfoScheduling, "field 'ivInfoScheduling' and method 'OnClickCheckBoxSelection'");
    target.ivInfoScheduling = Utils.castView(view, R.id.ivInfoScheduling, "field 'ivInfoScheduling'", ImageView.class);
    ivInfoSchedulingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDeletePersonnel, "field 'tvDeletePersonnel' and method 'OnClickDeletePersonnel'");
    target.tvDeletePersonnel = Utils.castView(view, R.id.tvDeletePersonnel, "field 'tvDeletePersonnel'", TextView.class);
    tvDeletePersonnelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDeletePersonnel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "field 'btnSaveChanges' and method 'OnClickSaveChange'");
    target.btnSaveChanges = Utils.castView(view, R.id.btnSaveChanges, "field 'btnSaveChanges'", Button.class);
    btnSaveChangesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaveChange();
      }
    });
    // Labels are bound for clicks only, with no target field, so taps on the text toggle the same
    // role as the row.
    view = Utils.findRequiredView(source, R.id.tvLblAdministrator, "method 'OnClickCheckBoxSelection'");
    tvLblAdministratorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLblProvider, "method 'OnClickCheckBoxSelection'");
    tvLblProviderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLblScheduling, "method 'OnClickCheckBoxSelection'");
    tvLblSchedulingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsPersonnelEditActivity target = this.target;
    // Guards against a repeated unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target fields drops the activity's references to its views.
    target.ivBack = null;
    target.etName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.llAdministrator = null;
    target.ivCBAdministrator = null;
    target.ivInfoAdministrator = null;
    target.llProvider = null;
    target.ivCBProvider = null;
    target.ivInfoProvider = null;
    target.llScheduling = null;
    target.ivCBScheduling = null;
    target.ivInfoScheduling = null;
    target.tvDeletePersonnel = null;
    target.btnSaveChanges = null;

    // Each listener holds the target, so removing it keeps a view that outlives the binding from
    // holding on to the activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    llAdministratorClickView.setOnClickListener(null);
    llAdministratorClickView = null;
    ivInfoAdministratorClickView.setOnClickListener(null);
    ivInfoAdministratorClickView = null;
    llProviderClickView.setOnClickListener(null);
    llProviderClickView = null;
    ivInfoProviderClickView.setOnClickListener(null);
    ivInfoProviderClickView = null;
    llSchedulingClickView.setOnClickListener(null);
    llSchedulingClickView = null;
    ivInfoSchedulingClickView.setOnClickListener(null);
    ivInfoSchedulingClickView = null;
    tvDeletePersonnelClickView.setOnClickListener(null);
    tvDeletePersonnelClickView = null;
    btnSaveChangesClickView.setOnClickListener(null);
    btnSaveChangesClickView = null;
    tvLblAdministratorClickView.setOnClickListener(null);
    tvLblAdministratorClickView = null;
    tvLblProviderClickView.setOnClickListener(null);
    tvLblProviderClickView = null;
    tvLblSchedulingClickView.setOnClickListener(null);
    tvLblSchedulingClickView = null;
  }
}
