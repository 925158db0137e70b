/*
 * Robolectric tests of the task list, add and detail screens, the project's task list, and the
 * task and staff adapters used directly. Most tests sign in, open the task list from the drawer,
 * and act through its views, menu and dialogs. They then check backend.db's tasks and pushes
 * tables and the rows the list shows. filterStatus and addTaskForVikram hold the shared multi-step
 * flows: the filter sheet, and the add form with its staff picker. The last test makes every task
 * request fail and checks that each flow hides its progress, shows one more error toast, and
 * leaves its screen open.
 */
package com.branonex.poros.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;
import com.branonex.poros.bean.TaskAdminBean;
import com.branonex.poros.project.EditProjectActivity;
import com.branonex.poros.project.ProjAppTest;
import com.branonex.poros.project.ProjectActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class TaskTest extends ProjAppTest {

    private ViewGroup tasks(StaffTaskActivity list) {
        return list.findViewById(R.id.rvTask);
    }

    /** Opens the filter sheet, its task-status panel, and picks one status. */
    private void filterStatus(StaffTaskActivity list, int radioId) {
        // The menu item is clicked through the shadow, and the sheet it opens is taken to be the
        // latest dialog.
        shadowOf(list).clickMenuItem(R.id.action_filter);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The task-status panel is opened before its radio button is clicked.
        sheet.findViewById(R.id.llTask).performClick();
        sheet.findViewById(radioId).performClick();
        settle();
    }

    /** Adds "Count the depot stock" for Vikram from the task list's add button. */
    private AddTaskActivity addTaskForVikram(StaffTaskActivity list) {
        list.findViewById(R.id.fabAddTask).performClick();
        AddTaskActivity add = next(list);
        ((EditText) add.findViewById(R.id.edtTitle)).setText("Count the depot stock");
        add.findViewById(R.id.txtSelectedStaff).performClick();
        // settle() lets the staff picker fill rvStaff before the name is searched in it.
        settle();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvStaff), R.id.txtName, "Vikram Singh").performClick();
        add.findViewById(R.id.btnAdd).performClick();
        // The add screen is returned so callers can check isFinishing: it finishes after a save
        // and stays open after a failure.
        settle();
        return add;
    }

    @Test
    public void addsTaskForStaffAndNotifiesTheAssignee() {
        StaffTaskActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_task);
        AddTaskActivity add = addTaskForVikram(list);

        assertTrue(add.isFinishing());
        JsonObject task = db("tasks", "title", "Count the depot stock");
        // assign_to holds the id of the staff member picked in the dialog.
        assertEquals("102", task.get("assign_to").getAsString());
        // A push is stored for the assignee with type "task".
        JsonObject push = db("pushes", "empl_id", "102");
        assertEquals("task", push.get("type").getAsString());
        // The list is resumed so it loads again and shows the new task.
        resume(list);
        assertNotNull(row(tasks(list), R.id.txtTitle, "Count the depot stock"));
    }

    @Test
    public void refusesTaskWithoutTitle() {
        StaffTaskActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_task);
        list.findViewById(R.id.fabAddTask).performClick();
        AddTaskActivity add = next(list);
        add.findViewById(R.id.btnAdd).performClick();
        settle();
        assertEquals(add.getString(R.string.errTitleRequired), ((EditText) add.findViewById(R.id.edtTitle)).getError().toString());
        // Three is the seeded number of tasks, so a refused add stores nothing.
        assertEquals(3, backend.db.getAsJsonArray("tasks").size());
    }

    @Test
    public void completesTaskFromItsCheckbox() {
        StaffTaskActivity list = drawer(signIn("asha", "asha123"), R.id.nav_task);
        row(tasks(list), R.id.txtTitle, "Visit the Pune client").findViewById(R.id.cbSelection).performClick();
        settle();
        // Ticking the checkbox stores status "2" and removes the task from the current list. "No
        // task found" shows that it was the only one left under the default filter.
        assertEquals("Task is completed", ShadowToast.getTextOfLatestToast());
        assertEquals("2", db("tasks", "id", "1").get("status").getAsString());
        assertEquals("No task found", text(list, R.id.txtError));
        // Under the complete filter the same task shows again.
        filterStatus(list, R.id.rbTaskComplete);
        assertNotNull(row(tasks(list), R.id.txtTitle, "Visit the Pune client"));
    }

    @Test
    public void deletesTaskInItsDetail() {
        StaffTaskActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_task);
        row(tasks(list), R.id.txtTitle, "Visit the Pune client").performClick();
        EditTaskActivity detail = next(list);
        detail.findViewById(R.id.btnDelete).performClick();
        // Confirming the alert's positive button performs the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        JsonObject task = db("tasks", "id", "1");
        assertEquals("1", task.get("is_deleted").getAsString());
        // The delete must leave due_date as it was and only set is_deleted.
        assertEquals("2026-12-20 00:00:00", task.get("due_date").getAsString());
        // The push to the assignee carries is_deleted "1" in its payload.
        assertEquals("1", db("pushes", "empl_id", "101").getAsJsonObject("payload").get("is_deleted").getAsString());

        resume(list);
        // Deleted tasks show only under the deleted filter, and their detail history records who
        // deleted them.
        filterStatus(list, R.id.rbTaskDeleted);
        row(tasks(list), R.id.txtTitle, "Visit the Pune client").performClick();
        EditTaskActivity deleted = next(list);
        assertNotNull(row(deleted.findViewById(R.id.rvTaskHistory), R.id.taskName, "Ravi Kumar deleted task"));
    }

    @Test
    public void projectTasksOpenFilteredToTheProject() {
        ProjectActivity projects = drawer(signIn("ravi", "ravi123"), R.id.nav_project);
        row(projects.findViewById(R.id.rvProject), R.id.txtTitle, "Year-end audit").performClick();
        EditProjectActivity edit = next(projects);
        edit.findViewById(R.id.llTask).performClick();
        StaffTaskActivity list = next(edit);
        assertNotNull(row(tasks(list), R.id.txtTitle, "Collect the vendor invoices"));
        // row returns null for a title not shown, so this checks that tasks of other projects are
        // left out.
        assertNull(row(tasks(list), R.id.txtTitle, "Visit the Pune client"));
    }

    @Test
    public void applyingAStatusInTheStaffPickerSkipsHeaderRows() {
        StaffTaskActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_task);
        // The All filter is chosen first, so any narrowing below comes from the staff picker's own
        // status.
        filterStatus(list, R.id.rbTaskAll);
        list.findViewById(R.id.llSelectedUser).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.rbFilterComplete).performClick();
        picker.findViewById(R.id.btnApply).performClick();
        assertNotNull(row(tasks(list), R.id.txtTitle, "Prepare the stock report"));
        assertNull(row(tasks(list), R.id.txtTitle, "Visit the Pune client"));
    }

    private static TaskAdminBean.Result task(String title, String dueDate) {
        // Result is an inner class, so it is created through a TaskAdminBean instance. Status "1"
        // and is_deleted "0" match a task that is neither done nor deleted.
        TaskAdminBean.Result t = new TaskAdminBean().new Result();
        t.setTitle(title);
        t.setDue_date(dueDate);
        t.setStatus("1");
        t.setPriority("N");
        t.setIs_deleted("0");
        return t;
    }

    @Test
    public void reusedRowsDropTheEarlierTaskAndStaffText() {
        Context context = RuntimeEnvironment.getApplication();
        // Each adapter gets a filled item followed by an empty one. The row checked must show
        // nothing of the first item after it is reused for the second.
        RecyclerView.ViewHolder row = rebound(new StaffTaskAdapter(new ArrayList<>(Arrays.asList(task("Count the stock", "2026-12-20 00:00:00"), task("", ""))), context));
        assertBlank(row, R.id.txtTitle, R.id.txtDueDate);
        row = rebound(new StaffAdapter(new ArrayList<>(Arrays.asList(staff("Vikram Singh"), staff(""))), context));
        assertBlank(row, R.id.txtName, R.id.txtNameFirstChar);
    }

    @Test
    public void staffSearchChangesTheRowsOnlyOnTheMainThread() throws Exception {
        StaffAdapter staff = new StaffAdapter(new ArrayList<>(Arrays.asList(staff("Asha Patil"), staff("Vikram Singh"))), RuntimeEnvironment.getApplication());
        // A listener with empty bodies is attached before the search runs.
        staff.setOnItemClickListener(new StaffAdapter.OnItemClickListener() {
            public void onItemClickListener(int position, ManageStaffBean.Result link) {
            }

            public void onViewHideListener(boolean isViewVisible) {
            }
        });
        // Of the two staff names, only one contains "vik" when case is ignored, hence the counts 2
        // and 1.
        filterPublishesOnTheMainThread(staff, staff.getFilter(), "vik", 2, 1);
    }

    @Test
    public void serverErrorsCloseTheProgressAndSaySo() {
        StaffTaskActivity list = drawer(signIn("ravi", "ravi123"), R.id.nav_task);
        // Every GET, POST and PUT on task fails from here on, after the list has loaded.
        backend.on("GET", "task", r -> { throw new IllegalStateException("down"); });
        backend.on("POST", "task", r -> { throw new IllegalStateException("down"); });
        backend.on("PUT", "task", r -> { throw new IllegalStateException("down"); });
        // Each failing step below must add exactly one toast to this starting count.
        int toasts = ShadowToast.shownToastCount();
        filterStatus(list, R.id.rbTaskComplete);
        assertEquals(View.GONE, list.findViewById(R.id.progBar).getVisibility());
        saidSomethingWentWrong(toasts + 1);

        row(tasks(list), R.id.txtTitle, "Visit the Pune client").findViewById(R.id.cbSelection).performClick();
        settle();
        // The progress dialog of the checkbox update must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        saidSomethingWentWrong(toasts + 2);

        AddTaskActivity add = addTaskForVikram(list);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        saidSomethingWentWrong(toasts + 3);
        // A failed add keeps the form open so it can be sent again.
        assertFalse(add.isFinishing());

        row(tasks(list), R.id.txtTitle, "Visit the Pune client").performClick();
        EditTaskActivity detail = next(list);
        detail.findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        saidSomethingWentWrong(toasts + 4);
        // A failed delete keeps the detail screen open.
        assertFalse(detail.isFinishing());
    }
}
