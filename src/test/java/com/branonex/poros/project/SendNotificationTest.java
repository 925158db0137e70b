/*
 * Tests the send-message screen as a signed-in user: picking employees from a chooser dialog,
 * sending one message to each, and refusing an empty or failed send. Sent messages are read back
 * from the backend's push_messages array. pick opens the chooser, ticks the named rows and closes
 * it with the back icon, which keeps the ticks. It returns the chooser list so a test can inspect
 * the ticks later.
 */
package com.branonex.poros.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.notification.SendNotificationActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class SendNotificationTest extends ProjAppTest {

    /**
     * Called with no names, it only opens and closes the chooser, which lets a test see what is
     * still ticked.
     */
    private RecyclerView pick(SendNotificationActivity screen, String... names) {
        screen.findViewById(R.id.btnAddEmployee).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView staff = chooser.findViewById(R.id.rvChooseTeamMember);
        for (String name : names) row(staff, R.id.txtName, name).findViewById(R.id.chkSelected).performClick();
        chooser.findViewById(R.id.ivTeamDialogBack).performClick();
        settle();
        return staff;
    }

    @Test
    public void sendsMessageToTwoPickedEmployees() {
        SendNotificationActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_send_notification);
        ((EditText) screen.findViewById(R.id.edtBody)).setText("Stock count at 5 pm");
        pick(screen, "Vikram Singh", "Meera Nair");
        RecyclerView picked = screen.findViewById(R.id.rvTeamMember);
        assertNotNull(row(picked, R.id.txtName, "Vikram Singh"));
        assertNotNull(row(picked, R.id.txtName, "Meera Nair"));
        // Sending shows an alert that counts the recipients and stores one push_messages row per
        // employee, each with the same text.
        screen.findViewById(R.id.btnSendNotification).performClick();
        settle();

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message sent to 2 employee(s)", shadowOf(done).getMessage().toString());
        StringBuilder to = new StringBuilder();
        for (JsonElement m : backend.db.getAsJsonArray("push_messages")) {
            assertEquals("Stock count at 5 pm", m.getAsJsonObject().get("message").getAsString());
            to.append(m.getAsJsonObject().get("empl_id").getAsString()).append(' ');
        }
        // The rows hold ids 102 and 103 in that order, and the builder leaves a space after each.
        assertEquals("102 103 ", to.toString());
    }

    @Test
    public void serverErrorOnSendIsReported() {
        // The send endpoint throws, so the progress dialog must close and the generic error toast
        // must appear.
        backend.on("POST", "api/notification/sendNotificationMessage", r -> {
            throw new IllegalStateException("down");
        });
        SendNotificationActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_send_notification);
        ((EditText) screen.findViewById(R.id.edtBody)).setText("Stock count at 5 pm");
        pick(screen, "Vikram Singh");
        screen.findViewById(R.id.btnSendNotification).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesEmptyMessage() {
        SendNotificationActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_send_notification);
        // With no body the field gets an error and nothing is stored.
        screen.findViewById(R.id.btnSendNotification).performClick();
        settle();
        assertEquals(screen.getString(R.string.please_enter_notification_content), ((EditText) screen.findViewById(R.id.edtBody)).getError().toString());
        assertEquals(0, backend.db.getAsJsonArray("push_messages").size());
    }

    @Test
    public void allDropsTheEarlierPicks() {
        SendNotificationActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_send_notification);
        pick(screen, "Vikram Singh");
        // Ticking all and then unticking it clears every pick, including the one made before, so
        // the reopened chooser shows that row unticked.
        screen.findViewById(R.id.chkAll).performClick();
        settle();
        screen.findViewById(R.id.chkAll).performClick();
        settle();
        RecyclerView staff = pick(screen);
        assertFalse(((CheckBox) row(staff, R.id.txtName, "Vikram Singh").findViewById(R.id.chkSelected)).isChecked());
    }
}
