/*
 * Lists the organization's projects and lets the user create a new one from a bottom sheet. On
 * every resume it fetches the employee list and turns it into selectable team-member entries. Only
 * when that list is non-empty does it go on to fetch the projects, which fill the sticky-header
 * list. Creating a project needs a name and at least one picked member: the form's dates are
 * converted to the API format and the member ids are joined with commas. After the server
 * confirms, the list is reloaded and each picked member with a device id gets a push message
 * carrying the new project; arrStaff and arrSelectedEmp link the chooser dialog, the sheet's
 * member list and that request.
 */
package com.branonex.poros.project;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;
import com.branonex.poros.bean.Project;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.retrofit.RestClientTask;
import com.branonex.poros.task.StaffTaskActivity;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.branonex.poros.utils.SimpleDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.yuyang.stickyheaders.StickyLinearLayoutManager;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ProjectActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvProject)
    RecyclerView rvProject;
    @BindView(R.id.txtError)
    TextView txtError;
    @BindView(R.id.fabAddTask)
    FloatingActionButton fabAddTask;
    ProjectAdapter projectAdapter;
    /**
     * Replaced as a whole by each successful project fetch and reset to an empty list when that
     * fetch fails.
     */
    ArrayList<Project> arrProject = new ArrayList<>();

    SharedObjects sharedObjects;

    private String taskStatusId = "0";
    private ProgressDialog progressDialog;
    /**
     * Filled from the INTENT_FILTER extra when the launching intent carries one, otherwise left
     * empty.
     */
    String taskFilter = "";
    @BindView(R.id.progBar)
    SmoothProgressBar progBar;

    BottomSheetDialog bottomSheetDialog,bsdChooseTeamMember;
    Button btnCreate, btnAddTeamMember;
    MaterialEditText edtProject;
    TextView txtStartDate, txtDueDate;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    RecyclerView rvTeamMember;
    MaterialEditText edtProjDesc;
    LinearLayout llAddMember, llDueDate, llStartDate;
    ImageView ivCreateProjDialogBack;

    ManageStaffBean.Result selectedUser;
    /**
     * Employees offered in the chooser dialog, rebuilt on each successful employee fetch without
     * the logged-in user.
     */
    ArrayList<ManageStaffBean.Result> arrStaff = new ArrayList<>();

    private int statusFilter = 0;
    /**
     * The chooser's add button sets this back to "0" and statusFilter back to 0.
     */
    private String staffId = "0";

    RecyclerView rvChooseTeamMember;
    TextView txtChooseTeamStaffError;
    EditText edtSearch;
    ChooseTeamMember chooseTeamMember;
    ImageView ivTeamDialogBack;
    /**
     * Members picked for the new project: the chooser callback adds and removes entries, the
     * sheet's member list removes them, and createProject reads them for the id string and the
     * notifications.
     */
    ArrayList<ManageStaffBean.Result> arrSelectedEmp = new ArrayList<>();
    SelectedTeamMember selectedTeamMember;
    /**
     * Fields rather than locals; createProject overwrites each one only when the matching text
     * view holds a date, then appends a time of day to it.
     */
    String startDate = "", endDate = "";

    /**
     * Set in onCreate from whether the FROM_NOTIFICATION extra is present; onBackPressed uses it
     * to pick where back leads.
     */
    boolean fromFCM = false;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        // Must follow setContentView so the @BindView ids can be found, and precede
        // setSupportActionBar, which reads the bound toolbar field.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Non-null here because the toolbar was installed as the action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Project");
        getSupportActionBar().setSubtitle(null);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedObjects = new SharedObjects(this);

        if (getIntent() != null && getIntent().hasExtra(AppConstants.INTENT_FILTER)) {
            taskFilter = getIntent().getStringExtra(AppConstants.INTENT_FILTER);
        }
        // Only the presence of the extra counts; its value is never read.
        if (getIntent() != null && getIntent().hasExtra(AppConstants.FROM_NOTIFICATION)) {
            fromFCM = true;
        } else {
            fromFCM = false;
        }

        // Bottom sheet used to create a new project
        View viewCreateProjBS = this.getLayoutInflater().inflate(R.layout.create_project_bottomsheet, null);
        // These views live in the inflated sheet layout, not in activity_project, so they are
        // looked up on viewCreateProjBS instead of being bound by ButterKnife.
        ivCreateProjDialogBack = viewCreateProjBS.findViewById(R.id.ivCreateProjDialogBack);
        ivCreateProjDialogBack.setOnClickListener(this);
        llDueDate = viewCreateProjBS.findViewById(R.id.llDueDate);
        txtDueDate = viewCreateProjBS.findViewById(R.id.txtDueDate);
        llDueDate.setOnClickListener(this);
        llStartDate = viewCreateProjBS.findViewById(R.id.llStartDate);
        txtStartDate = viewCreateProjBS.findViewById(R.id.txtStartDate);
        llStartDate.setOnClickListener(this);
        btnCreate = viewCreateProjBS.findViewById(R.id.btnCreate);
        btnCreate.setOnClickListener(this);

        edtProject = viewCreateProjBS.findViewById(R.id.edtProject);
        llAddMember = viewCreateProjBS.findViewById(R.id.llAddMember);
        llAddMember.setOnClickListener(this);
        rvTeamMember = viewCreateProjBS.findViewById(R.id.rvTeamMember);
        // Keeps the member list from taking part in nested scrolling inside the sheet's own
        // scrolling content.
        rvTeamMember.setNestedScrollingEnabled(false);
        edtProjDesc = viewCreateProjBS.findViewById(R.id.edtProjDesc);
        // The sheet is built once and reused: the fab and the menu item show it, the back icon and
        // a successful create dismiss it, and its fields keep their text between showings.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(viewCreateProjBS);

    }

    /**
     * Each call builds a new dialog over arrStaff; picks go straight into arrSelectedEmp through
     * the adapter callback, so closing with either the back icon or the add button keeps them.
     */
    public void showChooseTeamDialog() {
        final Dialog dialogTeam = new Dialog(this, -1);
        dialogTeam.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTeam.setContentView(R.layout.team_member_bottomsheet);
        dialogTeam.setCancelable(true);

        rvChooseTeamMember = dialogTeam.findViewById(R.id.rvChooseTeamMember);
        btnAddTeamMember = dialogTeam.findViewById(R.id.btnAddTeamMember);
        ivTeamDialogBack = dialogTeam.findViewById(R.id.ivTeamDialogBack);

        // A local variable; the edtSearch field is not assigned here.
        EditText edtSearch = dialogTeam.findViewById(R.id.edtSearch);
        txtChooseTeamStaffError = dialogTeam.findViewById(R.id.txtChooseTeamStaffError);

        // Must run after rvChooseTeamMember and txtChooseTeamStaffError are looked up, because the
        // method writes to both.
        bindChooseTeamMemberAdapter();

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // chooseTeamMember exists only after arrStaff was non-empty at bind time; each
                // keystroke passes the full text to the adapter's Filter.
                if (chooseTeamMember != null) {
                    chooseTeamMember.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivTeamDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTeam.dismiss();
            }
        });

        btnAddTeamMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is all that is needed to keep the picks, since they already live in
                // arrSelectedEmp and the sheet's list was refreshed on every tick.
                staffId = "0";
                statusFilter = 0;
                dialogTeam.dismiss();
            }
        });

        dialogTeam.show();
    }

    /**
     * With staff present it builds a fresh adapter and divider and enables the add button only if
     * something is already picked. With no staff it sets no adapter and leaves the empty list
     * shown and the error text hidden.
     */
    private void bindChooseTeamMemberAdapter() {
        if (arrStaff.size() > 0) {
            chooseTeamMember = new ChooseTeamMember(arrStaff, this);
            rvChooseTeamMember.setAdapter(chooseTeamMember);
            rvChooseTeamMember.addItemDecoration(new SimpleDividerItemDecoration(this));
            chooseTeamMember.setOnItemClickListener(new ChooseTeamMember.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, ManageStaffBean.Result result, boolean isSelected) {
                    // Ticking adds the entry and unticking removes it by equals. For example,
                    // ticking A then B gives [A, B]; unticking A leaves [B], and the button stays
                    // enabled.
                    if (isSelected) {
                        arrSelectedEmp.add(result);
                    } else {
                        arrSelectedEmp.remove(result);
                    }
                    if (arrSelectedEmp.size() > 0) {
                        btnAddTeamMember.setEnabled(true);
                    } else {
                        btnAddTeamMember.setEnabled(false);
                    }
                    // Keeps the member list in the sheet behind the dialog in step with every
                    // tick.
                    bindSelectedTeamAdapter();
                }

                @Override
                public void onViewHideListener(boolean isVisible) {
                    // The adapter reports whether filtering left any rows; with none, the list is
                    // swapped for the error text.
                    if (isVisible) {
                        txtChooseTeamStaffError.setVisibility(View.GONE);
                        rvChooseTeamMember.setVisibility(View.VISIBLE);
                    } else {
                        txtChooseTeamStaffError.setVisibility(View.VISIBLE);
                        rvChooseTeamMember.setVisibility(View.GONE);
                    }
                }
            });
            txtChooseTeamStaffError.setVisibility(View.GONE);
            rvChooseTeamMember.setVisibility(View.VISIBLE);
            if (arrSelectedEmp.size() > 0) {
                btnAddTeamMember.setEnabled(true);
            } else {
                btnAddTeamMember.setEnabled(false);
            }
        } else {
            txtChooseTeamStaffError.setVisibility(View.GONE);
            rvChooseTeamMember.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is created on the first non-empty selection and afterwards only notified, so the
     * divider decoration is added a single time. An empty selection just hides the list.
     */
    private void bindSelectedTeamAdapter() {
        if (arrSelectedEmp.size() > 0) {
            if (selectedTeamMember == null) {
                selectedTeamMember = new SelectedTeamMember(arrSelectedEmp, this);
                rvTeamMember.setAdapter(selectedTeamMember);
                rvTeamMember.addItemDecoration(new SimpleDividerItemDecoration(this));
                selectedTeamMember.setOnItemClickListener(new SelectedTeamMember.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, ManageStaffBean.Result result) {
                        // Clearing is_selected as well as removing it makes the entry show
                        // unticked the next time the chooser opens, and the recursive call
                        // refreshes or hides the list.
                        arrSelectedEmp.remove(result);
                        result.setIs_selected(false);
                        bindSelectedTeamAdapter();
                        if (arrSelectedEmp.size() > 0) {
                            btnAddTeamMember.setEnabled(true);
                        } else {
                            btnAddTeamMember.setEnabled(false);
                        }
                    }

                    @Override
                    public void onViewHideListener(boolean isVisible) {
                        if (isVisible) {
                            rvTeamMember.setVisibility(View.VISIBLE);
                        } else {
                            rvTeamMember.setVisibility(View.GONE);
                        }
                    }
                });
                rvTeamMember.setVisibility(View.VISIBLE);
            } else {
                selectedTeamMember.notifyDataSetChanged();
                rvTeamMember.setVisibility(View.VISIBLE);
            }

            if (arrSelectedEmp.size() > 0) {
                btnAddTeamMember.setEnabled(true);
            } else {
                btnAddTeamMember.setEnabled(false);
            }
        } else {
            // The adapter is kept, so a later pick reuses it through notifyDataSetChanged.
            rvTeamMember.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the edit or task screens reloads staff and,
        // through it, the projects.
        if (SharedObjects.isNetworkConnected(this)) {
            getEmployeeList();
        } else {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back starts MainActivityUFO with CLEAR_TOP | NEW_TASK
        // so it becomes the screen shown; otherwise this activity just finishes.
        super.onBackPressed();
        if (fromFCM) {
            Intent intent = new Intent(this, MainActivityUFO.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
    /**
     * Status "1" rebuilds arrStaff, "2" clears stored preferences through
     * removeAllPreferenceOnLogout, and any other status shows the server message. A non-2xx reply
     * shows a toast, and any exception, including a null body, is only printed.
     */
    private void getEmployeeList() {
        Call<JsonElement> getEmployeeListCall = RestClient.get().getEmployeeList(sharedObjects.getUserInfo().getOrg_id());
        getEmployeeListCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                try {
                    Log.e("Users : ", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        // The body is read twice: once as a JSONObject to check the status, then
                        // by Gson into UsersListBean.
                        JSONObject responseObj = new JSONObject(response.body().toString());
                        if (responseObj.getString("status").equals("1")) {
                            UsersListBean usersListBean = new Gson().fromJson(response.body().toString(), UsersListBean.class);
                            if (usersListBean.getResult() != null) {
                                // A new list rather than clear(), so a chooser opened afterwards
                                // binds to the freshly built entries.
                                arrStaff = new ArrayList<>();
                                if (usersListBean.getResult().size() > 0) {
                                    // The project request is only enqueued here, so it does not
                                    // wait for the loop; with zero employees no projects are
                                    // fetched at all.
                                    getProjectList();

                                    for (int i = 0; i < usersListBean.getResult().size(); i++) {
                                        ManageStaffBean manageStaffBean = new ManageStaffBean();
                                        // Result is an inner class, so each entry needs an
                                        // enclosing ManageStaffBean instance.
                                        ManageStaffBean.Result result = manageStaffBean.new Result();
                                        result.setId(usersListBean.getResult().get(i).getEmpl_id());
                                        // First and last names are joined with one space, for
                                        // example "Ana" and "Ruiz" give "Ana Ruiz"; display_name
                                        // gets the same string.
                                        result.setName(usersListBean.getResult().get(i).getFirst_name() + " " + usersListBean.getResult().get(i).getLast_name());
                                        result.setDevice_id(usersListBean.getResult().get(i).getDevice_id());
                                        result.setTeam_employee_ids(usersListBean.getResult().get(i).getTeam_employee_ids());
                                        result.setDisplay_name(usersListBean.getResult().get(i).getFirst_name() + " " + usersListBean.getResult().get(i).getLast_name());
                                        // A member already picked keeps its picked object, so the
                                        // chooser shows it ticked and cannot add it a second time.
                                        for (ManageStaffBean.Result picked : arrSelectedEmp) if (picked.getId().equals(result.getId())) result = picked;
                                        // The logged-in user is not offered as a team member
                                        if (!usersListBean.getResult().get(i).getEmpl_id().equals(sharedObjects.getUserInfo().getEmpl_id())) {
                                            arrStaff.add(result);
                                        }
                                    }
                                }
                            } else {
                                arrStaff.clear();
                            }
                        } else if (responseObj.getString("status").equals("2")) {
                            // The preferences are cleared here, but no screen change happens in
                            // this callback.
                            sharedObjects.removeAllPreferenceOnLogout(ProjectActivity.this);
                        } else {
                            arrStaff.clear();
                            SharedObjects.showAlertDialog(ProjectActivity.this, ProjectActivity.this.getString(R.string.title_activity_user_timeline), responseObj.getString("message"));
                        }
                    } else {
                        Toast.makeText(ProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Users list : ", "Error");
                // On failure the chooser falls back to an empty list.
                arrStaff = new ArrayList<>();
                Toast.makeText(ProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Project calls go through RestClientTask, whose base URL and headers both come from the task
     * module config, rather than through RestClient. An empty userId asks for every project in the
     * organization, and the progress bar stays visible until either callback runs.
     */
    private void getProjectList() {
        progBar.setVisibility(View.VISIBLE);
        // Admins see all projects, other users only their own
        String userId = "";
        if (!sharedObjects.getUserInfo().getIs_admin().equals("1")) {
            userId = sharedObjects.getUserInfo().getEmpl_id();
        }

        RestClientTask restClientTask = new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url());
        Call<JsonElement> getProjectsCall = restClientTask.get().getProjects(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), sharedObjects.getUserInfo().getOrg_id(), userId);
        getProjectsCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                progBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        Timber.e("getProjects " + response.body().toString());
                        JSONObject jsonObjStatus = new JSONObject(response.body().toString());
                        // Any status other than status_1, or a non-2xx reply, leaves the current
                        // list as it was without a message.
                        if (jsonObjStatus.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                            JSONArray jsonArray = jsonObjStatus.getJSONArray(AppConstants.ResponseStatus.data);
                            // TypeToken keeps the generic element type, so Gson builds an
                            // ArrayList of Project rather than of maps.
                            Type type = new TypeToken<ArrayList<Project>>() {
                            }.getType();
                            Gson gson = new Gson();
                            arrProject = gson.fromJson(jsonArray.toString(), type);
                            setProjectAdapter();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                progBar.setVisibility(View.GONE);
                arrProject = new ArrayList<>();
                Toast.makeText(ProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A new adapter and StickyLinearLayoutManager are made on each load; the layout manager takes
     * the adapter, so it is created second.
     */
    private void setProjectAdapter() {
        if (arrProject.size() > 0) {
            rvProject.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.GONE);
            projectAdapter = new ProjectAdapter(arrProject, this);
            rvProject.setAdapter(projectAdapter);
            rvProject.setLayoutManager(new StickyLinearLayoutManager(this, projectAdapter));
            projectAdapter.setOnItemClickListener(new ProjectAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, Project project) {
                    // Passing the Project as an extra means Project is Serializable or Parcelable,
                    // and the edit screen receives a copy of it.
                    Intent intent = new Intent(ProjectActivity.this, EditProjectActivity.class);
                    intent.putExtra(AppConstants.INTENT, project);
                    startActivity(intent);
                }

                @Override
                public void onTaskClickListener(int position, Project project) {
                    Intent intent = new Intent(ProjectActivity.this, StaffTaskActivity.class);
                    // Task clicks hand the project to StaffTaskActivity under the "from_project"
                    // key.
                    intent.putExtra("from_project", project);
                    startActivity(intent);
                }
            });
        } else {
            rvProject.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No project found");
        }
    }


    /**
     * Each call replaces the stored dialog with a new one, so dismissProgressDialog closes only
     * the latest; show is skipped while the activity is finishing.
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
     * Requires an earlier showProgressDialog, since progressDialog is not created anywhere else.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.fabAddTask)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabAddTask:
                bottomSheetDialog.show();
                break;
            case R.id.ivCreateProjDialogBack:
                bottomSheetDialog.dismiss();
                break;
            case R.id.llDueDate:
                showEndDatePickerDialog();
                break;
            case R.id.llAddMember:
                showChooseTeamDialog();
                break;
            case R.id.llStartDate:
                showStartDatePickerDialog();
                break;
            // Checks run in this order: project name, then at least one member, then connectivity;
            // each failure stops before createProject.
            case R.id.btnCreate:
                if (!validateProjectName()) {
                    return;
                }
                if (arrSelectedEmp != null && arrSelectedEmp.size() != 0) {
                    if (SharedObjects.isNetworkConnected(ProjectActivity.this)) {
                        createProject();
                    } else {
                        SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                    }
                } else {
                    Toast.makeText(ProjectActivity.this, "Please select you team", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Opens a centered, full-width date dialog with a transparent background and the window behind
     * dimmed to 0.8, preset from the due date text.
     */
    private void showEndDatePickerDialog() {
        final Dialog dialogDate = new Dialog(this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        Window window = dialogDate.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        dialogDate.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = dialogDate.findViewById(R.id.datePicker);
        // Dates are shown as dd-MM-yyyy
        if (!TextUtils.isEmpty(txtDueDate.getText().toString())) {
            // The text is split on "-" as day, month, year; a month of 03 becomes index 2 because
            // DatePicker months count from 0.
            String[] selectedDate = txtDueDate.getText().toString().trim().split("-");
            int day = Integer.parseInt(selectedDate[0]);
            int month = Integer.parseInt(selectedDate[1]) - 1;
            int year = Integer.parseInt(selectedDate[2]);
            datePicker.updateDate(year, month, day);
        } else {
            Calendar cal = Calendar.getInstance();
            datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        }

        Button btnDismiss = dialogDate.findViewById(R.id.btnDismissDate);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int day = datePicker.getDayOfMonth();
                // Adds the 1 back so the text holds the calendar month and round-trips with the
                // parse above.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                String date = SharedObjects.pad(day) + "-" + SharedObjects.pad(month) + "-" + year;
                txtDueDate.setText(date);
                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }

    /**
     * Mirrors the due-date dialog for the start date; neither dialog checks the start date against
     * the due date.
     */
    private void showStartDatePickerDialog() {
        final Dialog dialogDate = new Dialog(this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        Window window = dialogDate.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        dialogDate.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = dialogDate.findViewById(R.id.datePicker);
        if (!TextUtils.isEmpty(txtStartDate.getText().toString())) {
            String[] selectedDate = txtStartDate.getText().toString().trim().split("-");
            int day = Integer.parseInt(selectedDate[0]);
            int month = Integer.parseInt(selectedDate[1]) - 1;
            int year = Integer.parseInt(selectedDate[2]);
            datePicker.updateDate(year, month, day);
        } else {
            Calendar cal = Calendar.getInstance();
            datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        }

        Button btnDismiss = dialogDate.findViewById(R.id.btnDismissDate);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                String date = SharedObjects.pad(day) + "-" + SharedObjects.pad(month) + "-" + year;
                txtStartDate.setText(date);
                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }

    /**
     * Written by createProject and read again in its success callback to rebuild the member id
     * list.
     */
    String team_user = "";
    
    private void createProject() {
        try {
            if (!TextUtils.isEmpty(txtStartDate.getText())) {
                // Converts the sheet's dash display format to the API format; an exception here is
                // printed and the request below is still sent with whatever values the fields
                // hold.
                startDate = SharedObjects.convertDateFormat(txtStartDate.getText().toString().trim(), AppConstants.DateFormats.DATE_FORMAT_DASH, AppConstants.DateFormats.DATE_FORMAT_API);
            }
            if (!TextUtils.isEmpty(txtDueDate.getText())) {
                endDate = SharedObjects.convertDateFormat(txtDueDate.getText().toString().trim(), AppConstants.DateFormats.DATE_FORMAT_DASH, AppConstants.DateFormats.DATE_FORMAT_API);
            }

            if (!startDate.equals("")) {
                // Appends midnight, so each date goes out as a date-and-time string.
                startDate = startDate + " 00:00:00";
            }
            if (!endDate.equals("")) {
                endDate = endDate + " 00:00:00";
            }

            // Comma-separated ids of the selected team members
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < arrSelectedEmp.size(); i++) {
                // A comma goes before every id but the first: ids 4, 9 and 12 give "4,9,12".
                if (builder.toString().equals(""))
                    builder.append(arrSelectedEmp.get(i).getId());
                else {
                    builder.append(",");
                    builder.append(arrSelectedEmp.get(i).getId());
                }
            }
            team_user = builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request body for the create call; the status is the fixed string "5", which the local
        // Project below also gets.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("owner_id", sharedObjects.getUserInfo().getEmpl_id());
        jsonObject.addProperty("status", "5");
        jsonObject.addProperty("organization_id", sharedObjects.getUserInfo().getOrg_id());
        jsonObject.addProperty("name", edtProject.getText().toString().trim());
        jsonObject.addProperty("description", edtProjDesc.getText().toString().trim());
        jsonObject.addProperty("start_date", startDate);
        jsonObject.addProperty("end_date", endDate);
        jsonObject.addProperty("team_user", team_user);

        // Shown before the request is enqueued; both callbacks dismiss it.
        showProgressDialog();
        RestClientTask restClientTask = new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url());
        Call<JsonElement> callCreateRes = restClientTask.get().createProject(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), jsonObject);
        callCreateRes.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Timber.e("createProject %s", response.body());
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The new project's id is read from the first element of the data
                            // array.
                            JSONObject jsonObj = jsonArray.getJSONObject(0);
                             String projectId = jsonObj.getString("projectId");

                            Toast.makeText(ProjectActivity.this, jsonObject.getString(AppConstants.ResponseStatus.message), Toast.LENGTH_SHORT).show();
                            bottomSheetDialog.dismiss();

                            if (SharedObjects.isNetworkConnected(ProjectActivity.this)) {
                                // Reloads the list, then builds a local Project that mirrors the
                                // sent fields, to serve as the notification payload.
                                getProjectList();

                                Project project = new Project();
                                project.setId(projectId);
                                project.setProject_name(edtProject.getText().toString());
                                project.setProject_description(edtProjDesc.getText().toString());
                                project.setStart_date(startDate);
                                project.setEnd_date(endDate);
                                project.setOwner_id(sharedObjects.getUserInfo().getEmpl_id());
                                project.setStatus("5");
                                project.setOrganization_id(sharedObjects.getUserInfo().getOrg_id());

                                // The comma string is split back into ids: "4,9,12" gives ["4",
                                // "9", "12"], while a single id is added as one entry.
                                ArrayList<String> team_user_list = project.getTeam_user();

                                if (team_user.contains(",")) {
                                    team_user_list.addAll(Arrays.asList(team_user.split(",")));
                                } else {
                                    team_user_list.add(team_user);
                                }

                                project.setTeam_user(team_user_list);

                                // Notify every selected member that has a device registered
                                for (int i = 0; i < arrSelectedEmp.size(); i++) {
                                    if (arrSelectedEmp.get(i).getDevice_id() != null) {
                                        sendNotification(arrSelectedEmp.get(i).getDevice_id(), "New project " + edtProject.getText().toString().trim() + " created by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name(), sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name() + " shared a project with you", new Gson().toJsonTree(project));
                                    }
                                }
                            } else {
                                SharedObjects.showAlertDialog(ProjectActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                            }

                        } else {
                            // A rejection from the server shows its message under the add_task
                            // title.
                            SharedObjects.showAlertDialog(ProjectActivity.this, getString(R.string.add_task), jsonObject.getString(AppConstants.ResponseStatus.message));
                        }
                    } else {
                        Toast.makeText(ProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(ProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a push message addressed by device id with high priority, placing one object holding
     * title, body, type and the project payload under both "data" and "notification". The reply is
     * only logged and a failure is ignored.
     */
    private void sendNotification(String deviceId, String title, String msg, JsonElement project) {

        JsonObject jsonObjectMain = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("payload", project);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("body", msg);
        jsonObject.addProperty("type", "project");

        jsonObjectMain.addProperty("to", deviceId);
        jsonObjectMain.addProperty("priority", "high");
        jsonObjectMain.add("data", jsonObject);
        jsonObjectMain.add("notification", jsonObject);

        Call<JsonElement> getJsonObjectCall = RestClient.get().sendNotification(jsonObjectMain);
        getJsonObjectCall.enqueue(new Callback<JsonElement>() {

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
     * The name is trimmed first, so a name made only of spaces counts as empty and gets the error.
     */
    private boolean validateProjectName() {
        if (TextUtils.isEmpty(edtProject.getText().toString().trim())) {
            edtProject.setError(getResources().getString(R.string.errProjectNameRequired));
            edtProject.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The new-task menu item opens the same create sheet as the fab.
        switch (item.getItemId()) {
            case R.id.action_newtask:
                bottomSheetDialog.show();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter item is inflated but hidden, and the bell in its action view gets an empty
        // click listener.
        getMenuInflater().inflate(R.menu.menu_filter, menu);

        MenuItem menuItem = menu.findItem(R.id.action_filter);
        menuItem.setVisible(false);
        View rootView = menu.findItem(R.id.action_filter).getActionView();
        ImageView hotList = rootView.findViewById(R.id.hotlist_bell);
        hotList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return true;
    }

}
