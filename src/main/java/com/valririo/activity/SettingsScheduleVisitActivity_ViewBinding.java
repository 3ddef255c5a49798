/*
 * Binds the views of a SettingsScheduleVisitActivity layout to the activity's fields and sends
 * clicks on six of them to its OnClick handlers. The constructor looks up each view by id under a
 * root view and casts it to the field's widget type. For each clickable view it keeps its own
 * reference, so the listener can be removed later. After construction, unbind may be called only
 * once: it nulls every bound field, then detaches the listeners through those kept references.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SettingsScheduleVisitActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private SettingsScheduleVisitActivity target;

  /**
   * This field and the five below hold the clickable views themselves, apart from the activity's
   * fields, so unbind can still reach them after it has nulled the activity's fields.
   */
  private View view7f090124;

  private View view7f0901d1;

  private View view7f0901d4;

  private View view7f0901d2;

  private View view7f0901d3;

  private View view7f090067;

  /**
   * Searches the window's decor view, so the activity's content must already be set; if any
   * required id is absent, findRequiredView throws.
   */
  public SettingsScheduleVisitActivity_ViewBinding(SettingsScheduleVisitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsScheduleVisitActivity_ViewBinding(final SettingsScheduleVisitActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception raised when the id is missing or the
    // view is the wrong type, and it names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f090124 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a rapid double tap calls OnClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    // Views with no handler are found and cast in one call, and no reference is kept in this
    // object, since there is no listener to remove.
    target.tvDescriptionAllowPatient = Utils.findRequiredViewAsType(source, R.id.tvDescriptionAllowPatient, "field 'tvDescriptionAllowPatient'", TextView.class);
    target.tvV2mdServiceFee = Utils.findRequiredViewAsType(source, R.id.tvV2mdServiceFee, "field 'tvV2mdServiceFee'", TextView.class);
    target.switchAllowPatientRequest = Utils.findRequiredViewAsType(source, R.id.switchAllowPatientRequest, "field 'switchAllowPatientRequest'", SwitchCompat.class);
    target.tvV2mdServiceFeeDescription = Utils.findRequiredViewAsType(source, R.id.tvV2mdServiceFeeDescription, "field 'tvV2mdServiceFeeDescription'", TextView.class);
    target.tvMediServiceFee = Utils.findRequiredViewAsType(source, R.id.tvMediServiceFee, "field 'tvMediServiceFee'", TextView.class);
    target.tvStripeProcessingFee = Utils.findRequiredViewAsType(source, R.id.tvStripeProcessingFee, "field 'tvStripeProcessingFee'", TextView.class);
    target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tvReceive, "field 'tvReceive'", TextView.class);
    target.layoutAmountInput = Utils.findRequiredViewAsType(source, R.id.layoutAmountInput, "field 'layoutAmountInput'", LinearLayout.class);
    target.layoutCalculatedData = Utils.findRequiredViewAsType(source, R.id.layoutCalculatedData, "field 'layoutCalculatedData'", LinearLayout.class);
    target.llMedisproutServiceContainer = Utils.findRequiredViewAsType(source, R.id.llMedisproutServiceContainer, "field 'llMedisproutServiceContainer'", LinearLayout.class);
    // The group gets no listener, so the activity learns of a selection change only through the
    // click handlers on the individual radio buttons below.
    target.radioGroupV2mdFee = Utils.findRequiredViewAsType(source, R.id.radioGroupV2mdFee, "field 'radioGroupV2mdFee'", RadioGroup.class);
    // Each radio button follows the same steps as ivBack: find, cast into the activity field, keep
    // the view here, then attach a debounced handler.
    view = Utils.findRequiredView(source, R.id.radioPatient, "field 'radioPatient' and method 'OnClickPatient'");
    target.radioPatient = Utils.castView(view, R.id.radioPatient, "field 'radioPatient'", RadioButton.class);
    view7f0901d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPatient();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioProvider, "field 'radioProvider' and method 'OnClickProvider'");
    target.radioProvider = Utils.castView(view, R.id.radioProvider, "field 'radioProvider'", RadioButton.class);
    view7f0901d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProvider();
      }
    });
    // The two payment buttons have separate handlers, OnClickPaymentNo and OnClickPaymentYes, and
    // they are bound the same way as the patient and provider buttons.
    view = Utils.findRequiredView(source, R.id.radioPaymentNo, "field 'radioPaymentNo' and method 'OnClickPaymentNo'");
    target.radioPaymentNo = Utils.castView(view, R.id.radioPaymentNo, "field 'radioPaymentNo'", RadioButton.class);
    view7f0901d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPaymentNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioPaymentYes, "field 'radioPaymentYes' and method 'OnClickPaymentYes'");
    target.radioPaymentYes = Utils.castView(view, R.id.radioPaymentYes, "field 'radioPaymentYes'", RadioButton.class);
    view7f0901d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPaymentYes();
      }
    });
    // Both text inputs are bound without listeners.
    target.etPatientChargeAmount = Utils.findRequiredViewAsType(source, R.id.etPatientChargeAmount, "field 'etPatientChargeAmount'", EditText.class);
    target.etMessageToPatient = Utils.findRequiredViewAsType(source, R.id.etMessageToPatient, "field 'etMessageToPatient'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "field 'btnSaveChanges' and method 'OnClickSaveChanges'");
    target.btnSaveChanges = Utils.castView(view, R.id.btnSaveChanges, "field 'btnSaveChanges'", Button.class);
    view7f090067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaveChanges();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsScheduleVisitActivity target = this.target;
    // A repeated call throws instead of doing nothing, because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the null check above.
    this.target = null;

    target.ivBack = null;
    target.tvDescriptionAllowPatient = null;
    target.tvV2mdServiceFee = null;
    target.switchAllowPatientRequest = null;
    target.tvV2mdServiceFeeDescription = null;
    target.tvMediServiceFee = null;
    target.tvStripeProcessingFee = null;
    target.tvReceive = null;
    target.layoutAmountInput = null;
    target.layoutCalculatedData = null;
    target.llMedisproutServiceContainer = null;
    target.radioGroupV2mdFee = null;
    target.radioPatient = null;
    target.radioProvider = null;
    target.radioPaymentNo = null;
    target.radioPaymentYes = null;
    target.etPatientChargeAmount = null;
    target.etMessageToPatient = null;
    target.btnSaveChanges = null;

    // Listeners are removed through the kept views because the activity's fields are already null
    // here; calling target.ivBack.setOnClickListener at this point would throw a
    // NullPointerException.
    view7f090124.setOnClickListener(null);
    // Nulling each kept view releases this object's last reference to it.
    view7f090124 = null;
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
    view7f0901d3.setOnClickListener(null);
    view7f0901d3 = null;
    view7f090067.setOnClickListener(null);
    view7f090067 = null;
  }
}
