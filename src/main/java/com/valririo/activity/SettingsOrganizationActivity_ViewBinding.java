/*
 * Connects SettingsOrganizationActivity to its layout. The constructor looks up every required
 * view, fills the activity's fields and attaches debounced click listeners that call the
 * activity's handlers. unbind clears the fields and detaches the listeners, and uses the nulled
 * target to refuse a second call.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds SettingsOrganizationActivity's form fields, logo and back button, and the save and
 * choose-photo clicks, to its layout. unbind() reverses this and may be called only once.
 */
public class SettingsOrganizationActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind is detected.
   */
  private SettingsOrganizationActivity target;

  /**
   * Each click source is kept so that unbind can remove its listener later.
   */
  private View ivBackClickTarget;

  private View btnSaveChangesClickTarget;

  private View btnChoosePhotoClickTarget;

  public SettingsOrganizationActivity_ViewBinding(SettingsOrganizationActivity target) {
    // Binding against the window's decor view searches the whole activity layout for each id.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsOrganizationActivity_ViewBinding(final SettingsOrganizationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.etOrganizationName = Utils.findRequiredViewAsType(source, R.id.etOrganizationName, "field 'etOrganizationName'", EditText.class);
    target.etWebsite = Utils.findRequiredViewAsType(source, R.id.etWebsite, "field 'etWebsite'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etAddressLine1 = Utils.findRequiredViewAsType(source, R.id.etAddressLine1, "field 'etAddressLine1'", EditText.class);
    target.etAddressLine2 = Utils.findRequiredViewAsType(source, R.id.etAddressLine2, "field 'etAddressLine2'", EditText.class);
    target.etCITY = Utils.findRequiredViewAsType(source, R.id.etCITY, "field 'etCITY'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.etState, "field 'etState'", EditText.class);
    target.etZipCode = Utils.findRequiredViewAsType(source, R.id.etZipCode, "field 'etZipCode'", EditText.class);
    target.ivLogoPic = Utils.findRequiredViewAsType(source, R.id.ivLogoPic, "field 'ivLogoPic'", CircleImageView.class);
    // ivBack is both a field and a click source, so it is found once as a View, then cast for the
    // field and wired for the click.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickTarget = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls OnClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    // The save and choose-photo buttons are only click sources, so the activity gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "method 'OnClickSaveChanges'");
    btnSaveChangesClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaveChanges();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChoosePhoto, "method 'OnClickChoosePhoto'");
    btnChoosePhotoClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickChoosePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its views can still be reset
    // below.
    SettingsOrganizationActivity target = this.target;
    // A second unbind throws here instead of failing later on the already-nulled click sources.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no references to the layout's views.
    target.etOrganizationName = null;
    target.etWebsite = null;
    target.etPhoneNumber = null;
    target.etAddressLine1 = null;
    target.etAddressLine2 = null;
    target.etCITY = null;
    target.etState = null;
    target.etZipCode = null;
    target.ivLogoPic = null;
    target.ivBack = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    ivBackClickTarget.setOnClickListener(null);
    ivBackClickTarget = null;
    btnSaveChangesClickTarget.setOnClickListener(null);
    btnSaveChangesClickTarget = null;
    btnChoosePhotoClickTarget.setOnClickListener(null);
    btnChoosePhotoClickTarget = null;
  }
}
