/*
 * Robolectric tests that drive the regularization, comp-off and overtime forms through their real
 * views and then read the fake backend's JSON tables in backend.db. Each test signs in, reaches a
 * form from a home list, the drawer or a launched Intent, and answers the pending-request alert
 * that the form opens with. It then fills the fields, taps submit, settles the queued work, and
 * asserts on alerts, toasts and stored rows. The helpers share Robolectric's dialog and toast
 * registries: dialogSaying searches the shown dialogs newest first, so each step reads whichever
 * matching alert is currently showing. row and count read only rows whose empl_id is "101".
 */
package com.branonex.poros.regularization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.branonex.poros.bean.LeaveHistoryBean;
import com.branonex.poros.comp_off.ApplyCompOffActivity;
import com.branonex.poros.comp_off.CompOffHistoryActivity;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.leave.ApplyARLeaveActivity;
import com.branonex.poros.overtime.ApplyOTActivity;
import com.branonex.poros.overtime.OvertimeHistoryActivity;
import com.branonex.poros.utils.AppConstants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegularizationTest extends AppTest {

    @Test
    public void arForAMispunchDayIsAppliedAndLeavesThePunchesUntilApproved() {
        MainActivityUFO home = signIn("asha", "asha123");
        // The first child of the mispunch strip is the day tapped, and its text is the shown date
        // compared again later.
        TextView day = (TextView) ((LinearLayout) home.findViewById(R.id.llMispunch)).getChildAt(0);
        String date = day.getText().toString();
        day.performClick();
        ApplyARLeaveActivity ar = next(home);
        answer("pending regularization", DialogInterface.BUTTON_POSITIVE); // "No": stay on this day
        // Answering "No" must keep the tapped day on the form rather than move it to another
        // pending day.
        assertEquals(date, text(ar, R.id.txtDate));
        pickTime(ar, R.id.llClockIn, 9, 30);
        pickTime(ar, R.id.llClockOut, 18, 15);
        ((EditText) ar.findViewById(R.id.edtReason)).setText("Forgot to punch out");
        ar.findViewById(R.id.btnSubmit).performClick();
        // Everything asserted below depends on settle() having run the submit's queued work first.
        settle();

        assertNotNull(dialogSaying("applied successfully"));
        String apiDate = api(date);
        assertEquals("", row("punches", "date", apiDate).get("out_time").getAsString()); // until the manager approves
        // The row is found by from_date, which is the stored date plus the picked 09:30 with
        // seconds added, so this also checks that the picked time reached the request.
        JsonObject leave = row("leaves", "from_date", apiDate + " 09:30:00");
        assertEquals("Pending", leave.get("leave_status").getAsString());
        // "24" is the same leave_type_id that the pending history row in
        // pendingArIsUpdatedFromItsHistoryRow carries with the name "Attendance Regularization".
        assertEquals("24", leave.get("leave_type_id").getAsString());
        // A freshly launched home rebuilds the mispunch strip, and every child is checked so that
        // the applied day appears in none.
        LinearLayout days = launch(MainActivityUFO.class).findViewById(R.id.llMispunch);
        for (int i = 0; i < days.getChildCount(); i++)
            assertNotEquals("a day with a pending regularization is not offered", date, ((TextView) days.getChildAt(i)).getText().toString());
    }

    @Test
    public void arUnderFiveHoursIsRefused() {
        // Clock-in at 9 and clock-out at 12 give three hours, under the five hours named in the
        // expected alert.
        ApplyARLeaveActivity ar = arFromDrawer(9, 12);
        ar.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertNotNull(dialogSaying("minimum 5 hours"));
        // The endpoint name is absent from the backend log, so the refusal happens before any
        // request is sent.
        assertFalse(backend.log.toString().contains("create_attendance_regularization"));
    }

    @Test
    public void arSubmitCanBeTappedAgainAfterAFailedAnswer() {
        // Nine hours passes the minimum, so the failure comes only from the throwing handler
        // installed next.
        ApplyARLeaveActivity ar = arFromDrawer(9, 18);
        backend.on("POST", "api/leave/create_attendance_regularization", r -> {
            throw new IllegalStateException("server down");
        });
        ar.findViewById(R.id.btnSubmit).performClick();
        settle();

        // After the failed answer the button must accept another tap.
        assertTrue(ar.findViewById(R.id.btnSubmit).isClickable());
        assertEquals(ar.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compOffAndOvertimeSubmitCanBeTappedAgainAfterAFailedAnswer() {
        // Both create endpoints fail, so each form's failure path runs in turn within this one
        // test.
        backend.on("POST", "api/comp_off/create_comp_off", r -> {
            throw new IllegalStateException("server down");
        });
        backend.on("POST", "api/over_time/create_over_time", r -> {
            throw new IllegalStateException("server down");
        });
        MainActivityUFO home = signIn("asha", "asha123");
        ((ViewGroup) home.findViewById(R.id.rvCompOff)).getChildAt(0).performClick();
        ApplyCompOffActivity compOff = next(home);
        answer("pending comp-off", DialogInterface.BUTTON_POSITIVE); // "No": the comp-off tapped
        ((EditText) compOff.findViewById(R.id.edtReason)).setText("Worked on Sunday");
        compOff.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertTrue(compOff.findViewById(R.id.btnSubmit).isClickable());
        assertEquals(compOff.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        // Clearing the toasts means a comp-off toast left over cannot satisfy the overtime
        // assertion if overtime shows none.
        ShadowToast.reset();
        ((ViewGroup) home.findViewById(R.id.rvOvertime)).getChildAt(0).performClick();
        ApplyOTActivity overtime = next(home);
        // In this alert the negative button is "Yes", which takes the first pending overtime day.
        answer("pending overtime", DialogInterface.BUTTON_NEGATIVE);
        ((EditText) overtime.findViewById(R.id.edtReason)).setText("Month-end closing");
        overtime.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertTrue(overtime.findViewById(R.id.btnSubmit).isClickable());
        assertEquals(overtime.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arKeepsTheNewTimesWhenAnotherDayWithPunchesIsPicked() {
        ApplyARLeaveActivity ar = arFromDrawer(9, 18);
        ar.findViewById(R.id.txtDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 11, 14); // punched 09:25..18:40
        picker.findViewById(R.id.btnDismissDate).performClick();
        settle();
        ar.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertNotNull(dialogSaying("applied successfully"));
        // The stored times are the 9 and 18 picked earlier and not the punches of the newly picked
        // day.
        JsonObject leave = row("leaves", "from_date", "2026-12-14 09:00:00");
        assertEquals("2026-12-14 18:00:00", leave.get("to_date").getAsString());
    }

    @Test
    public void pendingArIsUpdatedFromItsHistoryRow() {
        signIn("asha", "asha123");
        JsonObject row = JsonParser.parseString("{leave_id:'L90',empl_id:'101',leave_type_id:'24',"
                + "name:'Attendance Regularization',from_date:'2026-12-11 09:40:00',to_date:'2026-12-11 15:00:00',"
                + "reason:'Left early',leave_status:'Pending'}").getAsJsonObject();
        backend.db.getAsJsonArray("leaves").add(row);
        // The form gets the edit flag "1" and the request as a LeaveHistoryBean.Result built from
        // the same JSON.
        ApplyARLeaveActivity ar = launch(new Intent(RuntimeEnvironment.getApplication(), ApplyARLeaveActivity.class)
                .putExtra(AppConstants.INTENT_EDIT, "1")
                .putExtra(AppConstants.INTENT_REGULARIZATION_BEAN, new Gson().fromJson(row, LeaveHistoryBean.Result.class)));
        pickTime(ar, R.id.llClockOut, 18, 40);
        ar.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertNotNull(dialogSaying("updated successfully"));
        assertEquals("2026-12-11 18:40:00", row.get("to_date").getAsString());
        assertEquals("", row("punches", "date", "2026-12-11").get("out_time").getAsString());
    }

    @Test
    public void compOffIsAppliedFromHome() {
        MainActivityUFO home = signIn("asha", "asha123");
        ((ViewGroup) home.findViewById(R.id.rvCompOff)).getChildAt(0).performClick();
        ApplyCompOffActivity compOff = next(home);
        answer("pending comp-off", DialogInterface.BUTTON_POSITIVE); // "No": the comp-off tapped
        String date = text(compOff, R.id.txtDate);
        // "-" is the empty clock-in text, so a real value shows that the tapped comp-off's times
        // were filled in.
        assertFalse(text(compOff, R.id.txtClockIn).equals("-"));
        ((EditText) compOff.findViewById(R.id.edtReason)).setText("Worked on Sunday");
        compOff.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertNotNull(dialogSaying("has been applied successfully"));
        String apiDate = api(date);
        JsonObject request = row("comp_off_history", "comp_off_date", apiDate);
        assertEquals("Pending", request.get("comp_off_status").getAsString());
        assertEquals("Worked on Sunday", request.get("comment").getAsString());
    }

    @Test
    public void compOffOpenedWithoutACompOffAppliesThePickedDay() {
        signIn("asha", "asha123");
        // No comp-off is passed, only the notification flag, so the date must be picked by hand
        // below.
        ApplyCompOffActivity compOff = launch(new Intent(RuntimeEnvironment.getApplication(), ApplyCompOffActivity.class)
                .putExtra(AppConstants.FROM_NOTIFICATION, "1"));
        answer("pending comp-off", DialogInterface.BUTTON_POSITIVE); // "No"
        compOff.findViewById(R.id.txtDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 10, 29);
        picker.findViewById(R.id.btnDismissDate).performClick();
        settle();
        ((EditText) compOff.findViewById(R.id.edtReason)).setText("Sunday shift");
        compOff.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertNotNull(dialogSaying("has been applied successfully"));
        assertEquals("0.5", row("comp_off_history", "comp_off_date", "2026-11-29").get("comp_off").getAsString());
    }

    @Test
    public void overtimeIsAppliedFromHomeForTheDayShown() {
        MainActivityUFO home = signIn("asha", "asha123");
        // The title and hours are read from the first row before a different row is tapped.
        ViewGroup rvOvertime = home.findViewById(R.id.rvOvertime);
        String first = text(rvOvertime.getChildAt(0), R.id.txtName);
        String hours = text(rvOvertime.getChildAt(0), R.id.txtHours);
        // The second row is tapped on purpose. Answering "Yes" below replaces it with the first
        // pending day.
        rvOvertime.getChildAt(1).performClick();
        ApplyOTActivity overtime = next(home);
        // "Yes" puts the first pending day on screen: that day is the one applied for.
        answer("pending overtime", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(first, text(overtime, R.id.txtDate));
        ((EditText) overtime.findViewById(R.id.edtReason)).setText("Month-end closing");
        overtime.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertNotNull(dialogSaying("has been applied successfully"));
        String apiDate = api(first);
        JsonObject request = row("overtime_history", "over_time_date", apiDate);
        // The request stores the hours shown in the row with ":00" appended.
        assertEquals(hours + ":00", request.get("over_time").getAsString());
    }

    @Test
    public void historiesListTheSeededRequests() {
        MainActivityUFO home = signIn("asha", "asha123");
        CompOffHistoryActivity compOffs = drawer(home, R.id.nav_compoff_history);
        ViewGroup rows = compOffs.findViewById(R.id.rvCompOffHistory);
        // The list must hold exactly employee "101"'s history rows, and the first shown row must
        // be the Rejected one.
        assertEquals(count("comp_off_history"), rows.getChildCount());
        assertEquals("Rejected", text(rows.getChildAt(0), R.id.txtStatus));

        OvertimeHistoryActivity overtimes = drawer(home, R.id.nav_ot_history);
        rows = overtimes.findViewById(R.id.rvOvertimeHistory);
        assertEquals(count("overtime_history"), rows.getChildCount());
    }

    @Test
    public void historyRowsReboundToAnotherRequestShowOnlyItsOwnReasonAndComment() {
        // The added Cancel requests have an empty reason and an empty comment, so any text seen
        // after rebinding is left over from the earlier request.
        backend.db.getAsJsonArray("comp_off_history").add(JsonParser.parseString("{id:'CO9',empl_id:'101',"
                + "created_date:'2026-12-01 10:00:00',comp_off_status:'Cancel',reason:'',comment:'',"
                + "comp_off_date:'2026-11-29',comp_off:'1'}"));
        backend.db.getAsJsonArray("overtime_history").add(JsonParser.parseString("{id:'OT9',empl_id:'101',"
                + "created_date:'2026-12-01 10:00:00',ot_status:'Cancel',reason:'',comment:'',"
                + "over_time_date:'2026-11-25',over_time:'01:30:00'}"));
        MainActivityUFO home = signIn("asha", "asha123");
        CompOffHistoryActivity compOffs = drawer(home, R.id.nav_compoff_history);
        OvertimeHistoryActivity overtimes = drawer(home, R.id.nav_ot_history);

        for (RecyclerView rows : new RecyclerView[]{compOffs.findViewById(R.id.rvCompOffHistory), overtimes.findViewById(R.id.rvOvertimeHistory)}) {
            // The rejected request's row, as the list recycles it for the cancelled request.
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(indexOf(rows, "Rejected"));
            // Binding the Rejected row's holder to the Cancel position imitates the list reusing a
            // row for another request.
            rows.getAdapter().onBindViewHolder(holder, indexOf(rows, "Cancel"));

            assertEquals("", text(holder.itemView, R.id.txtReason));
            assertEquals("", text(holder.itemView, R.id.txtComment));
            // With no reason, the reason block must be hidden, not just left empty.
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.llReason).getVisibility());
        }
    }

    /**
     * Returns the index of the first child whose status text equals status exactly. If none
     * matches it throws AssertionError, so the test fails with a message naming the status.
     */
    private static int indexOf(ViewGroup rows, String status) {
        for (int i = 0; i < rows.getChildCount(); i++)
            if (status.equals(text(rows.getChildAt(i), R.id.txtStatus))) return i;
        throw new AssertionError("no " + status + " row");
    }

    /** AR opened from the drawer, "Yes" to the first pending day, new times in..out and a reason. */
    private ApplyARLeaveActivity arFromDrawer(int in, int out) {
        MainActivityUFO home = signIn("asha", "asha123");
        ApplyARLeaveActivity ar = drawer(home, R.id.nav_ar);
        // The negative button is "Yes" here. It puts the first pending day on the form before any
        // time is picked.
        answer("pending regularization", DialogInterface.BUTTON_NEGATIVE);
        // Minutes are zero, so the whole-hour arguments give times such as 09:00 and 18:00.
        pickTime(ar, R.id.llClockIn, in, 0);
        pickTime(ar, R.id.llClockOut, out, 0);
        ((EditText) ar.findViewById(R.id.edtReason)).setText("Missed the punch");
        return ar;
    }

    /** Sets the open time picker to h:m and confirms it. */
    private void pickTime(Activity activity, int rowId, int h, int m) {
        // Tapping the row opens the picker, which is taken to be the latest dialog.
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        // setHour takes a 24-hour value, so 18 means evening.
        picker.setHour(h);
        picker.setMinute(m);
        dialog.findViewById(R.id.btnDismiss).performClick();
    }

    /** Taps a button of the shown alert whose message holds text. */
    private void answer(String text, int button) {
        AlertDialog dialog = dialogSaying(text);
        // A missing alert fails with the searched text instead of a NullPointerException on the
        // next line.
        assertNotNull("no dialog saying " + text, dialog);
        dialog.getButton(button).performClick();
        // settle() runs what the button started, such as loading the chosen day.
        settle();
    }

    private static AlertDialog dialogSaying(String text) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The scan runs newest to oldest and skips dismissed dialogs, so the most recent showing
        // alert with the text wins. It returns null when there is none, and callers pass that to
        // assertNotNull.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                CharSequence message = shadowOf((AlertDialog) shown.get(i)).getMessage();
                if (message != null && message.toString().contains(text)) return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** dd-MM-yyyy as yyyy-MM-dd. */
    private static String api(String shown) {
        // For a DD-MM-YYYY string, substring(6) gives YYYY, substring(3, 5) gives MM and
        // substring(0, 2) gives DD. This only works when day and month are two digits.
        return shown.substring(6) + "-" + shown.substring(3, 5) + "-" + shown.substring(0, 2);
    }

    /**
     * Returns the first row of table key with empl_id "101" whose field equals value as a string,
     * and throws AssertionError if none does. A row without that field throws NullPointerException
     * instead.
     */
    private JsonObject row(String key, String field, String value) {
        for (JsonElement e : backend.db.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if ("101".equals(o.get("empl_id").getAsString()) && value.equals(o.get(field).getAsString())) return o;
        }
        throw new AssertionError("no " + key + " row with " + field + " " + value);
    }

    /**
     * Counts the rows of table key whose empl_id is "101". It is compared with the number of rows
     * a history list shows.
     */
    private int count(String key) {
        int n = 0;
        for (JsonElement e : backend.db.getAsJsonArray(key))
            if ("101".equals(e.getAsJsonObject().get("empl_id").getAsString())) n++;
        return n;
    }
}
