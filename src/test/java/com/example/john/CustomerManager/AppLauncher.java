/*
 * Starts MainActivity under Robolectric and writes its title and visible view tree to standard
 * output, asserting nothing. print walks the tree depth first. A web view prints its last loaded
 * URL, and an adapter view prints a count and then each row built from its adapter. A text view
 * prints its text, and any other group recurses into its children at the same indent.
 */
package com.example.john.CustomerManager;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: launches MainActivity, the launcher, and prints what its screen shows. Run it
 * with `mvn -q test -Dtest=AppLauncher`; plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.findViewById(android.R.id.content), "");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden or gone view is skipped together with its whole subtree.
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "[page] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + "[list of " + list.getCount() + "]");
            for (int i = 0; i < list.getCount(); i++) {
                // Passing null as convertView makes the adapter build a fresh row view each time.
                // Rows are indented two spaces deeper than the list line.
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
