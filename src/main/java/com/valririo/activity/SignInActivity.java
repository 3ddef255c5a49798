/*
 * Runs the sign-in screen: on create it fills in the remembered email, shows the app version, asks
 * the server whether an update is needed and sends one analytics screen view. Sign-in checks the
 * fields and posts email, password and device token. The login callback stores the session in
 * PreferenceManager, then opens the main screen, the two-factor screen or a prompt that offers
 * fingerprint sign-in. PREF_FINGER_PRINT links these steps: 1 makes onResume open the fingerprint
 * dialog, 0 makes a successful login ask, and -1 records a refusal. Both network calls share
 * kProgressHUD, which each callback dismisses.
 */
package com.valririo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.marcoscg.fingerauth.FingerAuth;
import com.marcoscg.fingerauth.FingerAuthDialog;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CheckAppVersionResp;
import com.valririo.resp.LoginResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends BaseActivity {

	/**
	 * Request code checked in onActivityResult; a RESULT_OK result carrying it goes straight to
	 * the main screen.
	 */
	static final int RESULT_SIGN_UP = 1111;

	@BindView(R.id.etEmail) EditText etEmail;
	@BindView(R.id.etPassword) EditText etPassword;
	@BindView(R.id.btnSignIn) Button btnSignIn;
	@BindView(R.id.btnSignUp) Button btnSignUp;
	@BindView(R.id.tvForgotPsw) TextView tvForgotPsw;
	@BindView(R.id.tvLblDoNotHaveAccount) TextView tvLblDoNotHaveAccount;
	@BindView(R.id.tvNameVersion) TextView tvNameVersion;

	KProgressHUD kProgressHUD;
	AlertMessages messages;

	/**
	 * Built in initView from the OS and device build fields plus the shown version; it stays null
	 * if the package lookup fails, and is added to the log list after login when logging is on.
	 */
	String deviceDetail;

	@Override
	protected void attachBaseContext(Context newBase) {
		// ViewPump wraps the base context so it can step into every view inflation of this
		// activity; it must be in place before onCreate inflates the layout.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.activity_signin);
			// Binding must come after setContentView, since the annotated fields are looked up in
			// the inflated layout.
			ButterKnife.bind(this);

			// Init alert messages
			messages = new AlertMessages(SignInActivity.this);

			initView();

			// Runs on every create; if the server reports an update, this activity finishes before
			// the user can sign in.
			checkAppVersion();

			// Set screen name
			Tracker mTracker = PreferenceManager.getDefaultTracker();
			// Automatic tracking is turned off so this manual hit is the only screen view sent for
			// sign-in.
			mTracker.enableAutoActivityTracking(false);
			mTracker.setScreenName("");
			mTracker.setPage(getString(R.string.tracker_page_signin));
			mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		try {

			PreferenceManager.putValue(Constants.PREF_FILTER_FROM_DATE, "");
			PreferenceManager.putValue(Constants.PREF_FILTER_TO_DATE, "");

			// Set email id / username if found on preference
			etEmail.setText((Utils.isNotEmpty(PreferenceManager.getValue(Constants.PREF_LOGIN_EMAIL))) ? PreferenceManager.getValue(Constants.PREF_LOGIN_EMAIL) : "");

			// Show app version name
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				String versionName = pInfo.versionName;

				tvNameVersion.setText("v" + versionName);

				// Reads the label back, so the app version here carries the "v" prefix, e.g.
				// versionName 2.1 gives "APP VERSION : v2.1".
				deviceDetail = "VERSION.RELEASE : " + Build.VERSION.RELEASE + "\nVERSION.SDK.NUMBER : " + Build.VERSION.SDK_INT + "\nBRAND : " + Build.BRAND + "\nMANUFACTURER : " + Build.MANUFACTURER + "\nMODEL : " + Build.MODEL + "\nPRODUCT : " + Build.PRODUCT + "\nAPP VERSION : " + tvNameVersion.getText().toString().trim();
				Debug.e("call", "Device Detail:" + deviceDetail);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showFingerAuthAlertDialog() {
		try {

			// Not cancelable, so the dialog closes only through its cancel button or the auth
			// listener; up to three failed reads are allowed.
			FingerAuthDialog mFingerAuthDialog = new FingerAuthDialog(this)
					.setTitle(getString(R.string.signin_finger_auth_title))
					.setCancelable(false)
					.setMaxFailedCount(3)
					.setNegativeButton(R.string.signin_finger_auth_cancel_btn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.setOnFingerAuthListener(new FingerAuth.OnFingerAuthListener() {
						@Override
						public void onSuccess() {
							// The flag is checked again on success in case it changed while the
							// dialog was open; performClick runs OnClickSignIn, so stored
							// credentials go through the same checks and request as typed ones.
							if (PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 1) {
								etEmail.setText(PreferenceManager.getValue(Constants.PREF_LOGIN_EMAIL));
								etPassword.setText(PreferenceManager.getValue(Constants.PREF_LOGIN_PSW));
								btnSignIn.performClick();
							}
						}

						@Override
						public void onFailure() {
						}

						@Override
						public void onError() {
						}
					});

			mFingerAuthDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, not only the first, so coming back from another screen opens the
		// dialog again when fingerprint sign-in is on and the device has a sensor.
		if (PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 1) {
			if (FingerAuth.hasFingerprintSupport(SignInActivity.this)) {
				showFingerAuthAlertDialog();
			}
		}
	}

	private void checkAppVersion() {
		try {
			if (Utils.isNetworkAvailable(SignInActivity.this)) {
				// Cancellable, so the user can hide the spinner while the request is still
				// pending; the callback still runs when it ends.
				kProgressHUD = KProgressHUD.create(SignInActivity.this)
						.setCancellable(true)
						.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				kProgressHUD.show();

				// Stays empty if the package lookup fails, and is sent that way.
				String appVersion = "";
				try {
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					appVersion = pInfo.versionName;

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				String deviceOS = getString(R.string.device_os);

				Call<CheckAppVersionResp> call = RetrofitClient.getClient().create(ApiInterface.class).checkAppVersionApiData(appVersion, deviceOS, "com.medisprout.wmgprovider", "provider");
				call.enqueue(checkAppVersionDataResponse);
			} else {
				Utils.getSnackBar(SignInActivity.this, getString(R.string.error_internet)).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Callback<CheckAppVersionResp> checkAppVersionDataResponse = new Callback<CheckAppVersionResp>() {
		@Override
		public void onResponse(Call<CheckAppVersionResp> call, Response<CheckAppVersionResp> response) {
			try {

				kProgressHUD.dismiss();
				// A failed HTTP status only shows an error; a null body, or a body with no update,
				// leaves the user on this screen.
				if (response.isSuccessful()) {

					CheckAppVersionResp checkAppVersionResp = response.body();
					if (checkAppVersionResp != null) {
						if (checkAppVersionResp.getUpdateAvailable()) {

							// The whole response goes into the intent as an extra; finish drops
							// sign-in from the back stack so back cannot skip the update screen.
							Intent i = new Intent(SignInActivity.this, UpdateAppActivity.class);
							i.putExtra("checkAppVersionResp", checkAppVersionResp);
							startActivity(i);
							finish();
						}
					}
				} else {
					Utils.getSnackBar(SignInActivity.this, getString(R.string.oops_error_msg)).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Call<CheckAppVersionResp> call, Throwable t) {
			t.printStackTrace();
			kProgressHUD.dismiss();
			Utils.getSnackBar(SignInActivity.this, getString(R.string.error_request_failed)).show();
		}
	};

//== Method to attempt sign in ==
	@OnClick(R.id.btnSignIn)
	public void OnClickSignIn() {
		try {
            String email = etEmail.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
			// The email is checked first, so with both fields bad only the email message shows;
			// the password is trimmed, so one of only spaces counts as empty.
			if(Utils.isEmpty(email) || !Utils.isValidEmailAddress(email)){
				Utils.getSnackBar(SignInActivity.this, getString(R.string.signin_error_email)).show();
				
			} else if(Utils.isEmpty(password)){
				Utils.getSnackBar(SignInActivity.this, getString(R.string.signin_error_psw)).show();
				
			} else {
				if (Utils.isNetworkAvailable(SignInActivity.this)) {
					kProgressHUD = KProgressHUD.create(SignInActivity.this)
							.setCancellable(true)
							.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
					kProgressHUD.show();

					JsonObject paramObject = new JsonObject();
					paramObject.addProperty("email", email);
					paramObject.addProperty("password", password);
					paramObject.addProperty("device_token", PreferenceManager.getValue(Constants.PREF_DEVICE_TOKEN_NOTIFICATION));

					Call<LoginResp> call = RetrofitClient.getClient().create(ApiInterface.class).loginApiData(paramObject);
					call.enqueue(loginDataResponse);
				} else {
					Utils.getSnackBar(SignInActivity.this, getString(R.string.error_internet)).show();
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	//== For check perfect email address format ==
	@OnFocusChange(R.id.etEmail)
	void onFocusChanged(boolean gotFocus){
		// Checks only when focus is lost, so the message appears on leaving the email field, not
		// while typing.
		if(!gotFocus){
			Debug.e("call", "Focus lose:" + gotFocus);
			String email = etEmail.getText().toString().trim();
			if(Utils.isEmpty(email) || !Utils.isValidEmailAddress(email)){
				Utils.getSnackBar(SignInActivity.this, getString(R.string.signin_error_email)).show();
			}
		}
	}

	private Callback<LoginResp> loginDataResponse = new Callback<LoginResp>() {
		@Override
		public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
			try {

				kProgressHUD.dismiss();

				if (response.isSuccessful()) {

					LoginResp loginResp = response.body();
					if (loginResp != null) {
						// A success with no data shows the server message and stays here instead
						// of signing in.
						if (loginResp.getSuccess()) {
							if (loginResp.getData() != null) {

								PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, loginResp.getData().getToken());
								PreferenceManager.putValue(Constants.PREF_PRO_NAME, loginResp.getData().getProviderName());
								// Kept only for fingerprint sign-in: while it is on, or on a device with a sensor, where the Settings tab can turn it on
								PreferenceManager.putValue(Constants.PREF_LOGIN_PSW, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 1 || FingerAuth.hasFingerprintSupport(SignInActivity.this) ? etPassword.getText().toString() : "");

								// The server's log flag is stored first and read back, so the
								// check below uses the stored value.
								PreferenceManager.putValueInt(Constants.PREF_SAVE_LOGS, loginResp.getData().getEnableLog());
								Debug.e("call", "SAVE LOGS enable_log:" + PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS));
								if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
									Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SignInActivity Device Info: " + deviceDetail);
								}

								Debug.e("call", "FINGER_PRINT:" + PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));
								// Asks only when the flag is 0; 1 (on) and -1 (declined) go
								// straight to the main screen. Example: a first login on a phone
								// with a sensor has flag 0, so the yes/no dialog opens and its
								// listener then starts the main screen.
								if (PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 0) {
									boolean hasFingerPrintSupport = FingerAuth.hasFingerprintSupport(SignInActivity.this);
									Debug.e("call", "hasFingerprintSupport:" + hasFingerPrintSupport);
									if (hasFingerPrintSupport) {
										AskFingerPrintEnableDisableAlertDialog();
									} else {
										startMainActivity();
									}
								} else {
									startMainActivity();
								}

							} else {
								Utils.getSnackBar(SignInActivity.this, loginResp.getMessage()).show();
							}
						} else {
							// A failed login may still carry data: when two-step auth is on, the
							// token, name and log flag are stored and the two-factor screen opens
							// without finishing this one, so back returns here. A non-empty server
							// message is shown either way.
							if (loginResp.getData() != null) {
								if (loginResp.getData().getEnable2pa()) {
									PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, loginResp.getData().getToken());
									PreferenceManager.putValue(Constants.PREF_PRO_NAME, loginResp.getData().getProviderName());
									PreferenceManager.putValueInt(Constants.PREF_SAVE_LOGS, loginResp.getData().getEnableLog());

									startTwoFactorAuthActivity(loginResp.getData().getPhone());
								}
							}
							if (Utils.isNotEmpty(loginResp.getMessage())) {
								Utils.getSnackBar(SignInActivity.this, loginResp.getMessage()).show();
							}
						}
					}
				} else {
					Utils.getSnackBar(SignInActivity.this, getString(R.string.oops_error_msg)).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Call<LoginResp> call, Throwable t) {
			t.printStackTrace();
			// Dismissed here as well, since a network failure never reaches onResponse.
			kProgressHUD.dismiss();
			Utils.getSnackBar(SignInActivity.this, getString(R.string.error_request_failed)).show();
		}
	};

//== Method to open forgot password screen ==
	@OnClick(R.id.tvForgotPsw)
	public void OnClickForgotPsw() {
		try {
			startActivity(new Intent(SignInActivity.this, ForgotPswActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	//== Sign up is disabled; show message instead ==
	@OnClick(R.id.btnSignUp)
	public void OnClickSignUp() {
		try {
			messages.showCustomMessage(getString(R.string.signup_btn_stop_error_msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Yes stores flag 1 and the credentials so the fingerprint dialog can fill them in later; No
	 * stores -1 so later logins stop asking. Both then go on to the main screen.
	 */
	DialogInterface.OnClickListener dialogYesNoListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, 1);
					PreferenceManager.putValue(Constants.PREF_LOGIN_EMAIL, etEmail.getText().toString());
					PreferenceManager.putValue(Constants.PREF_LOGIN_PSW, etPassword.getText().toString());
					startMainActivity();
					dialog.dismiss();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, -1);
					startMainActivity();
					dialog.dismiss();
					break;
			}
		}
	};

	private void AskFingerPrintEnableDisableAlertDialog() {
		try {

			messages.showCustomMessageYesNo(getString(R.string.signin_finger_print_title), getString(R.string.signin_finger_print_msg), dialogYesNoListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startMainActivity() {
		try {
			// The email is saved on every sign-in so initView fills it in next time; finish drops
			// sign-in from the back stack.
			PreferenceManager.putValue(Constants.PREF_LOGIN_EMAIL, etEmail.getText().toString());
			startActivity(new Intent(SignInActivity.this, MainActivity.class));
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startTwoFactorAuthActivity(String phone) {
		try {
			// Unlike startMainActivity, this does not finish, so the sign-in screen stays below
			// the two-factor screen.
			PreferenceManager.putValue(Constants.PREF_LOGIN_EMAIL, etEmail.getText().toString());
			Intent intent = new Intent(SignInActivity.this, TwoFactorAuthActivity.class);
			intent.putExtra("phone", phone);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Debug.e("call SignIn", "onActivityResult: reqCode:" + requestCode + " resCode:" + resultCode);
			// Only RESULT_OK is acted on; any other result code, or an unknown request code,
			// leaves this screen as it is.
			if (resultCode == Activity.RESULT_OK) {

				switch (requestCode) {
					case RESULT_SIGN_UP:
						startMainActivity();
						break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
