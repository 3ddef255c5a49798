/*
 * Binds the patient-forms settings screen's views to fields of SettingsUserPatientFormsActivity
 * and connects six clickable views to its handlers; unbind undoes this. Both checkbox images and
 * both labels call OnClickCheckBoxSelection with the clicked view, and that handler switches on
 * the view's id. The back image and the save button call their own no-argument methods. A lookup
 * fails immediately if a required id is missing or has the wrong type, and unbind may be called
 * only once.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SettingsUserPatientFormsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private SettingsUserPatientFormsActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View ivBackClickTarget;

  private View ivCBV2MDConsentFormClickTarget;

  private View tvLblV2MDConsentFormClickTarget;

  private View ivCBEmergencyClickTarget;

  private View tvLblEmergencyClickTarget;

  private View btnSaveChangesClickTarget;

  public SettingsUserPatientFormsActivity_ViewBinding(SettingsUserPatientFormsActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsUserPatientFormsActivity_ViewBinding(final SettingsUserPatientFormsActivity target,
                                                      View source) {
    this.target = target;

    View view;
    // The description names the field and the method in the error thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCBV2MDConsentForm, "field 'ivCBV2MDConsentForm' and method 'OnClickCheckBoxSelection'");
    target.ivCBV2MDConsentForm = Utils.castView(view, R.id.ivCBV2MDConsentForm, "field 'ivCBV2MDConsentForm'", ImageView.class);
    ivCBV2MDConsentFormClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0, the clicked view, lets the shared handler tell the four views apart by id.
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLblV2MDConsentForm, "field 'tvLblV2MDConsentForm' and method 'OnClickCheckBoxSelection'");
    target.tvLblV2MDConsentForm = Utils.castView(view, R.id.tvLblV2MDConsentForm, "field 'tvLblV2MDConsentForm'", TextView.class);
    tvLblV2MDConsentFormClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The label is bound to the same toggle handler, as well as carrying the span click the
        // activity sets on its text.
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCBEmergency, "field 'ivCBEmergency' and method 'OnClickCheckBoxSelection'");
    target.ivCBEmergency = Utils.castView(view, R.id.ivCBEmergency, "field 'ivCBEmergency'", ImageView.class);
    ivCBEmergencyClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLblEmergency, "field 'tvLblEmergency' and method 'OnClickCheckBoxSelection'");
    target.tvLblEmergency = Utils.castView(view, R.id.tvLblEmergency, "field 'tvLblEmergency'", TextView.class);
    tvLblEmergencyClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCheckBoxSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "field 'btnSaveChanges' and method 'OnClickSaveChanges'");
    target.btnSaveChanges = Utils.castView(view, R.id.btnSaveChanges, "field 'btnSaveChanges'", Button.class);
    btnSaveChangesClickTarget = view;
    // Debounced, so a second tap on Save delivered before the first has been handled does not
    // start another request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaveChanges();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsUserPatientFormsActivity target = this.target;
    // Nulling target before clearing anything makes a repeated unbind throw instead of running a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivCBV2MDConsentForm = null;
    target.tvLblV2MDConsentForm = null;
    target.ivCBEmergency = null;
    target.tvLblEmergency = null;
    target.btnSaveChanges = null;

    // Removing the listeners stops these views from calling handlers on the released activity.
    ivBackClickTarget.setOnClickListener(null);
    ivBackClickTarget = null;
    ivCBV2MDConsentFormClickTarget.setOnClickListener(null);
    ivCBV2MDConsentFormClickTarget = null;
    tvLblV2MDConsentFormClickTarget.setOnClickListener(null);
    tvLblV2MDConsentFormClickTarget = null;
    ivCBEmergencyClickTarget.setOnClickListener(null);
    ivCBEmergencyClickTarget = null;
    tvLblEmergencyClickTarget.setOnClickListener(null);
    tvLblEmergencyClickTarget = null;
    btnSaveChangesClickTarget.setOnClickListener(null);
    btnSaveChangesClickTarget = null;
  }
}
