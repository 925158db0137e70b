/*
 * Declares the Retrofit contract for the app's HTTP backend: each abstract method maps one
 * endpoint to a Call, and Retrofit generates the implementation once this interface is passed to
 * Retrofit.create. Paths are relative and resolve against the base URL of the Retrofit instance
 * that built the proxy, so one interface can serve both the app backend and the Maps route. Every
 * method except getSupervisorList returns Call<JsonElement>, which leaves parsing of the response
 * tree to the caller. Nothing is sent until the caller runs execute or enqueue on the returned
 * Call, and each Call runs only once, so a retry needs clone.
 */
package com.branonex.poros.retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.bean.BaseResponse;
import com.branonex.poros.bean.EmployeeLeaveHierarchy;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Interface fields are implicitly public static final, so these four strings are shared
     * constants read as ApiService.NAME without an instance. No method below refers to them, and
     * this token is not attached to any request here; per-call headers travel only through the
     * HeaderMap parameters.
     */
    String mToken = "YOUR_API_TOKEN";
    String BASEURL = "https://api.example/";
    /**
     * Base for the getDirections path; a Retrofit instance built on BASEURL would send that
     * relative path to the app backend instead.
     */
    String BASE_URL_GOOGLE_API = "https://maps.googleapis.com/";
    String HELP_DESK = "https://helpdesk.example/";
    /**
     * The body object is serialized by the converter registered on the Retrofit builder, so the
     * caller must fill in every field the endpoint expects.
     */
    @POST("api/login")
    Call<JsonElement> login(@Body JsonObject object);

    /**
     * The placeholder is user_id but the Java parameter is org_id; Retrofit binds by the
     * annotation's name, so whatever string is passed here replaces {user_id}. Path values are
     * URL-encoded by default, so a slash in the value becomes %2F rather than a new path segment.
     */
    @GET("api/user/get_user_list_by_org/{user_id}")
    Call<JsonElement> getEmployeeList(@Path("user_id") String org_id);

    @GET("api/shift/load_user_shift/{user_id}")
    Call<JsonElement> getShiftDetail(@Path("user_id") String empl_id);

    @GET("api/user_profile_image/{user_id}")
    Call<JsonElement> getUserPhoto(@Path("user_id") String empl_id);

    @POST("api/dashboard/get_profile/{empl_id}")
    Call<JsonElement> getProfileDetails(@Path("empl_id") String empl_id);

    @GET("api/checkin/clock_in_history/{user_id}")
    Call<JsonElement> getAttendanceHistory(@Path("user_id") String user_id);

    @GET("api/team_attendance")
    Call<JsonElement> getTeamTimeline(@Query("empl_id") String user_id,
                                      @Query("date") String date
    );

    @GET("api/checkin/get_todays_attendance/{user_id}")
    Call<JsonElement> getTodayClockIn(@Path("user_id") String user_id);

    @GET("api/checkin/check_clock_in/{user_id}")
    Call<JsonElement> checkClockIn(@Path("user_id") String userId);

    @GET("api/monthly_history")
    Call<JsonElement> monthlyTimeline(@Query("user_id") String user_id,
                                      @Query("date") String date
    );

    @POST("api/clock_out")
    Call<JsonElement> clockOut(@Body JsonObject object);

    @POST("api/checkin/clock_in")
    Call<JsonElement> clockIn(@Body JsonObject object);

    @POST("api/location_history")
    Call<JsonElement> getUserLocation(@Query("user_id") String user_id,
                                      @Query("date") String date);

    @GET("api/load_company_div_name")
    Call<JsonElement> getCompany(@Query("user_id") String user_id);

    @GET("api/load_office_type")
    Call<JsonElement> getOfficeType();

    @POST("api/client/create_client_location")
    Call<JsonElement> addClient(@Body JsonObject object);

    @POST("api/new_office_add_update_new")
    Call<JsonElement> addOffice(@Body JsonObject object);

    @POST("api/client/client_list_data")
    Call<JsonElement> getOfficeOrClient(@Body JsonObject object);

    @GET("api/client/load_country")
    Call<JsonElement> getCountry();

    @GET("api/client/load_state")
    Call<JsonElement> getStates(@Query("country_id") String country_id);

    @POST("api/client/load_city")
    Call<JsonElement> getCity(@Body JsonObject object);

    /**
     * Takes a JsonArray so several tracking points go in one request body; autoPunchClockIn,
     * offlinePunchClockIn and offlineClientOfficeSync batch their records the same way.
     */
    @POST("api/api/add_geo_tracking_data")
    Call<JsonElement> addGeoTrackingData(@Body JsonArray object);

    @GET("api/dashboard/getdashboard/{user_id}")
    Call<JsonElement> getDashboardData(@Path("user_id") String user_id);

    @POST("api/dashboard/user_configuration_data")
    Call<JsonElement> userConfigurationData(@Body JsonObject object);

    @GET("api/checkin/get_in_out_by_date")
    Call<JsonElement> getInOutByDate(@Query("user_id") String user_id,
                                     @Query("date") String date);

    @POST("api/dashboard/GetCalendarEvents")
    Call<JsonElement> calendarEvents(@Body JsonObject object);

    @GET("api/api/full_day_autopunch_history")
    Call<JsonElement> getFullDayAutoPunchHistory(@Query("user_id") String user_id,
                                                 @Query("date") String date);

    /**
     * Builds exactly the same request as getFullAttendance below, with the same path and the same
     * query names in the same order, so either method reaches this endpoint.
     */
    @GET("api/api/full_day_attendance")
    Call<JsonElement> getFullDayHistoryByEmployee(@Query("user_id") String user_id,
                                                  @Query("date") String date);

    /**
     * Query order follows parameter order, so date comes before user_id in the URL, the reverse of
     * the neighbouring methods.
     */
    @GET("api/api/current_location_history")
    Call<JsonElement> getLastPunchHistoryForAllEmployee(@Query("date") String date,
                                                        @Query("user_id") String user_id);

    @GET("api/api/full_day_attendance")
    Call<JsonElement> getFullAttendance(@Query("user_id") String user_id,
                                        @Query("date") String date);

    @GET("api/api/monthly_attendance_for_manager")
    Call<JsonElement> getMonthlyAttendanceForMIS(@Query("user_id") String user_id,
                                                 @Query("date") String date);

    @GET("api/api/get_all_office")
    Call<JsonElement> getAllOffices(@Query("user_id") String user_id);

    @POST("api/update_office")
    Call<JsonElement> updateOffice(@Body JsonObject object);

    @POST("api/api/update_phone_details")
    Call<JsonElement> updateUserDeviceInfo(@Body JsonObject object);

    @POST("api/update_phone_bg")
    Call<JsonElement> updateIcard(@Body JsonObject object);

    @POST("api/update_home_latlong")
    Call<JsonElement> updateHomeAddress(@Body JsonObject object);

    @GET("api/api/auto_punch_parameter")
    Call<JsonElement> getDataForService(@Query("user_id") String user_id);

    @POST("api/api/auto_punch_clock_in_sync")
    Call<JsonElement> autoPunchClockIn(@Body JsonArray object);

    /**
     * Records collected while offline are sent together as one array, so a single failed call
     * leaves the whole batch unsent.
     */
    @POST("api/checkin/sync_offline_punch")
    Call<JsonElement> offlinePunchClockIn(@Body JsonArray object);

    @POST("api/client/create_client_location_sync")
    Call<JsonElement> offlineClientOfficeSync(@Body JsonArray object);

    @POST("api/monthly_attendance")
    Call<JsonElement> monthlyAttendanceDetail(@Body JsonObject object);

    @GET("api/leave/leave_type")
    Call<JsonElement> getLeaveType(@Query("user_id") String user_id);

    @POST("api/leave/apply_leave")
    Call<JsonElement> applyLeave(@Body JsonObject object);

    /**
     * This approval uses GET, so every argument, the IDs included, is carried in the URL query
     * string.
     */
    @GET("api/leave/manager_leave_approve")
    Call<JsonElement> getManagerApproveLeave(@Query("user_id") String user_id,
                                             @Query("leave_id") String leave_id,
                                             @Query("leave_type_id") String leave_type_id);

    /**
     * The manager's remarks go in the query string, where Retrofit URL-encodes them, so spaces and
     * punctuation in free text arrive intact.
     */
    @GET("api/leave/manager_leave_reject")
    Call<JsonElement> getManagerRejectLeave(@Query("user_id") String user_id,
                                            @Query("leave_id") String leave_id,
                                            @Query("leave_type_id") String leave_type_id,
                                            @Query("manager_remarks") String remarks);

    /**
     * leave_id is a single string; how several leave IDs are packed into it is left to the caller
     * and the backend.
     */
    @GET("api/leave/manager_multiple_leave_approve")
    Call<JsonElement> approveAllLeave(@Query("user_id") String user_id,
                                      @Query("leave_id") String leave_id);

    @GET("api/leave/leave_history")
    Call<JsonElement> getLeaveHistory(@Query("user_id") String user_id);

    @GET("api/leave/leave_history_for_manager")
    Call<JsonElement> getManagerLeaveHistory(@Query("user_id") String user_id);

    @GET("api/leave/leave_balance")
    Call<JsonElement> getLeaveBalance(@Query("user_id") String user_id);

    @GET("api/leave/cancel_leave")
    Call<JsonElement> cancelLeave(@Query("id") String id,
                                  @Query("reason") String reason);

    @POST("api/comp_off/comp_off_history")
    Call<JsonElement> compOffHistory(@Body JsonObject object);

    @POST("api/over_time/over_time_history")
    Call<JsonElement> ovetimeHistory(@Body JsonObject object);

    @POST("api/comp_off/create_comp_off")
    Call<JsonElement> ApplyForCompOff(@Body JsonObject object);

    @POST("api/over_time/create_over_time")
    Call<JsonElement> ApplyOvertime(@Body JsonObject object);

    @GET("api/api/manager_multiple_att_regul_approve")
    Call<JsonElement> approveAllRegularization(@Query("user_id") String user_id,
                                               @Query("leave_id") String leave_id);

    @POST("api/api/attendance_reject")
    Call<JsonElement> attendanceReject(@Body JsonObject object);

    @GET("api/emp_leave_update")
    Call<JsonElement> updateUserLeave(@Query("user_id") String user_id,
                                      @Query("empl_id") String empl_id);

    /**
     * Unlike the api/ routes, these paths carry no prefix, and their headers come from the
     * caller's map on each call. Retrofit rejects a null map, or a null key or value in it, with
     * an IllegalArgumentException when the request is built.
     */
    @GET("project")
    Call<JsonElement> getProjects(@HeaderMap Map<String, String> headerMap,
                                  @Query("organization-id") String org_id,
                                  @Query("user-id") String user_id);

    /**
     * Most filters map to hyphenated query names; is_deleted and prod keep their own spelling. Any
     * filter passed as null is left out of the URL, so callers narrow the task list by filling in
     * only the fields they need.
     */
    @GET("task")
    retrofit2.Call<JsonElement> getTasks(@HeaderMap Map<String, String> headerMap,
                                         @Query("organization-id") String org_id,
                                         @Query("project-id") String project_id,
                                         @Query("assignee-id") String assignee_id,
                                         @Query("created-by") String created_by,
                                         @Query("status-id") String status_id,
                                         @Query("is_deleted") String is_deleted,
                                         @Query("prod") String prod);

    @FormUrlEncoded
    @POST("api/load_state_by_company")
    Call<JsonElement> getStateByCompany(@Field("company_div_name") String company_div_name);

    @GET("task-activity")
    Call<JsonElement> getTaskActivity(@HeaderMap Map<String, String> headerMap,
                                      @Query("task-id") String task_id);

    @POST("task")
    Call<JsonElement> addTask(@HeaderMap Map<String, String> headerMap,@Body JsonObject object);

    /**
     * PUT on the same path that addTask POSTs to; no id appears in the URL, so the body object
     * alone decides which task changes.
     */
    @PUT("task")
    Call<JsonElement> editTask(@HeaderMap Map<String, String> headerMap,@Body JsonObject object);

    @POST("project")
    Call<JsonElement> createProject(@HeaderMap Map<String, String> headerMap,@Body JsonObject object);

    /**
     * Same pairing as the task routes: POST creates a project and PUT edits one, with the target
     * named only inside the body.
     */
    @PUT("project")
    Call<JsonElement> editProject(@HeaderMap Map<String, String> headerMap,@Body JsonObject object);

    @POST("api/api/annoucement")
    Call<JsonElement> announcement(@Body JsonObject object);

    @POST("api/dashboard/news")
    Call<JsonElement> news(@Body JsonObject object);

    @GET("api/app_config_data")
    Call<JsonElement> getAppList(@Query("user_id") String user_id);

    @POST("api/leave/create_attendance_regularization")
    Call<JsonElement> attendanceRegularization(@Body JsonObject object);

    @POST("api/leave/update_attendance_regularization")
    Call<JsonElement> updateAttendanceRegularization(@Body JsonObject object);

    /**
     * Takes no parameters, so the request is identical for every user.
     */
    @GET("api/national_dashboard")
    Call<JsonElement> getTotalPunchByApp();

    @POST("api/dashboard/update_user_profile_details")
    Call<JsonElement> updateProfile(@Body JsonObject object);

    @POST("api/checkin/update_user_profile_image")
    Call<JsonElement> updateProfileImage(@Body JsonObject object);

    @POST("api/user/passwordchange")
    Call<JsonElement> updatePassword(@Body JsonObject object);

    @GET("api/dashboard/attendance_details_for_user")
    Call<JsonElement> getAttendanceDetailUser(@Query("user_id") String user_id,
                                              @Query("date") String date);

    @GET("api/dashboard/attendance_details_for_supervisor")
    Call<JsonElement> getAttendanceDetailSupervisor(@Query("user_id") String user_id,
                                                    @Query("date") String date);

    @POST("api/leave/get_employee_leave_list")
    Call<JsonElement> getEmployeeLeaveSupervisorList(@Body JsonObject object);

    /**
     * The only typed response: the registered converter must turn the JSON into a BaseResponse
     * wrapping an ArrayList of EmployeeLeaveHierarchy. Field names in those bean classes therefore
     * have to match the server's response, while every other method leaves parsing to its caller.
     */
    @POST("api/leave/supervisor_list")
    Call<BaseResponse<ArrayList<EmployeeLeaveHierarchy>>> getSupervisorList(@Body JsonObject object);

    @POST("api/dashboard/marketing_summary")
    Call<JsonElement> getDashboardMarketingCount(@Body JsonObject object);

    @POST("api/dashboard/hr")
    Call<JsonElement> getDashboardCount(@Body JsonObject object);

    @POST("api/user/user_list")
    Call<JsonElement> getUserList(@Body JsonObject object);

    @POST("api/user_attendance_details")
    Call<JsonElement> getUserAttendance(@Body JsonObject object);

    @POST("api/dashboard/policy")
    Call<JsonElement> privacyPolicy(@Body JsonObject object);

    @POST("api/dashboard/policy_pdf")
    Call<JsonElement> privacyPolicyPdf(@Body JsonObject object);

    @POST("api/checkin/clock_in_punch")
    Call<JsonElement> clockInForFieldStaff(@Body JsonObject object);

    @POST("api/notification/sendNotification")
    Call<JsonElement> sendNotification(@Body JsonObject object);

    @POST("api/notification/sendNotificationMessage")
    Call<JsonElement> sendPushNotification(@Body JsonObject object);

    @POST("api/notification/getNotificationMessage")
    Call<JsonElement> getNotification(@Body JsonObject object);

    @GET("api/api/device_release")
    Call<JsonElement> releaseDevice(@Query("user_id") String user_id);

    /**
     * The path follows the Google Maps Directions API layout, so this call needs the instance
     * based on BASE_URL_GOOGLE_API. The key is passed per call as a query value, not a header, and
     * waypoints or any other argument left null is omitted from the URL.
     */
    @GET("maps/api/directions/json")
    Call<JsonElement> getDirections(@Query("origin") String origin,
                                    @Query("waypoints") String waypoints,
                                    @Query("destination") String destination,
                                    @Query("key") String key,
                                    @Query("mode") String mode,
                                    @Query("sensor") String sensor);

    @GET("api/api/getcoviddetails")
    Call<JsonElement> getCovidDetails(@Query("user_id") String user_id,
                                      @Query("org_id") String org_id);

    @POST("api/checkin/addcoviddetails")
    Call<JsonElement> addCovidDetails(@Body JsonObject object);

    /**
     * Reads use GET with user_id and org_id in the query, while the matching add methods POST a
     * body object to a checkin path.
     */
    @GET("api/api/getcovidvaccinationdetails")
    Call<JsonElement> getCovidVaccinationDetails(@Query("user_id") String user_id,
                                                 @Query("org_id") String org_id);

    @POST("api/checkin/addcovidvaccinationdetails")
    Call<JsonElement> addCovidVaccinationDetails(@Body JsonObject object);

    /**
     * One of three clock-in routes, together with clockIn and clockInForFieldStaff; each POSTs a
     * caller-built object to a different checkin path, and the choice between them is made by the
     * caller.
     */
    @POST("api/checkin/clock_in_freemode")
    Call<JsonElement> clockInFreemode(@Body JsonObject object);
}
