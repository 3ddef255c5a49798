/*
 * Declares the server's HTTP endpoints as a Retrofit interface: each method builds a Call that a
 * caller enqueues or executes, and the answer is parsed into the named response class. Paths under
 * /public take no token, while every path under /private takes it through the Authorization
 * header. Two methods take a whole address through @Url instead of a path. Data travels four ways:
 * JsonObject bodies, form fields, query parameters and multipart parts. The interface holds no
 * state, so callers keep any order between calls, such as login before two-factor verification.
 */
package com.valririo.connection;

import com.google.gson.JsonObject;
import com.valririo.resp.CanScheduleAppomntResp;
import com.valririo.resp.ChatMsgResp;
import com.valririo.resp.CheckAppVersionResp;
import com.valririo.resp.CheckConflictResp;
import com.valririo.resp.CommonResp;
import com.valririo.resp.FinanceDetailsResp;
import com.valririo.resp.FinancePaymentResp;
import com.valririo.resp.GetDoctorInfo;
import com.valririo.resp.GetSettingsPermissionResp;
import com.valririo.resp.GetSignUpResp;
import com.valririo.resp.LoginResp;
import com.valririo.resp.PersonnelResp;
import com.valririo.resp.ScheduleVisitSettingsResp;
import com.valririo.resp.SignUpResp;
import com.valririo.resp.SupportResp;
import com.valririo.resp.VisitRequestSettingsResp;
import com.valririo.resp.VisitDetailResp;
import com.valririo.resp.GetLanguageResp;
import com.valririo.resp.JoinVideoCallResp;
import com.valririo.resp.RequestInterpreterResp;
import com.valririo.resp.VideoDocResp;
import com.valririo.resp.OrganizationSettingResp;
import com.valririo.resp.SaveOrganizationSettingResp;
import com.valririo.resp.SaveUserSettingResp;
import com.valririo.resp.UploadOrgPicResp;
import com.valririo.resp.UserPatientFormResp;
import com.valririo.resp.UserSettingsResp;
import com.valririo.resp.DepartmentProvidersResp;
import com.valririo.resp.DepartmentsResp;
import com.valririo.resp.PastVisitResp;
import com.valririo.resp.RequestVisitResp;
import com.valririo.resp.UpComingVisitResp;
import com.valririo.resp.UpdateDepartmentProviderResp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The server's endpoints. Private endpoints take the login token as the Authorization header.
 */
public interface ApiInterface {

    /**
     * Runs without a login; the four values go as query parameters, and Retrofit leaves out any
     * that is null.
     */
    @GET("/public/app-version")
    Call<CheckAppVersionResp> checkAppVersionApiData(@Query("version") String version, @Query("device_os") String deviceOS,
                                                     @Query("package_name") String packageName, @Query("app_type") String appType);

    /**
     * The body is a JsonObject the caller fills, so its field names are set by the caller, not
     * here.
     */
    @POST("/public/login")
    Call<LoginResp> loginApiData(@Body JsonObject params);

    /**
     * Form-encoded, so the address goes as an email field rather than as JSON.
     */
    @FormUrlEncoded
    @POST("/public/forgot-password")
    Call<CommonResp> forgotPasswordApiData(@Field("email") String email);

    /**
     * Two-factor verification is a private endpoint: it needs a token already in hand, and it
     * answers with the same LoginResp as login.
     */
    @POST("/private/two-factor-verify")
    Call<LoginResp> twoFactorVerifyApiData(@Header("Authorization") String token, @Body JsonObject params);

    // ---- Sign-up ----
    @GET("/public/signup-data")
    Call<GetSignUpResp> getSignUpDataApiData();

    /**
     * Sign-up is public and sends the whole form as one JSON body.
     */
    @POST("/public/signup")
    Call<SignUpResp> signUpApiData(@Body JsonObject params);

    // ---- Visit detail, chat and reschedule ----

    @GET("/private/visits/{code}/detail")
    Call<VisitDetailResp> getVisitDetailUpcomingApiData(@Header("Authorization") String token, @Path("code") String providerCode);

    /**
     * Requests are named by UUID and scheduled visits by provider code, yet both detail calls
     * answer with the same VisitDetailResp.
     */
    @GET("/private/visit-requests/{uuid}/detail")
    Call<VisitDetailResp> getVisitDetailRequestApiData(@Header("Authorization") String token, @Path("uuid") String visitReqUuid);

    /**
     * The code fills the {code} segment; Retrofit encodes path values by default, so a slash in
     * the code is escaped rather than adding a segment.
     */
    @POST("/private/visits/{code}/ready")
    Call<CommonResp> notifyProviderReadyApiData(@Header("Authorization") String token, @Path("code") String providerCode);

    /**
     * Same path, verb and body type as saveMemoApiData below, so both methods build identical
     * requests.
     */
    @POST("/private/visits/memo")
    Call<CommonResp> saveMemoVisitDetailApiData(@Header("Authorization") String token, @Body JsonObject params);

    @POST("/private/visits/providers")
    Call<CommonResp> saveNewProvidersApiData(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * Scheduled visits are deleted by provider code and requests by UUID, mirroring the two detail
     * calls.
     */
    @DELETE("/private/visits/{code}")
    Call<CommonResp> deleteVisitUpcomingApiData(@Header("Authorization") String token, @Path("code") String providerCode);

    @DELETE("/private/visit-requests/{uuid}")
    Call<CommonResp> deleteVisitRequestApiData(@Header("Authorization") String token, @Path("uuid") String visitReqUuid);

    /**
     * Both uuid and type go as query parameters; the answer's ChatMsgResp.Message entries are the
     * rows ChatMessagesAdapter shows.
     */
    @GET("/private/chat-messages")
    Call<ChatMsgResp> getChatMessagesApiData(@Header("Authorization") String token, @Query("uuid") String uuid, @Query("type") String requestType);

    /**
     * Sending uses the same path as reading, with POST and a JSON body in place of query
     * parameters.
     */
    @POST("/private/chat-messages")
    Call<CommonResp> sendChatMessageApiData(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * Checking a conflict and rescheduling are separate calls; nothing here ties them together, so
     * the caller decides their order.
     */
    @POST("/private/schedule-conflict")
    Call<CheckConflictResp> checkScheduleConflictApiData(@Header("Authorization") String token, @Body JsonObject params);

    @POST("/private/visits/reschedule")
    Call<CommonResp> rescheduleVisitApiData(@Header("Authorization") String token, @Body JsonObject params);

    // ---- Create schedule ----

    @GET("/private/schedule/can-schedule")
    Call<CanScheduleAppomntResp> checkCanScheduleAppointmentApiData(@Header("Authorization") String token);

    /**
     * The server answers a bare JSON array, so the Call is typed as List<GetDoctorInfo> rather
     * than a wrapper; these are the items DoctorListAdapter shows.
     */
    @GET("/private/providers")
    Call<List<GetDoctorInfo>> getGetDoctorsApiData(@Header("Authorization") String token);

    /**
     * Creating a visit answers only CommonResp, so no new visit object comes back from this call.
     */
    @POST("/private/visits")
    Call<CommonResp> createScheduleVisitApiData(@Header("Authorization") String token, @Body JsonObject params);

    // ---- Video call, interpreter and feedback ----

    /** schedule_id is the visit's provider code. */
    @GET("/private/video-call/join")
    Call<JoinVideoCallResp> getJoinVideoCallData(@Query("schedule_id") String scheduleId, @Header("Authorization") String token);

    @Multipart
    @POST("/public/video-call/document")
    Call<CommonResp> uploadVideoDocumentApiData(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Documents are listed by appointment_id, and each returned VideoDoc is a row of
     * DocumentVideoAdapter.
     */
    @GET("/private/video-call/documents")
    Call<VideoDocResp> getVideoDocumentListApiData(@Header("Authorization") String token, @Query("appointment_id") String appointmentId);

    /** The chat service is named by its full address; it answers true once the message is stored. */
    @FormUrlEncoded
    @POST
    Call<String> sendVideoChatMessageData(@Url String url, @Header("Authorization") String token,
                                          @Field("source") String source, @Field("message") String message);

    /**
     * Builds the same request as saveMemoVisitDetailApiData above.
     */
    @POST("/private/visits/memo")
    Call<CommonResp> saveMemoApiData(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * The returned languages feed LanguageAdapter.
     */
    @GET("/private/interpreter/languages")
    Call<GetLanguageResp> getLanguageListApiData(@Header("Authorization") String token);

    /**
     * language_id is sent as an int, while LanguageAdapter reports it as a long item id, so a
     * value taken from getItemId must be narrowed back to int.
     */
    @FormUrlEncoded
    @POST("/private/interpreter/request")
    Call<RequestInterpreterResp> sendRequestForInterpreter(@Header("Authorization") String token, @Field("language_id") int languageId,
                                                           @Field("appointment_id") String appointmentId);

    /**
     * The request is followed by its request_id, the same id the finish call takes; all three
     * interpreter calls answer with RequestInterpreterResp.
     */
    @GET("/private/interpreter/status")
    Call<RequestInterpreterResp> getRequestInterpreterStatusApiData(@Header("Authorization") String token, @Query("request_id") String requestId);

    /**
     * Finishing names both the interpreter request and the appointment, each as a form field.
     */
    @FormUrlEncoded
    @POST("/private/interpreter/finish")
    Call<RequestInterpreterResp> requestFinishForInterpreterApiData(@Header("Authorization") String token, @Field("request_id") String requestId,
                                                                    @Field("appointment_id") String appointmentId);

    /**
     * Feedback goes as one JSON body the caller builds.
     */
    @POST("/private/video-call/feedback")
    Call<CommonResp> FeedbackSubmitApiData(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * The path comes from the constant RetrofitClient.SAVE_LOGS_URL, which must be a compile-time
     * constant for use inside the annotation.
     */
    @POST(RetrofitClient.SAVE_LOGS_URL)
    Call<CommonResp> saveCaptureVisitLogsApiData(@Header("Authorization") String token, @Body JsonObject params);

    // ---- Visit tab ----

    @GET("/private/visits/upcoming")
    Call<UpComingVisitResp> getUpComingApiData(@Header("Authorization") String token, @Query("page") int page, @Query("rid") int rid,
                                               @Query("mid") int mid, @Query("from_date") String fromDate, @Query("to_date") String toDate,
                                               @Query("time_zone") String timeZone);

    /**
     * Requests are paged by page only, without the date, time-zone and id filters the upcoming
     * list takes.
     */
    @GET("/private/visit-requests")
    Call<RequestVisitResp> getRequestApiData(@Header("Authorization") String token, @Query("page") int page);

    /**
     * Past visits take no page number, so the whole list arrives in one answer.
     */
    @GET("/private/visits/past")
    Call<PastVisitResp> getPastVisitApiData(@Header("Authorization") String token);

    /**
     * Departments and their providers are fetched by separate calls; they fill the two filter
     * dialog adapters.
     */
    @GET("/private/departments")
    Call<DepartmentsResp> getDepartments(@Header("Authorization") String token);

    @GET("/private/departments/providers")
    Call<DepartmentProvidersResp> getDepartmentProvider(@Header("Authorization") String token);

    /**
     * The chosen department and providers are posted as one JSON body the caller builds.
     */
    @POST("/private/departments/select")
    Call<UpdateDepartmentProviderResp> UpdateDepartmentProvider(@Header("Authorization") String token, @Body JsonObject params);

    // ---- User, organization and patient-form settings ----
    @GET("/private/user-settings")
    Call<UserSettingsResp> getUserSettings(@Header("Authorization") String token);

    /**
     * User settings are read with GET and saved with POST to the same path; the save answers
     * SaveUserSettingResp.
     */
    @POST("/private/user-settings")
    Call<SaveUserSettingResp> saveUserSettings(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * Sends only the file part; no other part is sent, so the token alone identifies the user. It
     * answers with the same UploadOrgPicResp as the organization logo upload.
     */
    @Multipart
    @POST("/private/user-settings/picture")
    Call<UploadOrgPicResp> uploadProviderLogoPic(@Header("Authorization") String token, @Part MultipartBody.Part file);

    /**
     * Organization settings use the same path for reading and saving, like user settings.
     */
    @GET("/private/organization-settings")
    Call<OrganizationSettingResp> getOrganizationSettings(@Header("Authorization") String token);

    @POST("/private/organization-settings")
    Call<SaveOrganizationSettingResp> saveOrganizationSettings(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * Like the user picture upload: only the file part, the same response type and a different
     * path.
     */
    @Multipart
    @POST("/private/organization-settings/logo")
    Call<UploadOrgPicResp> uploadOrgLogoPic(@Header("Authorization") String token, @Part MultipartBody.Part file);

    /**
     * Patient forms are read and saved on one path; the save answers only CommonResp.
     */
    @GET("/private/patient-forms")
    Call<UserPatientFormResp> getUserPatientFormsApiData(@Header("Authorization") String token);

    @POST("/private/patient-forms")
    Call<CommonResp> saveUserPatientFormsApiData(@Header("Authorization") String token, @Body JsonObject params);

    // ---- Personnel settings ----
    @GET("/private/personnel")
    Call<PersonnelResp> getPersonnelListApiData(@Header("Authorization") String token);

    /**
     * The edit names the person inside the JSON body, while resend and delete put the id in the
     * path.
     */
    @POST("/private/personnel/edit")
    Call<CommonResp> personnelEditApiData(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * The id fills the {id} segment, and a JSON body still goes with it.
     */
    @POST("/private/personnel/{id}/resend")
    Call<CommonResp> personnelResendApiData(@Header("Authorization") String token, @Path("id") String id, @Body JsonObject params);

    @HTTP(method = "DELETE", path = "/private/personnel/{id}", hasBody = true)
    Call<CommonResp> personnelDeleteApiData(@Header("Authorization") String token, @Path("id") String id, @Body JsonObject params);

    /**
     * Inviting sends the new person's details as JSON; the answer carries no personnel entry.
     */
    @POST("/private/personnel/invite")
    Call<CommonResp> personnelAddNewApiData(@Header("Authorization") String token, @Body JsonObject params);

    // ---- Finance, schedule-visit and visit-request settings ----

    @GET("/private/settings/finance")
    Call<FinanceDetailsResp> getFinanceDetails(@Header("Authorization") String token);

    /** The card-token service, at the absolute URL the finance screen builds. */
    @POST
    Call<FinancePaymentResp> financePaymentApiData(@Url String url);

    /**
     * Saving the card is a private JSON call, separate from financePaymentApiData above, which
     * sends no Authorization header.
     */
    @POST("/private/settings/finance/card")
    Call<CommonResp> saveFinanceTokenApiData(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * Each of these settings is read with GET and saved with POST on the same path, and each save
     * answers CommonResp.
     */
    @GET("/private/settings/schedule-visit")
    Call<ScheduleVisitSettingsResp> getScheduleVisitSettingData(@Header("Authorization") String token);

    @POST("/private/settings/schedule-visit")
    Call<CommonResp> saveScheduleVisitSettingData(@Header("Authorization") String token, @Body JsonObject params);

    /**
     * Reads the visit-request settings as one VisitRequestSettingsResp.
     */
    @GET("/private/settings/visit-request")
    Call<VisitRequestSettingsResp> getVisitRequestSettingData(@Header("Authorization") String token);

    /**
     * Shares its path with the read above; only the verb and the body differ.
     */
    @POST("/private/settings/visit-request")
    Call<CommonResp> saveRequestSettingData(@Header("Authorization") String token, @Body JsonObject params);

    // ---- Settings tab ----
    @GET("/private/settings/permissions")
    Call<GetSettingsPermissionResp> getSettingsPermissionsApiData(@Header("Authorization") String token);

    /**
     * Answers a SupportResp; the support chat address is read from it rather than built here.
     */
    @GET("/private/support/chat-url")
    Call<SupportResp> getSupportChatURLApiData(@Header("Authorization") String token);
}
