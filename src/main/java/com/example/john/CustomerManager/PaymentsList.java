/*
 * Shows one customer's conversation rows by binding a database cursor to a row layout. The cursor
 * comes from CustomerDbHelper, using the address carried by the launching intent. A
 * SimpleCursorAdapter maps two columns to two text views and rewrites the date text just before
 * display.
 */
package com.example.john.CustomerManager;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lists the conversations ("payments") of the customer whose address comes in the "Address"
 * extra, newest first, each with its date as dd-MM-yyyy and its notes.
 */
public class PaymentsList extends Activity {

    private CustomerDbHelper database;
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_list);

        database = new CustomerDbHelper(this);
        try {
            // The cursor stays open for as long as the adapter reads from it. The helper is closed
            // only when setup throws.
            Cursor cursor = database.queryConversationsForAddress(getIntent().getStringExtra("Address"));

            String[] from = { "date", "notes" };
            int[] to = { R.id.textViewPaymentDate, R.id.textViewPaymentNotes };
            // The flags argument 0 registers no content observer, so the list does not requery on
            // its own when rows change.
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.payments_detail, cursor, from, to, 0) {
                @Override
                public void setViewText(TextView view, String text) {
                    // The date column holds epoch milliseconds
                    if (view.getId() == R.id.textViewPaymentDate)
                        text = dateFormat.format(new Date(Long.valueOf(text)));
                    // For example, text "0" is shown as 01-01-1970 when the default time zone is
                    // UTC. Every view other than the date view passes its text through unchanged.
                    super.setViewText(view, text);
                }
            };
            ListView listView = (ListView) findViewById(R.id.listViewPayments);
            listView.setAdapter(adapter);
        }
        catch (Exception e) {
            // A failure while querying or wiring the list is only printed; the screen stays up
            // with no adapter on the list.
            e.printStackTrace();
            database.close();
        }
    }
}
