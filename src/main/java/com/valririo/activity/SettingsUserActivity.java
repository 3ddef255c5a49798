/*
 * Shows and edits the signed-in user's account settings: name, email, phone, a speciality picked
 * from a list the server sends, four notification and security toggles, an optional password
 * change, and a profile picture. On create, getUserSettings fetches the settings with the stored
 * login token, and its callback fills the form, builds the toggle list and loads the speciality
 * options. Saving validates the form, then posts a JSON body built from the inputs and the toggle
 * adapter, so that adapter must exist before a save can go through. Choosing a photo opens a file
 * picker; the picked file is checked against a size limit, uploaded as multipart, and the returned
 * URL replaces the shown picture. The fetch, save and upload flows share one progress-dialog
 * field.
 */
package com.valririo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.adapter.NotificationTypesAdapter;
import com.valririo.adapter.SpecialityAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonPhotoResp;
import com.valririo.resp.NotificationTypes;
import com.valririo.resp.SaveUserSettingResp;
import com.valririo.resp.UploadOrgPicResp;
import com.valririo.resp.UserSettings;
import com.valririo.resp.UserSettingsResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound by ButterKnife in onCreate. Each Retrofit callback is held in a field, so every
 * request of one kind reuses the same Callback instance.
 */
public class SettingsUserActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivProfilePic)
    CircleImageView ivProfilePic;
    @BindView(R.id.etFullName)
    EditText etFullName;
    @BindView(R.id.etEmailAddress)
    EditText etEmailAddress;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etSpeciality)
    EditText etSpeciality;
    @BindView(R.id.lvNotificationTypes)
    ListView lvNotificationTypes;
    @BindView(R.id.etOldPassword)
    EditText etOldPassword;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.btnSaveChanges)
    Button btnSaveChanges;

    /**
     * Shared by the fetch, save and upload flows. Each flow creates and shows a new dialog before
     * it enqueues its request, and each callback dismisses whichever instance the field holds when
     * that callback runs.
     */
    KProgressHUD kProgressHUD;
    AlertMessages messages;
    SpecialityAdapter specialityAdapter;
    /**
     * Speciality sent on save. It is set from the server value when settings load and replaced
     * when the user picks an item in the dialog.
     */
    String selectedSpeciality = "";
    /**
     * Full, unfiltered list of speciality options. The dialog's search filters against this list,
     * and while it is empty the dialog does not open.
     */
    ArrayList<String> specialitiesList = new ArrayList<>();
    /**
     * Toggle adapter built from the loaded settings. It stays null until a settings response with
     * a settings object arrives, and saveUserSettings checks for that before reading its four rows
     * by position.
     */
    NotificationTypesAdapter adapter;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that layout inflation for this activity passes through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown during layout, binding or setup is printed and swallowed, so the
        // activity stays open.
        try {
            setContentView(R.layout.activity_settings_user);
            ButterKnife.bind(this);

            // Adds an entry to the shared in-memory log list only when the save-logs preference
            // equals 1. The same check guards every log entry in this class.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity open");
            }

            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Created before the request so that the loaded options and the dialog both use this one
        // adapter instance.
        specialityAdapter = new SpecialityAdapter(SettingsUserActivity.this);

        // Starts the asynchronous fetch. The form stays empty until getUserSettingsDataResponse
        // runs.
        getUserSettings();

        // Turns off automatic activity tracking on the shared tracker, then sends a single
        // screen-view hit with this screen's page and title.
        Tracker tracker = PreferenceManager.getDefaultTracker();
        tracker.enableAutoActivityTracking(false);
        tracker.setScreenName("");
        tracker.setPage(getString(R.string.tracker_page_setting_user));
        tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds four rows in a fixed order: email, SMS, future updates, two-factor. A row is selected
     * only when its server flag equals exactly 1, so 0 or any other value shows it unchecked.
     * saveUserSettingDataCallAPI reads these rows back by index 0 to 3, so this order must match
     * that mapping.
     */
    private void setLvNotificationTypesAdapter(UserSettings userSettings) {
        try {
            ArrayList<NotificationTypes> list = new ArrayList<>();

            NotificationTypes type1 = new NotificationTypes();
            type1.setMemberId("model_1");
            type1.setName("Email");
            if (userSettings.getIsNotifyEmail() == 1) {
                type1.setIsselected(true);
            } else {
                type1.setIsselected(false);
            }
            list.add(type1);

            NotificationTypes type2 = new NotificationTypes();
            type2.setMemberId("model_2");
            type2.setName("SMS Text Message");
            if (userSettings.getIsNotifySms() == 1) {
                type2.setIsselected(true);
            } else {
                type2.setIsselected(false);
            }
            list.add(type2);

            NotificationTypes type3 = new NotificationTypes();
            type3.setMemberId("model_3");
            type3.setName("Receive Future Updates");
            if (userSettings.getFutureUpdates() == 1) {
                type3.setIsselected(true);
            } else {
                type3.setIsselected(false);
            }
            list.add(type3);

            NotificationTypes type4 = new NotificationTypes();
            type4.setMemberId("model_4");
            type4.setName("Enable 2 Factor Authentication");
            if (userSettings.getEnable2pa() == 1) {
                type4.setIsselected(true);
            } else {
                type4.setIsselected(false);
            }
            list.add(type4);

            // Each call makes a new adapter that replaces the previous one, and that replaced
            // adapter is the one save reads from.
            adapter = new NotificationTypesAdapter(SettingsUserActivity.this, list);
            lvNotificationTypes.setAdapter(adapter);
            lvNotificationTypes.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            // Runs after the adapter is attached because the height is computed from the adapter's
            // items.
            Utils.setListViewHeightBasedOnItems(lvNotificationTypes);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // GetUserSettings call API

    private void getUserSettings() {
        // Without a network connection only a snackbar is shown and no request is made. In that
        // case adapter stays null, and a later save reports an error.
        try {
            if (Utils.isNetworkAvailable(SettingsUserActivity.this)) {
                kProgressHUD = KProgressHUD.create(SettingsUserActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity getUserSettings API call");
                }

                // The stored login token goes with the request as its access token, and the reply
                // is handled by getUserSettingsDataResponse.
                String accessToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<UserSettingsResp> call = apiInterface.getUserSettings(accessToken);
                call.enqueue(getUserSettingsDataResponse);
            } else {
                Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    /**
     * Handles the settings reply. The dialog is dismissed first, so it closes on both the success
     * and the error paths. Speciality options are loaded only when a settings object is present
     * and the list is non-empty. A successful reply that has no settings object shows the server's
     * message instead.
     */
    private Callback<UserSettingsResp> getUserSettingsDataResponse = new Callback<UserSettingsResp>() {
        @Override
        public void onResponse(Call<UserSettingsResp> call, Response<UserSettingsResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    UserSettingsResp resp = response.body();
                    if (resp != null && resp.getSuccess()) {
                        if (resp.getUserSettings() != null) {
                            UserSettings userSettings = resp.getUserSettings();
                            if (userSettings != null) {
                                setUserSettingsDetails(userSettings);
                            }

                            if (resp.getSpecialities() != null && resp.getSpecialities().size() > 0) {
                                // The cast requires the parsed list to be an ArrayList. The same
                                // list becomes the filter source and fills the adapter.
                                setUserSettingsSpecialities((ArrayList<String>) resp.getSpecialities());
                            }
                        } else {
                            Utils.getSnackBar(SettingsUserActivity.this, resp.getMessage()).show();
                        }
                    } else {
                        // When the body is null, a generic message is shown in place of the
                        // server's message.
                        Utils.getSnackBar(SettingsUserActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity getUserSettings API call resp success:" + resp.getSuccess());
                    }

                } else {
                    Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Called on a network or parsing failure. It closes the dialog and shows a generic
        // request-failed message, and the form keeps its empty values.
        @Override
        public void onFailure(Call<UserSettingsResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Keeps the given list object itself, not a copy, as the filter source and hands the same
     * items to the adapter.
     */
    private void setUserSettingsSpecialities(ArrayList<String> list) {
        specialitiesList = list;
        specialityAdapter.addAll(list);
    }

    @OnClick(R.id.etSpeciality)
    public void OnClickSpeciality() {
        try {
            // The dialog opens only when options have been loaded. Before the settings arrive, or
            // when the server sent no specialities, a snackbar is shown instead.
            if (specialitiesList.size() > 0) {
                showListViewDialog(getString(R.string.settings_user_select_speciality));
            } else {
                Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.settings_user_error_speciality_not_found)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validation and the request happen in saveUserSettings and saveUserSettingDataCallAPI.
     */
    @OnClick(R.id.btnSaveChanges)
    public void OnClickSaveChanges() {
        saveUserSettings();
    }

    @OnClick(R.id.btnChoosePhoto)
    public void OnClickChoosePhoto() {
       choosePhoto();
    }

    /**
     * Copies each server field into its input, using empty text when a value is missing, then
     * rebuilds the toggle list from the same settings.
     */
    private void setUserSettingsDetails(UserSettings userSettings) {
        // A gray color is shown while loading, when there is no picture, and also if the picture URL fails.
        Picasso.get().load(Utils.isNotEmpty(userSettings.getProfilePicture()) ? userSettings.getProfilePicture() : null).error(R.color.txt_gray_tran_20).placeholder(R.color.txt_gray_tran_20).into(ivProfilePic);

        etFullName.setText(Utils.isNotEmpty(userSettings.getName()) ? userSettings.getName() : "");
        etEmailAddress.setText(Utils.isNotEmpty(userSettings.getEmail()) ? userSettings.getEmail() : "");
        etPhoneNumber.setText(Utils.isNotEmpty(userSettings.getPhone()) ? userSettings.getPhone() : "");
        etSpeciality.setText(Utils.isNotEmpty(userSettings.getSpeciality()) ? userSettings.getSpeciality() : "");
        // The input shows empty text for a missing value, but this field keeps the raw server
        // value. A null speciality is therefore added to the save body as JSON null unless the
        // user picks one first.
        selectedSpeciality = userSettings.getSpeciality();

        setLvNotificationTypesAdapter(userSettings);
    }

    /**
     * Builds a dialog with a title, a search box and a list bound to the shared speciality
     * adapter. Typing filters the adapter. Tapping a row stores and shows that speciality, closes
     * the dialog and clears the search box.
     */
    private void showListViewDialog(String title) {
        try {
            //Inflate the dialog as custom view
            View dialogView = getLayoutInflater().inflate(R.layout.view_search_list_alert_dialog, null);
            //AlertDialogBuilder
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingsUserActivity.this);
            alertDialogBuilder.setView(dialogView);
            //show dialog
            final AlertDialog alertDialog = alertDialogBuilder.show();

            //init values
            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            EditText etSearch = dialogView.findViewById(R.id.etSearch);
            ListView lv = dialogView.findViewById(R.id.listView);

            tvTitle.setText(title);

            // add speciality data list from here for inflate speciality list
            lv.setAdapter(specialityAdapter);

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String text = charSequence.toString();
                    // On every keystroke the whole current text and the full options list are
                    // handed to the adapter's filter.
                    specialityAdapter.filter(text, specialitiesList);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position refers to the adapter's rows, so the item is read from
                    // the adapter rather than from specialitiesList.
                    selectedSpeciality = specialityAdapter.getItem(position);
                    etSpeciality.setText(selectedSpeciality);
                    alertDialog.dismiss();
                    // Clearing the search box fires onTextChanged with empty text, so the shared
                    // adapter is filtered again before the next dialog reuses it.
                    etSearch.setText("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rules are checked in this order: toggles loaded, name, phone, then passwords, and the first
     * one that fails shows its message and stops. Email is not checked. Passwords are checked only
     * when at least one of the three password fields has text. For example, with all three empty
     * the request goes out with empty passwords; with only the confirm field filled, the check
     * fails at the old-password rule.
     */
    private void saveUserSettings() {
        try {
            // These values are read here only for validation. saveUserSettingDataCallAPI reads the
            // inputs again when it builds the request.
            String name = etFullName.getText().toString().trim();
            String emailID = etEmailAddress.getText().toString().trim();
            String phone = etPhoneNumber.getText().toString().trim();
            String oldPassword = etOldPassword.getText().toString().trim();
            String newPassword = etNewPassword.getText().toString().trim();
            String confirmPassword = etConfirmPassword.getText().toString().trim();

            // A null adapter means the settings were never loaded, so there are no toggle values
            // to send.
            if (adapter == null) {
                Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.oops_error_msg)).show();
            } else if (Utils.isEmpty(name)) {
                Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.settings_user_error_name)).show();
            } else if (Utils.isEmpty(phone)) {
                Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.settings_user_error_phone)).show();
            } else if (Utils.isNotEmpty(oldPassword) || Utils.isNotEmpty(newPassword) || Utils.isNotEmpty(confirmPassword)) {
                // Both the old and the new password must be non-empty and pass isValidPassword,
                // and then the confirm field is compared with the new password.
                if (Utils.isEmpty(oldPassword) || !Utils.isValidPassword(oldPassword)) {
                    Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.settings_user_error_old_psw)).show();
                } else if (Utils.isEmpty(newPassword) || !Utils.isValidPassword(newPassword)) {
                    Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.settings_user_error_new_psw)).show();
                } else if (!Utils.isEqualPassword(newPassword, confirmPassword)) {
                    Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.settings_user_error_psw_mismatch)).show();
                } else {
                    saveUserSettingDataCallAPI();
                }
            } else {
                saveUserSettingDataCallAPI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Save User Settings Data

    private void saveUserSettingDataCallAPI() {
        // Reads the inputs again and sends them together with the stored speciality and toggle
        // states.
        try {
            String name = etFullName.getText().toString().trim();
            String emailID = etEmailAddress.getText().toString().trim();
            String phone = etPhoneNumber.getText().toString().trim();
            String oldPassword = etOldPassword.getText().toString().trim();
            // The value sent as new_password is read from the confirm field, which the earlier
            // validation compared with the new-password field using isEqualPassword. When no
            // password was entered, it is empty.
            String newPassword = etConfirmPassword.getText().toString().trim();

            // Without a network connection only a snackbar is shown, and the inputs keep what the
            // user entered.
            if (Utils.isNetworkAvailable(SettingsUserActivity.this)) {
                kProgressHUD = KProgressHUD.create(SettingsUserActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity save changes API call");
                }

                // Toggles are sent as the strings "1" or "0" and read by row index: 0 email, 1
                // SMS, 2 future updates, 3 two-factor, the order built in
                // setLvNotificationTypesAdapter. For example, with only SMS checked the body has
                // is_notify_email "0", is_notify_sms "1", future_updates "0" and enable_2pa "0".
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", name);
                jsonObject.addProperty("phone", phone);
                jsonObject.addProperty("email", emailID);
                jsonObject.addProperty("speciality", selectedSpeciality);
                jsonObject.addProperty("is_notify_email", adapter.getItem(0).getIsselected() ? "1" : "0");
                jsonObject.addProperty("is_notify_sms", adapter.getItem(1).getIsselected() ? "1" : "0");
                jsonObject.addProperty("future_updates", adapter.getItem(2).getIsselected() ? "1" : "0");
                jsonObject.addProperty("enable_2pa", adapter.getItem(3).getIsselected() ? "1" : "0");
                jsonObject.addProperty("old_password", oldPassword);
                jsonObject.addProperty("new_password", newPassword);

                String accessToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<SaveUserSettingResp> call = apiInterface.saveUserSettings(accessToken, jsonObject);
                call.enqueue(saveUserSettingsDataResponse);

            } else {
                Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the save reply. Both success and refusal show the server's message. Only on success
     * are the three password fields cleared, and the other inputs keep what the user typed.
     */
    private Callback<SaveUserSettingResp> saveUserSettingsDataResponse = new Callback<SaveUserSettingResp>() {
        @Override
        public void onResponse(Call<SaveUserSettingResp> call, Response<SaveUserSettingResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    SaveUserSettingResp resp = response.body();
                    if (resp != null) {
                        if (resp.success) {
                            Utils.getSnackBar(SettingsUserActivity.this, resp.message).show();

                            resetPasswordFields();

                        } else {
                            Utils.getSnackBar(SettingsUserActivity.this, resp.message).show();
                        }

                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity save changes API call resp success:" + resp.success);
                        }

                    } else {
                        Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<SaveUserSettingResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Clears only the password inputs. Each exception is printed and swallowed.
     */
    private void resetPasswordFields() {
        try {
            etOldPassword.setText("");
            etNewPassword.setText("");
            etConfirmPassword.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code that links the picker's result in onActivityResult back to choosePhoto.
     */
    private static final int FILE_REQUEST_CODE = 111;

    private void choosePhoto() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity click on choose photo");
            }

            Intent intent = new Intent(this, FilePickerActivity.class);
            // Picker setup: one item per pick, selected with a single tap, limited to png and jpg,
            // camera capture allowed, videos and audio hidden, zero-size files skipped, and
            // permission checking turned on in the picker.
            intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(false)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .enableImageCapture(true)
                    .setShowImages(true)
                    .setShowFiles(true)
                    .setSuffixes("png", "jpg")
                    .setSingleClickSelection(true)
                    .setMaxSelection(1)
                    .setSkipZeroSizeFiles(true)
                    .build());
            startActivityForResult(intent, FILE_REQUEST_CODE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on this request code with RESULT_OK. A cancelled pick, or any other request,
        // does nothing here.
        if (requestCode == FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    ArrayList<MediaFile> arr = data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES);
                    // Only the first selected file is used. An empty or missing list shows a "not
                    // selected" snackbar.
                    if (arr != null && arr.size() > 0) {
                        Debug.e("call", "Selected File:" + arr.get(0).getUri());
                        Debug.e("call", "Selected File:" + arr.get(0).getPath());

                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity choose photo img path:" + arr.get(0).getPath() + " size:" + arr.get(0).getSize());
                        }

                        // The size reported by the picker is compared with UPLOAD_FILE_LIMIT. A
                        // file exactly at the limit is uploaded, and a larger one is rejected with
                        // a snackbar.
                        if (arr.get(0).getSize() <= Constants.UPLOAD_FILE_LIMIT) {
                            // The file path supplies the bytes and the file name, and the content
                            // URI supplies the MIME type.
                            uploadProviderLogoPic(new File(arr.get(0).getPath()), arr.get(0).getUri());
                        } else {
                            Debug.e("call", "Error File size limit Size:" + arr.get(0).getSize());
                            Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.error_photo_upload_limit)).show();
                        }
                    } else {
                        Utils.getSnackBar(SettingsUserActivity.this, "Image not selected").show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads one picture as the multipart part "provider_picture". Without a network connection
     * nothing is shown and nothing is sent.
     */
    private void uploadProviderLogoPic(File file, Uri selectedUri) {
        if (Utils.isNetworkAvailable(SettingsUserActivity.this)) {
            kProgressHUD = KProgressHUD.create(SettingsUserActivity.this)
                    .setCancellable(true)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.show();

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity upload pic API call");
            }

            MultipartBody.Part fileBody = null;

            if (file != null) {
                // The MIME type comes from the content resolver for the picked URI, while the body
                // streams from the file path.
                RequestBody requestFile = RequestBody.create(MediaType.parse(getContentResolver().getType(selectedUri)), file);
                fileBody = MultipartBody.Part.createFormData("provider_picture", file.getName(), requestFile);
            }

            String accessToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
            ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
            Call<UploadOrgPicResp> call = apiInterface.uploadProviderLogoPic(accessToken, fileBody);
            call.enqueue(uploadProviderLogoPicResponse);
        }
    }

    /**
     * Handles the upload reply. On success it shows the server's message and, when the reply
     * includes the picture object, loads that picture's URL into the avatar.
     */
    private Callback<UploadOrgPicResp> uploadProviderLogoPicResponse = new Callback<UploadOrgPicResp>() {
        @Override
        public void onResponse(Call<UploadOrgPicResp> call, Response<UploadOrgPicResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    UploadOrgPicResp resp = response.body();
                    if (resp != null && resp.getSuccess()) {
                        Utils.getSnackBar(SettingsUserActivity.this, resp.getMessage()).show();
                        CommonPhotoResp photoResp = resp.getLogoPic();
                        if (photoResp != null) {
                            setNewProviderPic(photoResp);
                        }
                    } else {
                        // When the body is null, a generic message is shown in place of the
                        // server's message.
                        Utils.getSnackBar(SettingsUserActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity upload pic API call resp success:" + resp.getSuccess());
                    }

                } else {
                    Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<UploadOrgPicResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(SettingsUserActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Loads the new URL with the same gray placeholder and error color used when the settings
     * first load.
     */
    private void setNewProviderPic(CommonPhotoResp photoResp) {
        Picasso.get().load(photoResp.getUrl()).error(R.color.txt_gray_tran_20).placeholder(R.color.txt_gray_tran_20).into(ivProfilePic);
    }
}
