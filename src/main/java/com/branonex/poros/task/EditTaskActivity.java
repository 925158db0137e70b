/*
 * Shows one task for editing and lets the user change its title, notes, due date, assignee,
 * priority and completion, then sends the whole task back to the task service along with a delete
 * or restore flag. onCreate reads the task from the intent (a JSON string when it comes from a
 * notification, a Serializable object otherwise), fills the form through setData and requests the
 * task's activity history. onResume loads the organization's employee list, which supplies the
 * names and device tokens for the assignee and the creator. Every save path ends in editTask,
 * which reads the current form plus the shared fields staffId, staffName, taskStatusId, isDeleted
 * and the notification text that the caller set just before. On a successful save it rebuilds the
 * task from the server reply, pushes a notification to each other assignee whose device token is
 * known, and leaves the screen through onBackPressed.
 */
package com.branonex.poros.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;
import com.branonex.poros.bean.TaskAdminBean;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.retrofit.RestClientTask;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.branonex.poros.utils.SimpleDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class EditTaskActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtTitle)
    MaterialEditText edtTitle;

    @BindView(R.id.txtAssigneeName)
    TextView txtAssigneeName;
    @BindView(R.id.txtSelectedStaff)
    TextView txtSelectedStaff;
    @BindView(R.id.edtNotes)
    MaterialEditText edtNotes;
    @BindView(R.id.llDueDate)
    LinearLayout llDueDate;
    @BindView(R.id.txtDueDate)
    TextView txtDueDate;
    @BindView(R.id.llCreated)
    LinearLayout llCreated;
    @BindView(R.id.llUpdated)
    LinearLayout llUpdated;
    @BindView(R.id.txtCreatedDate)
    TextView txtCreatedDate;
    @BindView(R.id.txtUpdatedDate)
    TextView txtUpdatedDate;
    @BindView(R.id.txtCreatedByName)
    TextView txtCreatedByName;
    @BindView(R.id.txtUpdatedBy)
    TextView txtUpdatedBy;
    @BindView(R.id.txtCreatedBy)
    TextView txtCreatedBy;
    @BindView(R.id.btnDelete)
    ImageButton btnDelete;
    @BindView(R.id.taskCreatedUserName)
    TextView taskCreatedUserName;
    @BindView(R.id.txtTaskCreatedDate)
    TextView txtTaskCreatedDate;
    /**
     * One-letter priority code sent to the server: N, L, M or H, taken from the checked radio
     * button in editTask. If no button is checked it keeps its previous value, which is empty at
     * first.
     */
    String priority = "";

    /**
     * Views of the staff search dialog. showStaffDialog looks them up again each time it builds
     * the dialog, so they are null until the dialog has opened once.
     */
    RecyclerView rvStaff;
    TextView txtStaffError;

    /**
     * Created only when the employee list is non-empty as the dialog opens. The search field's
     * watcher checks it for null before filtering.
     */
    StaffAdapter staffAdapter;
    /**
     * Employees of the organization, rebuilt by getUserList on each resume. The staff dialog and
     * getDeviceID read it, so names and device tokens are only known after that request has
     * returned.
     */
    ArrayList<ManageStaffBean.Result> arrStaff = new ArrayList<>();
    @BindView(R.id.rbNone)
    AppCompatRadioButton rbNone;
    @BindView(R.id.rbLow)
    AppCompatRadioButton rbLow;
    @BindView(R.id.rbMedium)
    AppCompatRadioButton rbMedium;
    @BindView(R.id.rbHigh)
    AppCompatRadioButton rbHigh;
    @BindView(R.id.rbPriority)
    RadioGroup rbPriority;
    TaskHistoryAdapter taskHistoryAdapter;

    /**
     * staffId is the chosen assignee and is required by the Update action. taskStatusId is "1"
     * when the task is incomplete and "2" when it is complete. staffDeviceToken holds the
     * assignee's token and staffDeviceTokenCraeted the creator's; both are filled from arrStaff.
     */
    String staffId = "", taskStatusId = "", staffDeviceToken = "", staffDeviceTokenCraeted = "";
    /**
     * Task as it was received when the screen opened. It is not updated after a save, so the error
     * paths restore isDeleted from it.
     */
    TaskAdminBean.Result beanMain;
    @BindView(R.id.rvTaskHistory)
    RecyclerView rvTaskHistory;
    @BindView(R.id.btnActiveTask)
    Button btnActiveTask;
    @BindView(R.id.cbComplete)
    CheckBox cbComplete;
    ArrayAdapter<String> adapterStaff;
    /**
     * Assignee name sent as assignee_name. It stays empty until the employee list resolves the
     * current assignee or the user picks one in the dialog.
     */
    String staffName = "";
    /**
     * History entries from getTaskActivity. The adapter is only created when the reply has at
     * least one entry.
     */
    ArrayList<TaskHistory.Result> arrTaskHistory = new ArrayList<>();
    /**
     * "1" marks the task as deleted and "0" as active. setData sets it from beanMain, and the
     * delete confirmation and the restore button change it just before editTask sends it.
     */
    String isDeleted = "0";
    /**
     * True when the task arrived as a JSON string with the FROM_NOTIFICATION extra. onBackPressed
     * then opens StaffTaskActivity instead of only finishing.
     */
    boolean fromFCM = false;
    SharedObjects sharedObjects;

    private ProgressDialog progressDialog;
    /**
     * Text for the push notification of the next save. An empty title tells editTask to fill in a
     * generic "Updated" text, and every failed save resets the title to empty.
     */
    String notificationTitle = "", notificationMsg = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation passes through its
        // interceptors; this has to happen before any view is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        // Binds the @BindView fields and the @OnClick handler. Every view access below depends on
        // this running after setContentView.
        ButterKnife.bind(this);
        toolbar.setSubtitle(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The history list scrolls together with its enclosing scroll container instead of on its
        // own.
        rvTaskHistory.setNestedScrollingEnabled(false);
        sharedObjects = new SharedObjects(this);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Lets the notes field scroll its own text instead of the parent while touched
        edtNotes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edtNotes) {
                    // While a finger is on the field, the parent may not take over the gesture.
                    // ACTION_UP hands control back so that later touches elsewhere scroll the page
                    // normally.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false keeps the EditText's own touch handling, such as cursor
                // placement and text scrolling.
                return false;
            }
        });

        // Today's date in the dash format is the default. setData replaces it when the task has a
        // due date, and showDatePickerDialog parses whatever this label holds.
        txtDueDate.setText(SharedObjects.getTodaysDate(AppConstants.DateFormats.DATE_FORMAT_DASH));

        // Without the task extra nothing is loaded and the form keeps its defaults.
        if (getIntent() != null && getIntent().hasExtra(AppConstants.INTENT)) {
            // A notification delivers the task as a JSON string, so it is parsed with Gson. The
            // normal path passes the object itself as a Serializable extra.
            if (getIntent().hasExtra(AppConstants.FROM_NOTIFICATION)) {
                fromFCM = true;
                beanMain = new Gson().fromJson(getIntent().getStringExtra(AppConstants.INTENT), TaskAdminBean.Result.class);
            } else {
                fromFCM = false;
                beanMain = (TaskAdminBean.Result) getIntent().getSerializableExtra(AppConstants.INTENT);
            }
            // The form is filled straight away from the passed task. The history request follows
            // only when a network is present.
            setData();
            if (SharedObjects.isNetworkConnected(this))
                getTaskActivity();
            else
                SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
        // Toggling the checkbox saves at once. Checked sends status "2" and unchecked sends "1",
        // each with its own notification text, and neither runs the title, assignee and date
        // checks that the Update action makes.
        cbComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = "";
                if (cbComplete.isChecked()) {
                    notificationTitle = edtTitle.getText().toString() + " Mark as complete";
                    notificationMsg = "Completed by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name();
                    id = "2";
                } else {
                    notificationTitle = edtTitle.getText().toString() + " Mark as Incomplete";
                    notificationMsg = "Updated by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name();
                    id = "1";
                }
                taskStatusId = id;
                editTask();
            }
        });
    }

    /**
     * Copies beanMain into the form and the shared fields. A deleted task (is_deleted "1") gets a
     * read-only form with no delete button, and only its creator sees the restore button. An
     * active task shows the delete button only to its creator. An empty title, notes or due date
     * leaves the defaults in place.
     */
    private void setData() {
        if (beanMain.getIs_deleted().equals("1")) {
            edtTitle.setEnabled(false);
            edtTitle.setInputType(InputType.TYPE_NULL);
            edtNotes.setEnabled(false);
            edtNotes.setInputType(InputType.TYPE_NULL);
            llDueDate.setEnabled(false);

            txtSelectedStaff.setEnabled(false);
            txtSelectedStaff.setClickable(false);
            rbNone.setEnabled(false);
            rbHigh.setEnabled(false);
            rbLow.setEnabled(false);
            rbMedium.setEnabled(false);

            cbComplete.setEnabled(false);
            btnDelete.setVisibility(View.GONE);
            if (beanMain.getCreated_by().equals(sharedObjects.getUserInfo().getEmpl_id())) {
                btnActiveTask.setVisibility(View.VISIBLE);
            }
        } else {
            if (beanMain.getCreated_by().equals(sharedObjects.getUserInfo().getEmpl_id()))
                btnDelete.setVisibility(View.VISIBLE);
            else
                btnDelete.setVisibility(View.GONE);
        }
        // The options menu is rebuilt after this method returns, and by then isDeleted below has
        // been set, so Update is hidden for a deleted task.
        invalidateOptionsMenu();
        if (!TextUtils.isEmpty(beanMain.getTitle()))
            edtTitle.setText(beanMain.getTitle());
        if (!TextUtils.isEmpty(beanMain.getNotes()))
            edtNotes.setText(beanMain.getNotes());
        if (!TextUtils.isEmpty(beanMain.getDue_date()))
            txtDueDate.setText(SharedObjects.convertDateFormat(beanMain.getDue_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_DASH));

        // Any status other than "1" shows the task as complete.
        if (beanMain.getStatus().equalsIgnoreCase("1"))
            cbComplete.setChecked(false);
        else
            cbComplete.setChecked(true);

        // An empty status falls back to "1" (incomplete), so editTask still has a status_id to
        // send.
        if (!TextUtils.isEmpty(beanMain.getStatus()))
            taskStatusId = beanMain.getStatus();
        else
            taskStatusId = "1";

        if (!TextUtils.isEmpty(beanMain.getIs_deleted()))
            isDeleted = beanMain.getIs_deleted();
        else
            isDeleted = "0";

        // The creation and update rows appear only when both the name and the date are present.
        // Dates arrive in DATE_FORMAT_PUNCH and are shown in the history format.
        if (!TextUtils.isEmpty(beanMain.getCreated_name()) && !TextUtils.isEmpty(beanMain.getCreated_date())) {
            llCreated.setVisibility(View.VISIBLE);
            txtCreatedBy.setText(beanMain.getCreated_name() + " created task");
            txtCreatedDate.setText(SharedObjects.convertDateFormat(beanMain.getCreated_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_TASK_HISTORY));

            txtTaskCreatedDate.setText(SharedObjects.convertDateFormat(beanMain.getCreated_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_TASK_HISTORY));
        } else {
            llCreated.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(beanMain.getUpdated_name()) && !TextUtils.isEmpty(beanMain.getUpdated_date())) {
            llUpdated.setVisibility(View.VISIBLE);
            txtUpdatedBy.setText(beanMain.getUpdated_name() + " updated task");
            txtUpdatedDate.setText(SharedObjects.convertDateFormat(beanMain.getUpdated_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_TASK_HISTORY));
        } else {
            llUpdated.setVisibility(View.GONE);
        }
        // The assignee label starts as the server's user_name. getUserList later replaces it with
        // the employee's full name when the id matches.
        if (!TextUtils.isEmpty(beanMain.getAssign_to())) {
            txtSelectedStaff.setText(beanMain.getUser_name());
            staffId = beanMain.getAssign_to();
        }
        // created_time takes precedence over created_date for the header date. getUserList may
        // overwrite this label again once the employee list arrives.
        if (beanMain.getCreated_time() != null) {
            txtTaskCreatedDate.setText(SharedObjects.convertDateFormat(beanMain.getCreated_time(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_TASK_HISTORY));
        } else if (beanMain.getCreated_date() != null) {
            txtTaskCreatedDate.setText(SharedObjects.convertDateFormat(beanMain.getCreated_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_TASK_HISTORY));
        }

        // Maps the one-letter code to a radio button. Any other value leaves no button checked,
        // and editTask then sends whatever priority already holds.
        switch (beanMain.getPriority()) {
            case "N":
                rbNone.setChecked(true);
                break;
            case "L":
                rbLow.setChecked(true);
                break;
            case "M":
                rbMedium.setChecked(true);
                break;
            case "H":
                rbHigh.setChecked(true);
                break;
        }
    }


    /**
     * Loads the task's history by id from the task-module service; its base URL and headers come
     * from the stored module config. A new adapter is attached only when the status equals
     * status_1 and the data has entries. Any exception while reading the reply is printed and
     * otherwise ignored.
     */
    private void getTaskActivity() {
        new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url()).get().getTaskActivity(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), beanMain.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Timber.e("getTaskActivity " + response.body().toString());
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        arrTaskHistory = new ArrayList<>();
                        if (jsonObject.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                            TaskHistory bean = new Gson().fromJson(response.body().toString(), TaskHistory.class);
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                arrTaskHistory.addAll(bean.getData());
                                bindTaskHistoryAdapter();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network failure shows a generic error and leaves the history view as it was.
                arrTaskHistory = new ArrayList<>();
                Toast.makeText(EditTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A new adapter is made on each load instead of updating an existing one, so the view shows
     * the list that was just loaded.
     */
    private void bindTaskHistoryAdapter() {
        taskHistoryAdapter = new TaskHistoryAdapter(arrTaskHistory, this);
        rvTaskHistory.setAdapter(taskHistoryAdapter);
    }


    /**
     * Reloads employees each time the screen comes back to the foreground, so names and device
     * tokens are refreshed. Offline, it only shows a warning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedObjects.isNetworkConnected(this))
            getUserList();
        else
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
    }

    /**
     * Fetches the organization's employees and turns each into a ManageStaffBean.Result with id,
     * full name, device id and display name. It then matches the ids against the task's assignee
     * and creator. Status "2" clears the stored preferences through removeAllPreferenceOnLogout,
     * and any other status that is not "1" shows the server's message.
     */
    private void getUserList() {
        RestClient.get().getEmployeeList(sharedObjects.getUserInfo().getOrg_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Log.e("Users : ", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equals("1")) {
                            UsersListBean bean = new Gson().fromJson(response.body().toString(), UsersListBean.class);
                            if (bean.getResult() != null) {
                                arrStaff = new ArrayList<>();
                                if (bean.getResult().size() > 0) {
                                    for (int i = 0; i < bean.getResult().size(); i++) {
                                        ManageStaffBean beanStaff = new ManageStaffBean();
                                        // Result is an inner class, so creating one needs an outer
                                        // ManageStaffBean instance.
                                        ManageStaffBean.Result obj = beanStaff.new Result();
                                        obj.setId(bean.getResult().get(i).getEmpl_id());
                                        // The name is the first and last name joined by a space;
                                        // first name "X" and last name "Y" give "X Y". The display
                                        // name is built the same way.
                                        obj.setName(bean.getResult().get(i).getFirst_name() + " " + bean.getResult().get(i).getLast_name());
                                        obj.setDevice_id(bean.getResult().get(i).getDevice_id());
                                        obj.setDisplay_name(bean.getResult().get(i).getFirst_name() + " " + bean.getResult().get(i).getLast_name());
                                        arrStaff.add(obj);
                                    }
                                    // Matching runs only when the task has an assignee. The same
                                    // pass also finds the creator's token and name, so a task
                                    // without an assignee gets neither from this method.
                                    if (!TextUtils.isEmpty(beanMain.getAssign_to())) {
                                        for (int i = 0; i < arrStaff.size(); i++) {
                                            if (arrStaff.get(i).getId().equals(beanMain.getAssign_to())) {
                                                txtSelectedStaff.setText(arrStaff.get(i).getName());
                                                staffName = arrStaff.get(i).getName();
                                                txtAssigneeName.setText(AppConstants.getShortName(arrStaff.get(i).getName()));
                                                // Stored for editTask, which picks either this token
                                                // or the creator's depending on who created the
                                                // task.
                                                staffDeviceToken = arrStaff.get(i).getDevice_id();
                                            }
                                            if (arrStaff.get(i).getId().equals(beanMain.getCreated_by())) {
                                                staffDeviceTokenCraeted = arrStaff.get(i).getDevice_id();
                                            }
                                            if (arrStaff.get(i).getId().equals(beanMain.getCreated_by())) {
                                                taskCreatedUserName.setText(arrStaff.get(i).getName() + " " + "Created this task");
                                                txtCreatedByName.setText(AppConstants.getShortName(arrStaff.get(i).getName()));
                                                // The creation label becomes "<date> at <time>",
                                                // built from the employee's created_date in the task
                                                // date format and the 12-hour time format.
                                                if (!TextUtils.isEmpty(arrStaff.get(i).getCreated_date())) {
                                                    String date = SharedObjects.convertDateFormat(arrStaff.get(i).getCreated_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_TASK);
                                                    String time = SharedObjects.convertDateFormat(arrStaff.get(i).getCreated_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.TIME_FORMAT_12);
                                                    txtTaskCreatedDate.setText(date + " at " + time);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else
                                arrStaff.clear();
                        } else if (jsonObject.getString("status").equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(EditTaskActivity.this);
                        } else {
                            arrStaff.clear();
                            SharedObjects.showAlertDialog(EditTaskActivity.this, getString(R.string.title_activity_user_timeline), jsonObject.getString("message"));
                        }
                    } else {
                        Toast.makeText(EditTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Users list : ", "Error");
                arrStaff = new ArrayList<>();
                Toast.makeText(EditTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a full-screen, untitled, dimmed dialog that lists arrStaff above a search box.
     * Picking an employee sets staffId, staffName and staffDeviceToken and shows the name on the
     * form, but nothing is saved until the user runs Update. A new dialog and a new adapter are
     * made on every open, so any earlier search text is gone.
     */
    public void showStaffDialog() {
        Dialog dialogStaff = new Dialog(EditTaskActivity.this);
        dialogStaff.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogStaff.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogStaff.setContentView(R.layout.dialog_staff_search);
        dialogStaff.setCancelable(true);
        Window window = dialogStaff.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag and sets the dim level to 0.8, so the content behind is darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        dialogStaff.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rvStaff = dialogStaff.findViewById(R.id.rvStaff);
        EditText edtSearch = dialogStaff.findViewById(R.id.edtSearch);
        ImageView imgClose = dialogStaff.findViewById(R.id.imgClose);
        txtStaffError = dialogStaff.findViewById(R.id.txtStaffError);

        // With an empty list no new adapter is attached, and the dialog shows an empty list.
        if (arrStaff.size() > 0) {
            staffAdapter = new StaffAdapter(arrStaff, EditTaskActivity.this);
            rvStaff.setAdapter(staffAdapter);
            rvStaff.addItemDecoration(new SimpleDividerItemDecoration(EditTaskActivity.this));

            staffAdapter.setOnItemClickListener(new StaffAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int i, ManageStaffBean.Result obj) {
                    staffId = obj.getId();
                    staffName = obj.getName();
                    staffDeviceToken = obj.getDevice_id();
                    txtSelectedStaff.setText(obj.getName());
                    dialogStaff.dismiss();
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
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (staffAdapter != null) {
                    // Each keystroke filters by the full current text of the search field.
                    staffAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStaff.dismiss();
            }
        });
        dialogStaff.show();
    }

    /**
     * Update is hidden while isDeleted is "1". The menu reflects the value of isDeleted at the
     * time the menu was last rebuilt.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edittask, menu);
        if (isDeleted.equals("1")) {
            menu.findItem(R.id.action_update_task).setVisible(false);
        } else {
            menu.findItem(R.id.action_update_task).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_update_task:
                SharedObjects.hideKeyboard(edtTitle.getRootView(), EditTaskActivity.this);
                if (SharedObjects.isNetworkConnected(EditTaskActivity.this)) {
                    if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                        edtTitle.setError(getResources().getString(R.string.errTitleRequired));
                        edtTitle.requestFocus();
                    } else if (TextUtils.isEmpty(staffId)) {
                        Toast.makeText(EditTaskActivity.this, getResources().getString(R.string.select_user), Toast.LENGTH_SHORT).show();
                    } else if (txtDueDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                        Toast.makeText(EditTaskActivity.this, getResources().getString(R.string.select_due_date), Toast.LENGTH_SHORT).show();
                    } else if (SharedObjects.isNetworkConnected(EditTaskActivity.this)) {
                        editTask();
                    } else {
                        SharedObjects.showAlertDialog(EditTaskActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                    }
                } else {
                    SharedObjects.showAlertDialog(EditTaskActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Restore (btnActiveTask) sets isDeleted to "0" and saves at once with a "Moved task to
     * active" message. Delete goes through a confirmation dialog first. The due date and the
     * assignee only change the form.
     */
    @OnClick({R.id.btnActiveTask, R.id.llDueDate, R.id.txtSelectedStaff, R.id.btnDelete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSelectedStaff:
                showStaffDialog();
                break;
            case R.id.btnDelete:
                showConfirmAlertDialog("Delete task !!!", "Are you sure you want to delete this task?");
                break;
            case R.id.llDueDate:
                showDatePickerDialog();
                break;
            case R.id.btnActiveTask:
                if (SharedObjects.isNetworkConnected(this)) {
                    isDeleted = "0";
                    notificationTitle = edtTitle.getText().toString() + " Moved task to active";
                    notificationMsg = "Updated by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name();
                    editTask();
                } else {
                    SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                }
                break;
        }
    }

    /**
     * A yes/no dialog that cannot be cancelled. Only Yes, and only with a network, sets isDeleted
     * to "1" and saves. If that save fails, editTask's error paths roll the flag back.
     */
    public void showConfirmAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(title);
        builder.setMessage(msg).setCancelable(false)
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (SharedObjects.isNetworkConnected(EditTaskActivity.this)) {
                            notificationTitle = edtTitle.getText().toString() + " Deleted";
                            notificationMsg = "Deleted by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name();
                            isDeleted = "1";
                            editTask();
                        } else {
                            SharedObjects.showAlertDialog(EditTaskActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Opens a date picker seeded from the due date label. When the button is pressed, it writes
     * the pick back as day-month-year, with the day and the month passed through
     * SharedObjects.pad. Dismissing the dialog any other way keeps the old date.
     */
    private void showDatePickerDialog() {
        Dialog dialogDate = new Dialog(EditTaskActivity.this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        Window window = dialogDate.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        dialogDate.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        DatePicker datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);
        // The minimum is the current moment, so days before today cannot be chosen.
        datePicker.setMinDate(Calendar.getInstance().getTimeInMillis());
        Button btnClose = dialogDate.findViewById(R.id.btnDismissDate);

        // Due date is shown as dd-MM-yyyy
        String date = txtDueDate.getText().toString().trim();
        String[] dateNew = date.split("-");
        int day = Integer.parseInt(dateNew[0]);
        // DatePicker months are zero-based, so month "05" in the label becomes 4 here; the button
        // handler adds the 1 back.
        int month = Integer.parseInt(dateNew[1]) - 1;
        int year = Integer.parseInt(dateNew[2]);

        datePicker.updateDate(year, month, day);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = datePicker.getDayOfMonth();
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
     * Sends the full task built from the current form plus the shared fields. Every save path
     * (Update, the checkbox, delete, restore) posts the same set of properties and differs only in
     * the values set beforehand. The due date label is converted from the dash format to the API
     * format, and " 00:00:00" is appended.
     */
    private void editTask() {
        String dueDate = "";
        if (!TextUtils.isEmpty(txtDueDate.getText()))
            dueDate = SharedObjects.convertDateFormat(txtDueDate.getText().toString().trim(), AppConstants.DateFormats.DATE_FORMAT_DASH, AppConstants.DateFormats.DATE_FORMAT_API) + " 00:00:00";
        int selectedId = rbPriority.getCheckedRadioButtonId();
        if (selectedId == R.id.rbLow)
            priority = "L";
        else if (selectedId == R.id.rbMedium)
            priority = "M";
        else if (selectedId == R.id.rbHigh)
            priority = "H";
        else if (selectedId == R.id.rbNone)
            priority = "N";

        // Update is the one caller that leaves the title empty, so it gets the generic "<title>
        // Updated" text. The other paths set both strings first.
        if (notificationTitle.equals("")) {
            notificationTitle = edtTitle.getText().toString() + " Updated";
            notificationMsg = "Updated by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name();
        }

        // type and id come unchanged from the task as it was opened. username and message_by
        // identify the current user, not the assignee.
        JsonObject param = new JsonObject();
        param.addProperty("title", edtTitle.getText().toString().trim());
        param.addProperty("username", sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name());
        param.addProperty("assignee_id", staffId);
        param.addProperty("assignee_name", staffName);
        param.addProperty("due_date", dueDate);
        param.addProperty("description", edtNotes.getText().toString().trim());
        param.addProperty("type", beanMain.getType());
        param.addProperty("message_by", sharedObjects.getUserInfo().getEmpl_id());
        param.addProperty("status_id", taskStatusId);
        param.addProperty("priority", priority);
        param.addProperty("id", beanMain.getId());
        param.addProperty("is_deleted", isDeleted);

        // The spinner is shown before the request is enqueued and is dismissed first thing in both
        // callbacks.
        showProgressDialog();
        new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url()).get().editTask(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), param).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Timber.e("addUser " + response.body());
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                            Toast.makeText(EditTaskActivity.this, jsonObject.getString(AppConstants.ResponseStatus.message), Toast.LENGTH_LONG).show();
                            String staffToken = "";
                            // staffToken is the assignee's token when the current user created the
                            // task, and the creator's token otherwise.
                            if (beanMain.getCreated_by().equals(sharedObjects.getUserInfo().getEmpl_id())) {
                                staffToken = staffDeviceToken;
                            } else
                                staffToken = staffDeviceTokenCraeted;

                            // The saved task is rebuilt from the server's data object, not from
                            // the form, so the notification carries the stored values. is_deleted
                            // is the only field taken from local state instead.
                            JSONObject result = jsonObject.getJSONObject(AppConstants.ResponseStatus.data);
                            String uuid = result.getString("id");
                            String title = result.getString("title");
                            String userName = sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name();
                            String notes = result.getString("description");
                            String priority = result.getString("priority");
                            String status = result.getString("status_id");
                            String assignee = result.getString("assignee_id");
                            String dueDate = result.getString("due_date");
                            String createdBy = result.getString("created_by");
                            String createdTime = result.getString("created_time");
                            String organizationId = result.getString("organization_id");

                            TaskAdminBean bean = new TaskAdminBean();
                            TaskAdminBean.Result obj = bean.new Result();
                            obj.setId(uuid);
                            obj.setTitle(title);
                            // user_name is set to the current user's name, not the assignee's.
                            obj.setUser_name(userName);
                            obj.setNotes(notes);
                            obj.setPriority(priority);
                            obj.setStatus(status);
                            obj.setAssign_to(assignee);
                            obj.setDue_date(dueDate);
                            obj.setCreated_by(createdBy);
                            obj.setCreated_date(createdTime);
                            obj.setOrganization_id(organizationId);
                            obj.setIs_deleted(isDeleted);

                            // Notify every assignee except the current user; a JSON error stops the notifications
                            try {
                                // Ids that are not found in arrStaff give an empty token and are
                                // skipped, so the notifications depend on getUserList having
                                // finished.
                                if (result.get("assigneeIds") instanceof JSONArray) {
                                    JSONArray jsonArray = result.getJSONArray("assigneeIds");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            if (!jsonArray.get(i).equals(sharedObjects.getUserInfo().getEmpl_id())) {
                                                String token = getDeviceID(jsonArray.get(i).toString());
                                                if (!token.equals("")) {
                                                    // Every recipient gets the same title, message and
                                                    // task payload built above.
                                                    sendNotification(token, notificationTitle, notificationMsg, new Gson().toJsonTree(obj));
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Leaves the screen after a successful save; the notification requests
                            // have already been enqueued.
                            onBackPressed();
                        } else {
                            // Nothing was saved, so a later Update must not resend the delete
                            // or restore flag and its message.
                            isDeleted = beanMain.getIs_deleted();
                            notificationTitle = "";
                            SharedObjects.showAlertDialog(EditTaskActivity.this, getString(R.string.edit_task), jsonObject.getString(AppConstants.ResponseStatus.message));
                        }
                    } else {
                        // A reply outside the 2xx range undoes the pending flag and message in the
                        // same way as a server-side error.
                        isDeleted = beanMain.getIs_deleted();
                        notificationTitle = "";
                        Toast.makeText(EditTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Exceptions here, such as a key missing from the reply, are printed. The
                    // spinner is already gone and the screen stays open.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                // A network failure rolls back the delete or restore flag and the message too, so
                // a retry through Update does not resend them.
                isDeleted = beanMain.getIs_deleted();
                notificationTitle = "";
                Toast.makeText(EditTaskActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Searches arrStaff by employee id and returns the device id of the first match. It returns an
     * empty string when the id is absent or the list has not loaded yet.
     */
    private String getDeviceID(String assignee_id) {
        for (int i = 0; i < arrStaff.size(); i++) {
            if (arrStaff.get(i).getId().equals(assignee_id)) {
                return arrStaff.get(i).getDevice_id();
            }
        }
        return "";
    }

    /**
     * Posts one push message for a single device token through RestClient. One object holding the
     * title, the body, type "task" and the task payload goes under both data and notification, and
     * priority is set to "high". The reply is only logged, and failures are ignored.
     */
    private void sendNotification(String token, String title, String message, JsonElement payload) {
        JsonObject jsonParent = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("payload", payload);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("body", message);
        jsonObject.addProperty("type", "task");

        jsonParent.addProperty("to", token);
        jsonParent.addProperty("priority", "high");
        jsonParent.add("data", jsonObject);
        jsonParent.add("notification", jsonObject);

        RestClient.get().sendNotification(jsonParent).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Timber.e("notification " + response.body().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * A single-button dialog that cannot be cancelled; OK closes the screen through onBackPressed.
     */
    public void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onBackPressed();
                    }
                });
        builder.create().show();
    }

    /**
     * Creates a new spinner on each call and stores it in progressDialog, which
     * dismissProgressDialog reads. The spinner is not shown if the activity is finishing. Being
     * cancelable lets back dismiss the spinner without stopping the request.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (!EditTaskActivity.this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Must follow showProgressDialog, because progressDialog is null until that has run.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The toolbar's up button, the alert's OK and a successful save all come here. When the task
     * was opened from a notification, it starts StaffTaskActivity with FROM_NOTIFICATION and the
     * clear-top and new-task flags, so the user lands on that screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromFCM) {
            Intent intent = new Intent(EditTaskActivity.this, StaffTaskActivity.class);
            intent.putExtra(AppConstants.FROM_NOTIFICATION, AppConstants.FROM_NOTIFICATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else
            finish();
    }
}
