/*
 * Tests for the leave screens. The calendar shows leave on its days, including leave that crosses
 * a month end. The balance totals appear, and when both loads fail the screen still shows the
 * month. The tests apply for leave and for outdoor duty, cancel and edit leaves from the history,
 * and open a pending regularization in edit mode. Helpers add leave rows to the backend data
 * before sign-in and find screen rows by their shown date text.
 */
package com.branonex.poros.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

public class LeaveTest extends AppTest {

    /**
     * Signs in the test user and opens the given drawer item, returning the started activity typed
     * as the caller needs.
     */
    private <T extends Activity> T drawer(int item) {
        return drawer(signIn("asha", "asha123"), item);
    }

    /**
     * Formats a day as yyyy-MM-dd, the date form the backend stores.
     */
    private static String api(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    private void addLeave(String id, String from, String to, String status) {
        // Adds a Casual Leave of type 1 whose from and to dates are taken at midnight.
        addLeave(id, "1", "Casual Leave", from + " 00:00:00", to + " 00:00:00", status);
    }

    private void addLeave(String id, String type, String name, String from, String to, String status) {
        JsonObject leave = new JsonObject();
        // The optional text fields are filled with empty strings so each leave row has every key
        // the screens may read.
        for (String key : new String[]{"reason", "contact_person", "contact_number", "attechment", "request_sentto",
                "approved_by", "manager_remarks", "applied_on"}) leave.addProperty(key, "");
        leave.addProperty("leave_id", id);
        leave.addProperty("empl_id", "101");
        leave.addProperty("leave_type_id", type);
        leave.addProperty("name", name);
        leave.addProperty("duration", "F");
        leave.addProperty("from_date", from);
        leave.addProperty("to_date", to);
        leave.addProperty("is_leave_pre_planned", "1");
        leave.addProperty("leave_status", status);
        // days_count is always "1", whatever the date range.
        leave.addProperty("days_count", "1");
        backend.db.getAsJsonArray("leaves").add(leave);
    }

    /**
     * Returns the backend leave row with the given id, or null when there is none.
     */
    private JsonObject leave(String id) {
        for (JsonElement e : backend.db.getAsJsonArray("leaves")) {
            if (e.getAsJsonObject().get("leave_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The event title shown in the month grid on the given day of the shown month. */
    private static String eventOn(LeaveMainActivity lm, Calendar day) {
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        // The grid's first cell is a Sunday, so the index is the 1st's weekday offset plus the day
        // minus one. For example, a month whose 1st is a Wednesday (DAY_OF_WEEK 4) puts day 10 at
        // 3 + 9 = 12.
        int index = start.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        ViewGroup grid = lm.findViewById(R.id.rvCalendar);
        return ((TextView) grid.getChildAt(index).findViewById(R.id.txtCalendarEvent)).getText().toString();
    }

    private void pickDate(Activity screen, int field, Calendar day) {
        // Clicking the field opens the date dialog; the picker is set to the given day and
        // btnDismissDate confirms it.
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.btnDismissDate).performClick();
    }

    /**
     * Searches only the history list's current children for a row with this date text, and fails
     * the test if there is none.
     */
    private static View row(Activity history, String date) {
        ViewGroup list = history.findViewById(R.id.rvLeaveHistory);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtLeaveDate)).getText().toString().equals(date)) return row;
        }
        throw new AssertionError("no leave on " + date);
    }

    private LeaveHistoryActivity history(LeaveMainActivity lm) {
        // The history opens from the leave home's action_leave_history menu item.
        shadowOf(lm).clickMenuItem(R.id.action_leave_history);
        return next(lm);
    }

    @Test
    public void calendarShowsLeaveOnItsDayAndBalanceTotals() {
        Calendar today = Calendar.getInstance();
        addLeave("L90", api(today), api(today), "Pending");
        LeaveMainActivity lm = drawer(R.id.nav_leave);

        // Available and used totals and the three balance rows come from the backend's balance
        // data.
        assertEquals("30.0", text(lm, R.id.txtAvailable));
        assertEquals("3.0", text(lm, R.id.txtUsed));
        assertEquals(3, ((ViewGroup) lm.findViewById(R.id.rvLeaveDetail)).getChildCount());
        // Today's cell shows the leave's short code, "CL".
        assertEquals("CL", eventOn(lm, today));
    }

    @Test
    public void leaveCrossingMonthEndShowsOnEachDay() {
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar first = (Calendar) last.clone();
        first.add(Calendar.DATE, 1);
        // The leave runs from this month's last day to the next month's first day.
        addLeave("L91", api(last), api(first), "Approved");

        LeaveMainActivity lm = drawer(R.id.nav_leave);

        assertEquals("CL", eventOn(lm, last));
        // The first of next month is the cell after the shown month's last day.
        Calendar start = (Calendar) last.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        ViewGroup grid = lm.findViewById(R.id.rvCalendar);
        // Without the minus one, this is the cell right after the last day. For example, a 31-day
        // month starting on a Tuesday (DAY_OF_WEEK 3) has its last day at 32 and the next month's
        // 1st at 33.
        int index = start.get(Calendar.DAY_OF_WEEK) - 1 + last.get(Calendar.DAY_OF_MONTH);
        assertEquals("CL", text(grid.getChildAt(index), R.id.txtCalendarEvent));
    }

    @Test
    public void leaveHomeAnsweredWithErrorsSaysSoAndStillShowsTheMonth() {
        // Both loads for the leave home are made to throw, so each request fails.
        backend.on("GET", "api/leave/leave_balance", r -> {
            throw new IllegalStateException("server down");
        });
        backend.on("POST", "api/dashboard/GetCalendarEvents", r -> {
            throw new IllegalStateException("server down");
        });
        LeaveMainActivity lm = drawer(R.id.nav_leave);

        // The grid still shows all 42 cells, six weeks of seven days.
        assertEquals(42, ((ViewGroup) lm.findViewById(R.id.rvCalendar)).getChildCount());
        assertEquals(lm.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // Each failed load shows its own something_went_wrong toast, two in all.
        assertEquals("the balance and the calendar each say so", 2, ShadowToast.shownToastCount());
        String month = text(lm, R.id.display_current_date);
        // Moving to the next month still works and changes the shown month title.
        lm.findViewById(R.id.next_month).performClick();
        settle();
        assertNotEquals(month, text(lm, R.id.display_current_date));
    }

    @Test
    public void appliedLeaveShowsInHistory() {
        LeaveMainActivity lm = drawer(R.id.nav_leave);
        lm.findViewById(R.id.btnApplyLeave).performClick();
        ApplyLeaveActivity apply = next(lm);

        ((Spinner) apply.findViewById(R.id.spnLeaveType)).setSelection(2);
        // Forty days ahead, so the leave is in the future.
        Calendar day = inDays(40);
        pickDate(apply, R.id.llFrom, day);
        pickDate(apply, R.id.llTo, day);
        ((EditText) apply.findViewById(R.id.edtReason)).setText("Wedding");
        apply.findViewById(R.id.btnSubmit).performClick();
        settle();

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave applied successfully", shadowOf(done).getMessage().toString());
        // Confirming the success alert finishes the apply screen.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(apply.isFinishing());

        // A single-day leave is listed in the history under one dd MMM yyyy date.
        View row = row(history(lm), new SimpleDateFormat("dd MMM yyyy").format(day.getTime()));
        assertEquals("Earned Leave", text(row, R.id.txtLeaveType));
        assertEquals("Pending", text(row, R.id.txtStatus));
    }

    @Test
    public void appliesOutdoorDuty() {
        ApplyODLeaveActivity od = drawer(R.id.nav_od);
        Calendar day = inDays(45);
        pickDate(od, R.id.llFrom, day);
        pickDate(od, R.id.llTo, day);
        ((EditText) od.findViewById(R.id.edtReason)).setText("Client visit");
        od.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertEquals("Outdoor duty has been applied successfully",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Keeps the last leave row whose type is "23", which is the one just applied.
        JsonObject applied = null;
        for (JsonElement e : backend.db.getAsJsonArray("leaves")) {
            if (e.getAsJsonObject().get("leave_type_id").getAsString().equals("23")) applied = e.getAsJsonObject();
        }
        assertEquals("23", applied.get("leave_type_id").getAsString());
        // The outdoor duty is stored from midnight of the picked day with Pending status.
        assertEquals(api(day) + " 00:00:00", applied.get("from_date").getAsString());
        assertEquals("Pending", applied.get("leave_status").getAsString());
    }

    @Test
    public void cancelsPendingLeaveAndAsksToCancelApprovedOne() {
        LeaveHistoryActivity history = history(drawer(R.id.nav_leave));

        // Cancelling the pending range leave L2 sets its server status to "Cancel" and shows it in
        // the history as "Cancelled".
        cancel(history, "21 Dec 2026 - 22 Dec 2026", "Feeling better");
        assertEquals("Cancel", leave("L2").get("leave_status").getAsString());
        assertEquals("Cancelled", text(row(history, "21 Dec 2026 - 22 Dec 2026"), R.id.txtStatus));

        // The single-day leave on 03 Dec 2026 only turns into a cancellation request when
        // cancelled.
        cancel(history, "03 Dec 2026", "Function postponed");
        assertEquals("Cancellation request", text(row(history, "03 Dec 2026"), R.id.txtStatus));
    }

    /**
     * Clicking a row opens a dialog with a reason field, and its negative button sends the
     * cancellation.
     */
    private void cancel(LeaveHistoryActivity history, String date, String reason) {
        row(history, date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtCancelReason)).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
    }

    @Test
    public void editsLeaveDatesAndAttachesPdf() throws Exception {
        LeaveHistoryActivity history = history(drawer(R.id.nav_leave));
        row(history, "21 Dec 2026 - 22 Dec 2026").performClick();
        // The positive button of the row's dialog is expected to open EditLeaveActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        EditLeaveActivity edit = next(history);

        Calendar day = inDays(50);
        pickDate(edit, R.id.llFrom, day);
        pickDate(edit, R.id.llTo, day);
        File pdf = File.createTempFile("certificate", ".pdf");
        // The file's bytes are written so that the Base64 value sent can be checked against them
        // later.
        Files.write(pdf.toPath(), "%PDF-1.4 note".getBytes());
        edit.findViewById(R.id.btnPdf).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(pdf.getPath());
        // The document picker's answer is fed back by hand, with the file path in the
        // SELECTED_DOCS list.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", picked));
        assertEquals(pdf.getName(), text(edit, R.id.txtAttachment));
        edit.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertEquals("Leave updated successfully", ShadowToast.getTextOfLatestToast());
        JsonObject l2 = leave("L2");
        assertEquals(api(day) + " 00:00:00", l2.get("from_date").getAsString());
        assertEquals(api(day) + " 00:00:00", l2.get("to_date").getAsString());
        // Editing the dates keeps the leave type "2" and sends the attachment as the Base64 text
        // of the file's bytes.
        assertEquals("2", l2.get("leave_type_id").getAsString());
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(pdf.toPath())), l2.get("attachment_data").getAsString());
    }

    @Test
    public void pendingRegularizationOpensItsFormInEditMode() {
        // A pending regularization of type 24, running from 09:30 to 18:45 on one day.
        addLeave("L92", "24", "Attendance Regularization", "2026-12-11 09:30:00", "2026-12-11 18:45:00", "Pending");
        LeaveHistoryActivity history = history(drawer(R.id.nav_leave));

        row(history, "11 Dec 2026").performClick();
        // A pending regularization opens ApplyARLeaveActivity rather than a cancel dialog.
        ApplyARLeaveActivity ar = next(history);

        assertEquals("Update attendance regularization", ar.getSupportActionBar().getTitle().toString());
        assertEquals("11-12-2026", text(ar, R.id.txtDate));
        // The new clock-out time, 18:45, shows as 06:45 pm; it is lowercased so the test does not
        // depend on how the locale cases am and pm.
        assertEquals("06:45 pm", text(ar, R.id.txtClockOutNew).toLowerCase());
    }
}
