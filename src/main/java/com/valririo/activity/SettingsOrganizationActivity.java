/*
 * Shows and edits an organization's profile. On creation it fetches the saved settings with the
 * stored login token and fills the form. Save validates the edited fields and posts them as JSON.
 * Choose Photo lets the user pick one jpg or png image, checks its size and uploads it as
 * multipart, then shows the returned logo. Each request runs asynchronously through Retrofit's
 * enqueue and reports back to one of three callback fields, which close the progress HUD held in
 * kProgressHUD and show a snackbar. When the logging preference equals 1, most steps also append a
 * line to the shared static list Constants.LIST_VIDEO_LOGS.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonPhotoResp;
import com.valririo.resp.OrganizationSetting;
import com.valririo.resp.OrganizationSettingResp;
import com.valririo.resp.SaveOrganizationSettingResp;
import com.valririo.resp.UploadOrgPicResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsOrganizationActivity extends BaseActivity {
    /**
     * ButterKnife fills these view fields from the layout during ButterKnife.bind in onCreate, so
     * they are null before that call and must only be touched after it.
     */
    @BindView(R.id.etOrganizationName)
    EditText etOrganizationName;
    @BindView(R.id.etWebsite)
    EditText etWebsite;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etAddressLine1)
    EditText etAddressLine1;
    @BindView(R.id.etAddressLine2)
    EditText etAddressLine2;
    @BindView(R.id.etCITY)
    EditText etCITY;
    @BindView(R.id.etState)
    EditText etState;
    @BindView(R.id.etZipCode)
    EditText etZipCode;
    @BindView(R.id.ivLogoPic)
    CircleImageView ivLogoPic;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * Holds the HUD of the latest request: getOrganizationSettings, saveOrganizationSettings and
     * uploadOrgLogoPic each replace it with a newly created, shown HUD before enqueuing, and each
     * callback dismisses it in both onResponse and onFailure.
     */
    KProgressHUD kProgressHUD;
    AlertMessages messages;

    /**
     * Ties the picker launched in choosePhoto to onActivityResult, which ignores results arriving
     * with any other request code.
     */
    private static final int FILE_REQUEST_CODE = 111;

    /**
     * Receives the settings fetch started by getOrganizationSettings; Retrofit on Android runs
     * these methods on the main thread, so they can update the form views directly.
     */
    private Callback<OrganizationSettingResp> getOrganizationSettingsDataResponse = new Callback<OrganizationSettingResp>() {
        @Override
        public void onResponse(Call<OrganizationSettingResp> call, Response<OrganizationSettingResp> response) {
            try {
                // Dismissing first means an exception thrown by any later step in this block still
                // leaves the spinner closed.
                kProgressHUD.dismiss();
                // A 2xx status alone is not enough; an empty body is treated like an HTTP error
                // and only the generic message is shown.
                if (response.isSuccessful() && response.body() != null) {
                    OrganizationSettingResp resp = response.body();
                    if (resp.getSuccess()) {
                        // The form is filled only when the success flag is set and a settings
                        // object is present; a success reply without settings falls through to the
                        // server message instead.
                        if (resp.getOrganizationSetting() != null) {
                            OrganizationSetting organizationSetting = resp.getOrganizationSetting();
                            if (organizationSetting != null) {
                                setOrganizationSettingsDetails(organizationSetting);
                            }
                        } else {
                            Utils.getSnackBar(SettingsOrganizationActivity.this, resp.getMessage()).show();
                        }
                    } else {
                        Utils.getSnackBar(SettingsOrganizationActivity.this, resp.getMessage()).show();
                    }
                    // Logged only for 2xx replies with a body, recording the server's success
                    // flag.
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "SettingsOrganizationActivity getOrganizationSettings API call resp success:" + resp.getSuccess());
                    }
                } else {
                    Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "SettingsOrganizationActivity Exception Error:" + e.getMessage());
                }
            }
        }

        // Reached for transport failures such as no connection or a timeout; HTTP error statuses
        // arrive in onResponse instead.
        @Override
        public void onFailure(Call<OrganizationSettingResp> call, Throwable throwable) {
            kProgressHUD.dismiss();
            throwable.printStackTrace();
            Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Handles the save. The server's message is shown whether it reports success or failure, an
     * HTTP error status or an empty body shows the generic error, and the form keeps what the user
     * typed.
     */
    private Callback<SaveOrganizationSettingResp> saveOrgSettingsDataResponse = new Callback<SaveOrganizationSettingResp>() {
        // Reads the success and message fields of the reply directly rather than through getters.
        @Override
        public void onResponse(Call<SaveOrganizationSettingResp> call, Response<SaveOrganizationSettingResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    SaveOrganizationSettingResp resp = response.body();
                    if (resp != null) {
                        if (resp.success) {
                            Utils.getSnackBar(SettingsOrganizationActivity.this, resp.message).show();
                        } else {
                            Utils.getSnackBar(SettingsOrganizationActivity.this, resp.message).show();
                        }
                        // The success flag here only changes what is logged; the user sees
                        // resp.message in either case.
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                    "SettingsOrganizationActivity save org settings API call resp success:" + resp.success);
                        }
                    } else {
                        Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "SettingsOrganizationActivity Exception Error:" + e.getMessage());
                }
            }
        }

        // Transport failure of the save; the fields keep their text, so the user can tap Save
        // again.
        @Override
        public void onFailure(Call<SaveOrganizationSettingResp> call, Throwable throwable) {
            kProgressHUD.dismiss();
            throwable.printStackTrace();
            Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Receives the logo upload; on a successful reply it shows the message and, when a logo object
     * comes back, swaps the image view to the new URL through setNewLogoPic.
     */
    private Callback<UploadOrgPicResp> uploadOrgLogoPicResponse = new Callback<UploadOrgPicResp>() {
        @Override
        public void onResponse(Call<UploadOrgPicResp> call, Response<UploadOrgPicResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    UploadOrgPicResp resp = response.body();
                    // Only a set success flag leads to the image swap; otherwise just the server
                    // message is shown and the old logo stays.
                    if (resp != null && resp.getSuccess()) {
                        Utils.getSnackBar(SettingsOrganizationActivity.this, resp.getMessage()).show();
                        CommonPhotoResp commonPhotoResp = resp.getLogoPic();
                        if (commonPhotoResp != null) {
                            setNewLogoPic(commonPhotoResp);
                        }
                    } else {
                        Utils.getSnackBar(SettingsOrganizationActivity.this, resp.getMessage()).show();
                    }
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "SettingsOrganizationActivity Upload image API call resp success:" + resp.getSuccess());
                    }
                } else {
                    Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "SettingsOrganizationActivity Exception Error:" + e.getMessage());
                }
            }
        }

        // Transport failure of the upload; the previous logo stays in the image view.
        @Override
        public void onFailure(Call<UploadOrgPicResp> call, Throwable throwable) {
            kProgressHUD.dismiss();
            throwable.printStackTrace();
            Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Routes this activity's view inflation through ViewPump; the wrap has to be done here because
     * the base context is attached before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The order matters: setContentView must come before ButterKnife.bind so the ids resolve, and
     * bind must come before initView because the fetch callback writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_settings_organization);
            ButterKnife.bind(this);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "SettingsOrganizationActivity Open");
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueues the settings fetch first, then sends one screen-view hit. Because
     * getOrganizationSettings catches its own exceptions, a failure in the tracker setup that
     * follows cannot undo the request already queued.
     */
    private void initView() {
        try {
            getOrganizationSettings();
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            // Turning off automatic activity tracking leaves this manual hit as the only screen
            // view sent for this screen.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_setting_org));
            // Builds the title by wrapping the app name and Constants.ANALYTICS_APP in square
            // brackets, with no space between them.
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These three handlers are bound by view id in ButterKnife.bind; the save and choose buttons
     * have no view fields and are reached only through these listeners.
     */
    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.btnSaveChanges)
    public void OnClickSaveChanges() {
        saveOrganizationSettings();
    }

    @OnClick(R.id.btnChoosePhoto)
    public void OnClickChoosePhoto() {
        choosePhoto();
    }

    /**
     * Without network it shows a snackbar and creates neither a HUD nor a request. Otherwise it
     * reads the login token from preferences, builds an ApiInterface from RetrofitClient and
     * enqueues the call. The result arrives in getOrganizationSettingsDataResponse.
     */
    private void getOrganizationSettings() {
        try {
            if (Utils.isNetworkAvailable(SettingsOrganizationActivity.this)) {
                // Because the HUD is cancellable, the user can close the spinner. Nothing here
                // cancels the Call, so its callback still runs later and fills the form.
                kProgressHUD = KProgressHUD.create(SettingsOrganizationActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "SettingsOrganizationActivity getOrganizationSettings API call");
                }
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface mApiService = RetrofitClient.getClient().create(ApiInterface.class);
                Call<OrganizationSettingResp> mService = mApiService.getOrganizationSettings(token);
                mService.enqueue(getOrganizationSettingsDataResponse);
            } else {
                Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "SettingsOrganizationActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Picasso loads the logo URL asynchronously and shows the gray color while it loads and if the
     * load fails. Each text field then gets the server value, or an empty string when the
     * isNotEmpty check rejects it, so older text is overwritten either way. Picasso runs first, so
     * an exception thrown there skips all the text fields.
     */
    private void setOrganizationSettingsDetails(OrganizationSetting organizationSetting) {
        try {
            Picasso.get()
                    .load(organizationSetting.getLogo())
                    .error(R.color.txt_gray_tran_20)
                    .placeholder(R.color.txt_gray_tran_20)
                    .into(ivLogoPic);

            etOrganizationName.setText(Utils.isNotEmpty(organizationSetting.getName()) ? organizationSetting.getName() : "");
            etWebsite.setText(Utils.isNotEmpty(organizationSetting.getHomeUrl()) ? organizationSetting.getHomeUrl() : "");

            etPhoneNumber.setText(Utils.isNotEmpty(organizationSetting.getPhone()) ? organizationSetting.getPhone() : "");

            etAddressLine1.setText(Utils.isNotEmpty(organizationSetting.getStreet1()) ? organizationSetting.getStreet1() : "");
            etAddressLine2.setText(Utils.isNotEmpty(organizationSetting.getStreet2()) ? organizationSetting.getStreet2() : "");

            etCITY.setText(Utils.isNotEmpty(organizationSetting.getCity()) ? organizationSetting.getCity() : "");
            etState.setText(Utils.isNotEmpty(organizationSetting.getState()) ? organizationSetting.getState() : "");
            etZipCode.setText(Utils.isNotEmpty(organizationSetting.getZip()) ? organizationSetting.getZip() : "");
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "SettingsOrganizationActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Opens the file picker set up for a single image: one tap selects, at most one file, camera
     * capture allowed, video and audio hidden, files filtered to the jpg and png suffixes,
     * zero-size files skipped, and a permission check done by the picker. The pick comes back to
     * onActivityResult under FILE_REQUEST_CODE.
     */
    private void choosePhoto() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "SettingsOrganizationActivity click on choose photo");
            }
            Intent intent = new Intent(this, FilePickerActivity.class);
            intent.putExtra("CONFIGS", new Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(false)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .enableImageCapture(true)
                    .setShowImages(true)
                    .setShowFiles(true)
                    .setSuffixes("jpg", "png")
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
        // A cancelled picker returns a result other than RESULT_OK and is ignored without a
        // message.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            try {
                // Only the first file is used, which matches the picker's limit of one selection.
                List<MediaFile> files = data.getParcelableArrayListExtra("MEDIA_FILES");
                if (files != null && files.size() > 0) {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "SettingsOrganizationActivity click on choose photo result imh path:" + files.get(0).getPath() + " size:" + files.get(0).getSize());
                    }
                    Debug.e("call", "Selected File:" + files.get(0).getUri());
                    Debug.e("call", "Selected File:" + files.get(0).getPath());
                    // The check is inclusive: a file exactly UPLOAD_FILE_LIMIT bytes long is
                    // uploaded, while one byte more shows the size-limit snackbar and sends
                    // nothing.
                    if (files.get(0).getSize() <= Constants.UPLOAD_FILE_LIMIT) {
                        // Both the path and the Uri are passed on: the File supplies the bytes and
                        // file name, and the Uri is used to look up the MIME type.
                        uploadOrgLogoPic(new File(files.get(0).getPath()), files.get(0).getUri());
                    } else {
                        Debug.e("call", "Error File size limit Size:" + files.get(0).getSize());
                        Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_photo_upload_limit)).show();
                    }
                } else {
                    // Reached when the picker returns RESULT_OK with a missing or empty file list.
                    Utils.getSnackBar(SettingsOrganizationActivity.this, "Image not selected").show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "SettingsOrganizationActivity Exception Error:" + e.getMessage());
                }
            }
        }
    }

    private void saveOrganizationSettings() {
        try {
            String organizationName = etOrganizationName.getText().toString().trim();
            String webSite = etWebsite.getText().toString().trim();
            String phoneNumber = etPhoneNumber.getText().toString().trim();
            String addressLine1 = etAddressLine1.getText().toString().trim();
            String addressLine2 = etAddressLine2.getText().toString().trim();
            String city = etCITY.getText().toString().trim();
            String state = etState.getText().toString().trim();
            String zipCode = etZipCode.getText().toString().trim();
            if (Utils.isEmpty(organizationName)) {
                Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_msg_orgname)).show();
            } else if (Utils.isEmpty(phoneNumber)) {
                Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_msg_phoneno_not_valid)).show();
            } else if (Utils.isEmpty(addressLine1)) {
                Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_msg_enter_address)).show();
            } else if (Utils.isEmpty(city)) {
                Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_msg_enter_city)).show();
            } else if (Utils.isEmpty(state)) {
                Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_msg_enter_state)).show();
            } else if (Utils.isEmpty(zipCode)) {
                Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_msg_enter_zipcode)).show();
            } else {
                // The network check comes after validation, so invalid input is reported even when
                // offline.
                if (Utils.isNetworkAvailable(SettingsOrganizationActivity.this)) {
                    kProgressHUD = KProgressHUD.create(SettingsOrganizationActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "SettingsOrganizationActivity save org settings API call");
                    }
                    // These JSON keys are the server's field names and line up with the getters
                    // read in setOrganizationSettingsDetails, for example home_url with getHomeUrl
                    // and street1 with getStreet1.
                    JsonObject body = new JsonObject();
                    body.addProperty("name", organizationName);
                    body.addProperty("phone", phoneNumber);
                    body.addProperty("home_url", webSite);
                    body.addProperty("street1", addressLine1);
                    body.addProperty("street2", addressLine2);
                    body.addProperty("city", city);
                    body.addProperty("state", state);
                    body.addProperty("zip", zipCode);

                    String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                    ApiInterface mApiService = RetrofitClient.getClient().create(ApiInterface.class);
                    Call<SaveOrganizationSettingResp> mService = mApiService.saveOrganizationSettings(token, body);
                    // The reply goes to saveOrgSettingsDataResponse; the form is not reloaded
                    // afterwards, so it keeps the values the user submitted.
                    mService.enqueue(saveOrgSettingsDataResponse);
                } else {
                    Utils.getSnackBar(SettingsOrganizationActivity.this, getString(R.string.error_internet)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "SettingsOrganizationActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Uploads the chosen image as one multipart part under the form name "org_logo", with the
     * file's own name and a MIME type that the content resolver reports for the picked Uri. A null
     * file leaves the part null, and the call is still sent that way. The reply is handled by
     * uploadOrgLogoPicResponse.
     */
    private void uploadOrgLogoPic(File file, Uri uri) {
        try {
            if (Utils.isNetworkAvailable(SettingsOrganizationActivity.this)) {
                kProgressHUD = KProgressHUD.create(SettingsOrganizationActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "SettingsOrganizationActivity Upload image API call");
                }
                MultipartBody.Part fileUpload = null;
                if (file != null) {
                    RequestBody requestFile = RequestBody.create(
                            MediaType.parse(getContentResolver().getType(uri)),
                            file
                    );
                    // The field name "org_logo" is what the server reads the image from, so
                    // renaming it changes the request format.
                    fileUpload = MultipartBody.Part.createFormData("org_logo", file.getName(), requestFile);
                }

                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface mApiService = RetrofitClient.getClient().create(ApiInterface.class);
                Call<UploadOrgPicResp> mService = mApiService.uploadOrgLogoPic(token, fileUpload);
                mService.enqueue(uploadOrgLogoPicResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "SettingsOrganizationActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Shows the logo URL returned by the upload in the same view, with the same gray placeholder
     * and error color as the initial load; no form field is changed.
     */
    private void setNewLogoPic(CommonPhotoResp commonPhotoResp) {
        Picasso.get()
                .load(commonPhotoResp.getUrl())
                .error(R.color.txt_gray_tran_20)
                .placeholder(R.color.txt_gray_tran_20)
                .into(ivLogoPic);
    }
}
