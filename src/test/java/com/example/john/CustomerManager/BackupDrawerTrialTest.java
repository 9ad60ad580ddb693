/*
 * Tests backup export and import, the drawer's entries, and the trial handling at start-up,
 * driving the app through the Screens helpers. Drawer position 2 is Export and position 3 is
 * Import. The tests check the toasts shown and the XML files written. Storage is marked mounted
 * before each test, and the trial tests fake the app's first install time before MainActivity
 * starts.
 */
package com.example.john.CustomerManager;

import static com.example.john.CustomerManager.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ListView;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BackupDrawerTrialTest {

    /**
     * The folder export writes to and import reads from: Backup inside the public Downloads
     * directory.
     */
    private final File backup = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Backup");

    @Before
    public void mountStorage() {
        // Runs before every test, so export and import see external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static MainActivity mainWithTwoCustomers() {
        MainActivity main = startMain();
        addCustomer(main, "12 High Street", "Smith & Sons", "Wants a quote");
        addCustomer(main, "3 Low Road", "Jones", "Call back");
        return main;
    }

    @Test
    public void exportWritesEveryCustomerAndNote() throws Exception {
        MainActivity main = mainWithTwoCustomers();
        // Export reports two client records and two notes, one note per added customer.
        chooseDrawerEntry(main, 2);

        assertEquals(true, ShadowToast.showedToast("Client Records = 2"));
        assertEquals(true, ShadowToast.showedToast("Notes = 2"));
        String clients = new String(Files.readAllBytes(new File(backup, "Clients1.xml").toPath()), "UTF-8");
        String notes = new String(Files.readAllBytes(new File(backup, "Notes1.xml").toPath()), "UTF-8");
        // The & in the name is written as &amp;, and within a record Name comes before Address.
        assertEquals(true, clients.contains("<ns1:Name>Smith &amp; Sons</ns1:Name><ns1:Address>12 High Street</ns1:Address>"));
        assertEquals(true, clients.contains("<ns1:Name>Jones</ns1:Name>"));
        assertEquals(true, notes.contains("<ns1:Notes>Wants a quote</ns1:Notes>"));
        assertEquals(true, notes.contains("<ns1:Notes>Call back</ns1:Notes>"));
    }

    @Test
    public void importOnFreshInstallRestoresBackupOnce() {
        MainActivity old = mainWithTwoCustomers();
        chooseDrawerEntry(old, 2);
        // Deleting the database stands for a fresh install, while the backup files stay in
        // Downloads for the import.
        RuntimeEnvironment.getApplication().deleteDatabase("CustomerDB3");

        MainActivity main = startMain();
        chooseDrawerEntry(main, 3);
        assertEquals(true, ShadowToast.showedToast("Clients Entered = 2"));
        assertEquals(true, ShadowToast.showedToast("Conversation Records = 2"));
        chooseDrawerEntry(main, 0);
        ListView list = (ListView) main.findViewById(R.id.listViewWorkEntry);
        assertEquals(true, rows(list).containsAll(Arrays.asList("12 High Street | Smith & Sons", "3 Low Road | Jones")));

        // A second import adds nothing: both counts are 0 and the list still has two rows, so
        // records already present are not inserted again.
        chooseDrawerEntry(main, 3);
        // The conversations toast is the latest, so it is shown after the clients toast.
        assertEquals("Conversation Records = 0", ShadowToast.getTextOfLatestToast());
        assertEquals(true, ShadowToast.showedToast("Clients Entered = 0"));
        chooseDrawerEntry(main, 0);
        assertEquals(2, rows(list).size());
        AddCustomerActivity editor = longPress(main, 0);
        // After the export and import round trip, the editor for the first row still lists one of
        // the imported note texts after the blank top note.
        assertEquals(true, text(editor.findViewById(R.id.recycler_view)).matches("Enter notes: \\| .* \\| (Wants a quote|Call back) \\| .*"));
    }

    @Test
    public void importWithoutBackupChangesNothing() {
        MainActivity main = startMain();
        chooseDrawerEntry(main, 3);
        chooseDrawerEntry(main, 0);
        assertEquals(0, ((ListView) main.findViewById(R.id.listViewWorkEntry)).getCount());
        // With no backup files present, import shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerListsEntriesAndBuyWhileLockedOpensTrialDialog() {
        MainActivity main = startMain();
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Buy appears after the four entries because the app starts locked.
        assertEquals(Arrays.asList("Customers", "Add customer", "Export", "Import", "Buy"), rows(drawer));

        // Position 4, the Buy entry, opens the dialog fragment tagged trialPeriod instead of
        // selecting a drawer entry.
        chooseDrawerEntry(main, 4);
        assertEquals(true, main.getFragmentManager().findFragmentByTag("trialPeriod") != null);
    }

    private static void installedDaysAgo(int days) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.ManagementSoftware.CustomerManager";
        // Example: 85 days is 85 × 86,400,000 = 7,344,000,000 ms before now. The 24L literal makes
        // the product a long; as an int it would overflow.
        info.firstInstallTime = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void trialOverShowsDialogWhoseBuyOpensStoreAndCancelDoesNothing() {
        // Installed 85 days ago, the app shows the trial dialog as soon as it starts.
        installedDaysAgo(85);
        MainActivity main = startMain();
        AlertDialog dialog = shownDialog();
        assertEquals(main.getString(R.string.stringTrialPeriod), shadowOf(dialog).getMessage());

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Cancel dismisses the dialog without starting any activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Reopens the dialog through the same host method that the drawer's Buy entry calls.
        main.showTrialDialog();
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Buy starts a VIEW intent whose data string names the unlocker package.
        assertEquals(true, store.getDataString().contains("id=com.ManagementSoftware.CustomerManagerUnlocker"));
    }

    @Test
    public void lastTwoWeeksOfTrialShowDaysLeft() {
        installedDaysAgo(80);
        startMain();
        // Installed 80 days ago, the app shows a toast reporting 3.0 days left and opens no
        // dialog.
        assertEquals("Time to end of trial :3.0 days", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog());
    }
}
