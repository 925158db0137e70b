/*
 * Collects a new expense from a form and returns it to the calling screen as an activity result.
 * ButterKnife binds the views, and onViewClicked sends taps on the date row to a date-picker
 * dialog and taps on the add button to validation. The attachment strip is backed by
 * attachmentList, whose first entry is a null placeholder for the add cell. Images picked through
 * ImagePicker come back via onActivityResult, which appends their paths, and the adapter's delete
 * callback removes entries by index. On success validateFields puts an Expense into the result
 * Intent and finishes.
 */
package com.branonex.poros.expense;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.branonex.poros.R;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;

public class AddExpenseActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.edtTitle)
    MaterialEditText edtTitle;

    @BindView(R.id.txtExpenseType)
    TextView txtExpenseType;

    @BindView(R.id.txtDate)
    TextView txtDate;

    @BindView(R.id.llDate)
    LinearLayout llDate;

    @BindView(R.id.edtAmount)
    MaterialEditText edtAmount;

    @BindView(R.id.rvAttachments)
    RecyclerView rvAttachments;

    @BindView(R.id.edtNotes)
    MaterialEditText edtNotes;

    @BindView(R.id.btnAdd)
    Button btnAdd;

    private static final int REQUEST_ATTACHMENT_CODE = 123;

    /**
     * Shared with ExpenseAttachmentAdapter: index 0 stays the null add-cell placeholder, and real
     * attachments follow it.
     */
    ArrayList<ExpenseAttachment> attachmentList = new ArrayList<>();
    ExpenseAttachmentAdapter expenseAttachmentAdapter;
    SharedObjects sharedObjects;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);

        ButterKnife.bind(this);
        sharedObjects = new SharedObjects(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        attachmentList = new ArrayList<>();
        // placeholder entry for the "add attachment" cell
        attachmentList.add(null);
        // The adapter is built only after the placeholder is in the list, so the add cell shows
        // from the first layout.
        BindAttachmentAdapter();
    }

    private void BindAttachmentAdapter() {
        expenseAttachmentAdapter = new ExpenseAttachmentAdapter(attachmentList, this);
        expenseAttachmentAdapter.setOnAttachmentClickListener(new ExpenseAttachmentAdapter.OnAttachmentClickListener() {
            @Override
            public void onViewAttachmentClick(int position, ExpenseAttachment attachment) {
                // When offline, the tap raises the no-internet alert; when online, the shown code
                // does nothing.
                if (!SharedObjects.isNetworkConnected(AddExpenseActivity.this)) {
                    SharedObjects.showAlertDialog(AddExpenseActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                }
            }

            @Override
            public void onAddAttachmentClick(int position, ExpenseAttachment attachment) {
                // The size counts the placeholder too. A list holding only the placeholder has
                // size 1, so picking is allowed. With 3 attachments the size is 4, so the toast
                // shows, which caps the strip at 3 attachments.
                if (attachmentList.size() <= 3) {
                    showImagePickerDialog();
                } else {
                    Toast.makeText(AddExpenseActivity.this, getString(R.string.you_can_add_uptp_3_attachment), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAttachmentDeleteClick(int position, ExpenseAttachment attachment) {
                // Removes by the adapter position; notifyDataSetChanged then redraws every cell so
                // the later positions shift down.
                attachmentList.remove(position);
                expenseAttachmentAdapter.notifyDataSetChanged();
            }
        });
        rvAttachments.setAdapter(expenseAttachmentAdapter);
    }

    /**
     * ButterKnife routes both bound views here, and the view id picks the action.
     */
    @OnClick({R.id.llDate, R.id.btnAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.llDate:
                showStartDatePickerDialog();
                break;
            case R.id.btnAdd:
                validateFields();
                break;
        }
    }

    /**
     * Refuses a missing title, date or amount on its field; a valid expense (pending, "0") is
     * handed back to the list under AppConstants.INTENT.
     */
    private void validateFields() {
        // Checks run in order and stop at the first failure, so only one error shows per tap.
        if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
            edtTitle.setError(getString(R.string.err_expense_title));
            edtTitle.requestFocus();
        } else if (TextUtils.isEmpty(txtDate.getText().toString().trim())) {
            // No requestFocus here, because the date is a TextView filled by the picker rather
            // than typed.
            txtDate.setError(getString(R.string.err_expense_date));
        } else if (TextUtils.isEmpty(edtAmount.getText().toString().trim())) {
            edtAmount.setError(getString(R.string.err_expense_amount));
            edtAmount.requestFocus();
        } else {
            // Title and amount are trimmed. The date text is passed as the picker wrote it,
            // day-month-year joined by hyphens.
            Expense expense = new Expense(edtTitle.getText().toString().trim(), txtExpenseType.getText().toString().trim(),
                    txtDate.getText().toString(), edtAmount.getText().toString().trim(), "0");
            // The caller reads the Expense back under AppConstants.INTENT; finish() then closes
            // the form.
            setResult(RESULT_OK, new Intent().putExtra(AppConstants.INTENT, expense));
            finish();
        }
    }

    public void showImagePickerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_attachment_picker);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag and relies on a 0.8 dim to darken the screen behind the centred
        // dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout llGallery = dialog.findViewById(R.id.llGallery);
        LinearLayout llCamera = dialog.findViewById(R.id.llCamera);
        LinearLayout llPdf = dialog.findViewById(R.id.llPdf);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);

        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Each choice dismisses the dialog first, then starts ImagePicker, whose result
                // comes back to onActivityResult. The gallery is limited to PNG and JPEG files,
                // with cropping and compress(100).
                ImagePicker.Companion.with(AddExpenseActivity.this).crop().galleryMimeTypes(new String[]{"image/png", "image/jpg", "image/jpeg"}).compress(100).galleryOnly().start();
            }
        });
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ImagePicker.Companion.with(AddExpenseActivity.this).crop().compress(100).cameraOnly().start();
            }
        });
        llPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The OK branch ignores results that carry no data or no Uri; a picked file is added
                // to the attachment strip.
                if (data != null && data.getData() != null) {
                    Uri fileUri = data.getData();
                    // Only the Uri's path component is stored, not the full Uri.
                    attachmentList.add(new ExpenseAttachment(fileUri.getPath()));
                    expenseAttachmentAdapter.notifyDataSetChanged();
                }
                break;

            // ImagePicker reports its own failure code, and getError pulls a readable message from
            // the returned Intent.
            case ImagePicker.RESULT_ERROR:
                Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
                break;

            // Every other code, including a cancelled pick, ends here with a toast.
            default:
                Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Opens a centred, dimmed dialog holding a DatePicker preset to today; its button writes the
     * chosen date into txtDate.
     */
    private void showStartDatePickerDialog(){
        final Dialog dialogDate = new Dialog(this);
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
        dialogDate.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);
        Calendar today = Calendar.getInstance();
        int d = today.get(Calendar.DAY_OF_MONTH);
        int m = today.get(Calendar.MONTH);
        int y = today.get(Calendar.YEAR);
        datePicker.updateDate(y, m, d);
        Button btnDismiss = (Button) dialogDate.findViewById(R.id.btnDismissDate);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so March arrives as 2 and is written as 3.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();

                String strDate = SharedObjects.pad(day) + "-" + SharedObjects.pad(month) + "-" + year;
                txtDate.setText(strDate);
                // Closing the dialog any other way, by back or an outside touch, leaves txtDate
                // unchanged.
                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }
}
