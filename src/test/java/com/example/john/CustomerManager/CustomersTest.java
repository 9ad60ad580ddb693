/*
 * Tests the customer list, the editor screen and CustomerDbHelper's id allocation against
 * Robolectric's database. Most tests drive the screens through the Screens helpers. The database
 * field opens the application's database, so tests can count rows in the person and conversation
 * tables directly after the screens have saved or deleted.
 */
package com.example.john.CustomerManager;

import static com.example.john.CustomerManager.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    /**
     * Uses the application context, so queries read the rows the screens have stored.
     */
    private final CustomerDbHelper database = new CustomerDbHelper(RuntimeEnvironment.getApplication());

    private int count(String sql) {
        // Returns the number of rows the query yields; the SQL is passed as written, with no
        // arguments.
        return database.getReadableDatabase().rawQuery(sql, null).getCount();
    }

    @Test
    public void emptyListShowsHelpThenCustomersEntryShowsAddedCustomers() {
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.listViewWorkEntry);
        WebView help = (WebView) main.findViewById(R.id.webViewMain);
        // With no customers the list is gone and the help page is loaded at its Schedule anchor.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("file:///android_asset/www/Help.html#Schedule", shadowOf(help).getLastLoadedUrl());

        addCustomer(main, "12 High Street", "Smith", "Wants a quote");
        assertEquals("Record saved", ShadowToast.getTextOfLatestToast());
        addCustomer(main, "3 Low Road", "Jones", "Call back");
        // Choosing Customers reloads the list, which now shows both rows and hides the help page.
        chooseDrawerEntry(main, 0);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, help.getVisibility());
        assertEquals(2, rows(list).size());
        assertEquals(true, rows(list).containsAll(Arrays.asList("12 High Street | Smith", "3 Low Road | Jones")));
    }

    @Test
    public void longPressOpensCustomerAndSavingAgainUpdatesItAndAppendsNote() throws Exception {
        MainActivity main = startMain();
        addCustomer(main, "12 High Street", "Smith", "First call");
        Thread.sleep(1100); // note dates are kept to the second

        AddCustomerActivity editor = longPress(main, 0);
        assertEquals("12 High Street", ((EditText) editor.findViewById(R.id.Address)).getText().toString());
        assertEquals("Smith", ((EditText) editor.findViewById(R.id.Name)).getText().toString());
        ((EditText) editor.findViewById(R.id.Name)).setText("Smithson");
        // Saving an opened customer updates the existing person row and adds a second conversation
        // row.
        save(editor, "Second call");

        assertEquals(1, count("SELECT * FROM person"));
        assertEquals(2, count("SELECT * FROM conversation"));
        editor = longPress(main, 0);
        assertEquals("Smithson", ((EditText) editor.findViewById(R.id.Name)).getText().toString());
        String shown = text(editor.findViewById(R.id.recycler_view));
        // The newer note is listed above the older one, after the blank top entry. The shown text
        // is the failure message, so a mismatch prints what the editor displayed.
        assertEquals(shown, true, shown.matches("Enter notes: \\| .* \\| Second call \\| .* \\| First call \\| .*"));

        // Saving with the top note untouched stores the top note as shown, not an older note
        shadowOf(editor).clickMenuItem(R.id.action_save);
        Cursor newest = database.getReadableDatabase().rawQuery("SELECT notes FROM conversation ORDER BY _id DESC", null);
        newest.moveToFirst();
        // Here the top note as shown is the placeholder text Enter notes:, and that is what the
        // newest row holds.
        assertEquals("Enter notes:", newest.getString(0));
    }

    @Test
    public void datePickerWritesDayMonthYear() {
        AddCustomerActivity editor = open(null);
        EditText date = (EditText) editor.findViewById(R.id.date_of_call);
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) shownDialog();
        // Calendar months start at 0, yet the field shows month 1. The text is day/month/year
        // without zero padding, giving 7/1/2026.
        picker.updateDate(2026, Calendar.JANUARY, 7);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("7/1/2026", date.getText().toString());
    }

    @Test
    public void deleteAsksFirstAndRemovesPersonAndNotes() {
        MainActivity main = startMain();
        AddCustomerActivity editor = addCustomer(main, "12 High Street", "Smith", "First call");

        shadowOf(editor).clickMenuItem(R.id.action_delete);
        // Cancel first: the person row must remain.
        press(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, count("SELECT * FROM person"));

        shadowOf(editor).clickMenuItem(R.id.action_delete);
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT * FROM person"));
        assertEquals(0, count("SELECT * FROM conversation"));
        // Search no longer finds the deleted name.
        assertEquals(0, database.searchCustomers("Smith").getCount());

        chooseDrawerEntry(main, 0);
        // With the last customer gone, the help page is visible again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.webViewMain).getVisibility());
    }

    @Test
    public void deleteOnUnsavedScreenDoesNothing() {
        MainActivity main = startMain();
        addCustomer(main, "12 High Street", "Smith", "First call");
        ShadowToast.reset();

        AddCustomerActivity blank = open(null);
        shadowOf(blank).clickMenuItem(R.id.action_delete);
        // Confirming on an editor that was never saved shows no toast and leaves the existing
        // person untouched.
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT * FROM person"));
    }

    @Test
    public void newCustomerTakesAnIdNotInUse() {
        for (int id : new int[] {3, 4, 5}) {
            // Inserts bare person rows with only _id set, without going through the editor.
            database.importPerson(personWithId(id));
        }
        addCustomer(startMain(), "12 High Street", "Smith", "First call");
        assertEquals(4, count("SELECT * FROM person"));
        // The new customer was stored as a fourth row and did not overwrite any of ids 3 to 5.
        assertEquals(1, count("SELECT * FROM person WHERE address = '12 High Street'"));
    }

    @Test
    public void nextAvailableIdTakesFirstGapAfterTheLowestIds() throws Exception {
        // An empty table gives 0.
        assertEquals(0, database.nextAvailableId());
        for (int id : new int[] {0, 1, 3}) {
            database.importPerson(personWithId(id));
        }
        // With 0, 1 and 3 taken, the first free id is 2. Once 2 is filled as well, the next free
        // id is 4.
        assertEquals(2, database.nextAvailableId());
        database.importPerson(personWithId(2));
        assertEquals(4, database.nextAvailableId());
    }

    private static ContentValues personWithId(int id) {
        ContentValues person = new ContentValues();
        // Only the _id column is given.
        person.put("_id", id);
        return person;
    }
}
