package com.branonex.poros.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProjectTest extends ProjAppTest {

    private Dialog openCreateSheet(ProjectActivity screen) {
        screen.findViewById(R.id.fabAddTask).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void createsProjectWithTwoMembersAndNotifiesThem() {
        ProjectActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        assertNotNull(row(screen.findViewById(R.id.rvProject), R.id.txtTitle, "Pune store rollout"));

        Dialog sheet = openCreateSheet(screen);
        ((EditText) sheet.findViewById(R.id.edtProject)).setText("Depot move");
        sheet.findViewById(R.id.llAddMember).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView staff = chooser.findViewById(R.id.rvChooseTeamMember);
        row(staff, R.id.txtName, "Asha Patil").findViewById(R.id.chkSelected).performClick();
        row(staff, R.id.txtName, "Vikram Singh").findViewById(R.id.chkSelected).performClick();
        chooser.findViewById(R.id.btnAddTeamMember).performClick();
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.rvTeamMember)).getChildCount());
        sheet.findViewById(R.id.btnCreate).performClick();
        settle();

        assertNotNull(row(screen.findViewById(R.id.rvProject), R.id.txtTitle, "Depot move"));
        JsonObject saved = db("projects", "project_name", "Depot move");
        assertEquals("[\"101\",\"102\"]", saved.get("team_user").toString());
        int pushed = 0;
        for (JsonElement p : backend.db.getAsJsonArray("pushes")) {
            String to = p.getAsJsonObject().get("empl_id").getAsString();
            if (p.getAsJsonObject().get("type").getAsString().equals("project") && (to.equals("101") || to.equals("102"))) pushed++;
        }
        assertEquals(2, pushed);
    }

    @Test
    public void refusesBlankNameAndNoTeam() {
        ProjectActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        Dialog sheet = openCreateSheet(screen);
        sheet.findViewById(R.id.btnCreate).performClick();
        assertEquals(screen.getString(R.string.errProjectNameRequired), ((EditText) sheet.findViewById(R.id.edtProject)).getError().toString());
        ((EditText) sheet.findViewById(R.id.edtProject)).setText("Depot move");
        sheet.findViewById(R.id.btnCreate).performClick();
        assertEquals("Please select you team", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.db.getAsJsonArray("projects").size());
    }

    @Test
    public void marksProjectCompleteOnTheServer() {
        ProjectActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        row(list.findViewById(R.id.rvProject), R.id.txtTitle, "Pune store rollout").performClick();
        EditProjectActivity edit = next(list);
        assertEquals("Ravi Kumar", text(edit, R.id.txtCreatedBy));
        edit.findViewById(R.id.cbComplete).performClick();
        settle();
        assertEquals("6", db("projects", "id", "1").get("status").getAsString());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void blankTitleUndoesTheTapOnACompleteProject() {
        ProjectActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        row(list.findViewById(R.id.rvProject), R.id.txtTitle, "Year-end audit").performClick();
        EditProjectActivity edit = next(list);
        CheckBox complete = edit.findViewById(R.id.cbComplete);
        assertTrue(complete.isChecked());
        ((EditText) edit.findViewById(R.id.edtTitle)).setText(" ");
        complete.performClick();
        assertTrue(complete.isChecked());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void projectWithoutStatusOpensAsOpen() {
        db("projects", "id", "1").remove("status");
        ProjectActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        row(list.findViewById(R.id.rvProject), R.id.txtTitle, "Pune store rollout").performClick();
        EditProjectActivity edit = next(list);
        assertFalse(((CheckBox) edit.findViewById(R.id.cbComplete)).isChecked());
        assertEquals("Pune store rollout", text(edit, R.id.edtTitle));
    }
}
