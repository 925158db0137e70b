/*
 * Tests for the dashboard summary screen, opened from the drawer by the "ravi" user. They check
 * per-plant present and absent counts built from today's punches, and the dialog that lists who is
 * present. They also check that a location opens in a maps app and that a zero count shows an
 * alert. In marketing mode they check that client visits are listed and that a visit's photo
 * opens. punchToday adds extra punches to the backend data before sign-in.
 */
package com.branonex.poros.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.branonex.poros.home.MainActivityUFO;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DashboardSummaryTest extends AppTest {

    /**
     * Adds a punch dated today, with a 09:35:00 in time and an empty out time. A non-null
     * clientName also adds the client fields that make it a client visit; null leaves a plain
     * office punch.
     */
    private void punchToday(String emplId, String clientName) {
        JsonObject punch = new JsonObject();
        punch.addProperty("empl_id", emplId);
        punch.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        punch.addProperty("in_time", "09:35:00");
        punch.addProperty("out_time", "");
        if (clientName != null) {
            punch.addProperty("client_name", clientName);
            punch.addProperty("client_contact_number", "9820000000");
            // The image URL is built from backend.url(), so the photo test can compare it exactly.
            punch.addProperty("client_image", backend.url() + "photo/visit.png");
        }
        backend.db.getAsJsonArray("punches").add(punch);
    }

    private DashboardSummaryActivity openSummary() {
        MainActivityUFO home = signIn("ravi", "ravi123");
        ArrayList<View> rows = new ArrayList<>();
        // The drawer row is found by its label text, and clicking it is expected to start
        // DashboardSummaryActivity.
        home.findViewById(R.id.navigationView).findViewsWithText(rows, home.getString(R.string.dashboard_summary), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        return next(home);
    }

    @Test
    public void hrSummaryCountsAnyPunchOfTodayPerPlantAndListsThePresent() {
        DashboardSummaryActivity summary = openSummary();

        RecyclerView plants = summary.findViewById(R.id.rvSummary);
        View pune = plants.getChildAt(0);
        assertEquals("PUNE", text(pune, R.id.txtPlantName));
        assertEquals("2", text(pune, R.id.txtPresentCount)); // the seed's office and client-site punches of today
        assertEquals("1", text(pune, R.id.txtAbsentCount));
        // The second plant row has a single present employee.
        assertEquals("1", text(plants.getChildAt(1), R.id.txtPresentCount));

        pune.findViewById(R.id.llPresent).performClick();
        RecyclerView employees = ShadowDialog.getLatestDialog().findViewById(R.id.rvEmployee);
        // The present dialog for the first plant lists the same two people its count showed.
        assertEquals(2, employees.getChildCount());
        assertEquals("Ravi Kumar", text(employees.getChildAt(0), R.id.txtEmpName));
        assertEquals("Operations Manager", text(employees.getChildAt(0), R.id.txtDesignation));
        View vikram = employees.getChildAt(1);
        // For a client-site punch the row shows the client's name instead of the employee's.
        assertEquals("Acme Foods", text(vikram, R.id.txtEmpName)); // at a client's site

        ComponentName maps = new ComponentName("maps.example", "maps.example.Map");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // Registers an activity with a geo: VIEW filter, so the package manager has an app to
        // resolve the map intent to.
        shadowOf(summary.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(summary.getPackageManager()).addIntentFilterForActivity(maps, geo);
        vikram.findViewById(R.id.txtInLoc).performClick();
        // The geo URI repeats the latitude,longitude pair and labels the point with the employee's
        // name.
        assertEquals("geo:18.5590,73.7868?q=18.5590,73.7868(Vikram Singh)", shadowOf(summary).getNextStartedActivity().getDataString());
    }

    @Test
    public void aZeroCountShowsTheAlert() {
        DashboardSummaryActivity summary = openSummary();
        // Switching to marketing mode reloads the counts, and settle lets that load finish.
        summary.findViewById(R.id.btnMarketing).performClick();
        settle();

        ((RecyclerView) summary.findViewById(R.id.rvSummary)).getChildAt(0).findViewById(R.id.llPresent).performClick();

        assertEquals(summary.getString(R.string.msg_present_count_ziro),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void marketingSummaryListsAClientVisitAndOpensItsPhoto() {
        // The visit is added before sign-in so it is in the data the summary screen loads.
        punchToday("101", "Acme Traders");
        DashboardSummaryActivity summary = openSummary();
        summary.findViewById(R.id.btnMarketing).performClick();
        settle();

        RecyclerView plants = summary.findViewById(R.id.rvSummary);
        View mumbai = plants.getChildAt(1);
        assertEquals("1", text(mumbai, R.id.txtPresentCount));
        mumbai.findViewById(R.id.llPresent).performClick();
        assertEquals("Blue Bank", text(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvEmployee)).getChildAt(0), R.id.txtEmpName));
        // Dismissing this dialog makes the next getLatestDialog return the first plant's list.
        ShadowDialog.getLatestDialog().dismiss();

        View pune = plants.getChildAt(0);
        assertEquals("1", text(pune, R.id.txtPresentCount));
        pune.findViewById(R.id.llPresent).performClick();
        View visit = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvEmployee)).getChildAt(0);
        assertEquals("Acme Traders", text(visit, R.id.txtEmpName));

        visit.findViewById(R.id.imgClient).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        // The full-size image view holds the image URL as its content description, which is how
        // the test checks which photo opened.
        assertEquals(backend.url() + "photo/visit.png", photo.findViewById(R.id.imgFull).getContentDescription());
    }
}
