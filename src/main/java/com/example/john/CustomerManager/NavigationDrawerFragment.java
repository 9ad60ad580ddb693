/*
 * Builds the drawer menu as a plain ListView and routes taps to the hosting activity. onAttach
 * casts the activity to both callback interfaces. onCreateView creates the list, attaches the
 * click routing and fills it. setShowBuyOption refills it whenever the unlock state changes.
 * Positions below 4 go to onDrawerItemSelected and every other position goes to showTrialDialog,
 * so the split depends on drawer_entries holding four entries.
 */
package com.example.john.CustomerManager;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The drawer's list: Customers, Add customer, Export and Import go to the host's
 * onDrawerItemSelected by position; while the app is not unlocked a Buy entry follows them and
 * opens the trial dialog.
 */
public class NavigationDrawerFragment extends Fragment {
    public interface NavigationDrawerCallbacks {
        void onDrawerItemSelected(int position);
    }

    public interface DrawerHost {
        void showTrialDialog();
    }

    private NavigationDrawerCallbacks callbacks;
    private DrawerHost host;
    private ListView drawerList;
    /**
     * Starts false, so the Buy entry is absent until setShowBuyOption(false) is called.
     */
    private boolean showBuy = false;

    @Override
    public void onAttach (Activity activity){
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
            host = (DrawerHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NavigationDrawerCallbacks and DrawerHost");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerList = new ListView(getActivity());
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound is a fixed 4, not the array's length. An extra entry added to
                // drawer_entries would be routed to the trial dialog instead of to the host.
                if (position < 4)
                    callbacks.onDrawerItemSelected(position);
                else
                    host.showTrialDialog();
            }
        });
        fillEntries();
        return drawerList;
    }

    /**
     * The DrawerLayout here shows the drawer below the content, so there is no toggle to attach.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
    }

    public void setShowBuyOption(boolean unlocked) {
        // The parameter is the inverse of the flag: an unlocked app hides Buy.
        showBuy = !unlocked;
        // Must run after onCreateView, because fillEntries sets the adapter on drawerList, which
        // is created there.
        fillEntries();
    }

    private void fillEntries() {
        // A new ArrayList is needed because Arrays.asList returns a fixed-size list that cannot
        // take the added Buy entry.
        ArrayList<String> entries = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.drawer_entries)));
        if (showBuy)
            entries.add(getString(R.string.stringBuy));
        // Each call replaces the whole adapter, so the rows always match the current value of
        // showBuy.
        drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, entries));
    }
}
