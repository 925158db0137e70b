/*
 * Robolectric tests of the manager's team leave screen: single and bulk approval, rejection with a
 * reason, the regularization tabs, the approved tab with search, and the selection rules of the
 * two pending adapters. Each test seeds the requests it needs through request(), opens the screen
 * as the manager through open(), and acts on rows found by employee display name and leave name.
 * It then checks the stored leave row, its approver or rejecter, and the employee's punch row.
 * idle() advances the main looper past the one-second delay before the pending tab reads its list.
 * Search assertions repeat idle() up to a fixed bound until the filtered list changes.
 */
package com.branonex.poros.team_leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.branonex.poros.bean.ManagerLeaveHistoryBean;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.supervisor_team_leave.SupervisorPendingLeaveAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class TeamLeaveTest extends AppTest {

    @Test
    public void approvingAnEmployeesPendingLeaveMakesItApproved() {
        // The leave id is kept so the stored row can be read back after approval.
        String id = request("101", "Sick Leave", "Pending", "2026-12-21 00:00:00", "2026-12-22 00:00:00");
        TeamLeaveActivity screen = open();
        row(screen, R.id.rvLeaveApplied, "101", "Sick Leave").findViewById(R.id.txtApproveLeave).performClick();
        idle();
        assertEquals("Approved", leave(id).get("leave_status").getAsString());
        // approved_by holds the display name of the signed-in manager, employee "100".
        assertEquals(name("100"), leave(id).get("approved_by").getAsString());
        // An approved request leaves the pending list.
        assertNull(row(screen, R.id.rvLeaveApplied, "101", "Sick Leave"));
    }

    @Test
    public void rejectingFromTheRowDetailNeedsAReason() {
        String id = request("102", "Casual Leave", "Pending", "2026-12-28 00:00:00", "2026-12-28 00:00:00");
        TeamLeaveActivity screen = open();
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("vik");
        // Up to 100 idle rounds wait for the search to remove employee "103"'s row before the
        // matching row is tapped.
        for (int i = 0; i < 100 && row(screen, R.id.rvLeaveApplied, "103", "Casual Leave") != null; i++) idle();
        row(screen, R.id.rvLeaveApplied, "102", "Casual Leave").performClick();
        // Tapping the row opens its detail dialog, and its reject action opens a second dialog
        // that holds the reason field.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtReject).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        EditText reason = reject.findViewById(R.id.edtReason);
        reject.findViewById(R.id.btnYes).performClick();
        // An empty reason only sets an error on the field, and the stored status stays Pending.
        assertEquals("Please enter reject leave reason", reason.getError().toString());
        assertEquals("Pending", leave(id).get("leave_status").getAsString());

        reason.setText("Year-end audit");
        reject.findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals("Rejected", leave(id).get("leave_status").getAsString());
        // After the list reloads, this waits up to 20 rounds for employee "103"'s row to come
        // back. The assertion then shows that the search still filters it out.
        for (int i = 0; i < 20 && row(screen, R.id.rvLeaveApplied, "103", "Casual Leave") == null; i++) idle();
        assertNull("the reloaded list still matches the search", row(screen, R.id.rvLeaveApplied, "103", "Casual Leave"));
        screen.findViewById(R.id.btnRejectedLeave).performClick();
        View rejected = row(screen, R.id.rvTeamLeave, "102", "Casual Leave");
        assertEquals("Year-end audit", text(rejected, R.id.txtRejectReason));
    }

    @Test
    public void bulkApproveOfTwoTickedLeaves() {
        String first = request("102", "Casual Leave", "Pending", "2026-12-28 00:00:00", "2026-12-28 00:00:00");
        String second = request("103", "Casual Leave", "Pending", "2026-12-29 00:00:00", "2026-12-29 00:00:00");
        TeamLeaveActivity screen = open();
        screen.findViewById(R.id.txtApprove).performClick();
        // Approving with nothing ticked only shows an alert.
        assertEquals("Please select leave for approval", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        row(screen, R.id.rvLeaveApplied, "102", "Casual Leave").findViewById(R.id.cbApprove).performClick();
        row(screen, R.id.rvLeaveApplied, "103", "Casual Leave").findViewById(R.id.cbApprove).performClick();
        // One tap approves both ticked requests.
        screen.findViewById(R.id.txtApprove).performClick();
        idle();
        assertEquals("Leave approved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Approved", leave(first).get("leave_status").getAsString());
        assertEquals("Approved", leave(second).get("leave_status").getAsString());
    }

    @Test
    public void pendingRegularizationApprovedFromItsTab() {
        String id = request("102", "Attendance Regularization", "Pending", "2026-12-09 09:30:00", "2026-12-09 18:30:00");
        TeamLeaveActivity screen = open();
        // A pending regularization is kept out of the ordinary pending list and shows only in its
        // own tab.
        assertNull(row(screen, R.id.rvLeaveApplied, "102", "Attendance Regularization"));
        screen.findViewById(R.id.btnPendingAR).performClick();
        row(screen, R.id.rvPendingAR, "102", "Attendance Regularization").performClick();
        // In the regularization alert the positive button approves and the negative button
        // rejects.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Approved", leave(id).get("leave_status").getAsString());
        String in = leave(id).get("from_date").getAsString(), out = leave(id).get("to_date").getAsString();
        // from_date and to_date are "date time" strings: the first ten characters give the date
        // and the text from index 11 the time. Approval writes these times into that day's punch
        // row.
        JsonObject punch = punch("102", in.substring(0, 10));
        assertEquals(in.substring(11), punch.get("in_time").getAsString());
        assertEquals(out.substring(11), punch.get("out_time").getAsString());
        screen.findViewById(R.id.btnApprovedAR).performClick();
        assertNotNull(row(screen, R.id.rvTeamLeave, "102", "Attendance Regularization"));
    }

    @Test
    public void rejectedRegularizationLeavesTheDayAsItWasAndNamesTheManager() {
        String id = request("102", "Attendance Regularization", "Pending", "2026-12-09 09:30:00", "2026-12-09 18:30:00");
        TeamLeaveActivity screen = open();
        screen.findViewById(R.id.btnPendingAR).performClick();
        row(screen, R.id.rvPendingAR, "102", "Attendance Regularization").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper runs once so the reject dialog is shown before it is read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reject = ShadowDialog.getLatestDialog();
        ((EditText) reject.findViewById(R.id.edtReason)).setText("No visit that day");
        reject.findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals("Rejected", leave(id).get("leave_status").getAsString());
        // Rejection must not create a punch row for the day.
        assertNull(punch("102", "2026-12-09"));
        screen.findViewById(R.id.btnRejectedAR).performClick();
        assertEquals(name("100"), text(row(screen, R.id.rvTeamLeave, "102", "Attendance Regularization"), R.id.txtRejectedBy));
    }

    @Test
    public void approvedTabListsApprovedLeaveAndSearchNarrowsIt() {
        request("101", "Casual Leave", "Approved", "2026-12-03 00:00:00", "2026-12-03 00:00:00");
        request("103", "Casual Leave", "Approved", "2026-12-07 00:00:00", "2026-12-07 00:00:00");
        TeamLeaveActivity screen = open();
        screen.findViewById(R.id.btnApprovedLeave).performClick();
        RecyclerView list = screen.findViewById(R.id.rvTeamLeave);
        // Every row shown in the approved tab has the status Approved.
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals("Approved", text(list.getChildAt(i), R.id.txtStatus));
        assertNotNull(row(screen, R.id.rvTeamLeave, "101", "Casual Leave"));
        assertNotNull(row(screen, R.id.rvTeamLeave, "103", "Casual Leave"));

        ((EditText) screen.findViewById(R.id.edtSearch)).setText(name("103").toLowerCase());
        for (int i = 0; i < 100 && row(screen, R.id.rvTeamLeave, "101", "Casual Leave") != null; i++) idle();
        assertNull(row(screen, R.id.rvTeamLeave, "101", "Casual Leave"));
        assertNotNull(row(screen, R.id.rvTeamLeave, "103", "Casual Leave"));
    }

    @Test
    public void regularizationListTicksRowsAndSupervisorSelectAllSkipsRegularization() {
        String leaveId = request("102", "Casual Leave", "Pending", "2026-12-28 00:00:00", "2026-12-28 00:00:00");
        String arId = request("102", "Attendance Regularization", "Pending", "2026-12-09 09:30:00", "2026-12-09 18:30:00");
        TeamLeaveActivity screen = open();
        ArrayList<ManagerLeaveHistoryBean.Result> rows = new ArrayList<>();
        // Only the two requests seeded here are taken from the screen's static arrLeave, so the
        // adapters are checked on a known pair.
        for (ManagerLeaveHistoryBean.Result row : TeamLeaveActivity.arrLeave)
            if (row.getLeave_id().equals(leaveId) || row.getLeave_id().equals(arId)) rows.add(row);
        assertEquals(2, rows.size());

        RecyclerView list = new RecyclerView(screen);
        PendingLeaveRegularizationAdapter adapter = new PendingLeaveRegularizationAdapter(rows, screen);
        list.setAdapter(adapter);
        list.getChildAt(1).findViewById(R.id.cbApprove).performClick();
        // The selected ids are a comma-terminated list, so ticking one row gives its id followed
        // by a single comma.
        assertEquals(rows.get(1).getLeave_id() + ",", adapter.getSelectedLeaveId());
        adapter.selectAllLeave();
        // selectAllLeave in the regularization adapter also ticks the first row.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cbApprove)).isChecked());

        SupervisorPendingLeaveAdapter supervisor = new SupervisorPendingLeaveAdapter(rows, screen);
        supervisor.unSelectAllLeave();
        supervisor.selectAllLeave();
        // After clearing, the supervisor adapter's select-all picks only the ordinary leave, so
        // the regularization id is missing from the result.
        assertEquals(leaveId + ",", supervisor.getSelectedLeaveId());
    }

    /** Signs the manager in and opens Team leave from the drawer. */
    private TeamLeaveActivity open() {
        MainActivityUFO home = signIn("ravi", "ravi123");
        MenuItem item = ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().findItem(R.id.nav_team_leave);
        // The team leave entry must be visible in the manager's drawer before it is selected.
        assertTrue(item.isVisible());
        // The drawer handler is called directly with the menu item instead of tapping the drawer.
        home.onNavigationItemSelected(item);
        TeamLeaveActivity screen = next(home);
        idle();
        return screen;
    }

    /** Lets requests finish and the pending tab read the list (it does so a second later). */
    private void idle() {
        settle();
        // 1100 ms covers the one-second delay with room to spare, and settle() runs on both sides
        // of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        try {
            // The short real sleep gives work outside the main looper time to run before the final
            // settle(). An interrupt simply ends the sleep early.
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
        settle();
    }

    /** The id of that employee's request of that name and status, put in when the seed has none. */
    private String request(String emplId, String name, String status, String from, String to) {
        // An existing row matches on exact empl_id and status and on the name ignoring case, so
        // seeded rows are reused and their id is returned.
        for (JsonElement e : backend.db.getAsJsonArray("leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("empl_id").getAsString().equals(emplId) && l.get("name").getAsString().equalsIgnoreCase(name)
                    && l.get("leave_status").getAsString().equals(status)) return l.get("leave_id").getAsString();
        }
        JsonObject l = new JsonObject();
        // The new id is "T" plus the current row count, so a table of 12 rows gives "T12".
        l.addProperty("leave_id", "T" + backend.db.getAsJsonArray("leaves").size());
        l.addProperty("empl_id", emplId);
        // Only the exact name "Attendance Regularization" gets type "24"; any other name gets "1".
        l.addProperty("leave_type_id", name.equals("Attendance Regularization") ? "24" : "1");
        l.addProperty("name", name);
        l.addProperty("duration", "F");
        l.addProperty("from_date", from);
        l.addProperty("to_date", to);
        l.addProperty("reason", "Family");
        l.addProperty("leave_status", status);
        l.addProperty("days_count", "1");
        l.addProperty("applied_on", "2026-12-01 10:00:00");
        backend.db.getAsJsonArray("leaves").add(l);
        return l.get("leave_id").getAsString();
    }

    private JsonObject leave(String id) {
        for (JsonElement e : backend.db.getAsJsonArray("leaves"))
            if (e.getAsJsonObject().get("leave_id").getAsString().equals(id)) return e.getAsJsonObject();
        // Returns null for an unknown id, and callers that read a field from the result then throw
        // NullPointerException.
        return null;
    }

    private String name(String emplId) {
        // Rows on screen show display names, so employee ids are turned into names before
        // comparing.
        return backend.user(emplId).get("display_name").getAsString();
    }

    /** The shown row of that employee's request of that name in the list, or null. */
    private View row(Activity screen, int listId, String emplId, String leaveName) {
        RecyclerView list = screen.findViewById(listId);
        // A list that is not shown returns null, so rows kept in a hidden tab are never matched.
        if (!list.isShown()) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The display name must match exactly, while the leave name ignores case.
            if (text(row, R.id.txtName).equals(name(emplId)) && text(row, R.id.txtLeaveName).equalsIgnoreCase(leaveName)) return row;
        }
        return null;
    }

}
