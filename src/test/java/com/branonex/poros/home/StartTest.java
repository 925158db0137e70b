/*
 * Tests for the start of the app: sign-in greets the user, closes every dialog and lists one row
 * per holiday. A wrong password shows the server's message and saves no user. Logging out from the
 * drawer returns to LoginActivity and clears the stored user.
 */
package com.branonex.poros.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void signInGreetsTheUserAndListsTheHolidays() {
        AppConstants.REFRESH_DASHBOARD = true; // as an apply screen leaves it
        MainActivityUFO home = signIn("asha", "asha123");

        // Every dialog shown during sign-in must be closed by the time home is ready.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse("a dialog stays open", dialog.isShowing());

        assertEquals("Hello, Asha Patil", ((TextView) home.findViewById(R.id.txtWelcome)).getText().toString());
        RecyclerView holidays = home.findViewById(R.id.rvHoliday);
        // The holiday list has one row per holiday in the backend data, in the same order.
        assertEquals(backend.db.getAsJsonArray("holidays").size(), holidays.getChildCount());
        String firstName = backend.db.getAsJsonArray("holidays").get(0).getAsJsonObject().get("holiday_name").getAsString();
        assertEquals(firstName, ((TextView) holidays.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // Launching MainActivityUFO with no stored user leads to LoginActivity, which next()
        // returns.
        LoginActivity login = next(launch(MainActivityUFO.class));
        ((EditText) login.findViewById(R.id.edtUserName)).setText("asha");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        settle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid user name or password", shadowOf(alert).getMessage().toString());
        // A failed sign-in stores no user info.
        assertNull(new SharedObjects(login).getUserInfo());
    }

    @Test
    public void logOutFromTheDrawerReturnsToSignInWithTheUserCleared() {
        MainActivityUFO home = signIn("asha", "asha123");

        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(0);
        NavigationView navigationView = home.findViewById(R.id.navigationView);
        ArrayList<View> rows = new ArrayList<>();
        // The log-out row is found by its label text in the navigation view.
        navigationView.findViewsWithText(rows, home.getString(R.string.log_out), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();

        // Log-out starts LoginActivity, finishes home and clears the stored user info.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(new SharedObjects(home).getUserInfo());
    }
}
