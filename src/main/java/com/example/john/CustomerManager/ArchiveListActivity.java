package com.example.john.CustomerManager;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Lists archived records. Tapping a row offers a menu whose permanent-delete item asks for
 * confirmation first.
 */
public class ArchiveListActivity extends Activity implements ConfirmDeleteDialog.ConfirmDialogListener {

    private Cursor cursor;
    private SimpleCursorAdapter adapter;
    private ListView listView;
    private CustomerDbHelper database;

    public String backupLabel = "Backup";
    public String customersLabel = "Customers";
    public String paymentsLabel = "Payments";
    private CustomerRecord customer;
    private CustomerRecord selectedCustomer = null;


    /**
     * Deletes every archived row whose address equals customer.address, so all rows sharing that
     * address go together. It uses the helper that backs the list's cursor.
     */
    private void deleteRecord(){
        try {
            database.deleteArchived("address =?", new String[]{customer.address});
            Toast info = Toast.makeText(this, "Record permanently deleted", Toast.LENGTH_LONG);
            info.show();
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Record not deleted", Toast.LENGTH_LONG).show();
        }
    }

    private ArrayList selectedPositions;
    private String[] customerFields;
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    private TransactionRecord selectedArchive = null;

    private void loadArchive() throws Exception {

        // The cursor must supply address, price and notes columns plus the _id column that
        // SimpleCursorAdapter requires.
        cursor = database.queryArchive();


        //adapter for list view
        String[] from = new String[]{"address", "price", "notes"};
        int[] to = new int[]{R.id.textViewArchiveAddress, R.id.textViewArchivePrice, R.id.textViewArchiveNotes};
        // Flags 0 registers no content observer, so the adapter does not refresh the list by
        // itself after a delete.
        adapter = new SimpleCursorAdapter(this, R.layout.archive_detail, cursor, from, to, 0) { };
        listView = (ListView) findViewById(R.id.listViewArchive);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            ContentValues custVals = new ContentValues();
            ContentValues newRecord = new ContentValues();

            // The shared cursor is moved to the tapped row, so reads made from the popup see that
            // row.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //set cursor to position in list view
                cursor.moveToPosition(position);

                PopupMenu popup = new PopupMenu(ArchiveListActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.popup_menu_archive, popup.getMenu());

                //show popup unless already selected
                if (!selectedPositions.contains(position))
                    popup.show();

                // Attaching the listener after show() still works, because item clicks arrive
                // later on the main thread.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Indexes 0 to 11 default to empty and 12 to 14 to "0".
                        customerFields = new String[15];
                        for (int i = 0; i < 12; i++) {
                            customerFields[i] = "";
                        }
                        customerFields[12] = "0";
                        customerFields[13] = "0";
                        customerFields[14] = "0";
                        // The tapped row's address is the one deleteRecord removes.
                        customerFields[0] = cursor.getString(cursor.getColumnIndex("address"));
                        customer = new CustomerRecord(customerFields);

                        switch (item.getItemId()) {

                            case R.id.permanentDelete: //item selected for expunging

                                // No break is needed: every item, matched or not, falls through to
                                // return true.
                                confirmDelete();
                        }

                        return true;
                    }
                });
            }
        });


    }

    public void confirmDelete(){

        DialogFragment newFragment = new ConfirmDeleteDialog();
        newFragment.show(getFragmentManager(), "areyousure");
    }

    @Override
    public void onDeleteConfirmed(DialogFragment dialog) {
        deleteRecord();
    }

    @Override
    public void onDeleteCancelled(DialogFragment dialog){

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_list);

        selectedPositions = new ArrayList();

        // On success the database stays open, since the adapter's cursor reads from it, until
        // the screen is destroyed; it is closed at once when loading fails.
        database = new CustomerDbHelper(this);

        try{
            loadArchive();
        }
        catch(Exception e){
            e.printStackTrace();
            if (database != null) database.close();
        }


    }

    @Override
    protected void onDestroy() {
        if (cursor != null) cursor.close();
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_archivelist, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        if(id == R.id.action_help){

            Intent intent = new Intent(getApplicationContext(), HelpActivity.class);

            intent.putExtra("Url", "Archive");

            startActivity(intent);
            return true;


        }
        return super.onOptionsItemSelected(item);
    }

}
