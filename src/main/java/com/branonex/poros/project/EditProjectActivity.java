/*
 * Loads one project into an editable form and saves changes back to the server. The project
 * arrives in the launching intent, setData fills the form from it, and onResume fetches the
 * organization's employees into arrStaff, marking those already on the project's team as selected.
 * The team dialog sets selection flags on the items its adapter reports, and editProject builds
 * the saved team from the flags on arrStaff. Saving starts from the menu item or the completion
 * checkbox; on success it sends an update message to each selected member's device and leaves the
 * screen. Leaving opens the project list when the screen was opened from a notification.
 */
package com.branonex.poros.project;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;
import com.branonex.poros.bean.Project;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.retrofit.RestClientTask;
import com.branonex.poros.task.StaffAdapter;
import com.branonex.poros.task.StaffTaskActivity;
import com.branonex.poros.task.TaskHistory;
import com.branonex.poros.task.TaskHistoryAdapter;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.branonex.poros.utils.SimpleDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements View.OnClickListener so the one onClick method can serve as the ButterKnife click
 * target for the layouts listed on it.
 */
public class EditProjectActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Tapping this box saves the whole form at once, with status "6" when checked and "5" when
     * unchecked.
     */
    @BindView(R.id.cbComplete)
    CheckBox cbComplete;
    EditText edtSearch;
    private ProgressDialog progressDialog;
    RecyclerView rvStaff,rvChooseTeamMember;
    TextView txtStaffError,txtChooseTeamStaffError;
    Button btnAddTeamMember;
    ImageView ivTeamDialogBack;
    SharedObjects sharedObjects;
    @BindView(R.id.txtTotalTask)
    TextView txtTotalTask;
    @BindView(R.id.txtCompletedTask)
    TextView txtCompletedTask;
    @BindView(R.id.txtPendingTask)
    TextView txtPendingTask;
    String priority = "";
    ArrayAdapter<String> adapterStaff;
    /**
     * Employees of the user's organization, built by getUserList. Each entry's selection flag
     * marks team membership, and editProject reads the team from these flags. A successful fetch
     * replaces the whole list, and a failed fetch leaves it empty.
     */
    ArrayList<ManageStaffBean.Result> arrStaff = new ArrayList<>();
    String staffId = "";
    /**
     * Status sent with each save. setData seeds it from the project ("5" if the project has none),
     * and the checkbox overwrites it. The menu save sends it unchanged.
     */
    String taskStatusId = "";
    String staffDeviceToken = "",staffDeviceTokenCraeted = "";
    StaffAdapter staffAdapter;
    ChooseTeamMember chooseTeamMember;
    String staffName = "";
    String startDate = "";
    String endDate = "";
    /**
     * Comma-joined ids of the selected members, built in editProject and read again in its success
     * callback to rebuild the team list.
     */
    String team_user="";
    ArrayList<TaskHistory.Result> arrTaskHistory = new ArrayList<>();
    TaskHistoryAdapter taskHistoryAdapter;
    /**
     * True when the intent carried FROM_NOTIFICATION. It decides both how the project is read from
     * the intent and where onBackPressed goes.
     */
    boolean fromFCM = false;
    /**
     * The project as it was loaded. editProject takes the id and owner from it, and a successful
     * save does not change it.
     */
    Project project;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity uses it, so views inflated here
        // pass through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project);
        // Must run before the toolbar, edtNotes and the other bound fields are touched below,
        // since they stay null until bound.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedObjects = new SharedObjects(this);
        // Keeps the soft keyboard closed when the screen opens, even though the form has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Let the notes field scroll on its own instead of the parent
        edtNotes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edtNotes)
                {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the notes field still handle the touch itself. Releasing
                // the parent on ACTION_UP lets the outer view scroll again after the finger lifts.
                return false;
            }
        });

        // Defaults the due date to today in the dash format that the date pickers parse. setData
        // replaces it when the project has an end date.
        txtDueDate.setText(SharedObjects.getTodaysDate(AppConstants.DateFormats.DATE_FORMAT_DASH));

        // project is only assigned when the INTENT extra is present. Without it project stays null
        // and setData is skipped.
        if (getIntent() != null && getIntent().hasExtra(AppConstants.INTENT))
        {
            if (getIntent().hasExtra(AppConstants.FROM_NOTIFICATION))
            {
                fromFCM = true;
                String jsonString = getIntent().getStringExtra(AppConstants.INTENT);
                // From a notification the project comes as a JSON string that Gson parses.
                // Otherwise it comes as a Serializable object.
                project = new Gson().fromJson(jsonString, Project.class);
            }
            else
            {
                fromFCM = false;
                project = (Project) getIntent().getSerializableExtra(AppConstants.INTENT);
            }
            setData();
            // Being offline only raises a warning here. The form is still filled from the intent
            // data.
            if (!SharedObjects.isNetworkConnected(EditProjectActivity.this))
            {
                SharedObjects.showAlertDialog(EditProjectActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            }
        }

        cbComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedObjects.isNetworkConnected(EditProjectActivity.this))
                {
                    SharedObjects.hideKeyboard(v, EditProjectActivity.this);
                    // Tapping the checkbox saves at once, so an empty title cancels the save and
                    // undoes the tap, putting the box back as it was.
                    if (TextUtils.isEmpty(edtTitle.getText().toString().trim()))
                    {
                        edtTitle.setError(getResources().getString(R.string.errProjectTitleRequired));
                        edtTitle.requestFocus();
						cbComplete.setChecked(!cbComplete.isChecked());
                    }
                    else
					{
						// "6" marks the project complete and "5" marks it open. This matches
						// setData, which shows only status "5" (or no status) as unchecked.
						if(cbComplete.isChecked())
							taskStatusId = "6"; else
							taskStatusId = "5";
						// The save sends every field currently on the form, not only the new
						// status, so unsaved edits to the title, notes, dates or team go with it.
						editProject();
					}
                }
                else
                {
                    // Offline nothing is saved, so the tap is undone to keep the box matching the
                    // stored status.
                    cbComplete.setChecked(!cbComplete.isChecked());
                    SharedObjects.showAlertDialog(EditProjectActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                }
            }
        });
    }

    /**
     * ButterKnife binds these fields by annotation, so declaring them below onCreate does not
     * matter as long as bind() runs first.
     */
    @BindView(R.id.llDueDate)
    LinearLayout llDueDate;
    @BindView(R.id.txtDueDate)
    TextView txtDueDate;
    @BindView(R.id.txtStartDate)
    TextView txtStartDate;
    @BindView(R.id.edtNotes)
    MaterialEditText edtNotes;
    @BindView(R.id.edtTitle)
    MaterialEditText edtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llStartDate)
    LinearLayout llStartDate;
    @BindView(R.id.txtCreatedBy)
    TextView txtCreatedBy;
    @BindView(R.id.txtCreatedByShortName)
    TextView txtCreatedByShortName;
    @BindView(R.id.txtTeamMemberCount)
    TextView txtTeamMemberCount;
    @BindView(R.id.llTeamMembers)
    LinearLayout llTeamMembers;
    @BindView(R.id.llTask)
    LinearLayout llTask;

    /**
     * Copies the loaded project into the form. An empty field leaves the view's current text in
     * place, so the due date keeps today's default. Dates are converted from DATE_FORMAT_PUNCH to
     * DATE_FORMAT_DASH, the day-month-year form the pickers split on "-".
     */
    private void setData()
    {
        if(!TextUtils.isEmpty(project.getProject_name()))
        {
            edtTitle.setText(project.getProject_name());
        }
        if(!TextUtils.isEmpty(project.getProject_description()))
        {
            edtNotes.setText(project.getProject_description());
        }
        if(project.getTeam_user()!=null && project.getTeam_user().size()>0)
        {
            // The team count is written only for a non-empty team. Otherwise the label keeps its
            // layout text.
            txtTeamMemberCount.setText(String.valueOf(project.getTeam_user().size()));
        }
        if(!TextUtils.isEmpty(project.getEnd_date()))
        {
            txtDueDate.setText(SharedObjects.convertDateFormat(project.getEnd_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_DASH));
        }
		if (!TextUtils.isEmpty(project.getStart_date())) {
			txtStartDate.setText(SharedObjects.convertDateFormat(project.getStart_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_DASH));
		}
		// Status "5", or none, leaves the box unchecked. Any other status value shows the project
		// as complete.
		if(TextUtils.isEmpty(project.getStatus()) || project.getStatus().equalsIgnoreCase("5"))
            cbComplete.setChecked(false); else
            cbComplete.setChecked(true);
		// A missing status is treated as "5" so that the status sent matches the unchecked box.
		if(!TextUtils.isEmpty(project.getStatus()))
            taskStatusId = project.getStatus(); else
			taskStatusId = "5";
        try
        {
            // Pending is total minus completed. Total "8" with completed "3" shows 3 completed and
            // 5 pending. Total "8" with completed "0" or empty shows 0 completed and 8 pending.
            // Total "0" or empty shows zero for all three.
            if(!TextUtils.isEmpty(project.getTotal_task()) && !project.getTotal_task().equals("0"))
            {
                txtTotalTask.setText(project.getTotal_task());
                if(!TextUtils.isEmpty(project.getCompleted_task()) && !project.getCompleted_task().equals("0"))
                {
                    txtCompletedTask.setText (project.getCompleted_task());
                    int totalTask = Integer.parseInt(project.getTotal_task());
                    int completedTask = Integer.parseInt(project.getCompleted_task());
                    int pendingTask = totalTask-completedTask;
                    txtPendingTask.setText(String.valueOf(pendingTask));
                }
                else
                {
                    txtCompletedTask.setText("0");
                    txtPendingTask.setText(project.getTotal_task());
                }
            }
            else
            {
                txtTotalTask.setText("0");
                txtCompletedTask.setText("0");
                txtPendingTask.setText("0");
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the organization's employees. Response status "1" rebuilds arrStaff, "2" clears
     * stored preferences, and any other value shows the server's message. Each employee becomes a
     * Result with id, "first last" name and device id, and is marked selected when the id is in
     * the project's team.
     */
    private void getUserList()
    {
        RestClient.get().getEmployeeList(sharedObjects.getUserInfo().getOrg_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response)
            {
                try
                {
                    Log.e("Users : ", String.valueOf(response.body()));
                    if (response.isSuccessful())
                    {
                        JSONObject obj = new JSONObject(response.body().toString());
                        if(obj.getString("status").equals("1"))
                        {
                            UsersListBean usersListBean = new Gson().fromJson(response.body().toString(), UsersListBean.class);
                            if (usersListBean.getResult() != null)
                            {
                                // A fresh list is built on each success. Because onResume calls
                                // this, returning to the screen resets the selections to the
                                // project's stored team and drops any unsaved picks.
                                arrStaff = new ArrayList<>();
                                if(usersListBean.getResult().size() > 0)
                                {
                                    for (int i=0;i<usersListBean.getResult().size();i++)
                                    {
                                        ManageStaffBean manageStaffBean = new ManageStaffBean();
                                        ManageStaffBean.Result result = manageStaffBean.new Result();
                                        result.setId(usersListBean.getResult().get(i).getEmpl_id());
                                        result.setName(usersListBean.getResult().get(i).getFirst_name()+" "+usersListBean.getResult().get(i).getLast_name());
                                        result.setDevice_id(usersListBean.getResult().get(i).getDevice_id());
                                        result.setDisplay_name(usersListBean.getResult().get(i).getFirst_name()+" "+usersListBean.getResult().get(i).getLast_name());
										Log.e("txtCreatedBy: ",project.getOwner_id()+" "+usersListBean.getResult().get(i).getEmpl_id());
                                        // The owner is matched by employee id, and the created-by
                                        // labels are filled from the matching employee's first and
                                        // last names.
                                        if(project.getOwner_id().equals(usersListBean.getResult().get(i).getEmpl_id()))
                                        {
                                            txtCreatedBy.setText(usersListBean.getResult().get(i).getFirst_name() + " " + usersListBean.getResult().get(i).getLast_name());
                                            txtCreatedByShortName.setText(AppConstants.getShortName(usersListBean.getResult().get(i).getFirst_name() + " "+usersListBean.getResult().get(i).getLast_name()));
                                        }
                                        // checkIsTeamUser compares ids as exact strings, so for
                                        // example "12" matches only "12".
                                        if(checkIsTeamUser(result.getId()))
                                            result.setIs_selected(true); else
                                            result.setIs_selected(false);
                                        arrStaff.add(result);
                                    }
                                }
                            }
                            else
                            {
                                // A null result empties the list. A non-null but empty result also
                                // leaves a new empty list.
                                arrStaff.clear();
                            }
                        }
                        else if (obj.getString("status").equals("2"))
                        {
                            // Status "2" clears every stored preference. This callback does not
                            // navigate anywhere itself.
                            sharedObjects.removeAllPreferenceOnLogout(EditProjectActivity.this);
                        }
                        else
                        {
                            arrStaff.clear();
                            SharedObjects.showAlertDialog(EditProjectActivity.this, getString(R.string.title_activity_user_timeline), obj.getString("message"));
                        }
                    }
                    else
                    {
                        Toast.makeText(EditProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // Malformed JSON or a missing "status" key lands here and is only logged,
                    // leaving arrStaff as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Users list : ", "Error");
                // On failure the list is left empty, so both dialogs show no members and a save
                // sends an empty team.
                arrStaff = new ArrayList<>();
                Toast.makeText(EditProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs after onCreate on first start and again on every return to the foreground, refreshing
     * arrStaff each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedObjects.isNetworkConnected(EditProjectActivity.this))
        {
            getUserList();
       }
        else
        {
            SharedObjects.showAlertDialog(EditProjectActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    /**
     * Full-screen single-pick list over arrStaff. Choosing an entry stores its id, name and device
     * token in the fields and closes the dialog.
     */
    public void showStaffDialog()
    {
        final Dialog dialogStaff = new Dialog(EditProjectActivity.this);
        dialogStaff.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogStaff.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogStaff.setContentView(R.layout.dialog_staff_search);
        dialogStaff.setCancelable(true);
        Window window = dialogStaff.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag and sets the dim amount to 0.8 for content behind the dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount=0.8f;
        window.setAttributes(wlp);
        dialogStaff.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rvStaff = dialogStaff.findViewById(R.id.rvStaff);
        EditText edtSearch = dialogStaff.findViewById(R.id.edtSearch);
        ImageView imgClose = dialogStaff.findViewById(R.id.imgClose);
        txtStaffError = dialogStaff.findViewById(R.id.txtStaffError);

        // With an empty list no new adapter is made. The search box then filters whatever
        // staffAdapter an earlier call left behind, or nothing if none was ever made.
        if(arrStaff.size() > 0)
        {
            staffAdapter = new StaffAdapter(arrStaff, EditProjectActivity.this);
            rvStaff.setAdapter(staffAdapter);
            RecyclerView.ItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(EditProjectActivity.this);
            rvStaff.addItemDecoration(dividerItemDecoration);
            staffAdapter.setOnItemClickListener(new StaffAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, ManageStaffBean.Result item) {
                    staffId = item.getId();
                    staffName = item.getName();
                    staffDeviceToken = item.getDevice_id();
                    dialogStaff.dismiss();
                }

                @Override
                public void onViewHideListener(boolean visible) {
                    // The adapter reports through this callback whether the list should show.
                    // false swaps the list for the error text.
                    if(visible)
                    {
                        txtStaffError.setVisibility(View.GONE);
                        rvStaff.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        txtStaffError.setVisibility(View.VISIBLE);
                        rvStaff.setVisibility(View.GONE);
                    }
                }
            });
            txtStaffError.setVisibility(View.GONE);
            rvStaff.setVisibility(View.VISIBLE);
        }
        else
        {
            txtStaffError.setVisibility(View.GONE);
            rvStaff.setVisibility(View.VISIBLE);
        }

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( staffAdapter!=null)
                {
                    // Each keystroke filters the list by the whole current query.
                    staffAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialogStaff.dismiss();
            }
        });

        dialogStaff.show();
    }

    @Override
    @OnClick({R.id.llDueDate, R.id.llStartDate, R.id.llTeamMembers, R.id.llTask})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtSelectedStaff:
                showStaffDialog();
                break;
            case R.id.llDueDate:
                showEndDatePickerDialog();
                break;
            case R.id.llStartDate:
                showStartDatePickerDialog();
                break;
			case R.id.llTeamMembers:
                showChooseTeamDialog();
                break;
			case R.id.llTask:
                // Opens the task list for this project.
                Intent intent = new Intent(EditProjectActivity.this, StaffTaskActivity.class);
                // The project goes to the task list as a Serializable extra under "from_project",
                // the key StaffTaskActivity reads.
                intent.putExtra("from_project",project);
                startActivity(intent);
                break;
        }
    }

    /**
     * Linear scan of the project's team ids, returning true on the first exact string match.
     * getUserList calls it once per employee.
     */
    private boolean checkIsTeamUser(String userId) {
        for (int i=0;i<project.getTeam_user().size();i++)
        {
            if(project.getTeam_user().get(i).equals(userId))
                return true;
        }
        return false;
    }

    /**
     * The picker is seeded from the due-date text split on "-" as day, month and year. The month
     * is reduced by one because DatePicker months start at zero, so a month part "03" becomes 2.
     * The text changes only when the dialog's button is pressed, and cancelling keeps the old
     * value.
     */
    private void showEndDatePickerDialog()
    {
        final Dialog dialogDate = new Dialog(EditProjectActivity.this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        Window window = dialogDate.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount=0.8f;
        window.setAttributes(wlp);
        dialogDate.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker= dialogDate.findViewById(R.id.datePicker);
        Button btnDismissDate = dialogDate.findViewById(R.id.btnDismissDate);

        if (!TextUtils.isEmpty(txtDueDate.getText().toString())) {
            String[] date = txtDueDate.getText().toString().trim().split("-");
            int dateSelected = Integer.parseInt(date[0]);
            int monthSelected = Integer.parseInt(date[1]) - 1;
            int yearSelected = Integer.parseInt(date[2]);
            datePicker.updateDate(yearSelected, monthSelected, dateSelected);
        }
        else {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year= c.get(Calendar.YEAR);
            int month= c.get(Calendar.MONTH);
            int date = c.get(Calendar.DAY_OF_MONTH);
            datePicker.updateDate(year, month, date);
        }


        btnDismissDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // update text view
                int date = datePicker.getDayOfMonth();
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                // Rebuilds the text in the same day-month-year order that the split above expects,
                // adding one back to the month index.
                String finalDate = SharedObjects.pad(date)+ "-" + SharedObjects.pad(month) + "-" + year;
                txtDueDate.setText(finalDate);
                dialogDate.dismiss();
            }
        });
        dialogDate.show();

    }

	/**
	 * Same flow as the due-date picker, but for the start date. The start text has no default
	 * here, so an empty field opens the picker at today's date.
	 */
	private void showStartDatePickerDialog()
    {
        final Dialog dialogDate = new Dialog(EditProjectActivity.this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        Window window = dialogDate.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount=0.8f;
        window.setAttributes(wlp);
        dialogDate.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DatePicker datePicker= dialogDate.findViewById(R.id.datePicker);
        Button btnDismissDate = dialogDate.findViewById(R.id.btnDismissDate);

        if (!TextUtils.isEmpty(txtStartDate.getText().toString()))
        {
            String[] date = txtStartDate.getText().toString().trim().split("-");
            int dateSelected = Integer.parseInt(date[0]);
            int monthSelected = Integer.parseInt(date[1]) - 1;
            int yearSelected = Integer.parseInt(date[2]);
            datePicker.updateDate(yearSelected, monthSelected, dateSelected);
        }
        else
        {
            final Calendar c = Calendar.getInstance();
            int year= c.get(Calendar.YEAR);
            int month= c.get(Calendar.MONTH);
            int date = c.get(Calendar.DAY_OF_MONTH);
            datePicker.updateDate(year, month, date);
        }

        btnDismissDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // update text view
                int date = datePicker.getDayOfMonth();
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                String finalDate = SharedObjects.pad(date)+ "-" + SharedObjects.pad(month) + "-" + year;
                txtStartDate.setText(finalDate);
                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }

    /**
     * Builds the save request from the form. Dates go from the dash format to DATE_FORMAT_API with
     * " 00:00:00" appended, and an empty date field is sent as an empty string. The team is the
     * comma-joined ids of the selected arrStaff entries: ids 4 and 9 selected give "4,9", and no
     * selection gives "".
     */
    private void editProject() {
        ArrayList<ManageStaffBean.Result> arrSelected = new ArrayList<>();
        // Reset on each call so that a date cleared since the last save is not sent with its old
        // value.
        startDate = "";
        endDate = "";

        if(!TextUtils.isEmpty(txtStartDate.getText()))
        {
            startDate = SharedObjects.convertDateFormat(txtStartDate.getText().toString().trim(), AppConstants.DateFormats.DATE_FORMAT_DASH, AppConstants.DateFormats.DATE_FORMAT_API);
            startDate = startDate +" 00:00:00";
        }

        if (!TextUtils.isEmpty(txtDueDate.getText()))
        {
            endDate = SharedObjects.convertDateFormat(txtDueDate.getText().toString().trim(), AppConstants.DateFormats.DATE_FORMAT_DASH, AppConstants.DateFormats.DATE_FORMAT_API);
            endDate = endDate +" 00:00:00";
        }


        StringBuilder sbTeamUser = new StringBuilder();
        for (int i = 0; i < arrStaff.size();i++)
        {
            if(arrStaff.get(i).isIs_selected()) {
                arrSelected.add(arrStaff.get(i));
                if (sbTeamUser.toString().equals(""))
                    sbTeamUser.append(arrStaff.get(i).getId());
                else {
                    sbTeamUser.append(",");
                    sbTeamUser.append(arrStaff.get(i).getId());
                }
            }
        }
        team_user = sbTeamUser.toString();
        JsonObject jO = new JsonObject();
        jO.addProperty("project_id", project.getId());
        jO.addProperty("owner_id", project.getOwner_id());
        jO.addProperty("status", taskStatusId);
        jO.addProperty("organization_id", sharedObjects.getUserInfo().getOrg_id());
        jO.addProperty("name", edtTitle.getText().toString().trim());
        jO.addProperty("description", edtNotes.getText().toString().trim());
        jO.addProperty("start_date", startDate);
        jO.addProperty("end_date", endDate);
        jO.addProperty("team_user", team_user);
        // Shown before the request is queued and dismissed in both the success and failure
        // callbacks.
        showProgressDialog();
        // The base URL and headers both come from the task module config, not from RestClient's
        // default.
        new RestClientTask(sharedObjects.getTaskModuleConfig().getStms_url()).get().editProject(AppConstants.getHeaders(sharedObjects.getTaskModuleConfig()), jO).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Timber.e("addUser " + response.body());
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        JSONObject obj = new JSONObject(response.body().toString());
                        if (obj.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                            Toast.makeText(EditProjectActivity.this, obj.getString(AppConstants.ResponseStatus.message), Toast.LENGTH_LONG).show();
                            Log.e("arrSelected: ", arrSelected.size() + "");

                            // This local Project is a notification payload built from the form. It
                            // shadows the field, which is why the id and owner are read through
                            // EditProjectActivity.this.project.
                            Project project = new Project();
                            project.setId(EditProjectActivity.this.project.getId());
                            project.setProject_name(edtTitle.getText().toString().trim());
                            project.setProject_description(edtNotes.getText().toString().trim());
                            project.setStart_date(startDate);
                            project.setEnd_date(endDate);
                            project.setOwner_id(EditProjectActivity.this.project.getOwner_id());
                            project.setStatus(taskStatusId);
                            project.setOrganization_id(sharedObjects.getUserInfo().getOrg_id());
                            ArrayList<String> team_user_updated = project.getTeam_user();
                            // Splitting "4,9" adds "4" and "9". A single id "4" adds "4". With no
                            // comma the whole string is added as one entry, so an empty team adds
                            // "".
                            if(team_user.contains(",")) {
                                team_user_updated.addAll(Arrays.asList(team_user.split(",")));
                            } else {
                                team_user_updated.add(team_user);
                            }
                            project.setTeam_user(team_user_updated);
                            // One message per selected member, each carrying the payload as JSON,
                            // with the title "Project <name> Updated" and the body "Updated by
                            // <first last>". The sends are queued without waiting for their
                            // results.
                            for (int i = 0; i < arrSelected.size(); i++) {
                                sendNotification(arrSelected.get(i).getDevice_id(), "Project " + edtTitle.getText().toString().trim() + " Updated", "Updated by " + sharedObjects.getUserInfo().getFirst_name() + " " + sharedObjects.getUserInfo().getLast_name(),new Gson().toJsonTree(project));
                            }
                            // Leaves the screen after a successful save, through the
                            // notification-aware back handling.
                            onBackPressed();
                        } else {
                            // When the server reports a failure the form stays open, with the
                            // server's message in a dialog.
                            SharedObjects.showAlertDialog(EditProjectActivity.this, getString(R.string.edit_task), obj.getString(AppConstants.ResponseStatus.message));
                        }
                    } else {
                        Toast.makeText(EditProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Exceptions are only logged. The progress dialog was already dismissed at the
                    // top of this callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(EditProjectActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the device id of the first arrStaff entry whose id equals staffId, or "" when none
     * matches.
     */
    private String getDeviceID(String staffId) {
        String deviceId = "";
        for (int i=0;i<arrStaff.size();i++) {
            if(arrStaff.get(i).getId().equals(staffId)) {
                deviceId = arrStaff.get(i).getDevice_id();
                break;
            }
        }
        return deviceId;
    }

    /**
     * Sends one message addressed by "to" to a device token at high priority. The same content
     * object (payload, title, body and type "project") goes under both "data" and "notification".
     * The response is only logged, and a failure is ignored.
     */
    private void sendNotification(String deviceToken, String title, String message,JsonElement data) {
        JsonObject jsonObject = new JsonObject();
        JsonObject data_content = new JsonObject();
        data_content.add("payload",data);
        data_content.addProperty("title",title);
        data_content.addProperty("body",message);
        data_content.addProperty("type","project");
        jsonObject.addProperty("to",deviceToken);
        jsonObject.addProperty("priority" , "high");
        jsonObject.add("data", data_content);
        jsonObject.add("notification", data_content);

        RestClient.get().sendNotification(jsonObject).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try
                {
                    Timber.e("notification " + response.body().toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Instance version that cannot be cancelled. Pressing OK closes it and then leaves the screen.
     * The calls in this class go to SharedObjects.showAlertDialog, which is a different method.
     */
    public void showAlertDialog(String title, String message)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // set dialog message
        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                onBackPressed();
            }
        });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Multi-select team dialog over arrStaff. Selections are applied as each item is toggled, so
     * closing with the back icon keeps them as well. The add button sets staffId to "0" and
     * closes. txtTeamMemberCount is not refreshed here.
     */
    public void showChooseTeamDialog()
    {
        final Dialog dialogTeam = new Dialog(EditProjectActivity.this, -1);
        dialogTeam.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTeam.setContentView(R.layout.team_member_bottomsheet);
        dialogTeam.setCancelable(true);

        rvChooseTeamMember = dialogTeam.findViewById(R.id.rvChooseTeamMember);
        btnAddTeamMember = dialogTeam.findViewById(R.id.btnAddTeamMember);
        ivTeamDialogBack = dialogTeam.findViewById(R.id.ivTeamDialogBack);
        EditText edtSearch = dialogTeam.findViewById(R.id.edtSearch);
        txtChooseTeamStaffError = dialogTeam.findViewById(R.id.txtChooseTeamStaffError);
        // Must run after the views above are looked up, since it sets the adapter and visibility
        // on rvChooseTeamMember and txtChooseTeamStaffError.
        bindChooseTeamMemberAdapter();

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( chooseTeamMember!=null)
                {
                    chooseTeamMember.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        btnAddTeamMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staffId = "0";

                dialogTeam.dismiss();
            }
        });

        ivTeamDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTeam.dismiss();
            }
        });

        dialogTeam.show();
    }

    /**
     * Attaches a ChooseTeamMember adapter over arrStaff to the freshly looked-up list view. With
     * an empty arrStaff no adapter is made, and the search box filters only an adapter left from
     * an earlier call.
     */
    private void bindChooseTeamMemberAdapter()
    {
        if(arrStaff.size() > 0)
        {
            chooseTeamMember = new ChooseTeamMember(arrStaff, EditProjectActivity.this);
            rvChooseTeamMember.setAdapter(chooseTeamMember);
            RecyclerView.ItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(EditProjectActivity.this);
            rvChooseTeamMember.addItemDecoration(dividerItemDecoration);
            chooseTeamMember.setOnItemClickListener(new ChooseTeamMember.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, ManageStaffBean.Result item, boolean check) {
                    // Stores the toggle on the reported item's selection flag. editProject later
                    // builds team_user from these flags in arrStaff.
                    item.setIs_selected(check);
                }

                @Override
                public void onViewHideListener(boolean visible) {
                    if(visible)
                    {
                        txtChooseTeamStaffError.setVisibility(View.GONE);
                        rvChooseTeamMember.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        txtChooseTeamStaffError.setVisibility(View.VISIBLE);
                        rvChooseTeamMember.setVisibility(View.GONE);
                    }
                }
            });
            txtChooseTeamStaffError.setVisibility(View.GONE);
            rvChooseTeamMember.setVisibility(View.VISIBLE);
        }
        else
        {
            txtChooseTeamStaffError.setVisibility(View.GONE);
            rvChooseTeamMember.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new dialog is made on each call, and dismissProgressDialog acts only on the latest one.
     * Showing is skipped while the activity is finishing. The dialog can be cancelled by the user,
     * but that does not stop the request.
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

    public void dismissProgressDialog() {
        // Checks isShowing first, so a dialog already cancelled by the user or skipped while
        // finishing is not dismissed again.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Calls super first, which finishes this screen. When the screen was opened from a
     * notification it then starts ProjectActivity with NEW_TASK and CLEAR_TOP. CLEAR_TOP removes
     * any activities above an existing ProjectActivity in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromFCM) {
            Intent intent = new Intent(EditProjectActivity.this, ProjectActivity.class);
            intent.putExtra(AppConstants.FROM_NOTIFICATION, AppConstants.FROM_NOTIFICATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item checks only the title, then calls editProject with the current
        // taskStatusId. Other items fall through to super, including the toolbar's home button,
        // which the navigation listener in onCreate also handles.
        if (item.getItemId() == R.id.action_update_task) {
            SharedObjects.hideKeyboard(edtTitle.getRootView(), EditProjectActivity.this);
            if (SharedObjects.isNetworkConnected(EditProjectActivity.this)) {

                if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                    edtTitle.setError(getResources().getString(R.string.errProjectTitleRequired));
                    edtTitle.requestFocus();
                } else {
                    editProject();
                }
            } else {
                SharedObjects.showAlertDialog(EditProjectActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_edittask holds the save item. Returning true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_edittask, menu);
        return true;
    }
}
