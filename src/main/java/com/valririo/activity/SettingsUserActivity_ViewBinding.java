/*
 * Binds the settings screen's views to fields of a SettingsUserActivity and routes four clickable
 * views to its click methods; unbind undoes all of it. The constructor looks up each view by id
 * under the given root and fails at once if an id is missing or the view has the wrong type. It
 * also keeps each clickable view so that its listener can be removed later. unbind may be called
 * only once, and after it the activity holds no references to these views.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsUserActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private SettingsUserActivity target;

  /**
   * Clickable views are kept only so unbind can detach their listeners; the photo button has no
   * matching field on the activity.
   */
  private View etSpecialityClickTarget;

  private View btnSaveChangesClickTarget;

  private View ivBackClickTarget;

  private View btnChoosePhotoClickTarget;

  public SettingsUserActivity_ViewBinding(SettingsUserActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsUserActivity_ViewBinding(final SettingsUserActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the view is missing, naming both the
    // field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.etSpeciality, "field 'etSpeciality' and method 'OnClickSpeciality'");
    target.etSpeciality = Utils.castView(view, R.id.etSpeciality, "field 'etSpeciality'", EditText.class);
    etSpecialityClickTarget = view;
    // The debounced listener drops a repeat click that arrives before the previous click has been
    // handled, so a quick double tap runs OnClickSpeciality once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSpeciality();
      }
    });
    // Views with no click handler are looked up and type-checked in a single call.
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", EditText.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.etOldPassword, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "field 'btnSaveChanges' and method 'OnClickSaveChanges'");
    target.btnSaveChanges = Utils.castView(view, R.id.btnSaveChanges, "field 'btnSaveChanges'", Button.class);
    btnSaveChangesClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaveChanges();
      }
    });
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    target.lvNotificationTypes = Utils.findRequiredViewAsType(source, R.id.lvNotificationTypes, "field 'lvNotificationTypes'", ListView.class);
    // Only the listener is wired here, because the activity has no field for this button.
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
    // Reading target and then nulling it first makes a second unbind throw instead of touching the
    // views again.
    SettingsUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSpeciality = null;
    target.etFullName = null;
    target.etEmailAddress = null;
    target.etPhoneNumber = null;
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.btnSaveChanges = null;
    target.ivProfilePic = null;
    target.ivBack = null;
    target.lvNotificationTypes = null;

    // Detaching the listeners stops the kept views from calling back into the released activity.
    etSpecialityClickTarget.setOnClickListener(null);
    etSpecialityClickTarget = null;
    btnSaveChangesClickTarget.setOnClickListener(null);
    btnSaveChangesClickTarget = null;
    ivBackClickTarget.setOnClickListener(null);
    ivBackClickTarget = null;
    btnChoosePhotoClickTarget.setOnClickListener(null);
    btnChoosePhotoClickTarget = null;
  }
}
