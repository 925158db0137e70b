/*
 * Drives the attendance screens through the drawer as signed-in users and checks their rows
 * against the backend's seeded data. Each screen reloads when a month or date is chosen. tapMonth
 * clicks a month row and pickDate applies the date dialog, and both then call settle so the reply
 * is bound before any row is read. The team test also searches by name, whose filter runs off the
 * main thread, so waitFor polls the main looper until the list matches. lastQuery reads the
 * backend's request log to see which date a reload asked for.
 */
package com.branonex.poros.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.branonex.poros.test.MyAttendanceActivity;
import com.branonex.poros.test.TeamAttendanceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

public class AttendanceReportsTest extends AppTest {

    @Test
    public void monthlyAttendanceShowsTheSeededMonthAndReloadsAnotherMonth() {
        MonthlyAttendanceMISActivity mis = drawer(signIn("asha", "asha123"), R.id.nav_mis);
        RecyclerView months = mis.findViewById(R.id.rvMonth);
        RecyclerView days = mis.findViewById(R.id.rvAttendance);
        // December is tapped first so that the day list shows the seeded month; each row sits at
        // index day minus one.
        tapMonth(months, "Dec");

        // One row per day of December gives 31 children, and row 0, the 1st, is marked absent.
        assertEquals(31, days.getChildCount());
        assertEquals("A", text(days.getChildAt(0), R.id.txtStatus));
        // Index 9 is the 10th, a Thursday in 2026. Clocking in at 09:28 and out at 18:35 gives the
        // 09:07 hours worked, the same punch the my-attendance test reads as 06:35 PM out.
        View tenth = days.getChildAt(9);
        assertEquals("10", text(tenth, R.id.txtDate));
        assertEquals("Thu", text(tenth, R.id.txtDay));
        assertEquals("P", text(tenth, R.id.txtStatus));
        assertEquals("09:28 AM", text(tenth, R.id.txtClockIn));
        assertEquals("In range", text(tenth, R.id.txtClockInRange));
        assertEquals("Hours worked : 09:07", text(tenth, R.id.txtHourWorked));
        // Index 10 is the 11th, a clock-in with no clock-out, shown as "MIS" with a dash for the
        // clock-out. Index 11 is the 12th, a Saturday, shown as an off day.
        assertEquals("MIS", text(days.getChildAt(10), R.id.txtStatus));
        assertEquals("-", text(days.getChildAt(10), R.id.txtClockOut));
        assertEquals("Off Day", text(days.getChildAt(11), R.id.txtStatus));

        // November reloads with 30 rows, and the request for it carries the first of the month as
        // its date.
        tapMonth(months, "Nov");
        assertEquals(30, days.getChildCount());
        // lastQuery keeps the last matching request, so this reads the November reload rather than
        // the December one.
        assertEquals("2026-11-01", lastQuery("api/api/monthly_attendance_for_manager", "date"));
        assertEquals("A", text(days.getChildAt(1), R.id.txtStatus));
    }

    @Test
    public void myAttendanceShowsTheDaysPunchesOrLeave() {
        MyAttendanceActivity my = drawer(signIn("asha", "asha123"), R.id.nav_my_attendance);
        RecyclerView list = my.findViewById(R.id.rvAttendance);

        // The leave is written into the backend's db before any date is picked, so the fetch for
        // the 8th returns it. Its from and to dates are the same day.
        JsonObject leave = new JsonObject();
        leave.addProperty("leave_id", "T1");
        leave.addProperty("empl_id", "101");
        leave.addProperty("name", "Sick Leave");
        leave.addProperty("duration", "F");
        leave.addProperty("from_date", "2026-12-08 00:00:00");
        leave.addProperty("to_date", "2026-12-08 00:00:00");
        leave.addProperty("leave_status", "Approved");
        backend.db.getAsJsonArray("leaves").add(leave);

        // pickDate takes a 1-based month.
        pickDate(my, 2026, 12, 10);
        View day = list.getChildAt(0);
        assertEquals("09:28 AM", text(day, R.id.txtClockIn));
        assertEquals("06:35 PM", text(day, R.id.txtClockOut));
        assertEquals("09:07", text(day, R.id.txtHourWorked));

        pickDate(my, 2026, 12, 8);
        day = list.getChildAt(0);
        // On a leave day the leave panel is shown with the leave name instead of punches.
        assertEquals(View.VISIBLE, day.findViewById(R.id.llLeave).getVisibility());
        assertEquals("Sick Leave", text(day, R.id.txtLeaveDetail));

        // A clock-in without a clock-out (day type "a") shows the attendance panel, clock-out hidden.
        pickDate(my, 2026, 12, 11);
        day = list.getChildAt(0);
        assertEquals(View.VISIBLE, day.findViewById(R.id.llAttendance).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.llLeave).getVisibility());
        assertEquals("09:41 AM", text(day, R.id.txtClockIn));
        assertEquals(View.GONE, day.findViewById(R.id.txtClockOut).getVisibility());
    }

    @Test
    public void teamAttendanceListsSearchesAndRejectsWithAReason() {
        TeamAttendanceActivity team = drawer(signIn("ravi", "ravi123"), R.id.nav_team_attendance);
        RecyclerView list = team.findViewById(R.id.rvTeam);
        // Today: Vikram's punch at the client's site has no clock-out yet, and he is present.
        assertEquals("09:40 AM", text(list.getChildAt(1), R.id.txtClockIn));
        // On the 15th four team members are listed. Row 0 has no punch and reads absent, while row
        // 1 carries a late-coming note and a clock-out out of range.
        pickDate(team, 2026, 12, 15);
        assertEquals(4, list.getChildCount());
        assertEquals("Asha Patil", text(list.getChildAt(0), R.id.txtUserNameLeave));
        assertEquals("Absent", text(list.getChildAt(0), R.id.txtLeaveNameLeave));
        assertEquals("Late Coming", text(list.getChildAt(1), R.id.txtLeaveDetail));
        assertEquals("Out of range", text(list.getChildAt(1), R.id.txtClockOutRange));

        ((EditText) team.findViewById(R.id.edtSearch)).setText("vikram");
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btnReject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText reason = dialog.findViewById(R.id.edtRejectReason);
        // Submitting with an empty reason leaves the dialog open and puts an error on the reason
        // field.
        dialog.findViewById(R.id.btnRejectSubmit).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(reason.getError());

        reason.setText("Left the site early");
        dialog.findViewById(R.id.btnRejectSubmit).performClick();
        settle();
        // Once a reason is given, the backend's punch row for employee 102 on that day holds
        // rejected status "3" and the comment.
        JsonObject punch = punch("102", "2026-12-15");
        assertEquals("3", punch.get("rejected_status").getAsString());
        assertEquals("Left the site early", punch.get("reject_comment").getAsString());
        // The list reloads with the search still applied, so its one row now shows the rejected
        // card and hides the reject button.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cardRejected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnReject).getVisibility());
    }

    /**
     * Clicks every visible month row whose label equals name, then settles once so the reload
     * finishes. A month scrolled out of view has no child and is not found.
     */
    private void tapMonth(RecyclerView months, String name) {
        for (int i = 0; i < months.getChildCount(); i++) {
            if (name.equals(text(months.getChildAt(i), R.id.txtMonth))) months.getChildAt(i).performClick();
        }
        settle();
    }

    /**
     * The dialog is the latest one shown after tapping the date field, and its dismiss button
     * applies the date. DatePicker months are 0-based, hence month - 1.
     */
    private void pickDate(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.txtDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.btnDismissDate).performClick();
        settle();
    }

    /** Waits for the name filter, which works off the main thread. */
    private void waitFor(BooleanSupplier condition) {
        // Polls for up to 5000 ms. Each round runs what is queued on the main looper, where filter
        // results are published, then sleeps 20 ms so the worker thread can go on. An interrupt is
        // flagged again, and the final assert fails if the deadline passes first.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Scans the whole log and returns the named query value of the last request to path, or ""
     * when no request matched.
     */
    private String lastQuery(String path, String name) {
        String value = "";
        for (JsonObject request : backend.log) {
            if (path.equals(request.get("path").getAsString())) value = request.getAsJsonObject("query").get(name).getAsString();
        }
        return value;
    }

}
