/*
 * Tests the project screens as a signed-in user: creating a project from the sheet with picked
 * members, completing one from the edit screen, and how each screen reacts to blank input or a
 * failing backend. Results are read back from the backend's db, where created projects, status
 * changes and pushes are kept. Two tests leave the screens aside and drive the adapters directly,
 * using the shared helpers to rebind one holder with two rows and to split a filter run into its
 * worker and publish halves. Error cases register backend handlers that throw before the step they
 * break, and count toasts from a baseline taken just before.
 */
package com.branonex.poros.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;
import com.branonex.poros.bean.Project;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class ProjectTest extends ProjAppTest {

    /**
     * The floating add button opens the create sheet as a dialog, so the latest dialog is the
     * sheet.
     */
    private Dialog openCreateSheet(ProjectActivity screen) {
        screen.findViewById(R.id.fabAddTask).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void createsProjectWithTwoMembersAndNotifiesThem() {
        ProjectActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        // The seeded project must already be listed before anything is created.
        assertNotNull(row(screen.findViewById(R.id.rvProject), R.id.txtTitle, "Pune store rollout"));

        Dialog sheet = openCreateSheet(screen);
        ((EditText) sheet.findViewById(R.id.edtProject)).setText("Depot move");
        // Add member opens a chooser dialog over the sheet. Ticking rows and pressing its add
        // button copies the picks into the sheet's member list.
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
        // The new project is stored with its team as a JSON array of the members' employee ids, as
        // strings.
        JsonObject saved = db("projects", "project_name", "Depot move");
        assertEquals("[\"101\",\"102\"]", saved.get("team_user").toString());
        // Counts project-type pushes sent to either member, and two are expected for the two
        // members.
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
        // An empty name is caught first, with an error on the name field. With a name but no
        // member, the sheet shows a toast instead.
        sheet.findViewById(R.id.btnCreate).performClick();
        assertEquals(screen.getString(R.string.errProjectNameRequired), ((EditText) sheet.findViewById(R.id.edtProject)).getError().toString());
        ((EditText) sheet.findViewById(R.id.edtProject)).setText("Depot move");
        sheet.findViewById(R.id.btnCreate).performClick();
        assertEquals("Please select you team", ShadowToast.getTextOfLatestToast());
        // The projects array still holds only its two seeded rows, so neither tap posted anything.
        assertEquals(2, backend.db.getAsJsonArray("projects").size());
    }

    @Test
    public void marksProjectCompleteOnTheServer() {
        ProjectActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        row(list.findViewById(R.id.rvProject), R.id.txtTitle, "Pune store rollout").performClick();
        // Tapping a row opens the edit screen, which shows who created the project.
        EditProjectActivity edit = next(list);
        assertEquals("Ravi Kumar", text(edit, R.id.txtCreatedBy));
        // Ticking complete stores status "6" on the server row and closes the edit screen.
        edit.findViewById(R.id.cbComplete).performClick();
        settle();
        assertEquals("6", db("projects", "id", "1").get("status").getAsString());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void blankTitleUndoesTheTapOnACompleteProject() {
        ProjectActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        // This seeded project is already complete, so its box starts ticked.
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
        // The status field is removed from the seeded row before the screens load, so the list
        // fetch returns the project without one.
        db("projects", "id", "1").remove("status");
        ProjectActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        row(list.findViewById(R.id.rvProject), R.id.txtTitle, "Pune store rollout").performClick();
        EditProjectActivity edit = next(list);
        assertFalse(((CheckBox) edit.findViewById(R.id.cbComplete)).isChecked());
        assertEquals("Pune store rollout", text(edit, R.id.edtTitle));
    }

    /**
     * Builds a project with the given name and team ids for the tests that drive adapters without
     * a screen.
     */
    private static Project project(String name, String... team) {
        Project p = new Project();
        p.setProject_name(name);
        p.getTeam_user().addAll(Arrays.asList(team));
        return p;
    }

    @Test
    public void reusedRowsDropTheEarlierProjectsNameAndTeam() {
        Context context = RuntimeEnvironment.getApplication();
        // The second project has an empty name and no team, so after rebound every checked text
        // must come from it and not from the first.
        ArrayList<Project> projects = new ArrayList<>(Arrays.asList(project("Depot move", "101", "102"), project("")));
        RecyclerView.ViewHolder row = rebound(new ProjectAdapter(projects, context));
        assertBlank(row, R.id.txtTitle, R.id.txtTotalMembers);
        row = rebound(new ProjectListAdapter(projects, context));
        assertBlank(row, R.id.txtTitle, R.id.txtTotalMembers);
        // The same is checked for the staff chooser, whose second entry has an empty name and so
        // no first letter.
        row = rebound(new ChooseTeamMember(new ArrayList<>(Arrays.asList(staff("Vikram Singh"), staff(""))), context));
        assertBlank(row, R.id.txtName, R.id.txtNameFirstChar);
    }

    @Test
    public void searchesChangeTheRowsOnlyOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChooseTeamMember staff = new ChooseTeamMember(new ArrayList<>(Arrays.asList(staff("Asha Patil"), staff("Vikram Singh"))), context);
        // Empty listeners are set before filtering, so any callback the adapters make while
        // publishing has a target.
        staff.setOnItemClickListener(new ChooseTeamMember.OnItemClickListener() {
            public void onItemClickListener(int position, ManageStaffBean.Result model, boolean isChecked) {
            }

            public void onViewHideListener(boolean isVisible) {
            }
        });
        // "vik" matches one of the two staff, so the count moves from 2 to 1 only at publish;
        // "audit" does the same for the two projects.
        filterPublishesOnTheMainThread(staff, staff.getFilter(), "vik", 2, 1);
        ProjectListAdapter projects = new ProjectListAdapter(new ArrayList<>(Arrays.asList(project("Depot move"), project("Year-end audit"))), context);
        projects.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
            public void onItemClickListener(int position, Project model) {
            }

            public void onViewHideListener(boolean isVisible) {
            }
        });
        filterPublishesOnTheMainThread(projects, projects.getFilter(), "audit", 2, 1);
    }

    @Test
    public void serverErrorOnCreateOrEditClosesTheProgressAndSaysSo() {
        // Both creating and updating a project throw on the backend.
        backend.on("POST", "project", r -> { throw new IllegalStateException("down"); });
        backend.on("PUT", "project", r -> { throw new IllegalStateException("down"); });
        ProjectActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        Dialog sheet = openCreateSheet(screen);
        ((EditText) sheet.findViewById(R.id.edtProject)).setText("Depot move");
        sheet.findViewById(R.id.llAddMember).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        row(chooser.findViewById(R.id.rvChooseTeamMember), R.id.txtName, "Asha Patil").findViewById(R.id.chkSelected).performClick();
        chooser.findViewById(R.id.btnAddTeamMember).performClick();
        // The toast count is taken here so that only toasts from the failing steps are counted.
        int toasts = ShadowToast.shownToastCount();
        sheet.findViewById(R.id.btnCreate).performClick();
        settle();
        // The failed create closes its progress dialog and adds one error toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        saidSomethingWentWrong(toasts + 1);

        row(screen.findViewById(R.id.rvProject), R.id.txtTitle, "Pune store rollout").performClick();
        EditProjectActivity edit = next(screen);
        // The failed update does the same, and the edit screen stays open.
        edit.findViewById(R.id.cbComplete).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        saidSomethingWentWrong(toasts + 2);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void userListErrorIsShownOnBothProjectScreens() {
        ProjectActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        row(list.findViewById(R.id.rvProject), R.id.txtTitle, "Pune store rollout").performClick();
        EditProjectActivity edit = next(list);
        // The staff-list handler fails only after both screens have loaded, so the failures come
        // from the reloads that resume sets off.
        backend.on("GET", "api/user/get_user_list_by_org/{user_id}", r -> { throw new IllegalStateException("down"); });
        int toasts = ShadowToast.shownToastCount();
        // Each screen shows its own error toast when brought back to the front.
        resume(edit);
        saidSomethingWentWrong(toasts + 1);
        resume(list);
        saidSomethingWentWrong(toasts + 2);
    }
}
