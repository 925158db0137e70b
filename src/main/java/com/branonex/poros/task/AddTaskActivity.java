/*
 * Collects a new task's title, notes, priority, assignee, optional project and due date, posts it
 * to the task service, and pushes a notification to the assignee when one can be addressed.
 * onResume loads the staff list and the project list in the background into arrStaff and
 * arrProject, and the two picker dialogs build their adapters from those lists at the moment they
 * open. Choices made in the pickers land in plain fields (staffId, staffName, staffDeviceToken,
 * project) and in the label views, and the Add button's validation and addTask read them back from
 * there. The due date lives only as day-month-year text in txtDueDate: the date picker parses that
 * text and writes it back, and addTask converts it to the API format.
 */
package com.branonex.poros.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;
import com.branonex.poros.bean.Project;
import com.branonex.poros.bean.TaskAdminBean;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.project.ProjectListAdapter;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.retrofit.RestClientTask;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.branonex.poros.utils.SimpleDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import timber.log.Timber;

/**
 * Activity with no saved-state handling; every selection lives in the fields below and in the
 * bound views, so it is rebuilt from scratch when the activity is recreated.
 */
public class AddTaskActivity extends AppCompatActivity {
    @BindView(R.id.progressBarUsers)
    ProgressBar progressBarUsers;
    @BindView(R.id.txtSelectedStaff)
    TextView txtSelectedStaff;
    @BindView(R.id.txtDueDate)
    TextView txtDueDate;
    @BindView(R.id.txtProjectName)
    TextView txtProjectName;
    @BindView(R.id.llDueDate)
    LinearLayout llDueDate;
    @BindView(R.id.edtTitle)
    MaterialEditText edtTitle;
    @BindView(R.id.edtNotes)
    MaterialEditText edtNotes;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rbPriority)
    RadioGroup rbPriority;
    @BindView(R.id.spnType)
    Spinner spnType;
    @BindView(R.id.rlProject)
    RelativeLayout rlProject;
    /**
     * Adapters are created only when their dialog opens with a non-empty list, so either one may
     * be null or may still belong to an earlier dialog.
     */
    StaffAdapter staffAdapter;
    ProjectListAdapter projectListAdapter;
    /**
     * Replaced with a new list on each staff-load response or failure; the staff dialog reads
     * whatever list is here when it opens.
     */
    ArrayList<ManageStaffBean.Result> arrStaff = new ArrayList<>();
    ArrayList<Project> arrProject = new ArrayList<>();
    /**
     * An empty value means no assignee has been chosen, and the Add button's validation stops on
     * that.
     */
    String staffId = "";
    /**
     * The device id of the chosen staff member; addTask sends a notification only when this is not
     * the empty string.
     */
    String staffDeviceToken = "";
    String staffName = "";
    /**
     * Set only by the Add button branch just before addTask; if no listed radio button matches, it
     * keeps its previous value, which starts empty.
     */
    String priority = "";
    SharedObjects sharedObjects;
    /**
     * Created fresh by each showProgressDialog call; dismissProgressDialog needs that call to have
     * happened first.
     */
    private ProgressDialog progressDialog;
    /**
     * These four views belong to whichever picker dialog was opened last; they are looked up again
     * on every opening, and the adapter callbacks read them through these fields.
     */
    RecyclerView rvStaff;
    TextView txtStaffError;
    RecyclerView rvProject;
    TextView txtProjectNotFoundError;
    /**
     * Null means the task has no project, and addTask then sends an empty project_id. It is filled
     * from the launching intent or from the project picker.
     */
    Project project = null;
    /**
     * Kept as a field so the project adapter's click callback, which is wired up in
     * bindProjectAdapter, can dismiss the dialog.
     */
    public Dialog dialogProject = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);

        // Must come after setContentView so every @BindView field and @OnClick target can be
        // resolved from the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The action bar is not null here because setSupportActionBar has just installed the
        // toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sharedObjects = new SharedObjects(AddTaskActivity.this);
        // When a project is passed in, the task is tied to that project and the project row is
        // hidden, so the picker cannot change it; otherwise the row is shown so the user can pick
        // one.
        if (getIntent() != null && getIntent().hasExtra("project")) {
            project = (Project) getIntent().getSerializableExtra("project");
            rlProject.setVisibility(View.GONE);
        } else
            rlProject.setVisibility(View.VISIBLE);
        // Keeps the soft keyboard closed when the screen opens, even though the title field can
        // take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // While a finger is down on the notes field, the parent is asked not to intercept touches,
        // so the multi-line field can scroll inside its scrolling container. Returning false lets
        // the EditText handle the event as usual.
        edtNotes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edtNotes) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK strips the pointer-index bits, so the lift of the last finger is
                    // recognised and the parent gets its scrolling back.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Starts with today's date. showDatePickerDialog splits this text on dashes as day, month
        // and year, so whatever format DATE_FORMAT_DASH produces has to keep that order.
        txtDueDate.setText(SharedObjects.getTodaysDate(AppConstants.DateFormats.DATE_FORMAT_DASH));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedObjects.isNetworkConnected(AddTaskActivity.this)) {
            getUserList();
            getProjectList();
        } else {
            SharedObjects.showAlertDialog(AddTaskActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    /**
     * Requests the employees of the signed-in user's organisation and turns each entry into a
     * ManageStaffBean.Result that the staff picker can show. The id comes from empl_id, and both
     * name and display_name are first and last name joined by a space (first_name "A" and
     * last_name "B" give "A B"). The device id is kept so that addTask can notify the chosen
     * person.
     */
    private void getUserList() {
        progressBarUsers.setVisibility(View.VISIBLE);

        RestClient.get().getEmployeeList(sharedObjects.getUserInfo().getOrg_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
                try {
                    // Hidden before any parsing, so the spinner goes away even when the body turns
                    // out to be unreadable.
                    progressBarUsers.setVisibility(View.GONE);
                    Log.e("Users : ", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        JSONObject jObj = new JSONObject(response.body().toString());
                        // Status "1" fills the list. Status "2" wipes the stored preferences
                        // through removeAllPreferenceOnLogout. Any other status clears the list
                        // and shows the server's message.
                        if (jObj.getString("status").equals("1")) {
                            Gson gson = new Gson();
                            UsersListBean objBean = gson.fromJson(response.body().toString(), UsersListBean.class);
                            if (objBean.getResult() != null) {
                                // A new list rather than appending, so the repeated loads from
                                // onResume do not duplicate staff entries.
                                arrStaff = new ArrayList<>();
                                if (objBean.getResult().size() > 0) {
                                    for (int i = 0; i < objBean.getResult().size(); i++) {
                                        ManageStaffBean bean = new ManageStaffBean();
                                        // Result is an inner class, so it needs an enclosing
                                        // ManageStaffBean instance to be created.
                                        ManageStaffBean.Result result = bean.new Result();
                                        result.setId(objBean.getResult().get(i).getEmpl_id());
                                        result.setName(objBean.getResult().get(i).getFirst_name() + " " + objBean.getResult().get(i).getLast_name());
                                        result.setDevice_id(objBean.getResult().get(i).getDevice_id());
                                        result.setDisplay_name(objBean.getResult().get(i).getFirst_name() + " " + objBean.getResult().get(i).getLast_name());
                                        arrStaff.add(result);
                                    }
                                }
                            } else {
                                arrStaff.clear();
                            }
                        } else if (jObj.getString("status").equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(AddTaskActivity.this);
                        } else {
                            arrStaff.clear();
                            SharedObjects.showAlertDialog(AddTaskActivity.this, getString(R.string.title_activity_user_timeline), jObj.getString("message"));
                        }
                    } else {
                        Toast.makeText(AddTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Users list : ", "Error");
                // A network failure leaves the staff picker with nothing to list.
                arrStaff = new ArrayList<>();
                progressBarUsers.setVisibility(View.GONE);
                Toast.makeText(AddTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getProjectList() {
        // Talks to the task-module service: the base URL and headers both come from the stored
        // task module config, and the query is scoped by organisation id and employee id. No
        // progress indicator is shown for this call.
        new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url()).get().getProjects(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), sharedObjects.getUserInfo().getOrg_id(), sharedObjects.getUserInfo().getEmpl_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        Timber.e("getProjects " + response.body().toString());
                        JSONObject jObj = new JSONObject(response.body().toString());
                        // Only a status_1 response replaces arrProject. Other statuses, and HTTP
                        // errors, leave the previous list in place.
                        if (jObj.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                            JSONArray jsonArray = jObj.getJSONArray(AppConstants.ResponseStatus.data);
                            // The TypeToken keeps the ArrayList<Project> element type, which plain
                            // class literals lose to erasure, so Gson builds Project objects
                            // rather than generic maps.
                            Type type = new TypeToken<ArrayList<Project>>() {
                            }.getType();
                            arrProject = new Gson().fromJson(jsonArray.toString(), type);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network failure leaves the project picker empty until the next successful
                // load.
                arrProject = new ArrayList<>();
                Toast.makeText(AddTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ButterKnife sends clicks from these four views here, and the view id selects the action.
     */
    @OnClick({R.id.txtSelectedStaff, R.id.txtProjectName, R.id.llDueDate, R.id.btnAdd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                // For the Add button, the network is checked first. Validation then runs in order:
                // title, assignee, due date. The first failure shows its message and stops, and
                // only when all three pass is the priority mapped and the task sent.
                SharedObjects.hideKeyboard(btnAdd, AddTaskActivity.this);
                if (SharedObjects.isNetworkConnected(AddTaskActivity.this)) {
                    // Trimmed before the check, so a title of only spaces counts as empty.
                    if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                        edtTitle.setError(getResources().getString(R.string.errTitleRequired));
                        edtTitle.requestFocus();
                    } else if (TextUtils.isEmpty(staffId)) {
                        Toast.makeText(AddTaskActivity.this, getResources().getString(R.string.select_user), Toast.LENGTH_SHORT).show();
                    } else if (txtDueDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                        Toast.makeText(AddTaskActivity.this, getResources().getString(R.string.select_due_date), Toast.LENGTH_SHORT).show();
                    } else {
                        // Maps the checked radio button id to a one-letter code: rbLow to "L",
                        // rbMedium to "M", rbHigh to "H", rbNone to "N". With nothing checked the
                        // id is -1 and none of the branches runs.
                        int priorityId = rbPriority.getCheckedRadioButtonId();
                        if (priorityId == R.id.rbLow)
                            priority = "L";
                        else if (priorityId == R.id.rbMedium)
                            priority = "M";
                        else if (priorityId == R.id.rbHigh)
                            priority = "H";
                        else if (priorityId == R.id.rbNone)
                            priority = "N";
                        addTask();
                    }
                } else {
                    SharedObjects.showAlertDialog(AddTaskActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                }
                break;
            case R.id.llDueDate:
                showDatePickerDialog();
                break;
            case R.id.txtSelectedStaff:
                showStaffDialog();
                break;
            case R.id.txtProjectName:
                showProjectDialog();
                break;
        }
    }

    /**
     * Builds a new full-screen dialog on every call. The staff adapter and its click and filter
     * callbacks are wired only when arrStaff has entries, so with an empty list the dialog opens
     * with an empty list and no message. Typing in the search box filters through whichever
     * staffAdapter exists, and the null check covers the case where no adapter was ever made.
     */
    public void showStaffDialog() {
        final Dialog dialog = new Dialog(AddTaskActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_staff_search);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur bit and leaves the other window flags as they are, while dimAmount
        // 0.8 darkens what is behind the dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        // Stretches the dialog window to fill the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rvStaff = (RecyclerView) dialog.findViewById(R.id.rvStaff);
        EditText edtSearch = dialog.findViewById(R.id.edtSearch);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        txtStaffError = dialog.findViewById(R.id.txtStaffError);
        if (arrStaff.size() > 0) {
            staffAdapter = new StaffAdapter(arrStaff, AddTaskActivity.this);
            rvStaff.setAdapter(staffAdapter);
            rvStaff.addItemDecoration(new SimpleDividerItemDecoration(AddTaskActivity.this));
            staffAdapter.setOnItemClickListener(new StaffAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int pos, ManageStaffBean.Result result) {
                    staffId = result.getId();
                    staffName = result.getName();
                    staffDeviceToken = result.getDevice_id();
                    txtSelectedStaff.setText(result.getName());
                    dialog.dismiss();
                }

                @Override
                public void onViewHideListener(boolean flagShow) {
                    if (flagShow) {
                        txtStaffError.setVisibility(View.GONE);
                        rvStaff.setVisibility(View.VISIBLE);
                    } else {
                        txtStaffError.setVisibility(View.VISIBLE);
                        rvStaff.setVisibility(View.GONE);
                    }
                }
            });
            // Both branches open the dialog with the list visible and the error text hidden.
            txtStaffError.setVisibility(View.GONE);
            rvStaff.setVisibility(View.VISIBLE);
        } else {
            txtStaffError.setVisibility(View.GONE);
            rvStaff.setVisibility(View.VISIBLE);
        }
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (staffAdapter != null)
                    staffAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates a new project dialog on every call and stores it in dialogProject, so the adapter
     * callback dismisses the current one. rvProject and txtProjectNotFoundError have to be looked
     * up before bindProjectAdapter runs, because it uses those fields.
     */
    public void showProjectDialog() {
        dialogProject = new Dialog(AddTaskActivity.this, -1);
        dialogProject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogProject.setContentView(R.layout.project_list_bottomsheet);
        dialogProject.setCancelable(true);
        rvProject = (RecyclerView) dialogProject.findViewById(R.id.rvProject);
        ImageView ivBack = (ImageView) dialogProject.findViewById(R.id.ivTeamDialogBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProject.dismiss();
            }
        });
        EditText edtSearch = dialogProject.findViewById(R.id.edtSearch);
        txtProjectNotFoundError = dialogProject.findViewById(R.id.txtProjectNotFoundError);
        bindProjectAdapter();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters only when an adapter exists; with an empty project list nothing was
                // bound, so typing has no effect.
                if (projectListAdapter != null)
                    projectListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProject.dismiss();
            }
        });
        dialogProject.show();
    }

    /**
     * Binds the project list to rvProject when arrProject has entries and wires up selection and
     * the empty-result toggle. With an empty list, rvProject is left with no adapter, and both
     * branches leave the list visible and the error text hidden.
     */
    private void bindProjectAdapter() {
        if (arrProject.size() > 0) {
            projectListAdapter = new ProjectListAdapter(arrProject, AddTaskActivity.this);
            rvProject.setAdapter(projectListAdapter);
            rvProject.addItemDecoration(new SimpleDividerItemDecoration(AddTaskActivity.this));
            projectListAdapter.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int pos, Project project) {
                    // The callback parameter shadows the activity field, so the qualified name is
                    // needed to store the chosen project where addTask reads it.
                    AddTaskActivity.this.project = project;
                    txtProjectName.setText(AddTaskActivity.this.project.getProject_name());
                    dialogProject.dismiss();
                }

                @Override
                public void onViewHideListener(boolean flagShow) {
                    if (flagShow) {
                        txtProjectNotFoundError.setVisibility(View.GONE);
                        rvProject.setVisibility(View.VISIBLE);
                    } else {
                        txtProjectNotFoundError.setVisibility(View.VISIBLE);
                        rvProject.setVisibility(View.GONE);
                    }
                }
            });
            txtProjectNotFoundError.setVisibility(View.GONE);
            rvProject.setVisibility(View.VISIBLE);
        } else {
            txtProjectNotFoundError.setVisibility(View.GONE);
            rvProject.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a date picker that starts at the date currently in txtDueDate and cannot go earlier
     * than the present moment. Confirming writes the picked date back as day-month-year text.
     */
    private void showDatePickerDialog() {
        final Dialog dialog = new Dialog(AddTaskActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.datepicker_layout);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        datePicker.setMinDate(Calendar.getInstance().getTimeInMillis());
        String strDate = txtDueDate.getText().toString().trim();
        String[] arrDate = strDate.split("-");
        // The text's parts are read as day, month and year. DatePicker months start at 0, so a
        // month part of 03 becomes index 2; the confirm button adds 1 back.
        datePicker.updateDate(Integer.parseInt(arrDate[2]), Integer.parseInt(arrDate[1]) - 1, Integer.parseInt(arrDate[0]));
        Button btnDismiss = (Button) dialog.findViewById(R.id.btnDismissDate);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                // Day and month go through SharedObjects.pad and the year is used as is, joined
                // with dashes, which is the same layout parsed when the picker next opens.
                String strDate = SharedObjects.pad(day) + "-" + SharedObjects.pad(month) + "-" + year;
                txtDueDate.setText(strDate);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the JSON body from the form fields and the signed-in user and posts it to the task
     * service. The due date is converted from the dash format to the API format with midnight
     * appended, and project_id is empty when no project is set. The progress dialog is shown
     * before the call is queued, and both callbacks dismiss it.
     */
    private void addTask() {
        String strDueDate = SharedObjects.convertDateFormat(txtDueDate.getText().toString().trim(), AppConstants.DateFormats.DATE_FORMAT_DASH, AppConstants.DateFormats.DATE_FORMAT_API);
        JsonObject jsonObject = new JsonObject();
        // Falls back to an empty string when no project has been chosen or passed in.
        String projectId = (project != null) ? project.getId() : "";
        jsonObject.addProperty("title", edtTitle.getText().toString().trim());
        jsonObject.addProperty("username", sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name());
        jsonObject.addProperty("assignee_id", staffId);
        jsonObject.addProperty("assignee_name", staffName);
        jsonObject.addProperty("organization_id", sharedObjects.getUserInfo().getOrg_id());
        jsonObject.addProperty("status_id", "1");
        jsonObject.addProperty("created_by", sharedObjects.getUserInfo().getEmpl_id());
        jsonObject.addProperty("description", edtNotes.getText().toString().trim());
        jsonObject.addProperty("priority", priority);
        jsonObject.addProperty("project_id", projectId);
        jsonObject.addProperty("due_date", strDueDate + " 00:00:00");
        jsonObject.addProperty("attachment", "attachment1");
        showProgressDialog();
        new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url()).get().addTask(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), jsonObject).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
                try {
                    Timber.e("addTask " + response.body());
                    // Dismissed before parsing, so it closes even when the body cannot be read.
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        JSONObject jObj = new JSONObject(response.body().toString());
                        if (jObj.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                            // Rebuilds the created task from the server's echo. It is used only as
                            // the notification payload, and is_deleted is fixed to "0".
                            JSONObject jData = jObj.getJSONObject(AppConstants.ResponseStatus.data);
                            String insertedId = jData.getString("inserted_id");
                            String title = jData.getString("title");
                            String username = jData.getString("username");
                            String description = jData.getString("description");
                            // This local priority shadows the activity field and holds the value
                            // the server returned.
                            String priority = jData.getString("priority");
                            String statusId = jData.getString("status_id");
                            String assignTo = jData.getString("assignee_id");
                            String dueDate = jData.getString("due_date");
                            String createdBy = jData.getString("created_by");
                            String createdDate = jData.getString("created_date");
                            String organizationId = jData.getString("organization_id");
                            TaskAdminBean taskBean = new TaskAdminBean();
                            TaskAdminBean.Result result = taskBean.new Result();
                            result.setId(insertedId);
                            result.setTitle(title);
                            result.setUser_name(username);
                            result.setNotes(description);
                            result.setPriority(priority);
                            result.setStatus(statusId);
                            result.setAssign_to(assignTo);
                            result.setDue_date(dueDate);
                            result.setCreated_by(createdBy);
                            result.setCreated_date(createdDate);
                            result.setOrganization_id(organizationId);
                            result.setIs_deleted("0");
                            Toast.makeText(AddTaskActivity.this, jObj.getString(AppConstants.ResponseStatus.message), Toast.LENGTH_SHORT).show();
                            // The screen is closed first. The notification is still sent
                            // afterwards, but only when the chosen staff member came with a
                            // non-empty device id.
                            onBackPressed();
                            if (!staffDeviceToken.equals(""))
                                sendNotification(staffDeviceToken, "New task " + edtTitle.getText().toString() + " has been created", "Assigned by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name(), new Gson().toJsonTree(result));
                        } else {
                            // A non-success status shows the server's message, and the screen
                            // stays open so the user can try again.
                            SharedObjects.showAlertDialog(AddTaskActivity.this, getString(R.string.add_task), jObj.getString(AppConstants.ResponseStatus.message));
                        }
                    } else {
                        Toast.makeText(AddTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(AddTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a push message to one device token with priority high. The same object, holding
     * payload, title, body and type "task", is placed under both "data" and "notification". The
     * response is only logged and a failure is ignored, so task creation never depends on this
     * call.
     */
    private void sendNotification(String deviceToken, String title, String body, JsonElement value) {
        JsonObject jObj = new JsonObject();
        JsonObject notificationObject = new JsonObject();
        notificationObject.add("payload", value);
        notificationObject.addProperty("title", title);
        notificationObject.addProperty("body", body);
        notificationObject.addProperty("type", "task");
        jObj.addProperty("to", deviceToken);
        jObj.addProperty("priority", "high");
        jObj.add("data", notificationObject);
        jObj.add("notification", notificationObject);
        RestClient.get().sendNotification(jObj).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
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
     * Shows a non-cancelable alert whose OK button closes it and then navigates back.
     */
    public void showAlertDialog(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        dialog.cancel();
                        onBackPressed();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces progressDialog with a new spinner dialog on every call. It is not shown while the
     * activity is finishing, and it stays cancelable, so the back key can close it while the
     * request continues.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (!this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Only dismisses a dialog that is still showing, so it does nothing if the user already
     * cancelled it. progressDialog must have been created by showProgressDialog before this runs.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
