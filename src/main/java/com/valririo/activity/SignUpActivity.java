/*
 * Sign-up screen that loads role and speciality choices and a terms link from the server, checks
 * the form locally, and posts the registration. onCreate binds views, disables the button until
 * terms are agreed, builds the adapters and terms text, then requests form data; that callback
 * fills the lists and preselects the first entry of each. Picker dialogs filter the shared
 * adapters by typed text and write the chosen item into the selection fields that OnClickSignUp
 * sends. On a successful sign-up the returned token and provider name go into preferences and the
 * activity finishes with RESULT_OK.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.jaychang.st.OnTextClickListener;
import com.jaychang.st.Range;
import com.jaychang.st.SimpleText;
import com.valririo.R;
import com.valririo.adapter.SelectionStringAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.GetSignUpResp;
import com.valririo.resp.SignUpResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity {
	AlertMessages alertMessages;


	@BindView(R.id.etFullName)
	EditText etFullName;

	@BindView(R.id.etEmail)
	EditText etEmail;

	@BindView(R.id.etPhoneNumber)
	EditText etPhoneNumber;

	@BindView(R.id.etSpeciality)
	EditText etSpeciality;

	@BindView(R.id.etUserRole)
	EditText etUserRole;

	@BindView(R.id.etPassword)
	EditText etPassword;

	@BindView(R.id.etConfirmPassword)
	EditText etConfirmPassword;

	@BindView(R.id.llFuturesUpdate)
	LinearLayout llFuturesUpdate;
	@BindView(R.id.ivCheckBoxMailFuture)
	ImageView ivCheckBoxMailFuture;
	@BindView(R.id.llTermsCondition)
	LinearLayout llTermsCondition;
	@BindView(R.id.ivCheckBoxTermsCondition)
	ImageView ivCheckBoxTermsCondition;
	@BindView(R.id.tvLblTerms)
	TextView tvLblTerms;
	@BindView(R.id.btnSignUp)
	Button btnSignUp;


	/**
	 * Full, unfiltered choice lists; the adapters show the filtered view and are re-filtered
	 * against these on every keystroke.
	 */
	ArrayList<String> listSpeciality = new ArrayList<>();
	ArrayList<String> listUserRole = new ArrayList<>();
	SelectionStringAdapter adptSpeciality, adptUserRole;
	/**
	 * Shared by both requests; each new request replaces it, and each callback dismisses whichever
	 * one is current.
	 */
	KProgressHUD kProgressHUD;

	/**
	 * Stays empty until form data arrives; while empty, tapping the terms link does nothing.
	 */
	String termsURL = "";
	/**
	 * Sent to the server as future_updates.
	 */
	boolean isFeaturesUpdate = false;
	/**
	 * Gates both the button's enabled state and the final check in OnClickSignUp.
	 */
	boolean isTermsAgree = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs in one try block, so an exception in any step is only printed and the later
		// steps are skipped.
		try {
			setContentView(R.layout.activity_signup);
			ButterKnife.bind(this);
			alertMessages = new AlertMessages(this);
			// Runs before any tap, so with isTermsAgree false the button starts disabled.
			setSignUpButtonVisibility();
			initView();
			// Must follow initView because the response callback adds items to adapters created
			// there.
			getSignUpData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with ViewPump so inflated views pass through its interceptors.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	private void initView() {
		try {

			adptUserRole = new SelectionStringAdapter(this);
			adptSpeciality = new SelectionStringAdapter(this);

			// Each first() selects a phrase and the colors after it style that range; the click
			// listener applies to the "terms and condition" range selected last.
			SimpleText text = SimpleText.from("I agree with the terms and condition")
					.first("I agree with the")
					.pressedTextColor(R.color.txt_smalt_blue)
					.textColor(R.color.txt_smalt_blue)
					.first("terms and condition")
					.pressedTextColor(R.color.txt_blue)
					.textColor(R.color.txt_blue)
					.onClick(tvLblTerms, new OnTextClickListener() {
						@Override
						public void onClicked(CharSequence text, Range range, Object data) {
							try {
								if (Utils.isNotEmpty(termsURL)) {
									Intent intent = new Intent(SignUpActivity.this, DocumentViewActivity.class);
									// Wraps the terms URL in the Google Docs viewer with
									// embedded=true so the document opens inside
									// DocumentViewActivity.
									String docURL = "http://docs.google.com/gview?embedded=true&url=" + termsURL;
									intent.putExtra("docUrl", docURL);
									intent.putExtra("docTitle", "Terms and Condition");
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			tvLblTerms.setText(text);

			//Analytics Screen View
			Tracker mTracker = PreferenceManager.getDefaultTracker();
			// Automatic tracking is turned off so only this manual screen-view hit is sent, with
			// the page and title set just before sending.
			mTracker.enableAutoActivityTracking(false);
			mTracker.setScreenName("");
			mTracker.setPage(getString(R.string.tracker_page_signup));
			// Title reads "[" + app name + Constants.ANALYTICS_APP + "]".
			mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.btnBack)
	public void OnClickBack() {
		finish();
	}

	private void getSignUpData() {
		try {
			// When offline only a snack bar appears and both lists stay empty, so the pickers
			// never open.
			if (Utils.isNetworkAvailable(this)) {
				// Cancellable lets the user dismiss the spinner; the request itself keeps running.
				kProgressHUD = KProgressHUD.create(this)
						.setCancellable(true)
						.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				kProgressHUD.show();
				ApiInterface service = RetrofitClient.getClient().create(ApiInterface.class);
				Call<GetSignUpResp> resp = service.getSignUpDataApiData();
				resp.enqueue(signUpFormDataResponse);
			} else {
				Utils.getSnackBar(this, getString(R.string.error_internet)).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.btnSignUp)
	public void OnClickSignUp() {
		try {
			String fullName = etFullName.getText().toString().trim();
			String emailId = etEmail.getText().toString().trim();
			String phoneNumber = etPhoneNumber.getText().toString().trim();
			// Speciality and role come from the selection fields set by the pickers or the
			// form-data callback, not from the EditText text.
			String speciality = selectedSpecialityName;
			String userRole = selectedUserRoleName;
			String psw = etPassword.getText().toString().trim();
			String confirmPsw = etConfirmPassword.getText().toString().trim();

			// Checks run in order and only the first failure is shown; for example, an empty name
			// with a bad password reports just the name.
			if (Utils.isEmpty(fullName)) {
				Utils.getSnackBar(this, getString(R.string.signup_error_name)).show();
			} else if (Utils.isEmpty(emailId)) {
				Utils.getSnackBar(this, getString(R.string.signup_error_invaild_email)).show();
			} else if (Utils.isEmpty(phoneNumber)) {
				Utils.getSnackBar(this, getString(R.string.signup_error_phone)).show();
			} else if (Utils.isEmpty(psw) || !Utils.isValidPassword(psw)) {
				Utils.getSnackBar(this, getString(R.string.signup_error_psw)).show();
			} else if (Utils.isEmpty(confirmPsw) || !Utils.isValidPassword(confirmPsw)) {
				Utils.getSnackBar(this, getString(R.string.signup_error_confirm_psw)).show();
			} else if (!Utils.isEqualPassword(psw, confirmPsw)) {
				Utils.getSnackBar(this, getString(R.string.signup_error_psw_mismatch)).show();
			} else if (!isTermsAgree) {
				Utils.getSnackBar(this, getString(R.string.signup_error_terms_condition)).show();
			} else {
				// All local checks have passed at this point; the network check comes only now.
				if (Utils.isNetworkAvailable(this)) {
					kProgressHUD = KProgressHUD.create(this)
							.setCancellable(true)
							.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
					kProgressHUD.show();
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("member_name", fullName);
					jsonObject.addProperty("member_email", emailId);
					jsonObject.addProperty("member_phone", phoneNumber);
					jsonObject.addProperty("speciality", speciality);
					jsonObject.addProperty("password", psw);
					jsonObject.addProperty("future_updates", isFeaturesUpdate);
					jsonObject.addProperty("signup_role", userRole);

					// Add Role
					jsonObject.addProperty("role", Constants.SIGN_UP_ROLE);
					jsonObject.addProperty("device_token", PreferenceManager.getValue(Constants.PREF_DEVICE_TOKEN_NOTIFICATION));

					ApiInterface service = RetrofitClient.getClient().create(ApiInterface.class);
					Call<SignUpResp> signUpRespCall = service.signUpApiData(jsonObject);
					signUpRespCall.enqueue(signUpDataResponse);
				} else {
					Utils.getSnackBar(this, getString(R.string.error_internet)).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnFocusChange(R.id.etEmail)
	void onFocusChanged(boolean hasFocus) {
		// Acts only when the field loses focus and shows an error; it changes no state and does
		// not block submitting.
		if (!hasFocus) {
			Debug.e("call", "Focus lose:" + hasFocus);
			String emailId = etEmail.getText().toString().trim();
			if (Utils.isEmpty(emailId) || !Utils.isValidEmailAddress(emailId)) {
				Utils.getSnackBar(this, getString(R.string.signup_error_email)).show();
			}
		}
	}

	@OnClick(R.id.llFuturesUpdate)
	public void OnClickFuturesUpdate() {
		try {
			// Flips the flag and makes the icon mirror it.
			isFeaturesUpdate = !isFeaturesUpdate;
			ivCheckBoxMailFuture.setImageResource(isFeaturesUpdate ? R.drawable.ic_checked : R.drawable.ic_unchecked);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row and its checkbox image both toggle agreement; the button state is re-evaluated after
	 * each toggle.
	 */
	@OnClick({R.id.llTermsCondition, R.id.ivCheckBoxTermsCondition})
	public void OnClickTermsCondition() {
		try {
			isTermsAgree = !isTermsAgree;
			ivCheckBoxTermsCondition.setImageResource(isTermsAgree ? R.drawable.ic_checked : R.drawable.ic_unchecked);
			setSignUpButtonVisibility();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.etSpeciality)
	public void OnClickSpecialityList() {
		try {
			// The list is empty until form data loads, so taps before then do nothing.
			if (listSpeciality.size() > 0)
				showListViewDialog(getString(R.string.signup_select_speciality), etSpeciality, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.etUserRole)
	public void OnClickUserRoleList() {
		try {
			if (listUserRole.size() > 0)
				showListViewDialog(getString(R.string.signup_select_your_role), etUserRole, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Callback<GetSignUpResp> signUpFormDataResponse = new Callback<GetSignUpResp>() {
		@Override
		public void onResponse(Call<GetSignUpResp> call, Response<GetSignUpResp> response) {
			try {
				// Dismissed first so the spinner closes on every response path.
				kProgressHUD.dismiss();
				if (response.isSuccessful()) {
					GetSignUpResp signUpResp = response.body();
					if (signUpResp != null && signUpResp.getSuccess()) {
						if (signUpResp.getData() != null) {

							// Terms URL
							termsURL = Utils.isNotEmpty(signUpResp.getData().getTcUrl()) ? signUpResp.getData().getTcUrl() : "";

							// User Role List
							if (signUpResp.getData().getRoles() != null && signUpResp.getData().getRoles().size() > 0) {
								// The first item is preselected so a submit carries a value
								// without opening the picker; for example, roles ["A","B"] set
								// selectedUserRoleName to "A", selectedUserRolePos to 0, and show
								// "A" in the field.
								listUserRole = new ArrayList<>();
								listUserRole.addAll(signUpResp.getData().getRoles());
								adptUserRole.addAll(listUserRole);
								selectedUserRoleName = listUserRole.get(0);
								selectedUserRolePos = 0;
								setSelectedItem(etUserRole, selectedUserRoleName);
							}

							// Speciality List
							if (signUpResp.getData().getSpecialities() != null && signUpResp.getData().getSpecialities().size() > 0) {
								listSpeciality = new ArrayList<>();
								listSpeciality.addAll(signUpResp.getData().getSpecialities());
								adptSpeciality.addAll(listSpeciality);
								selectedSpecialityName = listSpeciality.get(0);
								selectedSpecialityPos = 0;
								setSelectedItem(etSpeciality, selectedSpecialityName);
							}
						}
					} else {
						// success false with a body shows the server's message; a null body shows
						// the generic error.
						Utils.getSnackBar(SignUpActivity.this, signUpResp != null ? signUpResp.getMessage() : getString(R.string.oops_error_msg)).show();
					}
				} else {
					Utils.getSnackBar(SignUpActivity.this, getString(R.string.oops_error_msg)).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Call<GetSignUpResp> call, Throwable t) {
			t.printStackTrace();
			// Also dismissed on transport failure, so the spinner never stays up.
			kProgressHUD.dismiss();
			Utils.getSnackBar(SignUpActivity.this, getString(R.string.error_request_failed)).show();
		}
	};

	private Callback<SignUpResp> signUpDataResponse = new Callback<SignUpResp>() {
		@Override
		public void onResponse(Call<SignUpResp> call, Response<SignUpResp> response) {
			try {
				kProgressHUD.dismiss();
				if (response.isSuccessful()) {
					SignUpResp signUpResp = response.body();
					if (signUpResp != null && signUpResp.getSuccess()) {
						if (signUpResp.getData() != null) {
							// The token and provider name are saved before finishing; if success
							// is true but data is null, the screen stays open with no message.
							PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, signUpResp.getData().getToken());
							PreferenceManager.putValue(Constants.PREF_PRO_NAME, signUpResp.getData().getProviderName());
							setResult(RESULT_OK);
							finish();
						}
					} else {
						Utils.getSnackBar(SignUpActivity.this, signUpResp != null ? signUpResp.getMessage() : getString(R.string.oops_error_msg)).show();
					}
				} else {
					Utils.getSnackBar(SignUpActivity.this, getString(R.string.oops_error_msg)).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Call<SignUpResp> call, Throwable t) {
			t.printStackTrace();
			kProgressHUD.dismiss();
			Utils.getSnackBar(SignUpActivity.this, getString(R.string.error_request_failed)).show();
		}
	};

	//SearchList View dialog options
	String selectedSpecialityName = "";
	int selectedSpecialityPos = -1;
	String selectedUserRoleName = "";
	int selectedUserRolePos = -1;

	/**
	 * type 1 picks speciality and type 2 picks user role; it selects the adapter, filter source
	 * and selection fields used below.
	 */
	private void showListViewDialog(final String sTitle, final EditText editText, final int type) {
		try {
			// Create Dialog Builder
			View dialogView = getLayoutInflater().inflate(R.layout.view_search_list_alert_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(dialogView);
			// show() both builds and displays the dialog; the views are then looked up from the
			// inflated dialogView.
			final AlertDialog alertDialog = builder.show();
			TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
			EditText etSearch = dialogView.findViewById(R.id.etSearch);
			// Closing without a pick clears the search too, so the shared adapter is not left filtered
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					etSearch.setText("");
				}
			});
			ListView listView = dialogView.findViewById(R.id.listView);

			tvTitle.setText(sTitle);

			if (type == 1) {
				// Speciality Adapter
				listView.setAdapter(adptSpeciality);
			} else if (type == 2) {
				// User Role  Adapter
				listView.setAdapter(adptUserRole);
			}

			// Text change Listener
			etSearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

				}

				@Override
				public void onTextChanged(CharSequence value, int p1, int p2, int p3) {
					// Each change filters from the full list, so deleting characters widens the
					// results again, for example "car" back to "c".
					if (type == 1) {
						// Speciality Filter
						adptSpeciality.filter(value.toString(), listSpeciality);
					} else if (type == 2) {
						// User Role Filter
						adptUserRole.filter(value.toString(), listUserRole);
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {
				}
			});


			// List View Item Click Listener
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
					if (type == 1) {
						// pos is the row index among the rows the list currently shows, so after
						// filtering it can differ from the index in listSpeciality.
						selectedSpecialityPos = pos;
						selectedSpecialityName = adptSpeciality.getItem(pos);
						Debug.e("call onClick", "Name:" + selectedSpecialityName + " Pos:" + selectedSpecialityPos);
						setSelectedItem(editText, selectedSpecialityName);
					} else if (type == 2) {
						selectedUserRolePos = pos;
						selectedUserRoleName = adptUserRole.getItem(pos);
						setSelectedItem(editText, selectedUserRoleName);
						Debug.e("call onClick", "Name:" + selectedUserRoleName + " Pos:" + selectedUserRolePos);
					}
					// The search is cleared after dismissing; the dismiss listener clears it as
					// well.
					alertDialog.dismiss();
					etSearch.setText("");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setSelectedItem(final EditText editText, String value) {
		// Only fills the display field; the chosen value itself lives in the selection fields.
		editText.setText("" + value);
	}

	private void setSignUpButtonVisibility() {
		try {
			// Enabled shows the blue background and disabled the black one, so the look tracks
			// isTermsAgree.
			if (isTermsAgree) {
				btnSignUp.setEnabled(true);
				btnSignUp.setBackgroundResource(R.drawable.bg_rounded_corner_blue);
			} else {
				btnSignUp.setEnabled(false);
				btnSignUp.setBackgroundResource(R.drawable.bg_rounded_corner_black);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
