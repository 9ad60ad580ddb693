/*
 * Handles a search intent by passing the typed text to CustomerDbHelper.searchCustomers and
 * binding the resulting cursor to a list. An intent with any other action leaves the list empty
 * and never opens the database.
 */
package com.example.john.CustomerManager;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ListView;

import com.ManagementSoftware.MinistryManagerAdv1.R;

/**
 * Receives the action bar's search and lists the customers whose address or name matches, each
 * row showing address and name.
 */
public class SearchableActivity extends Activity {

    private CustomerDbHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);

        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            database = new CustomerDbHelper(this);
            Cursor cursor = database.searchCustomers(intent.getStringExtra(SearchManager.QUERY));

            String[] from = { "address", "name" };
            // The name column goes to the view with id textViewDateCleaned, which comes from the
            // reused work_entry_detail row layout.
            int[] to = { R.id.textViewAddress, R.id.textViewDateCleaned };
            ListView listView = (ListView) findViewById(R.id.listViewSearch);
            // The flags argument 0 means the adapter keeps this one cursor and does not requery it
            // when data changes.
            listView.setAdapter(new SimpleCursorAdapter(this, R.layout.work_entry_detail, cursor, from, to, 0));
        }
    }
}
