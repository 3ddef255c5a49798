/*
 * Connects SettingsFragment to its layout. The constructor looks up each bound view in the given
 * root, stores it in the fragment's fields, and attaches debouncing click listeners that forward
 * to the fragment's row, support and log-out handlers. Each clickable view is also kept in a field
 * of this object so unbind can detach its listener. unbind clears the fragment's view fields and
 * those listeners, and works only once.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets this to null, which is how a second
   * unbind is detected.
   */
  private SettingsFragment target;

  /**
   * Each clickable view is held here so unbind can remove its listener after the fragment's own
   * fields have been cleared.
   */
  private View view2131296629;

  private View view2131296614;

  private View view2131296615;

  private View view2131296620;

  private View view2131296621;

  private View view2131296604;

  private View view2131296628;

  private View view2131296623;

  private View view2131296927;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, and the description
    // string names the field and method in that error. castView then checks that the view has the
    // expected type.
    view = Utils.findRequiredView(source, R.id.llUserSettings, "field 'llUserSettings' and method 'OnClickUserSettings'");
    target.llUserSettings = Utils.castView(view, R.id.llUserSettings, "field 'llUserSettings'", LinearLayout.class);
    view2131296629 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap on a row does
    // not run its handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickUserSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.llOrganization, "field 'llOrganization' and method 'OnClickOrganization'");
    target.llOrganization = Utils.castView(view, R.id.llOrganization, "field 'llOrganization'", LinearLayout.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickOrganization();
      }
    });
    // The departments row, the fingerprint container, the separator and the switch get no click
    // handlers, so they are only looked up and cast to their types.
    target.llDepartments = Utils.findRequiredViewAsType(source, R.id.llDepartments, "field 'llDepartments'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llPersonnel, "field 'llPersonnel' and method 'OnClickPersonnel'");
    target.llPersonnel = Utils.castView(view, R.id.llPersonnel, "field 'llPersonnel'", LinearLayout.class);
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPersonnel();
      }
    });
    view = Utils.findRequiredView(source, R.id.llRequestVisitSetting, "field 'llRequestVisitSetting' and method 'OnClickRequestVisitSetting'");
    target.llRequestVisitSetting = Utils.castView(view, R.id.llRequestVisitSetting, "field 'llRequestVisitSetting'", LinearLayout.class);
    view2131296620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRequestVisitSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.llScheduleVisitSetting, "field 'llScheduleVisitSetting' and method 'OnClickScheduleVisitSetting'");
    target.llScheduleVisitSetting = Utils.castView(view, R.id.llScheduleVisitSetting, "field 'llScheduleVisitSetting'", LinearLayout.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickScheduleVisitSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.llFinance, "field 'llFinance' and method 'OnClickFinance'");
    target.llFinance = Utils.castView(view, R.id.llFinance, "field 'llFinance'", LinearLayout.class);
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFinance();
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserPatientForms, "field 'llUserPatientForms' and method 'OnClickUserPatientForms'");
    target.llUserPatientForms = Utils.castView(view, R.id.llUserPatientForms, "field 'llUserPatientForms'", LinearLayout.class);
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickUserPatientForms();
      }
    });
    target.llFingerPrintIDContainer = Utils.findRequiredViewAsType(source, R.id.llFingerPrintIDContainer, "field 'llFingerPrintIDContainer'", LinearLayout.class);
    // The separator is stored as a plain View, so no type check is made for it.
    target.viewSepFingerPrint = Utils.findRequiredView(source, R.id.viewSepFingerPrint, "field 'viewSepFingerPrint'");
    view = Utils.findRequiredView(source, R.id.llSupport, "field 'llSupport' and method 'OnClickSupport'");
    target.llSupport = Utils.castView(view, R.id.llSupport, "field 'llSupport'", LinearLayout.class);
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSupport();
      }
    });
    target.switchFingerPrint = Utils.findRequiredViewAsType(source, R.id.switchFingerPrint, "field 'switchFingerPrint'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.tvLogOut, "field 'tvLogOut' and method 'OnClickLogOut'");
    target.tvLogOut = Utils.castView(view, R.id.tvLogOut, "field 'tvLogOut'", TextView.class);
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLogOut();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view hierarchy. After this, any
    // fragment code that reads those fields sees null.
    target.llUserSettings = null;
    target.llOrganization = null;
    target.llDepartments = null;
    target.llPersonnel = null;
    target.llRequestVisitSetting = null;
    target.llScheduleVisitSetting = null;
    target.llFinance = null;
    target.llUserPatientForms = null;
    target.llFingerPrintIDContainer = null;
    target.viewSepFingerPrint = null;
    target.llSupport = null;
    target.switchFingerPrint = null;
    target.tvLogOut = null;

    // Listeners are removed through the views held here, so the views no longer reach the fragment
    // through their click listeners.
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
  }
}
