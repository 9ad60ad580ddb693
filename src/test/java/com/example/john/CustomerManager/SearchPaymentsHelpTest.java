/*
 * Drives the app's screens under Robolectric to check search, a customer's payments list, the
 * archive table and the help menus. Customers are added through MainActivity, and later searches
 * and long presses find them there. Clicks under Robolectric only record the intent they would
 * start, so each test takes that intent from the shadow and builds the target activity from it.
 * Screen lists are read back as row strings such as "address | name" or "date | note" and compared
 * with expected lists.
 */
package com.example.john.CustomerManager;

import static com.example.john.CustomerManager.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.ListView;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SearchPaymentsHelpTest {

    /**
     * Builds SearchableActivity from an ACTION_SEARCH intent that carries the query as
     * SearchManager.QUERY, runs setup so the results list is filled, and returns that list.
     */
    private static ListView searchFor(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        Activity results = Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
        return (ListView) results.findViewById(R.id.listViewSearch);
    }

    @Test
    public void searchListsCustomersMatchingAddressOrName() {
        MainActivity main = startMain();
        addCustomer(main, "12 High Street", "Smith", "Wants a quote");
        addCustomer(main, "3 Low Road", "Jones", "Call back");

        // "smi" must match Smith although the case differs, "Road" matches on the address, and
        // "Brown" matches neither row, so the result is an empty list.
        assertEquals(Arrays.asList("12 High Street | Smith"), rows(searchFor("smi")));
        assertEquals(Arrays.asList("3 Low Road | Jones"), rows(searchFor("Road")));
        assertEquals(Collections.emptyList(), rows(searchFor("Brown")));
    }

    @Test
    public void paymentsButtonListsCustomerNotesNewestFirstWithDates() throws Exception {
        MainActivity main = startMain();
        addCustomer(main, "12 High Street", "Smith", "First call");
        addCustomer(main, "3 Low Road", "Jones", "Other customer");
        Thread.sleep(1100); // note dates are kept to the second
        // Long-pressing Smith's row opens the editor, and saving a second note after the pause
        // gives it a later timestamp, so the newest-first order can be checked.
        save(longPressRow(main, "12 High Street | Smith"), "Second call");

        AddCustomerActivity editor = longPressRow(main, "12 High Street | Smith");
        editor.findViewById(R.id.buttonPayments).performClick();
        // The click only records the intent, so it is read from the shadow and replayed into
        // PaymentsList by hand.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        Activity payments = Robolectric.buildActivity(PaymentsList.class, intent).setup().get();
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(Arrays.asList(today + " | Second call", today + " | First call"),
                rows((ListView) payments.findViewById(R.id.listViewPayments)));

        // An editor opened without a customer must start nothing when Payments is clicked.
        AddCustomerActivity blank = open(null);
        blank.findViewById(R.id.buttonPayments).performClick();
        assertNull(shadowOf(blank).getNextStartedActivity());
    }

    /**
     * Selects the first drawer entry, then long-presses the list row whose text equals row;
     * indexOf gives -1 if no row matches.
     */
    private static AddCustomerActivity longPressRow(MainActivity main, String row) {
        chooseDrawerEntry(main, 0);
        return longPress(main, rows((ListView) main.findViewById(R.id.listViewWorkEntry)).indexOf(row));
    }

    /**
     * Clicks the help menu item, replays the started intent into HelpActivity and returns the URL
     * its WebView last loaded.
     */
    private static String helpUrl(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_help);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        Activity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        return shadowOf((WebView) help.findViewById(R.id.webViewHelp)).getLastLoadedUrl();
    }

    @Test
    public void archiveIsListedAndDeletedByAddress() throws Exception {
        CustomerDbHelper database = new CustomerDbHelper(RuntimeEnvironment.getApplication());
        // Inserts the row directly with SQL so queryArchive is checked against known data;
        // getString is called without a move, so the cursor must already sit on the first row.
        database.getWritableDatabase().execSQL("INSERT INTO archive (_id, address) VALUES (1, '12 High Street')");
        Cursor archive = database.queryArchive();
        assertEquals("12 High Street", archive.getString(archive.getColumnIndexOrThrow("address")));

        // The delete takes a where clause with its arguments and returns true; the count of 0
        // afterwards shows the row is gone.
        assertEquals(true, database.deleteArchived("address =?", new String[] {"12 High Street"}));
        assertEquals(0, database.queryArchive().getCount());
    }

    @Test
    public void helpMenusOpenHelpPageAtTheirTopic() throws Exception {
        String page = "file:///android_asset/www/Help.html#";
        // Each screen's help item opens the same asset page at its own anchor.
        assertEquals(page + "NewCustomer", helpUrl(open(null)));
        assertEquals(page + "Archive", helpUrl(Robolectric.buildActivity(ArchiveListActivity.class).setup().get()));
        assertEquals(page + "TotalReceived", helpUrl(Robolectric.buildActivity(CalculateActivity.class).setup().get()));

        InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("www/Help.html");
        // The \A delimiter makes Scanner return the whole asset as one token, and each topic must
        // appear as an element id so the anchors have a target.
        String html = new Scanner(asset, "UTF-8").useDelimiter("\\A").next();
        for (String topic : new String[] {"Schedule", "NewCustomer", "Archive", "TotalReceived"}) {
            assertEquals(topic, true, html.contains("id=\"" + topic + "\""));
        }
    }
}
