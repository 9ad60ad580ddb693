/*
 * Gives the tests short helpers that start activities under Robolectric, choose drawer entries,
 * fill and save the editor, and read lists and dialogs. An activity started by another is not
 * launched for real: the helpers take the intent Robolectric recorded with getNextStartedActivity
 * and build the target activity from it. Actions that post work end with idle, so the main looper
 * runs that work before the test checks the result.
 */
package com.example.john.CustomerManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens as a user does, for the tests. */
class Screens {

    static MainActivity startMain() {
        // setup takes the activity through creation, start and resume, so its views and the drawer
        // fragment exist when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void chooseDrawerEntry(MainActivity main, int position) {
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Calls the drawer's click listener directly with no row view, using the position as the
        // row id as well.
        drawer.performItemClick(null, position, position);
        idle();
    }

    static AddCustomerActivity open(Intent intent) {
        return Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
    }

    /** Drawer "Add customer", then the form's address, name and top note, then Save. */
    static AddCustomerActivity addCustomer(MainActivity main, String address, String name, String note) {
        chooseDrawerEntry(main, 1);
        // Position 1 is Add customer. Its recorded intent is used to build a real editor.
        AddCustomerActivity editor = open(shadowOf(main).getNextStartedActivity());
        ((EditText) editor.findViewById(R.id.Address)).setText(address);
        ((EditText) editor.findViewById(R.id.Name)).setText(name);
        save(editor, note);
        return editor;
    }

    /** Types the top note and chooses Save. */
    static void save(AddCustomerActivity editor, String note) {
        ((EditText) editor.findViewById(R.id.notes)).setText(note);
        shadowOf(editor).clickMenuItem(R.id.action_save);
    }

    /** Drawer "Customers", then a long press on the row: the editor it opens. */
    static AddCustomerActivity longPress(MainActivity main, int position) {
        chooseDrawerEntry(main, 0);
        ListView list = (ListView) main.findViewById(R.id.listViewWorkEntry);
        // Calls the long-click listener directly with no row view, just as a long press on that
        // row would.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // The editor is built from the intent that the long press recorded.
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Each item of the list as its text views show it, joined by " | ". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Passing null as convertView makes each row be built fresh from the adapter.
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> parts = new ArrayList<String>();
        // Any view that is neither a TextView nor a ViewGroup makes this cast fail. Example: a row
        // holding the TextViews "3 Low Road" and "Jones" gives "3 Low Road | Jones".
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            parts.add(text(group.getChildAt(i)));
        }
        return String.join(" | ", parts);
    }

    static AlertDialog shownDialog() {
        idle();
        // Returns the latest dialog Robolectric recorded, which may be one shown earlier, or null
        // if none has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // idle afterwards lets the button's posted callbacks and the dismissal run before the
        // caller checks anything.
        dialog.getButton(button).performClick();
        idle();
    }

    static void idle() {
        // Runs every task now queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
