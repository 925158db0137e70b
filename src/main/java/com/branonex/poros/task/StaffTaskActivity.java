/*
 * Shows the task list for the signed-in employee, or for a staff member picked from a dialog,
 * loaded from the task service and narrowed by a bottom-sheet filter. On every resume the
 * organisation's employee list is fetched; when the current user is found there, that user becomes
 * the selected entry and getTasks runs. getTasks turns the filter fields into query values, builds
 * header rows plus tasks into arrTasks, runs SortByTask, copies the rows into arrTasksFilter and
 * passes them to setTaskAdapter. Radio handlers in onClick update the shared filter fields first,
 * then reload and redraw the tags. filterValues narrows the loaded rows locally without a request,
 * and editTask changes a task's status, notifies other assignees and reloads.
 */
package com.branonex.poros.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;
import com.branonex.poros.bean.Project;
import com.branonex.poros.bean.TaskAdminBean;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.retrofit.RestClientTask;
import com.branonex.poros.tagview.Tag;
import com.branonex.poros.tagview.TagView;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.branonex.poros.utils.SimpleDividerItemDecoration;
import com.yuyang.stickyheaders.StickyLinearLayoutManager;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class StaffTaskActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.fabAddTask)
    FloatingActionButton fabAddTask;
    @BindView(R.id.rvTask)
    RecyclerView rvTask;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llSelectedUser)
    LinearLayout llSelectedUser;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progBar)
    SmoothProgressBar progBar;
    @BindView(R.id.txtError)
    TextView txtError;
    @BindView(R.id.tagview)
    TagView tagview;
    @BindView(R.id.txtSelectedUser)
    TextView txtSelectedUser;
    @BindView(R.id.llHeader)
    LinearLayout llHeader;
    @BindView(R.id.txtHeader)
    TextView txtHeader;
    BottomSheetBehavior bottomSheetBehavior;
    RecyclerView rvStaff;
    StaffAdapter staffAdapter = null;
    TextView txtStaffError;
    SharedObjects sharedObjects;
    /**
     * Full list from the last task response: synthetic header rows first, then tasks. It is
     * rebuilt on each load, and filterValues reads it as its source.
     */
    ArrayList<TaskAdminBean.Result> arrTasks = new ArrayList<>();
    /**
     * Rows the adapter actually shows. After a load it holds a copy of arrTasks; filterValues and
     * checkTask fill it with a subset.
     */
    ArrayList<TaskAdminBean.Result> arrTasksFilter = new ArrayList<>();
    /**
     * Staff shown in the picker dialog. When the current user is found, that user's own entry
     * (titled with the my-task string) comes first. editTask and getDeviceID look up names and
     * device ids here.
     */
    ArrayList<ManageStaffBean.Result> arrStaff = new ArrayList<>();
    /**
     * bottomSheetDialog hosts the filter sheet built in onCreate; bsdTask is declared alongside
     * it.
     */
    BottomSheetDialog bottomSheetDialog, bsdTask;
    StaffTaskAdapter taskAdapter;
    AppCompatTextView txtFilterReset;
    AppCompatRadioButton rbTaskComplete, rbTaskInComplete, rbNone, rbDuedate, rbPriorityHtoL, rbPriorityLtoH,
            rbAssignedToMe, rbCreatedByMe, rbBothAll, rbTaskDeleted, rbTaskAll;
    LinearLayout llTaksMain, llbsdTasksBack, llMain, llTask, llSortByMain, llbsdSortByBack, llSortBy,
            llShowTaskMain, llbsdShowTaskBack, llShowTask;
    TextView txtFilterSelectedTask, txtFilterSelectedSortBy, txtFilterSelectedShowTask;
    private ProgressDialog progressDialog;
    Tag taskTag, sortbyTag, showTaskTag;
    private String taskStatusId = "0";
    String taskFilter = "";
    /**
     * Staff id used by filterValues. It is set when a staff member is picked in the dialog and set
     * back to "0" by the dialog's reset link.
     */
    private String staffId = "0";
    private int statusFilter = 0; //0=all 1=incomplete 2=complete
    // Filters===================
    String filterStatusId = "1";
    String filterSortBy = "0"; //0=None 1=Due Date 2=Priority-HightoLow 3=Piority-LowtoHight
    String filterShowTaskAssign = "2"; //2=both 0=assignedtome 1=createdbyme
    /**
     * Query values worked out by getTasks from filterShowTaskAssign and the selected user; "0"
     * stands for "no restriction on this field" in the request.
     */
    String assigneeId = "0", createdBy = "0";
    /**
     * "1" only after the Deleted choice, which also sets filterStatusId to "3". Other values of
     * filterStatusId: "1" incomplete, "2" complete, "" all. Every other status choice and every
     * sort choice puts isDeleted back to "0".
     */
    String isDeleted = "0";
    /**
     * True when the launching intent carried the notification extra; onBackPressed uses it to
     * decide whether to relaunch the home screen.
     */
    boolean fromFCM = false;
    RadioGroup rgTask;
    private RadioButton rgTaskButton;
    /**
     * Whose tasks are loaded. getEmployeeList sets it to the current user, the staff dialog
     * replaces it, and getTasks and isEmployeeIsInTeam read it without a null check, so it must be
     * set before either runs.
     */
    ManageStaffBean.Result selectedUser = null;
    /**
     * Set when the screen is opened from a project. It limits the staff list to the project team,
     * adds the project id to the task query, and is forwarded to AddTaskActivity.
     */
    Project project = null;

    /**
     * Wraps the base context with ViewPump so that its inflation interceptors apply to every view
     * this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Binds the layout, sets up the toolbar and builds the filter bottom sheet. It then reads the
     * intent extras and sets the filter labels and tags to their defaults: Incomplete, no sort,
     * both assigned and created. No network call happens here; loading starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Behaviour for the sheet view in the activity layout. The filter UI itself lives in the
        // separate BottomSheetDialog below.
        bottomSheetBehavior = BottomSheetBehavior.from((ConstraintLayout) findViewById(R.id.bottom_sheet));
        // The sheet is inflated without a parent, because it is handed to the BottomSheetDialog
        // through setContentView rather than attached to this layout.
        View bsdView = getLayoutInflater().inflate(R.layout.filter_bottomsheet_main, null);

        txtFilterReset = bsdView.findViewById(R.id.txtFilterReset);
        txtFilterReset.setOnClickListener(this);
        // llMain is the sheet's top menu. llTask, llSortBy and llShowTask open the three
        // sub-panels, and each panel's back row returns to llMain.
        llMain = bsdView.findViewById(R.id.llMain);
        llMain.setOnClickListener(this);
        llTask = bsdView.findViewById(R.id.llTask);
        llTask.setOnClickListener(this);
        llSortBy = bsdView.findViewById(R.id.llSortBy);
        llSortBy.setOnClickListener(this);
        llShowTask = bsdView.findViewById(R.id.llShowTask);
        llShowTask.setOnClickListener(this);
        txtFilterSelectedTask = bsdView.findViewById(R.id.txtFilterSelectedTask);
        txtFilterSelectedSortBy = bsdView.findViewById(R.id.txtFilterSelectedSortBy);
        txtFilterSelectedShowTask = bsdView.findViewById(R.id.txtFilterSelectedShowTask);
        // task
        llTaksMain = bsdView.findViewById(R.id.llTaksMain);
        llTaksMain.setOnClickListener(this);
        llbsdTasksBack = bsdView.findViewById(R.id.llbsdTasksBack);
        llbsdTasksBack.setOnClickListener(this);
        rbTaskComplete = bsdView.findViewById(R.id.rbTaskComplete);
        rbTaskComplete.setOnClickListener(this);
        rbTaskInComplete = bsdView.findViewById(R.id.rbTaskInComplete);
        rbTaskInComplete.setOnClickListener(this);
        rbTaskDeleted = bsdView.findViewById(R.id.rbTaskDeleted);
        rbTaskDeleted.setOnClickListener(this);
        rbTaskAll = bsdView.findViewById(R.id.rbTaskAll);
        rbTaskAll.setOnClickListener(this);
        // sortby
        llSortByMain = bsdView.findViewById(R.id.llSortByMain);
        llSortByMain.setOnClickListener(this);
        llbsdSortByBack = bsdView.findViewById(R.id.llbsdSortByBack);
        llbsdSortByBack.setOnClickListener(this);
        rbNone = bsdView.findViewById(R.id.rbNone);
        rbNone.setOnClickListener(this);
        rbDuedate = bsdView.findViewById(R.id.rbDuedate);
        rbDuedate.setOnClickListener(this);
        rbPriorityHtoL = bsdView.findViewById(R.id.rbPriorityHtoL);
        rbPriorityHtoL.setOnClickListener(this);
        rbPriorityLtoH = bsdView.findViewById(R.id.rbPriorityLtoH);
        rbPriorityLtoH.setOnClickListener(this);
        // showtask
        llShowTaskMain = bsdView.findViewById(R.id.llShowTaskMain);
        llShowTaskMain.setOnClickListener(this);
        llbsdShowTaskBack = bsdView.findViewById(R.id.llbsdShowTaskBack);
        llbsdShowTaskBack.setOnClickListener(this);
        rbAssignedToMe = bsdView.findViewById(R.id.rbAssignedToMe);
        rbAssignedToMe.setOnClickListener(this);
        rbCreatedByMe = bsdView.findViewById(R.id.rbCreatedByMe);
        rbCreatedByMe.setOnClickListener(this);
        rbBothAll = bsdView.findViewById(R.id.rbBothAll);
        rbBothAll.setOnClickListener(this);

        // One dialog instance is reused for the whole activity lifetime; opening it again only
        // resets which panel is visible.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(bsdView);

        // Must be created before any getUserInfo call. Below, it supplies the default assigneeId,
        // and later it supplies the ids and the task-service config for every request.
        sharedObjects = new SharedObjects(this);

        // All three extras are optional. A missing project leaves project null, which means "no
        // project scope" throughout the screen.
        if (getIntent() != null && getIntent().hasExtra(AppConstants.INTENT_FILTER)) {
            taskFilter = getIntent().getStringExtra(AppConstants.INTENT_FILTER);
        }
        if (getIntent() != null && getIntent().hasExtra("from_project")) {
            project = (Project) getIntent().getSerializableExtra("from_project");
        }
        // Only the presence of the extra matters, not its value.
        if (getIntent() != null && getIntent().hasExtra(AppConstants.FROM_NOTIFICATION)) {
            fromFCM = true;
        } else {
            fromFCM = false;
        }
        // These default labels must agree with the initial field values (filterStatusId "1",
        // filterSortBy "0", filterShowTaskAssign "2"), which resetFilterOnClick also restores.
        txtFilterSelectedTask.setText(getResources().getString(R.string.in_complete));
        txtFilterSelectedSortBy.setText(getResources().getString(R.string.none));
        txtFilterSelectedShowTask.setText(getResources().getString(R.string.both_tasks));
        // Initial value only; getTasks overwrites assigneeId from filterShowTaskAssign before each
        // request.
        assigneeId = sharedObjects.getUserInfo().getEmpl_id();
        craeteFilterTagView();
    }

    /**
     * Builds a non-deletable tag with fixed light-blue colours, a radius of 10 and a text size of
     * 14 from the key text, then appends it to tagview. Tags appear in call order, so
     * craeteFilterTagView's order (status, sort, show) is the on-screen order.
     */
    private void createFilterTag(Tag tagDemo, String key, int filterGroup) {

        tagDemo = new Tag(key);
        tagDemo.layoutColor = Color.parseColor("#d9edff");
        tagDemo.deleteIndicatorColor = Color.parseColor("#24292e");
        tagDemo.tagTextColor = Color.parseColor("#0366d6");
        tagDemo.layoutColorPress = Color.parseColor("#d9edff");
        tagDemo.radius = 10f;
        tagDemo.tagTextSize = 14f;
        tagDemo.layoutBorderSize = 1f;
        tagDemo.layoutBorderColor = Color.parseColor("#FFFFFF");
        tagDemo.isDeletable = false;
        tagview.addTag(tagDemo);
    }

    /**
     * Reloads on every resume, including after returning from the add or edit task screens.
     * getEmployeeList in turn selects the current user again and reloads the tasks with the
     * current filter fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedObjects.isNetworkConnected(StaffTaskActivity.this)) {
            getEmployeeList();
        } else {
            SharedObjects.showAlertDialog(StaffTaskActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    /**
     * The activity always finishes on back. When it was opened from a notification, it first
     * starts MainActivityUFO with NEW_TASK and CLEAR_TOP so the user lands on the home screen
     * rather than leaving the app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromFCM) {
            Intent i = new Intent(this, MainActivityUFO.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Fetches the organisation's employees and rebuilds arrStaff. A response status of "1" builds
     * the list, "2" clears the stored preferences through removeAllPreferenceOnLogout, and any
     * other status clears the list and shows the server message. An unsuccessful HTTP response or
     * a network failure shows a toast; parsing errors are caught and only printed.
     */
    private void getEmployeeList() {
        RestClient.get().getEmployeeList(sharedObjects.getUserInfo().getOrg_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Log.e("Users : ", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        // The body is parsed twice: once with org.json, to read status, and once
                        // with Gson into UsersListBean for the rows.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            UsersListBean bean = new Gson().fromJson(response.body().toString(), UsersListBean.class);
                            if (bean.getResult() != null) {
                                arrStaff = new ArrayList<>();
                                if (bean.getResult().size() > 0) {
                                    // First pass: finds the current user and makes that entry
                                    // selectedUser, with the my-task display name. It starts
                                    // getTasks immediately and stops at the first match. The
                                    // asynchronous task request overlaps the rest of this method.
                                    for (int i = 0; i < bean.getResult().size(); i++) {
                                        ManageStaffBean staffBean = new ManageStaffBean();
                                        ManageStaffBean.Result result = staffBean.new Result();
                                        result.setId(bean.getResult().get(i).getEmpl_id());
                                        result.setName(bean.getResult().get(i).getFirst_name() + " " + bean.getResult().get(i).getLast_name());
                                        result.setDevice_id(bean.getResult().get(i).getDevice_id());
                                        result.setTeam_employee_ids(bean.getResult().get(i).getTeam_employee_ids());
                                        result.setDisplay_name(bean.getResult().get(i).getFirst_name() + " " + bean.getResult().get(i).getLast_name());

                                        if (bean.getResult().get(i).getEmpl_id().equals(sharedObjects.getUserInfo().getEmpl_id())) {
                                            result.setDisplay_name(getResources().getString(R.string.my_task));
                                            selectedUser = result;

                                            getTasks();
                                            txtSelectedUser.setText(getResources().getString(R.string.my_task));
                                            break;
                                        }
                                    }
                                    // The own entry goes in first, so the picker lists "my task"
                                    // at the top. If no row matched the current user, selectedUser
                                    // keeps its previous value here.
                                    arrStaff.add(selectedUser);
                                    // Second pass builds the remaining entries and always skips
                                    // the current user, whose entry was already added first.
                                    for (int i = 0; i < bean.getResult().size(); i++) {
                                        ManageStaffBean staffBean = new ManageStaffBean();
                                        ManageStaffBean.Result result = staffBean.new Result();
                                        result.setId(bean.getResult().get(i).getEmpl_id());
                                        result.setName(bean.getResult().get(i).getFirst_name() + " " + bean.getResult().get(i).getLast_name());
                                        result.setDevice_id(bean.getResult().get(i).getDevice_id());
                                        result.setTeam_employee_ids(bean.getResult().get(i).getTeam_employee_ids());

                                        result.setDisplay_name(bean.getResult().get(i).getFirst_name() + " " + bean.getResult().get(i).getLast_name());
                                        // Scope rule. Without a project, an admin (is_admin "1")
                                        // sees every other employee and anyone else sees only the
                                        // ids in selectedUser's team_employee_ids. With a project,
                                        // only ids in the project's team_user are shown. Example:
                                        // a non-admin with team ids [7, 9] in an organisation of
                                        // employees 5, 7, 9 and 12 gets self, 7, 9.
                                        if (project == null) {
                                            if (sharedObjects.getUserInfo().getIs_admin().equals("1")) {
                                                if (!sharedObjects.getUserInfo().getEmpl_id().equals(result.getId())) {
                                                    arrStaff.add(result);
                                                }
                                            } else {
                                                if (isEmployeeIsInTeam(bean.getResult().get(i).getEmpl_id()) && !sharedObjects.getUserInfo().getEmpl_id().equals(result.getId())) {
                                                    arrStaff.add(result);
                                                }
                                            }
                                        } else {
                                            if (isEmployeeIsInProjectTeam(bean.getResult().get(i).getEmpl_id()) && !sharedObjects.getUserInfo().getEmpl_id().equals(result.getId())) {
                                                arrStaff.add(result);
                                            }
                                        }
                                    }


                                }
                            } else {
                                arrStaff.clear();
                            }
                        } else if (jsonObject.getString("status").equals("2")) {
                            // A status of "2" only clears stored preferences here; no screen
                            // change happens in this method.
                            sharedObjects.removeAllPreferenceOnLogout(StaffTaskActivity.this);
                        } else {
                            arrStaff.clear();
                            SharedObjects.showAlertDialog(StaffTaskActivity.this, getString(R.string.title_activity_user_timeline), jsonObject.getString("message"));
                        }
                    } else {
                        Toast.makeText(StaffTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Users list : ", "Error");
                // On failure the staff list is left empty, so the picker dialog shows no rows
                // until a later resume succeeds.
                arrStaff = new ArrayList<>();
                Toast.makeText(StaffTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Linear search through selectedUser's team id list for an exact string match; getEmployeeList
     * calls it only after the first pass has set selectedUser.
     */
    private boolean isEmployeeIsInTeam(String emp_id) {
        for (int i = 0; i < selectedUser.getTeam_employee_ids().size(); i++) {
            if (selectedUser.getTeam_employee_ids().get(i).equals(emp_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search over the project's team_user ids; called only when project is non-null.
     */
    private boolean isEmployeeIsInProjectTeam(String emp_id) {
        for (int i = 0; i < project.getTeam_user().size(); i++) {
            if (project.getTeam_user().get(i).equals(emp_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the selected user's tasks with the current filter fields. It fills arrTasks with
     * header rows and tasks, then applies SortByTask and shows the result. progBar stays visible
     * while the request is in flight, and the filter menu checks it to refuse opening the sheet
     * during a load.
     */
    private void getTasks() {

        // Both branches map filterShowTaskAssign the same way; only the id source differs (own id
        // versus picked staff id). Example: for show-task "1" and staff id 42, the request carries
        // assignee 0 and creator 42; for "2" it carries 42 for both.
        if (selectedUser.getId().equals(sharedObjects.getUserInfo().getEmpl_id())) {
            if (filterShowTaskAssign.equals("0")) {
                //assignedtome
                assigneeId = sharedObjects.getUserInfo().getEmpl_id();
                createdBy = "0";
            } else if (filterShowTaskAssign.equals("1")) {
                //createdbyme
                assigneeId = "0";
                createdBy = sharedObjects.getUserInfo().getEmpl_id();
            } else {
                //both
                assigneeId = sharedObjects.getUserInfo().getEmpl_id();
                createdBy = sharedObjects.getUserInfo().getEmpl_id();
            }
        } else {
            if (filterShowTaskAssign.equals("0")) {
                //assignedtome
                assigneeId = selectedUser.getId();
                createdBy = "0";
            } else if (filterShowTaskAssign.equals("1")) {
                //createdbyme
                assigneeId = "0";
                createdBy = selectedUser.getId();
            } else {
                //both
                assigneeId = selectedUser.getId();
                createdBy = selectedUser.getId();
            }
        }
        // An empty project_id sends no project scope; otherwise the query is limited to the
        // opening project.
        String project_id = "";
        if (project != null) {
            project_id = project.getId();
        }

        // Deleted mode sends an empty status together with is_deleted "1", so the "3" stored in
        // filterStatusId is never sent to the server.
        String status_id = filterStatusId;
        if (isDeleted.equals("1")) {
            status_id = "";
        }

        progBar.setVisibility(View.VISIBLE);
        // The task service uses its own base URL and headers from the task-module config, separate
        // from RestClient. The last query argument is always an empty string.
        new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url()).get().getTasks(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), sharedObjects.getUserInfo().getOrg_id().toString(), project_id, assigneeId, createdBy, status_id, isDeleted, "").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Timber.e("getTasks " + response.body());
                    progBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());


                        // Both lists are replaced even when the status is not "1", so an error
                        // response leads to the "No task found" state rather than stale rows.
                        arrTasks = new ArrayList<>();
                        arrTasksFilter = new ArrayList<>();
                        if (jsonObject.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                            TaskAdminBean bean = new Gson().fromJson(response.body().toString(), TaskAdminBean.class);

                            // With no sort, the server order is reversed; the reversal is applied
                            // to the Gson list before any header is built.
                            if (filterSortBy.equals("0")) {
                                Collections.reverse(bean.getResult());
                            }
                            TaskAdminBean headerBean = new TaskAdminBean();
                            TaskAdminBean.Result result = headerBean.new Result();
                            // An empty or null result adds no headers, so arrTasks stays empty and
                            // setTaskAdapter shows the empty message.
                            if (bean.getResult() != null && bean.getResult().size() > 0) {
                                if (filterSortBy.equals("0")) {
                                    result.setHeader_type("1");
                                    result.setHeader_title(getResources().getString(R.string.recently_assigned_task));
                                    arrTasks.add(result);
                                    // No-sort layout: a header of type "1" followed by every task
                                    // assigned to the selected user, then a header of type "2"
                                    // followed by every task that user created. Each header's id
                                    // holds its section's row count. Example: tasks a and b
                                    // assigned, and b and c created, gives [H1 id 2, a, b, H2 id
                                    // 2, b, c], so b appears twice.
                                    int count = 0;
                                    for (int i = 0; i < bean.getResult().size(); i++) {
                                        if (bean.getResult().get(i).getAssign_to().equals(selectedUser.getId())) {
                                            arrTasks.add(bean.getResult().get(i));
                                            count += 1;
                                        }
                                    }
                                    result.setId("" + count);
                                    TaskAdminBean.Result result2 = headerBean.new Result();
                                    result2.setHeader_type("2");
                                    result2.setHeader_title(getResources().getString(R.string.recently_created_task));
                                    arrTasks.add(result2);
                                    int count2 = 0;
                                    for (int i = 0; i < bean.getResult().size(); i++) {
                                        if (bean.getResult().get(i).getCreated_by().equals(selectedUser.getId())) {
                                            arrTasks.add(bean.getResult().get(i));
                                            count2 += 1;
                                        }
                                    }
                                    result2.setId("" + count2);

                                } else {
                                    // Any other sort uses a single type "1" header followed by all
                                    // tasks unfiltered, and no assign/created split.
                                    result.setHeader_type("1");
                                    // The header gets a priority so the priority comparators place
                                    // it. Sorting is stable and the header comes first, so for "H"
                                    // it stays ahead of the H tasks. For "L" it sorts with the L
                                    // tasks, after any N tasks.
                                    if (filterSortBy.equals("2")) {
                                        result.setPriority("H");
                                    } else if (filterSortBy.equals("3")) {
                                        result.setPriority("L");
                                    }
                                    result.setHeader_title(getResources().getString(R.string.recent_task));
                                    arrTasks.add(result);

                                    arrTasks.addAll(bean.getResult());
                                }
                            }
                        }
                        // SortByTask may replace arrTasks with a new list, so the copy into
                        // arrTasksFilter must come after it.
                        SortByTask();
                        arrTasksFilter.addAll(arrTasks);
                        setTaskAdapter();
                    } else {
                        Toast.makeText(StaffTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failed request clears both lists and redraws, leaving "No task found" on
                // screen.
                progBar.setVisibility(View.GONE);
                arrTasks = new ArrayList<>();
                arrTasksFilter = new ArrayList<>();
                arrTasksFilter.addAll(arrTasks);
                setTaskAdapter();
                Toast.makeText(StaffTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Sort by options
    private void SortByTask() {
        // Reorders or trims arrTasks in place according to filterSortBy; "0" leaves the order set
        // by getTasks.
        if (filterSortBy.equals("0")) {
            // None: keep the current order
        } else if (filterSortBy.equals("1")) {
            // Due Date
            ArrayList<TaskAdminBean.Result> arr2 = new ArrayList<>();
            // Due Date keeps rather than reorders. A task with a due date stays only when
            // AppConstants.checkDueDate accepts it, and a row without a due date stays only if it
            // is a header row (header_type set).
            for (int i = 0; i < arrTasks.size(); i++) {
                if (arrTasks.get(i).getDue_date() != null) {
                    if (AppConstants.checkDueDate(arrTasks.get(i).getDue_date())) {
                        arr2.add(arrTasks.get(i));
                    }
                } else {
                    if (arrTasks.get(i).getHeader_type() != null) {
                        arr2.add(arrTasks.get(i));
                    }
                }
            }
            // Replaces the list reference, which is why getTasks reads arrTasks again only after
            // this call.
            arrTasks = new ArrayList<>();
            arrTasks.addAll(arr2);
            if (arrTasks.size() > 0) {
                // The first row is the header, so its id becomes the number of tasks that follow
                // it. Example: a header plus four kept tasks gives size 5 and id "4".
                arrTasks.get(0).setId(arr2.size() - 1 + "");
            }
        } else if (filterSortBy.equals("2")) {
            // Priority high to low
            Collections.sort(arrTasks, new Comparator<TaskAdminBean.Result>() {
                // High-to-low order is H, M, L, N. A null priority on the left returns 1 and one
                // on the right returns -1, so null rows move to the end. Any pair not listed,
                // including unknown codes, returns 1.
                public int compare(TaskAdminBean.Result obj1, TaskAdminBean.Result obj2) {
                    String x1 = obj1.getPriority();
                    String x2 = obj2.getPriority();
                    Log.e("Task: ", obj1.getTitle() + " - " + obj2.getTitle());
                    Log.e("HtoL compare: ", x1 + " - " + x2);

                    if (x1 == null) {
                        return 1;
                    }
                    if (x2 == null) {
                        return -1;
                    }
                    if (x1.equals(x2)) {
                        Log.e("return: ", "0");
                        return 0;
                    } else if (x1.equals("H") && (x2.equals("M")
                            || x2.equals("L")
                            || x2.equals("N"))) {
                        Log.e("return: ", "-1");
                        return -1;
                    } else if (x1.equals("M") && (x2.equals("L")
                            || x2.equals("N"))) {
                        Log.e("return: ", "-1");
                        return -1;
                    } else if (x1.equals("L") && (x2.equals("N"))) {
                        Log.e("return: ", "-1");
                        return -1;
                    } else {
                        Log.e("return: ", "1");
                        return 1;
                    }
                }
            });
        } else if (filterSortBy.equals("3")) {
            // Priority low to high
            Collections.sort(arrTasks, new Comparator<TaskAdminBean.Result>() {
                // Low-to-high order is N, L, M, H, with the same null handling and the same
                // fallback of 1 for pairs not listed.
                public int compare(TaskAdminBean.Result obj1, TaskAdminBean.Result obj2) {
                    String x1 = obj1.getPriority();
                    String x2 = obj2.getPriority();
                    if (x1 == null) {
                        return 1;
                    }
                    if (x2 == null) {
                        return -1;
                    }
                    if (x1.equals(x2)) {
                        return 0;
                    } else if (x1.equals("N")
                            && (x2.equals("L")
                            || x2.equals("M")
                            || x2.equals("H"))) {
                        return -1;
                    } else if (x1.equals("L") && (x2.equals("M")
                            || x2.equals("H"))) {
                        return -1;
                    } else if (x1.equals("M") && (x2.equals("H"))) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }

    }

    /**
     * A new StaffTaskAdapter and layout manager are created on every call; no adapter is reused or
     * notified. An empty list hides the RecyclerView and shows the fixed "No task found" text
     * instead.
     */
    private void setTaskAdapter() {
        if (arrTasksFilter.size() > 0) {
            rvTask.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.GONE);
            Log.e("arrTasksFilter: ", "" + arrTasksFilter.size());
            taskAdapter = new StaffTaskAdapter(arrTasksFilter, this);
            rvTask.setAdapter(taskAdapter);

            // The sticky layout manager is given the adapter so that it can pin header rows while
            // scrolling; it must be built from the adapter just set.
            StickyLinearLayoutManager layoutmanager = new StickyLinearLayoutManager(StaffTaskActivity.this, taskAdapter);
            rvTask.setLayoutManager(layoutmanager);

            // A tapped row is passed whole as the INTENT extra to EditTaskActivity; the returning
            // onResume then reloads the list.
            taskAdapter.setOnItemClickListener(new StaffTaskAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int potion, TaskAdminBean.Result result) {
                    Intent intent = new Intent(StaffTaskActivity.this, EditTaskActivity.class);
                    intent.putExtra(AppConstants.INTENT, result);
                    startActivity(intent);
                }
            });

        } else {
            rvTask.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No task found");
        }
    }

    /**
     * Appends every arrTasks row whose id equals one of taskIds, ignoring case. It does not clear
     * arrTasksFilter first, and a repeated id adds the same row again.
     */
    private void checkTask(String[] taskIds) {
        for (int i = 0; i < taskIds.length; i++) {
            for (int j = 0; j < arrTasks.size(); j++) {
                if (taskIds[i].equalsIgnoreCase(arrTasks.get(j).getId())) {
                    arrTasksFilter.add(arrTasks.get(j));
                }
            }
        }
    }

    /**
     * Sends the task back with a new status_id ("1" incomplete, anything else treated as complete
     * for messages). On success it notifies other assignees and reloads through getTasks. A
     * progress dialog covers the request, and the dialog is dismissed on both success and failure.
     */
    public void editTask(TaskAdminBean.Result result, String status) {

        // The row's due date is converted from the display format to the API format, and a
        // midnight time is appended when the body is built.
        String due_date = SharedObjects.convertDateFormat(result.getDue_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_API);
        String user_name = "";
        // The assignee's name comes from arrStaff. With no match, username is sent empty; with
        // duplicates, the last match wins.
        for (int i = 0; i < arrStaff.size(); i++) {
            if (arrStaff.get(i).getId().equals(result.getAssign_to())) {
                user_name = arrStaff.get(i).getName();
            }
        }

        // The request body repeats the task's current title, assignee, due date and notes, so only
        // status_id and message_by reflect this action.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", result.getTitle());
        jsonObject.addProperty("assignee_id", result.getAssign_to());
        jsonObject.addProperty("username", user_name);
        jsonObject.addProperty("due_date", due_date + " 00:00:00");
        jsonObject.addProperty("description", result.getNotes());
        jsonObject.addProperty("message_by", sharedObjects.getUserInfo().getEmpl_id());
        jsonObject.addProperty("status_id", status);
        jsonObject.addProperty("id", result.getId());
        showProgressDialog();
        new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url()).get().editTask(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), jsonObject).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Timber.e("editTask " + response.body());
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String responseStatus = jsonObject.getString(AppConstants.ResponseStatus.status);
                        if (responseStatus.equals(AppConstants.ResponseStatus.status_1)) {
                            // The notification payload is rebuilt from the server's returned data,
                            // not from the row passed in. Its user_name is the acting user's full
                            // name, and is_deleted is fixed at "0".
                            JSONObject data = jsonObject.getJSONObject(AppConstants.ResponseStatus.data);
                            String id = data.getString("id");
                            String title = data.getString("title");
                            String user_name = sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name();
                            String notes = data.getString("description");
                            String priority = data.getString("priority");
                            String status_id = data.getString("status_id");
                            String assign_to = data.getString("assignee_id");
                            String due_date = data.getString("due_date");
                            String created_by = data.getString("created_by");
                            String created_time = data.getString("created_time");
                            String organization_id = data.getString("organization_id");

                            try {
                                TaskAdminBean bean = new TaskAdminBean();
                                TaskAdminBean.Result result = bean.new Result();
                                result.setId(id);
                                result.setTitle(title);
                                result.setUser_name(user_name);
                                result.setNotes(notes);
                                result.setPriority(priority);
                                result.setStatus(status_id);
                                result.setAssign_to(assign_to);
                                result.setDue_date(due_date);
                                result.setCreated_by(created_by);
                                result.setCreated_date(created_time);
                                result.setOrganization_id(organization_id);
                                result.setIs_deleted("0");
                                // Notifications go only when assigneeIds is a JSON array with
                                // entries. Each id must also map to a non-empty device id in
                                // arrStaff, so assignees outside the loaded staff list are not
                                // notified.
                                if (data.get("assigneeIds") instanceof JSONArray) {
                                    JSONArray assigneeIds = data.getJSONArray("assigneeIds");
                                    if (assigneeIds.length() > 0) {
                                        for (int i = 0; i < assigneeIds.length(); i++) {
                                            // The updating user is skipped by comparing against
                                            // getEmpl_id() from the stored user info.
                                            if (!assigneeIds.get(i).equals(sharedObjects.getUserInfo().getEmpl_id())) {
                                                String deviceId = getDeviceID(assigneeIds.get(i).toString());
                                                if (!deviceId.equals("")) {
                                                    // The message text depends on the status passed in,
                                                    // not on the status_id returned by the server.
                                                    if (status.equals("1")) {
                                                        // InComplete
                                                        sendNotification(deviceId, title + " Mark as Incomplete", "Updated by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name(), new Gson().toJsonTree(result));
                                                    } else {
                                                        // Complete
                                                        sendNotification(deviceId, title + " Mark as completed", "Completed by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name(), new Gson().toJsonTree(result));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // The toast and the reload run even if building a notification threw a
                            // JSONException, because that exception is caught just above.
                            Toast.makeText(StaffTaskActivity.this, status.equals("1") ? "Task is marked as incomplete" : "Task is completed", Toast.LENGTH_SHORT).show();
                            getTasks();
                        } else {
                            Toast.makeText(StaffTaskActivity.this, jsonObject.getString(AppConstants.ResponseStatus.message), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(StaffTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(StaffTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a message through RestClient. The body is {to, priority "high", data, notification},
     * where the same JsonObject (payload, title, body, type "task") is attached under both data
     * and notification. The response is only logged, and failures are ignored.
     */
    private void sendNotification(String device_id, String title, String body, JsonElement jsonElement) {
        JsonObject json = new JsonObject();
        JsonObject data = new JsonObject();
        data.add("payload", jsonElement);
        data.addProperty("title", title);
        data.addProperty("body", body);
        data.addProperty("type", "task");
        json.addProperty("to", device_id);
        json.addProperty("priority", "high");
        json.add("data", data);
        json.add("notification", data);
        RestClient.get().sendNotification(json).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Timber.e("notification " + response.body().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

    /**
     * Returns the device id of the first arrStaff entry with this employee id, or "" when none
     * matches; editTask treats "" as "do not notify".
     */
    private String getDeviceID(String emp_id) {
        for (int i = 0; i < arrStaff.size(); i++) {
            if (arrStaff.get(i).getId().equals(emp_id)) {
                return arrStaff.get(i).getDevice_id();
            }
        }
        return "";
    }

    /**
     * Creates a fresh dialog on each call and stores it in progressDialog, which replaces any
     * previous one. It is shown only while the activity is not finishing, so a late call cannot
     * attach a window to a closing activity.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Relies on showProgressDialog having run first, because progressDialog is only assigned
     * there; calling this earlier would dereference null.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One switch handles both kinds of click. The add button and the user label are bound through
     * ButterKnife; the sheet rows and radio buttons were registered manually in onCreate. Each
     * radio case clears its group first, checks the chosen one, updates the label and field, then
     * reloads, redraws the tags and returns to the sheet's main panel.
     */
    @OnClick({R.id.fabAddTask, R.id.llSelectedUser})
    @Override
    public void onClick(View view) {
        // The three radio groups are linked. Complete and All reset the sort to None. Any sort
        // choice resets the status to Incomplete and clears deleted mode. Incomplete, Deleted and
        // the show-task choices leave the other groups as they are.
        switch (view.getId()) {
            case R.id.fabAddTask:
                Intent intent = new Intent(StaffTaskActivity.this, AddTaskActivity.class);
                if (project != null) {
                    intent.putExtra("project", project);
                }
                startActivity(intent);
                break;
            case R.id.llSelectedUser:
                showFilterDialog();
                break;
            // bottomsheet fileter
            case R.id.txtFilterReset:
                resetFilterOnClick();
                break;
            // Task item
            case R.id.llTask:
                llMain.setVisibility(View.GONE);
                llTaksMain.setVisibility(View.VISIBLE);
                break;
            // Sort By item
            case R.id.llSortBy:
                llMain.setVisibility(View.GONE);
                llSortByMain.setVisibility(View.VISIBLE);
                break;
            // Show Task item
            case R.id.llShowTask:
                llMain.setVisibility(View.GONE);
                llShowTaskMain.setVisibility(View.VISIBLE);
                break;
            // Task back
            case R.id.llbsdTasksBack:
                taskFilterGoBack();
                break;
            // Sort By back
            case R.id.llbsdSortByBack:
                sortByFilterGoBack();
                break;
            // Show Task back
            case R.id.llbsdShowTaskBack:
                showTaskFilterGoBack();
                break;
            // Task click
            case R.id.rbTaskComplete:
                // Here the fields are set before getTasks, because getTasks reads them immediately
                // when building the request.
                unSelectFilterTask();
                rbTaskComplete.setChecked(true);
                txtFilterSelectedTask.setText(getResources().getString(R.string.complete));
                filterStatusId = "2";
                filterSortBy = "0";
                isDeleted = "0";
                unSelectFilterSortBy();
                txtFilterSelectedSortBy.setText(getResources().getString(R.string.none));
                rbNone.setChecked(true);
                getTasks();
                craeteFilterTagView();
                taskFilterGoBack();
                break;
            case R.id.rbTaskInComplete:
                unSelectFilterTask();
                rbTaskInComplete.setChecked(true);
                txtFilterSelectedTask.setText(getResources().getString(R.string.in_complete));
                taskFilterGoBack();
                filterStatusId = "1";
                isDeleted = "0";
                getTasks();
                craeteFilterTagView();
                break;
            case R.id.rbTaskDeleted:
                // Deleted mode needs both fields: isDeleted makes getTasks send an empty status
                // with is_deleted "1", and "3" is what craeteFilterTagView maps to the Deleted
                // tag.
                isDeleted = "1";
                unSelectFilterTask();
                rbTaskDeleted.setChecked(true);
                txtFilterSelectedTask.setText(getResources().getString(R.string.deleted));
                taskFilterGoBack();
                filterStatusId = "3";
                getTasks();
                craeteFilterTagView();
                break;
            case R.id.rbTaskAll:
                unSelectFilterTask();
                rbTaskAll.setChecked(true);
                filterStatusId = "";
                isDeleted = "0";
                txtFilterSelectedTask.setText(getResources().getString(R.string.all));
                filterSortBy = "0";
                unSelectFilterSortBy();
                txtFilterSelectedSortBy.setText(getResources().getString(R.string.none));
                rbNone.setChecked(true);
                craeteFilterTagView();
                getTasks();
                taskFilterGoBack();
                break;
            // Sort By button click
            case R.id.rbNone:
                // Choosing None also forces the Incomplete status, so the screen returns to the
                // same state as a fresh start apart from the show-task choice.
                unSelectFilterSortBy();
                rbNone.setChecked(true);
                txtFilterSelectedSortBy.setText(getResources().getString(R.string.none));
                filterSortBy = "0";
                unSelectFilterTask();
                filterStatusId = "1";
                isDeleted = "0";
                rbTaskInComplete.setChecked(true);
                txtFilterSelectedTask.setText(getResources().getString(R.string.in_complete));
                getTasks();
                craeteFilterTagView();
                sortByFilterGoBack();
                break;
            case R.id.rbDuedate:
                unSelectFilterSortBy();
                rbDuedate.setChecked(true);
                txtFilterSelectedSortBy.setText(getResources().getString(R.string.due_date));
                filterSortBy = "1";
                unSelectFilterTask();
                filterStatusId = "1";
                isDeleted = "0";
                rbTaskInComplete.setChecked(true);
                txtFilterSelectedTask.setText(getResources().getString(R.string.in_complete));
                getTasks();
                craeteFilterTagView();
                sortByFilterGoBack();
                break;
            case R.id.rbPriorityHtoL:
                unSelectFilterSortBy();
                rbPriorityHtoL.setChecked(true);
                txtFilterSelectedSortBy.setText(getResources().getString(R.string.priority_hign_to_low));
                filterSortBy = "2";
                unSelectFilterTask();
                filterStatusId = "1";
                isDeleted = "0";
                rbTaskInComplete.setChecked(true);
                txtFilterSelectedTask.setText(getResources().getString(R.string.in_complete));
                getTasks();
                craeteFilterTagView();
                sortByFilterGoBack();
                break;
            case R.id.rbPriorityLtoH:
                unSelectFilterSortBy();
                rbPriorityLtoH.setChecked(true);
                txtFilterSelectedSortBy.setText(getResources().getString(R.string.priority_low_to_high));
                filterSortBy = "3";
                unSelectFilterTask();
                rbTaskInComplete.setChecked(true);
                filterStatusId = "1";
                isDeleted = "0";
                txtFilterSelectedTask.setText(getResources().getString(R.string.in_complete));
                getTasks();
                craeteFilterTagView();
                sortByFilterGoBack();
                break;
            // Show Task select/de-select
            case R.id.rbAssignedToMe:
                // Show-task only changes which ids getTasks sends as assignee and creator; status
                // and sort stay as chosen.
                unSelectFilterAssignTask();
                rbAssignedToMe.setChecked(true);
                txtFilterSelectedShowTask.setText(getResources().getString(R.string.assigned_to_me));
                filterShowTaskAssign = "0";
                getTasks();
                craeteFilterTagView();
                showTaskFilterGoBack();
                break;
            case R.id.rbCreatedByMe:
                unSelectFilterAssignTask();
                rbCreatedByMe.setChecked(true);
                txtFilterSelectedShowTask.setText(getResources().getString(R.string.created_by_me));
                showTaskFilterGoBack();
                filterShowTaskAssign = "1";
                getTasks();
                craeteFilterTagView();
                break;
            case R.id.rbBothAll:
                unSelectFilterAssignTask();
                rbBothAll.setChecked(true);
                txtFilterSelectedShowTask.setText(getResources().getString(R.string.both_tasks));
                showTaskFilterGoBack();
                filterShowTaskAssign = "2";
                getTasks();
                craeteFilterTagView();
                break;
            default:
                break;
        }
    }

    /**
     * Restores every filter to its start-up value, then redraws the tags and reloads. The staff
     * dialog calls it after a pick, so switching users always starts with default filters.
     */
    private void resetFilterOnClick() {
        txtFilterSelectedTask.setText(getResources().getString(R.string.in_complete));
        txtFilterSelectedSortBy.setText(getResources().getString(R.string.none));
        txtFilterSelectedShowTask.setText(getResources().getString(R.string.both_tasks));
        resetFilterButton();
        assigneeId = sharedObjects.getUserInfo().getEmpl_id();
        filterStatusId = "1";
        filterSortBy = "0";
        filterShowTaskAssign = "2";
        createdBy = "0";
        isDeleted = "0";
        craeteFilterTagView();
        getTasks();
    }

    /**
     * Clears all three radio groups, then checks the default in each, matching the labels that
     * resetFilterOnClick sets.
     */
    private void resetFilterButton() {
        unSelectFilterTask();
        unSelectFilterSortBy();
        unSelectFilterAssignTask();
        rbTaskInComplete.setChecked(true);
        rbNone.setChecked(true);
        rbBothAll.setChecked(true);
    }

    /**
     * Rebuilds the tag row from scratch. It adds one tag for the status, one for the sort only
     * when it is not "0", and one for show-task. Example: the defaults produce two tags, "in
     * complete" and "both tasks". A filterStatusId outside "", "1", "2" and "3" adds no status
     * tag.
     */
    private void craeteFilterTagView() {
        tagview.removeAllTags();
        // Task
        if (filterStatusId.equals("")) {
            createFilterTag(taskTag, getResources().getString(R.string.all_task), 1);
        } else if (filterStatusId.equals("1")) {
            createFilterTag(taskTag, getResources().getString(R.string.in_complete), 1);
        } else if (filterStatusId.equals("2")) {
            createFilterTag(taskTag, getResources().getString(R.string.complete), 1);
        } else if (filterStatusId.equals("3")) {
            createFilterTag(taskTag, getResources().getString(R.string.deleted), 1);
        }
        // Sort By
        if (!filterSortBy.equals("0")) {
            if (filterSortBy.equals("1")) {
                createFilterTag(sortbyTag, getResources().getString(R.string.due_date), 2);
            } else if (filterSortBy.equals("2")) {
                createFilterTag(taskTag, getResources().getString(R.string.priority_hign_to_low), 2);
            } else if (filterSortBy.equals("3")) {
                createFilterTag(taskTag, getResources().getString(R.string.priority_low_to_high), 2);
            }
        }
        // filterShowTaskAssign
        if (filterShowTaskAssign.equals("0")) {
            createFilterTag(taskTag, getResources().getString(R.string.assigned_to_me), 3);
        } else if (filterShowTaskAssign.equals("1")) {
            createFilterTag(taskTag, getResources().getString(R.string.created_by_me), 3);
        } else if (filterShowTaskAssign.equals("2")) {
            createFilterTag(taskTag, getResources().getString(R.string.both_tasks), 3);
        }
    }

    /**
     * The three back helpers only swap panel visibility; the chosen values were already stored by
     * onClick.
     */
    private void showTaskFilterGoBack() {
        llMain.setVisibility(View.VISIBLE);
        llShowTaskMain.setVisibility(View.GONE);
    }

    private void sortByFilterGoBack() {
        llMain.setVisibility(View.VISIBLE);
        llSortByMain.setVisibility(View.GONE);
    }

    private void taskFilterGoBack() {
        llMain.setVisibility(View.VISIBLE);
        llTaksMain.setVisibility(View.GONE);
    }

    /**
     * Radio buttons here are not inside a RadioGroup, so exclusivity is kept by hand: clear all
     * four, then check one.
     */
    private void unSelectFilterTask() {
        rbTaskComplete.setChecked(false);
        rbTaskInComplete.setChecked(false);
        rbTaskDeleted.setChecked(false);
        rbTaskAll.setChecked(false);
    }

    private void unSelectFilterSortBy() {
        rbNone.setChecked(false);
        rbDuedate.setChecked(false);
        rbPriorityHtoL.setChecked(false);
        rbPriorityLtoH.setChecked(false);
    }

    private void unSelectFilterAssignTask() {
        rbBothAll.setChecked(false);
        rbAssignedToMe.setChecked(false);
        rbCreatedByMe.setChecked(false);
    }

    /**
     * The filter item uses a custom action view, so its icon gets its own click listener instead
     * of reaching onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_filter);
        View actionView = menuItem.getActionView();
        ImageView imageView = actionView.findViewById(R.id.hotlist_bell);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet opens only when progBar is hidden, which means no getTasks request is
                // in flight. It always opens on the main panel.
                if (progBar.getVisibility() != View.VISIBLE) {
                    llMain.setVisibility(View.VISIBLE);
                    llTaksMain.setVisibility(View.GONE);
                    llSortByMain.setVisibility(View.GONE);
                    llShowTaskMain.setVisibility(View.GONE);
                    bottomSheetDialog.show();
                }
            }
        });
        return true;
    }

    /**
     * The status items filter the loaded rows locally through filterValues and then fall through
     * to the default handling. The filter item and the new-task item consume the event directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // statusFilter is separate from filterStatusId: it only drives the local filterValues
            // pass and triggers no request.
            case R.id.action_all:
                statusFilter = 0;
                filterValues();
                break;
            case R.id.action_filter:
                llMain.setVisibility(View.VISIBLE);
                llTaksMain.setVisibility(View.GONE);
                llSortByMain.setVisibility(View.GONE);
                llShowTaskMain.setVisibility(View.GONE);
                bottomSheetDialog.show();
                return true;
            case R.id.action_incomplete:
                statusFilter = 1;
                filterValues();
                break;
            case R.id.action_complete:
                statusFilter = 2;
                filterValues();
                break;
            case R.id.action_newtask:
                Intent intent = new Intent(StaffTaskActivity.this, AddTaskActivity.class);
                if (project != null) {
                    intent.putExtra("project", project);
                }
                startActivity(intent);
                return true;
        }

        // Reached by the status items after their break and by any other item, such as the toolbar
        // home button.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new full-screen staff picker on each call. Picking a staff member switches the
     * whole screen to that user and reloads with default filters. Apply and Reset only re-filter
     * the loaded rows through filterValues, and close just dismisses the picker.
     */
    public void showFilterDialog() {
        final Dialog dialogFilter = new Dialog(StaffTaskActivity.this);
        dialogFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFilter.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFilter.setContentView(R.layout.dialog_task_filter);
        dialogFilter.setCancelable(true);

        Window window = dialogFilter.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        // The layout is set to fill the screen after the attributes, because setContentView and
        // the dialog's own defaults would otherwise keep the wrapped size.
        dialogFilter.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        rvStaff = dialogFilter.findViewById(R.id.rvStaff);
        final Button btnApply = dialogFilter.findViewById(R.id.btnApply);
        final EditText edtSearch = dialogFilter.findViewById(R.id.edtSearch);
        final ImageView img_close = dialogFilter.findViewById(R.id.imgClose);
        final TextView txtReset = dialogFilter.findViewById(R.id.txtReset);

        txtStaffError = dialogFilter.findViewById(R.id.txtStaffError);
        rgTask = dialogFilter.findViewById(R.id.rgTask);
        // Each opening starts from "all statuses", whatever was applied before.
        statusFilter = 0;
        rgTask.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int selectedId = rgTask.getCheckedRadioButtonId();
                rgTaskButton = (RadioButton) dialogFilter.findViewById(selectedId);

                // The status is chosen by comparing the checked button's text with the string
                // resources, so a button whose label matches neither resource means all (0). An id
                // of -1 (nothing checked) leaves the value unchanged.
                if (selectedId != -1) {
                    String label = rgTaskButton.getText().toString();
                    if (label.equalsIgnoreCase(getResources().getString(R.string.completed_task))) {
                        statusFilter = 2;
                    } else if (label.equalsIgnoreCase(getResources().getString(R.string.incomplete_task))) {
                        statusFilter = 1;
                    } else {
                        statusFilter = 0;
                    }
                }
            }
        });
        // Both branches end with the list visible and the error text hidden; with no staff, the
        // adapter stays whatever it was before, which may be null.
        if (arrStaff.size() > 0) {
            staffAdapter = new StaffAdapter(arrStaff, StaffTaskActivity.this);
            rvStaff.setAdapter(staffAdapter);
            rvStaff.addItemDecoration(new SimpleDividerItemDecoration(StaffTaskActivity.this));
            staffAdapter.setOnItemClickListener(new StaffAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, ManageStaffBean.Result result) {
                    // The picked row becomes selectedUser for getTasks and gives its id to staffId
                    // for filterValues; resetFilterOnClick then reloads that user's tasks.
                    selectedUser = result;
                    txtSelectedUser.setText(result.getDisplay_name());
                    staffId = result.getId();

                    dialogFilter.dismiss();
                    resetFilterOnClick();
                }

                @Override
                public void onViewHideListener(boolean isViewVisible) {
                    if (isViewVisible) {
                        txtStaffError.setVisibility(View.GONE);
                        rvStaff.setVisibility(View.VISIBLE);
                    } else {
                        txtStaffError.setVisibility(View.VISIBLE);
                        rvStaff.setVisibility(View.GONE);
                    }
                }
            });
            txtStaffError.setVisibility(View.GONE);
            rvStaff.setVisibility(View.VISIBLE);

        } else {
            txtStaffError.setVisibility(View.GONE);
            rvStaff.setVisibility(View.VISIBLE);
        }
        // Add text change listener
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Search is delegated to the adapter's own Filter, which runs on each keystroke;
                // no search happens if no adapter was created.
                if (staffAdapter != null)
                    staffAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Reset clears the staff and status narrowing and shows all loaded rows again, without a
        // new request.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staffId = "0";
                statusFilter = 0;
                dialogFilter.dismiss();
                filterValues();
            }
        });
        // Apply uses whatever staffId and statusFilter currently hold; statusFilter was reset to 0
        // when this dialog opened.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFilter.dismiss();
                filterValues();
            }
        });

        // Closing discards the radio choice; a change already made to statusFilter stays in the
        // field until the next opening or reset.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFilter.dismiss();
            }
        });

        dialogFilter.show();

    }

    /**
     * Rebuilds arrTasksFilter from arrTasks each time, so filters never stack. staffId "0" means
     * every staff member. Status "1" is incomplete and "2" complete; a specific staff member
     * matches on assign_to. Header rows have neither, so a status or staff filter drops them.
     */
    public void filterValues() {
        arrTasksFilter = new ArrayList<>();
        if (staffId.equalsIgnoreCase("0")) {
            //All staff
            if (statusFilter == 2) {
                //complete
                for (int i = 0; i < arrTasks.size(); i++) {
                    if ("2".equalsIgnoreCase(arrTasks.get(i).getStatus())) {
                        arrTasksFilter.add(arrTasks.get(i));
                    }
                }
            } else if (statusFilter == 1) {
                //inComplete
                for (int i = 0; i < arrTasks.size(); i++) {
                    if ("1".equalsIgnoreCase(arrTasks.get(i).getStatus())) {
                        arrTasksFilter.add(arrTasks.get(i));
                    }
                }
            } else {
                //All
                arrTasksFilter.addAll(arrTasks);
            }
        } else {
            //Specific staff
            if (statusFilter == 2) {
                //complete
                for (int i = 0; i < arrTasks.size(); i++) {
                    if (staffId.equalsIgnoreCase(arrTasks.get(i).getAssign_to()) && "2".equalsIgnoreCase(arrTasks.get(i).getStatus())) {
                        arrTasksFilter.add(arrTasks.get(i));
                    }
                }
            } else if (statusFilter == 1) {
                //inComplete
                for (int i = 0; i < arrTasks.size(); i++) {
                    if (staffId.equalsIgnoreCase(arrTasks.get(i).getAssign_to()) && "1".equalsIgnoreCase(arrTasks.get(i).getStatus())) {
                        arrTasksFilter.add(arrTasks.get(i));
                    }
                }
            } else {
                //All
                for (int i = 0; i < arrTasks.size(); i++) {
                    if (staffId.equalsIgnoreCase(arrTasks.get(i).getAssign_to())) {
                        arrTasksFilter.add(arrTasks.get(i));
                    }
                }
            }
        }

        // The rebuilt subset replaces the adapter completely, so a staff or status filter that
        // removes the header rows also removes the sticky headers from view.
        setTaskAdapter();
    }
}
