/*
 * Shows an existing leave request for editing and sends it back to the server. onCreate builds the
 * views in initView. Then, only when the network is connected and the intent carries a
 * serializable "bean" extra, setData copies that record into the form and seeds leaveDuration and
 * the plan radio group. The date rows, the two picker buttons and the submit button all go through
 * onClick. Each picker stores one attachment as an extension plus a Base64 string in fileExtension
 * and base64, and applyLeave later reads both. applyLeave builds a JSON body from the form and
 * those fields, sends it through RestClient and acts on the status that comes back.
 */
package com.branonex.poros.leave;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.bean.LeaveHistoryBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.models.sort.SortingTypes;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditLeaveActivity extends AppCompatActivity
implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    Toolbar toolbar;
    TextView txtLeaveDuration, txtLeaveType;
    LinearLayout llFrom, llTo;
    private EditText edtReason;
    private Button btnSubmit, btnImage, btnPdf;
    private TextView txtFrom, txtTo, txtAttachment;
    private ProgressDialog progressDialog;
    private EditText edtContactPerson, edtContactNumber;
    /**
     * Request code passed to EasyPermissions when the storage permission is missing before the
     * photo picker; RC_FILE_PICKER_PERM plays the same role for the PDF picker.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int RC_FILE_PICKER_PERM = 321;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * Limit passed to both pickers; because it is 1, onActivityResult only ever reads index 0 of
     * the returned paths.
     */
    private int MAX_ATTACHMENT_COUNT = 1;
    /**
     * Request code given to pickPhoto and matched in onActivityResult to tell photo results from
     * document results.
     */
    private static final int CUSTOM_REQUEST_CODE = 532;
    /**
     * fileExtension and base64 are cleared whenever a picker opens and are filled in
     * onActivityResult. leaveDuration defaults to "F" and keeps that value when the record's
     * duration matches none of the three known codes.
     */
    String fileExtension = "", base64 = "", leaveDuration = "F", leavePlanType = "";
    RadioGroup radioPlanType;
    private RadioButton radioPlanTypeButton;
    /**
     * The record being edited; it supplies leave_id and leave_type_id on submit and is only set
     * when the "bean" extra is present.
     */
    LeaveHistoryBean.Result bean;

    String selectedDate;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    LinearLayout llAttachment;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation for this activity passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_leave);

        // Keeps the keyboard closed on open, even though setData fills several edit texts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before setData, which writes into the views that initView looks up.
        initView();

        // Without a connection the form is left empty and only an alert is shown.
        if (SharedObjects.isNetworkConnected(this))
        {
            if (getIntent().hasExtra("bean"))
            {
                bean = (LeaveHistoryBean.Result) getIntent().getSerializableExtra("bean");
                setData();
            }
        }
        else
        {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    private void setData()
    {
        txtLeaveType.setText(bean.getName());

        // API dates are converted to the display format, and applyLeave later reverses the display
        // text by splitting on "-". It therefore relies on that text being day-month-year joined
        // by dashes.
        String fromDate = SharedObjects.convertDateFormat(bean.getFrom_date(), AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT);
        String toDate = SharedObjects.convertDateFormat(bean.getTo_date(), AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT);

        txtFrom.setText(fromDate);
        txtTo.setText(toDate);

        // Matching ignores case, so "fh" and "FH" both map to First Half, while the value kept for
        // the request is always upper case.
        if(bean.getDuration().equalsIgnoreCase("f")){
            txtLeaveDuration.setText("Full Day"); leaveDuration = "F";
        } else if(bean.getDuration().equalsIgnoreCase("fh")){
            txtLeaveDuration.setText("First Half"); leaveDuration = "FH";
        }  else if(bean.getDuration().equalsIgnoreCase("sh")){
            txtLeaveDuration.setText("Second Half"); leaveDuration = "SH";
        }

        edtContactNumber.setText(bean.getContact_number());
        edtContactPerson.setText(bean.getContact_person());
        edtReason.setText(bean.getReason());

        // This reads the group before the checks below change it, so radioPlanTypeButton here
        // reflects the layout's initial state. The change listener refreshes it when setChecked
        // fires.
        int selectedId = radioPlanType.getCheckedRadioButtonId();
        radioPlanTypeButton = (RadioButton) findViewById(selectedId);


        // Child 0 is treated as the planned option and child 1 as the other. setChecked also fires
        // the listener set in initView, which recomputes leavePlanType from the button's label.
        if(bean.getIs_leave_pre_planned().equalsIgnoreCase("1")){
            RadioButton radioButton = (RadioButton) radioPlanType.getChildAt(0);
            radioButton.setChecked(true);
            leavePlanType = "1";
        } else {
            RadioButton radioButton = (RadioButton) radioPlanType.getChildAt(1);
            radioButton.setChecked(true);
            leavePlanType = "0";
        }
        Log.e("Attachment : ", bean.getAttechment());

    }

    private void initView()
    {
        // The stored login supplies the employee id that applyLeave sends as user_id.
        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();


        txtLeaveDuration = (TextView) findViewById(R.id.txtLeaveDuration);
        txtLeaveType = (TextView) findViewById(R.id.txtLeaveType);

        txtFrom = (TextView) findViewById(R.id.txtFrom);
        txtTo = (TextView) findViewById(R.id.txtTo);
        txtAttachment = (TextView) findViewById(R.id.txtAttachment);

        edtReason = (EditText) findViewById(R.id.edtReason);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        edtContactPerson = (EditText) findViewById(R.id.edtContactPerson);
        edtContactNumber = (EditText) findViewById(R.id.edtContactNumber);
        llAttachment = (LinearLayout) findViewById(R.id.llAttachment);
        llFrom = (LinearLayout) findViewById(R.id.llFrom);
        llTo = (LinearLayout) findViewById(R.id.llTo);

        radioPlanType = (RadioGroup) findViewById(R.id.radioPlanType);

        llFrom.setOnClickListener(this);
        llTo.setOnClickListener(this);

        btnImage = (Button) findViewById(R.id.btnImage);
        btnImage.setOnClickListener(this);

        btnPdf = (Button) findViewById(R.id.btnPdf);
        btnPdf.setOnClickListener(this);

        // getCheckedRadioButtonId returns -1 when the group is cleared, and then leavePlanType
        // keeps its previous value. The label comparison ignores case, and any label other than
        // "Planned Leave" gives "0".
        radioPlanType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                int radioId = radioPlanType.getCheckedRadioButtonId();
                radioPlanTypeButton = (RadioButton) findViewById(radioId);
                if(radioId != -1){

                    if(radioPlanTypeButton.getText().toString().equalsIgnoreCase("Planned Leave")){
                        leavePlanType = "1";
                    } else {
                        leavePlanType = "0";
                    }
                }
                Log.e("Selected ", "" + leavePlanType);
            }
        });


        edtReason.setSelected(false);
        edtContactNumber.setSelected(false);
        edtContactPerson.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        // After the default handling, finish closes the screen; applyLeave also calls this to
        // leave after a successful save.
        super.onBackPressed();
        finish();
    }

    public void showProgressDialog()
    {
        // A new dialog is created on every call, so dismissProgressDialog only acts on the most
        // recent one. Being cancelable, it can be closed with back while the request is still
        // running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgressDialog(){
        // The isShowing check avoids a second dismiss, for example after the user cancelled the
        // dialog; showProgressDialog must have run first.
        if( progressDialog.isShowing() ) progressDialog.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the view id; only the five views registered in initView reach here.
        switch(v.getId())
        {
            case R.id.llFrom:
                showDatePickerDialog("from");
                break;

            case R.id.llTo:
                showDatePickerDialog("to");
                break;

            case R.id.btnImage:
                pickImage();
                break;

            case R.id.btnPdf:
                pickPDF();
                break;

            case R.id.btnSubmit:
                applyLeave();
                break;
        }
    }

    private void pickPDF()
    {
        // The runtime check applies only on API 23 and later; on older versions the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                onPickPdf();
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_doc_picker),
                        RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else
        {
            onPickPdf();
        }
    }

    private void onPickPdf()
    {
        String[] pdf = {".pdf"};
        // Clears the previous attachment before the picker opens, so a cancelled pick leaves
        // nothing to send.
        base64 = "";
        fileExtension = "";

        // A fresh list is passed as the preselection, so the picker opens with nothing selected.
        docPaths = new ArrayList<>();
        // The library's default document types are turned off, so only files ending in .pdf are
        // offered.
        FilePickerBuilder.getInstance()
                .setMaxCount(MAX_ATTACHMENT_COUNT)
                .setSelectedFiles(docPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle("Select PDF")
                .addFileSupport("PDF", pdf, R.drawable.ic_pdf)
                .enableDocSupport(false)
                .enableSelectAll(true)
                .showFolderView(true)
                .sortDocumentsBy(SortingTypes.name)
                .pickFile(this);
    }

    private void pickImage()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                onPickPhoto();
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker),
                        RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else
        {
            onPickPhoto();
        }
    }

    public void onPickPhoto()
    {
        base64 = "";
        fileExtension = "";
        photoPaths = new ArrayList<>();
        // The camera is allowed while videos and GIFs are hidden; the result comes back under
        // CUSTOM_REQUEST_CODE.
        FilePickerBuilder.getInstance()
                .setSelectedFiles(photoPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle("Select image")
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(false)
                .setMaxCount(MAX_ATTACHMENT_COUNT)
                .showFolderView(false)
                .enableSelectAll(true)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.custom_camera)
                .pickPhoto(this, CUSTOM_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // REQUEST_CODE_DOC (234) is handled as the document picker result, since pickFile is
            // started without an explicit request code. Photo picks come back under
            // CUSTOM_REQUEST_CODE.
            case FilePickerConst.REQUEST_CODE_DOC:
                // Needs RESULT_OK and non-null data; a cancel keeps base64 and fileExtension as
                // they were cleared when the picker opened.
                if (resultCode == RESULT_OK && data != null) {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    txtAttachment.setText(new File(docPaths.get(0)).getName());
                    Uri selectedFile = Uri.fromFile(new File(docPaths.get(0)));
                    // The extension is taken from the file URI string, so a path ending in
                    // "leave.pdf" gives "pdf", which is sent as image_type.
                    fileExtension = MimeTypeMap.getFileExtensionFromUrl(selectedFile.toString());
                    // A PDF is no bitmap: its bytes are sent as they are.
                    base64 = fileToBase64(docPaths.get(0));
                }
                break;

            case CUSTOM_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    photoPaths = new ArrayList<>();
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    txtAttachment.setText(new File(photoPaths.get(0)).getName());
                    Uri selectedFile = Uri.fromFile(new File(photoPaths.get(0)));
                    fileExtension = MimeTypeMap.getFileExtensionFromUrl(selectedFile.toString());

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 4 decodes at a quarter of the width and height: 1/16 of the pixels.
                    options.inSampleSize = 4;
                    // decodeFile returns null when the file cannot be decoded; bitmapToBase64 then
                    // catches the resulting exception and encodes an empty array.
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPaths.get(0), options);
                    base64 = bitmapToBase64(bitmap);
                }
                break;
        }
    }

    private String bitmapToBase64(Bitmap bitmap)
    {
        // Starts empty so that a failed compress still returns an encoding of zero bytes instead
        // of throwing.
        byte[] imageBytes = new byte[0];
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Images are always re-encoded as JPEG at quality 65, whatever their source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 65, baos);
            imageBytes = baos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the output on one line with no newline characters, which suits a JSON
        // string property.
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    private String fileToBase64(String path)
    {
        try {
            // Reads the whole file into memory before encoding it. Any failure returns an empty
            // string, and the submit then goes ahead without an attachment.
            return Base64.encodeToString(java.nio.file.Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void applyLeave(){
        // Shown before any parsing; each of the two callbacks dismisses it.
        showProgressDialog();

        // The display text splits into [dd, MM, yyyy], and the parts are joined in reverse as
        // yyyy-MM-dd for the API.
        String from[] = txtFrom.getText().toString().trim().split("-");

        String from_date = from[2] +"-"+ from[1]+"-"+ from[0];

        String to []= txtTo.getText().toString().trim().split("-");

        String to_date = to[2] +"-"+ to[1]+"-"+ to[0];


        String leave_plan_type = "";

        // The plan type is read again from the radio group at submit rather than from
        // leavePlanType; with no button checked it stays "" and is sent empty.
        int selectedId = radioPlanType.getCheckedRadioButtonId();
        radioPlanTypeButton = (RadioButton) findViewById(selectedId);
        if(selectedId != -1){
            if(radioPlanTypeButton.getText().toString().equalsIgnoreCase("Planned Leave")){
                leave_plan_type = "1";
            } else {
                leave_plan_type = "0";
            }
        }

        JsonObject jsonObject = new JsonObject();
        // The user id comes from the stored login, not from the leave record.
        jsonObject.addProperty("user_id", loginInfo.getEmpl_id());
        jsonObject.addProperty("leave_id", bean.getLeave_id());
        jsonObject.addProperty("leave_type_id", bean.getLeave_type_id());
        jsonObject.addProperty("leave_duration", leaveDuration);
        jsonObject.addProperty("from_date", from_date);
        jsonObject.addProperty("to_date", to_date);
        // leave_bal and location are always sent as empty strings.
        jsonObject.addProperty("leave_bal", "");
        jsonObject.addProperty("reason", edtReason.getText().toString().trim());
        jsonObject.addProperty("leave_plan_type", leave_plan_type);
        jsonObject.addProperty("contact_person", edtContactPerson.getText().toString().trim());
        jsonObject.addProperty("contact_number", edtContactNumber.getText().toString().trim());
        jsonObject.addProperty("location", "");
        // image_type and attachment are empty when no file was picked in this session or the last
        // pick was cancelled.
        jsonObject.addProperty("image_type", fileExtension);
        jsonObject.addProperty("attachment", base64);

        Call<JsonElement> call = RestClient.get().applyLeave(jsonObject);
        // enqueue runs the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can touch views and show toasts.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try{
                    Log.e("Apply leave : ", String.valueOf(response.body()));
                    dismissProgressDialog();
                    // A non-2xx response only shows the generic error; its body is not parsed.
                    if (!response.isSuccessful()) {
                        Toast.makeText(EditLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The Gson body is turned back into text and parsed with org.json. A missing
                    // "message" or "status" throws here and is caught below, so no toast or
                    // navigation follows.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    Toast.makeText(EditLeaveActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // Status "1" closes the screen and status "2" clears stored preferences
                    // through removeAllPreferenceOnLogout; any other status only shows the
                    // message.
                    if(jsonObject.getString("status").equals("1")) {
                        onBackPressed();
                    } else if(jsonObject.getString("status").equals("2")){
                        sharedObjects.removeAllPreferenceOnLogout(EditLeaveActivity.this);
                    }

                } catch (Exception e){ e.printStackTrace(); }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Apply Leave  : ", "Error");
                // Reached on network or conversion errors; the dialog is dismissed here as well.
                dismissProgressDialog();
                Toast.makeText(EditLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void showDatePickerDialog(final String type){
        // Builds a custom dialog from datepicker_layout with no title and a transparent
        // background, so only the layout's own content is drawn.
        final Dialog dialogDate = new Dialog(this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);

        Window window = dialogDate.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag and sets a dim of 0.8 behind the dialog instead.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);

        dialogDate.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);

        // The placeholder means no from date has been chosen yet, so no limit is applied; the
        // comparison ignores case.
        if(!txtFrom.getText().toString().equalsIgnoreCase("dd-mm-yyyy")){
            String from[] = txtFrom.getText().toString().trim().split("-");
            int from_day = Integer.parseInt(from[0]);
            // Calendar months start at 0, so a displayed month of 1 is stored as 0.
            int from_month = (Integer.parseInt(from[1]) - 1);
            int from_year = Integer.parseInt(from[2]);

            // getInstance keeps the current time of day, so the minimum is the from date at the
            // current clock time.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, from_month);
            calendar.set(Calendar.DAY_OF_MONTH, from_day);
            calendar.set(Calendar.YEAR, from_year);

            // Only the "to" picker is limited; the "from" picker accepts any date.
            if(type.equalsIgnoreCase("to")){
                datePicker.setMinDate(calendar.getTimeInMillis());
            }

        }

        Button btnDismissDate = (Button) dialogDate.findViewById(R.id.btnDismissDate);
        btnDismissDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int day = datePicker.getDayOfMonth();
                // DatePicker months start at 0, so 1 is added for display. Day and month pass
                // through SharedObjects.pad, while the year is written as is.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();

                String date =  SharedObjects.pad(day) + "-" + SharedObjects.pad(month) + "-" + year;
                if(type.equals("from")) {
                    txtFrom.setText(date);
                    // Choosing a new from date resets To to the placeholder, so a to date no
                    // earlier than the new from date has to be picked again.
                    txtTo.setText("dd-mm-yyyy");
                } else {
                    txtTo.setText(date);
                }

                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }





    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
