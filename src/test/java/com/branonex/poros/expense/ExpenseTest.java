/*
 * Tests for the expense screens. The My Expense screen, opened from the drawer, shows a strip with
 * one day cell per day of the month and the list of expenses, marks a tapped day as selected, and
 * redraws the strip for another month picked in a dialog. AddExpenseActivity adds an expense with
 * an image attachment, and its result is fed back so the list shows the new row. A missing amount
 * is refused with an error on the amount field.
 */
package com.branonex.poros.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ExpenseTest extends AppTest {

    /**
     * Signs in the test user and opens My Expense from the drawer.
     */
    private ExpenseActivity openMyExpense() {
        return drawer(signIn("asha", "asha123"), R.id.nav_expense);
    }

    @Test
    public void myExpenseShowsTheMonthsDaysAndListAndAnotherMonthsDays() {
        ExpenseActivity screen = openMyExpense();
        RecyclerView days = screen.findViewById(R.id.rvDays);
        // The strip has one cell per day of the current month, for example 31 in a 31-day month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), days.getChildCount());
        RecyclerView list = screen.findViewById(R.id.rvExpense);
        // Five expenses are shown, matching the backend data.
        assertEquals(5, list.getChildCount());
        assertEquals("Phone bill", text(list.getChildAt(0), R.id.txtTitle));
        // The first logged request to the "project" path must carry the signed-in user's id 101 as
        // its user-id query value.
        JsonObject load = backend.log.stream().filter(e -> e.get("path").getAsString().equals("project")).findFirst().get();
        assertEquals("101", load.getAsJsonObject("query").get("user-id").getAsString());

        // Tapping the fifth day selects it, and the cell before it stays unselected.
        days.getChildAt(4).performClick();
        assertTrue(days.getChildAt(4).isSelected());
        assertFalse(days.getChildAt(3).isSelected());

        screen.findViewById(R.id.llMonth).performClick();
        settle(); // ButterKnife's clicks are taken again only after the looper has run
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the month by clicking the dialog view whose text is "Feb".
        tapText(picker.getWindow().getDecorView(), "Feb");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Calendar feb = Calendar.getInstance();
        // The day is set to 1 before the month is changed, so a date like the 31st cannot roll
        // over: 31 February would become 3 March.
        feb.set(Calendar.DAY_OF_MONTH, 1);
        feb.set(Calendar.MONTH, Calendar.FEBRUARY);
        // After the switch, the strip holds February's 28 or 29 days for the current year.
        assertEquals(feb.getActualMaximum(Calendar.DAY_OF_MONTH), days.getChildCount());
        // The first cell shows the weekday of 1 February in the current year.
        assertEquals(new SimpleDateFormat("EEE").format(feb.getTime()), text(days.getChildAt(0), R.id.txtDayName));
        assertEquals("Month - Feb", text(screen.getWindow().getDecorView(), R.id.txtCurrentMonth));
    }

    @Test
    public void anExpenseAddedWithAnImageIsShownInTheList() throws Exception {
        ExpenseActivity screen = openMyExpense();
        // The action_newtask menu item is expected to open AddExpenseActivity.
        shadowOf(screen).clickMenuItem(R.id.action_newtask);
        AddExpenseActivity form = next(screen);
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Taxi");
        form.findViewById(R.id.llDate).performClick();
        settle();
        // Closing the date dialog with btnDismissDate keeps the date it shows, which is today, as
        // the later date check expects.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDismissDate).performClick();
        ((EditText) form.findViewById(R.id.edtAmount)).setText("320.00");

        File bill = File.createTempFile("bill", ".png");
        // A one-byte temp PNG is handed to ImagePicker.give as the file the gallery pick will
        // return.
        Files.write(bill.toPath(), new byte[]{1});
        ImagePicker.give(bill);
        RecyclerView strip = form.findViewById(R.id.rvAttachments);
        // The first cell of the attachment strip opens the source chooser, and the gallery option
        // returns the given file.
        strip.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llGallery).performClick();
        settle();
        // The picked image adds one cell to the strip, taking it from one cell to two.
        assertEquals(2, strip.getChildCount());

        form.findViewById(R.id.btnAdd).performClick();
        settle();
        assertTrue(form.isFinishing());
        // The form's result is passed back to the list screen by hand, and the resume that follows
        // lets the list reload.
        shadowOf(screen).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        settle();
        RecyclerView list = screen.findViewById(R.id.rvExpense);
        // The new expense is the sixth row, dated today in dd-MM-yyyy.
        assertEquals(6, list.getChildCount());
        assertEquals("Taxi", text(list.getChildAt(5), R.id.txtTitle));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()), text(list.getChildAt(5), R.id.txtDate));
    }

    @Test
    public void anEmptyAmountIsRefusedOnItsField() {
        // The form is launched directly, with no sign-in, because only its own validation is
        // tested.
        AddExpenseActivity form = launch(AddExpenseActivity.class);
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Taxi");
        form.findViewById(R.id.llDate).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDismissDate).performClick();
        form.findViewById(R.id.btnAdd).performClick();
        settle();
        // A missing amount puts the err_expense_amount message on the amount field and keeps the
        // form open.
        assertEquals(form.getString(R.string.err_expense_amount), ((EditText) form.findViewById(R.id.edtAmount)).getError().toString());
        assertFalse(form.isFinishing());
    }

    /**
     * Walks the view tree depth first and clicks the first TextView whose text equals the given
     * text. It returns that click's result and stops at the first true; with no match it returns
     * false.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
