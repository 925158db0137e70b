/*
 * Lets the logged-in user write a message and send it as a push notification either to everyone in
 * their organisation or to employees picked from a list. onCreate binds the views, builds the
 * progress dialog and, when online, loads the organisation's employees into arrStaff. The chooser
 * dialog copies ticked employees from arrStaff into arrSelectedEmp. That same list feeds the
 * selected-members list and the count label on the main screen. Ticking chkAll empties that
 * selection and locks the add button. Sending checks the body, then the audience, then the
 * network, and posts a JSON body whose "users" array holds either "all" or the picked ids.
 */
package com.branonex.poros.notification;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.ManageStaffBean;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.project.ChooseTeamMember;
import com.branonex.poros.project.SelectedTeamMember;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.SharedObjects;
import com.branonex.poros.utils.SimpleDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendNotificationActivity extends AppCompatActivity {

    // :: UI ELEMENTS :
    @BindView(R.id.edtBody)
    MaterialEditText edtBody;
    @BindView(R.id.btnSendNotification)
    Button btnSendNotification;

    @BindView(R.id.btnAddEmployee)
    Button btnAddEmployee;

    @BindView(R.id.chkAll)
    AppCompatCheckBox chkAll;

    @BindView(R.id.rvTeamMember)
    RecyclerView rvTeamMember;

    @BindView(R.id.tvSelectedEmpCount)
    TextView tvSelectedEmpCount;


    // :: VARIABLES :
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;

    /**
     * Every employee returned for the organisation. A successful load replaces it with a new list,
     * and the chooser builds a fresh adapter over it each time the dialog opens.
     */
    ArrayList<ManageStaffBean.Result> arrStaff = new ArrayList<>();
    /**
     * The current individual picks. The same instance is handed to the SelectedTeamMember adapter
     * and only changed in place (add, remove, clear), so notifyDataSetChanged sees the changes. It
     * is never reassigned, so it stays non-null.
     */
    ArrayList<ManageStaffBean.Result> arrSelectedEmp = new ArrayList<>();
    /**
     * Built in onCreate, then replaced by showProgressDialog whenever getEmployeeList runs. From
     * then on, sendNotification, onStop and onDestroy act on the replacement.
     */
    ProgressDialog progressDialog;
    /**
     * Created once, the first time a rebind finds at least one pick; later rebinds only notify it.
     */
    SelectedTeamMember selectedTeamMember;

    // :: ADD TEAM MEMBER DIALOG UI ELEMENT
    EditText edtSearch;
    /**
     * These chooser fields are reassigned on each showChooseTeamDialog call, so they refer to the
     * most recently opened dialog. They stay null until the dialog first opens.
     */
    ChooseTeamMember chooseTeamMember;
    Button btnAddTeamMember;
    ImageView ivTeamDialogBack;
    RecyclerView rvChooseTeamMember;
    TextView txtChooseTeamStaffError;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView, since the bound views are looked up in
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(SendNotificationActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(getString(R.string.sending_push_notification));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        sharedObjects = new SharedObjects(SendNotificationActivity.this);
        // Read once. The employee id, full name and org id in it are put into every notification
        // this screen sends.
        loginInfo = sharedObjects.getUserInfo();

        if (SharedObjects.isNetworkConnected(SendNotificationActivity.this)) {
            // Offline at start means arrStaff stays empty, so the chooser has nobody to list. The
            // original non-cancelable progress dialog is also kept for sending.
            getEmployeeList();
        } else {
            SharedObjects.showAlertDialog(SendNotificationActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    // :: EVENT HANDLERS & LISTENERS
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is routed through the back path. True is returned for every item,
        // so all menu selections count as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.btnAddEmployee, R.id.btnSendNotification, R.id.chkAll})
    public void onClick(View view) {
        // Receives the clicks of the three views that the binding class wires to this method.
        switch (view.getId()) {
            case R.id.btnAddEmployee:
                showChooseTeamDialog();
                break;
            case R.id.btnSendNotification:
                ValidateFields();
                break;

            case R.id.chkAll:
                // Worked case: with 3 picks, ticking All sets the label to "All employee", empties
                // the picks and hides their list. Unticking then finds size 0, hides the label and
                // re-enables the add button, so the picks must be made again.
                if (chkAll.isChecked()) {
                    tvSelectedEmpCount.setText("All employee");
                    tvSelectedEmpCount.setVisibility(View.VISIBLE);
                    btnAddEmployee.setEnabled(false);
                    // The discarded picks are unticked too, so the chooser does not show them.
                    for (ManageStaffBean.Result picked : arrSelectedEmp) picked.setIs_selected(false);
                    arrSelectedEmp.clear();
                    bindSelectedTeamAdapter();
                } else {
                    if (arrSelectedEmp != null && arrSelectedEmp.size() > 0) {
                        tvSelectedEmpCount.setText(arrSelectedEmp.size() + " Employee");
                        tvSelectedEmpCount.setVisibility(View.VISIBLE);
                    } else if (arrSelectedEmp != null && arrSelectedEmp.size()==0) {
                        tvSelectedEmpCount.setVisibility(View.GONE);

                    }
                    btnAddEmployee.setEnabled(true);
                }
                break;
        }
    }


    // :: PRIVATE HELPER METHODS
    private void ValidateFields() {
        // Checks run in order: body, then audience, then network. Each failure shows its message
        // and returns before any request is made.
        if (!ValidateBody(edtBody))
            return;
        // Example: the body is filled, All is unticked and nothing is picked, so the no-audience
        // alert is shown and nothing is sent.
        if (!chkAll.isChecked() && arrSelectedEmp.size() == 0) {
            SharedObjects.showAlertDialog(SendNotificationActivity.this, getString(R.string.notification), getString(R.string.no_target_audiance));
            return;
        }
        if (SharedObjects.isNetworkConnected(SendNotificationActivity.this)) {
            sendNotification(edtBody.getText().toString().trim());
        } else {
            SharedObjects.showAlertDialog(SendNotificationActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    /**
     * Builds the request from the login info and the trimmed body; is_read is always sent as "0".
     * With All ticked, users is ["all"]. Otherwise each pick's id is added as a number, so picks
     * with ids 12 and 7 give users [12,7].
     */
    private void sendNotification(String content) {
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("sender_user_id", loginInfo.getEmpl_id());
        params.addProperty("sender_name", loginInfo.getFirst_name() + " " + loginInfo.getLast_name());
        params.addProperty("message", content);
        params.addProperty("org_id", loginInfo.getOrg_id());
        params.addProperty("is_read", "0");

        if (chkAll.isChecked()) {
            JsonArray arrEmployee = new JsonArray();
            arrEmployee.add("all");
            params.add("users", arrEmployee);
        } else {
            JsonArray arrEmployee = new JsonArray();
            for (ManageStaffBean.Result model : arrSelectedEmp) {
                arrEmployee.add(Integer.valueOf(model.getId()));
            }
            params.add("users", arrEmployee);
        }

        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // so they can touch views directly.
        RestClient.post().sendPushNotification(params).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {

                    // The spinner is dismissed before parsing, so a JSONException below, or the
                    // missing body of a non-2xx answer, does not leave it on screen; both are
                    // reported as a failed send.
                    progressDialog.dismiss();
                    Log.e("NotificationRes- ", response.body().toString());


                    // The response is parsed with org.json to read the flags; JSONObject.getString
                    // coerces numbers, so either 1 or "1" matches.
                    JSONObject resp = new JSONObject(response.body().toString());

                    // A finishing activity shows neither the success alert nor the toast.
                    if (!isFinishing()) {
                        if (resp.getString("success").equals("1")) {
                            SharedObjects.showAlertDialog(SendNotificationActivity.this, resp.getString("message"), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Only the body is cleared after a confirmed send, so the same
                                    // audience can receive another message.
                                    clearText();
                                }
                            }, "", null);
                        } else {
                            Toast.makeText(SendNotificationActivity.this, resp.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(SendNotificationActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A transport failure is only logged and the spinner hidden; no message reaches
                // the user.
                Log.e("NotificationResErr- ", t.toString());
                progressDialog.dismiss();
            }
        });
    }

    private void clearText() {
        // Picks and the All checkbox are left unchanged.
        edtBody.setText("");
    }

    private boolean ValidateBody(MaterialEditText edtBody) {
        // Only an exactly empty field is rejected. A body of spaces passes here and is then
        // trimmed to an empty string before sending.
        if (edtBody.getText().toString().equals("")) {
            edtBody.requestFocus();
            edtBody.setError(getString(R.string.please_enter_notification_content));
            return false;
        }
        return true;
    }

    // :: CHOOSE TEAM MEMBER DIALOG
    public void showChooseTeamDialog() {
        // A new dialog is inflated on every call. Picks are applied as they are toggled, so both
        // the back icon and the add button only dismiss it.
        final Dialog dialog = new Dialog(SendNotificationActivity.this, -1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification);
        dialog.setCancelable(true);

        rvChooseTeamMember = dialog.findViewById(R.id.rvChooseTeamMember);
        btnAddTeamMember = dialog.findViewById(R.id.btnAddTeamMember);
        ivTeamDialogBack = dialog.findViewById(R.id.ivTeamDialogBack);
        edtSearch = dialog.findViewById(R.id.edtSearch);
        txtChooseTeamStaffError = dialog.findViewById(R.id.txtChooseTeamStaffError);

        // The adapter is bound before the search watcher is attached, so the first keystroke
        // already has something to filter.
        bindChooseTeamMemberAdapter();

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While no adapter exists (no staff loaded), typing does nothing; otherwise each
                // change refilters the chooser list.
                if (chooseTeamMember != null)
                    chooseTeamMember.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivTeamDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnAddTeamMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The add button is enabled only while at least one employee is picked; the toggle handler
        // and both rebinds reapply this rule.
        if (arrSelectedEmp != null && arrSelectedEmp.size() > 0) {
            btnAddTeamMember.setEnabled(true);
        } else {
            btnAddTeamMember.setEnabled(false);
        }

        dialog.show();
    }

    private void bindChooseTeamMemberAdapter() {
        // A new adapter and divider are attached to the newly inflated RecyclerView, so dividers
        // do not pile up across dialog openings.
        if (arrStaff.size() > 0) {
            chooseTeamMember = new ChooseTeamMember(arrStaff, SendNotificationActivity.this);
            rvChooseTeamMember.setAdapter(chooseTeamMember);
            rvChooseTeamMember.addItemDecoration(new SimpleDividerItemDecoration(SendNotificationActivity.this));

            chooseTeamMember.setOnItemClickListener(new ChooseTeamMember.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, ManageStaffBean.Result team, boolean is_checked) {
                    // Every toggle updates the shared selection, its list and the count label on
                    // the main screen right away.
                    if (is_checked) {
                        // A tick adds the object and an untick removes that same object from the
                        // shared list.
                        arrSelectedEmp.add(team);
                    } else {
                        arrSelectedEmp.remove(team);
                    }

                    if (arrSelectedEmp != null && arrSelectedEmp.size() > 0) {
                        tvSelectedEmpCount.setText(arrSelectedEmp.size() + " Employee");
                        tvSelectedEmpCount.setVisibility(View.VISIBLE);
                        btnAddTeamMember.setEnabled(true);
                    } else if(arrSelectedEmp != null && arrSelectedEmp.size()==0){
                        tvSelectedEmpCount.setVisibility(View.GONE);
                        btnAddTeamMember.setEnabled(false);

                    }
                    bindSelectedTeamAdapter();
                }

                @Override
                public void onViewHideListener(boolean isVisible) {
                    // The adapter reports with isVisible whether it has rows to show; false swaps
                    // the list for the error text.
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
            // With no staff, the error text stays hidden and the empty list stays visible, so the
            // dialog shows a blank list.
            txtChooseTeamStaffError.setVisibility(View.GONE);
            rvChooseTeamMember.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the picks under the form. It creates the adapter once over arrSelectedEmp and
     * afterwards only notifies it. An empty selection hides the list.
     */
    private void bindSelectedTeamAdapter() {
        if (arrSelectedEmp.size() > 0) {
            if (selectedTeamMember == null) {
                selectedTeamMember = new SelectedTeamMember(arrSelectedEmp, SendNotificationActivity.this);
                rvTeamMember.setAdapter(selectedTeamMember);
                rvTeamMember.addItemDecoration(new SimpleDividerItemDecoration(SendNotificationActivity.this));

                selectedTeamMember.setOnItemClickListener(new SelectedTeamMember.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, ManageStaffBean.Result team) {
                        // Removing a pick from the main list also clears its selected flag,
                        // keeping the chooser consistent. The rebind that follows then only
                        // notifies the existing adapter.
                        arrSelectedEmp.remove(team);
                        team.setIs_selected(false);
                        bindSelectedTeamAdapter();
                        if (arrSelectedEmp.size() > 0) {
                            btnAddTeamMember.setEnabled(true);
                        } else {
                            btnAddTeamMember.setEnabled(false);
                        }
                    }

                    @Override
                    public void onViewHideListener(boolean isVisible) {
                        // The adapter signals with isVisible whether the selected-members list
                        // should be shown or hidden.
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
            // Reached after the last pick is removed or All is ticked, leaving no rows to show.
            rvTeamMember.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the organisation's employees. Status "1" fills arrStaff, status "2" clears the
     * stored preferences, and any other status shows the server message. Exceptions are caught
     * after the spinner is gone. A non-2xx answer has no body, so the first log line throws before
     * isSuccessful is checked, and the catch ends the handler with no message.
     */
    private void getEmployeeList() {

        showProgressDialog();

        RestClient.get().getEmployeeList(sharedObjects.getUserInfo().getOrg_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    dismissProgressDialog();
                    Log.e("Users : ", response.body().toString());

                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body().toString());

                        if (json.getString("status").equals("1")) {
                            // The body is parsed twice: org.json reads the status, then Gson maps
                            // the whole body into UsersListBean.
                            UsersListBean bean = new Gson().fromJson(response.body().toString(), UsersListBean.class);

                            if (bean.getResult() != null) {
                                arrStaff = new ArrayList<>();

                                if (bean.getResult().size() > 0) {
                                    for (int i = 0; i < bean.getResult().size(); i++) {
                                        ManageStaffBean staffBean = new ManageStaffBean();
                                        // Result is an inner class and needs an enclosing
                                        // ManageStaffBean instance, so a throwaway outer object is
                                        // made for each row.
                                        ManageStaffBean.Result staff = staffBean.new Result();
                                        staff.setId(bean.getResult().get(i).getEmpl_id());
                                        // For each user, name and display name both become "first
                                        // last", and id is taken from empl_id, which is later sent
                                        // as the target id.
                                        staff.setName(bean.getResult().get(i).getFirst_name() + " " + bean.getResult().get(i).getLast_name());
                                        staff.setDevice_id(bean.getResult().get(i).getDevice_id());
                                        staff.setTeam_employee_ids(bean.getResult().get(i).getTeam_employee_ids());

                                        staff.setDisplay_name(bean.getResult().get(i).getFirst_name() + " " + bean.getResult().get(i).getLast_name());
                                        arrStaff.add(staff);
                                    }
                                }
                            } else {
                                arrStaff.clear();
                            }
                        } else if (json.getString("status").equals("2")) {
                            // Status "2" only wipes the stored preferences here; this handler does
                            // not navigate away.
                            sharedObjects.removeAllPreferenceOnLogout(SendNotificationActivity.this);
                        } else {
                            arrStaff.clear();
                            SharedObjects.showAlertDialog(SendNotificationActivity.this, getString(R.string.title_activity_user_timeline), json.getString("message"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Users list : ", "Error");
                // After a transport failure, arrStaff is reset to empty, so the chooser lists
                // nobody.
                arrStaff = new ArrayList<>();
                Toast.makeText(SendNotificationActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // The field is replaced with a new cancelable, untitled dialog, so later calls to show and
        // dismiss use this instance.
        progressDialog = new ProgressDialog(SendNotificationActivity.this);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Showing a dialog for a finishing activity is skipped, since its window may be gone.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The spinner is also hidden when the screen stops; a request that completes later calls
        // dismiss on it again.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onStop();
    }
}
