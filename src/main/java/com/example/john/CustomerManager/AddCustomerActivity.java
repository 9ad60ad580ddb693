/*
 * Edits one customer's contact details and conversation notes on a single screen, and can save the
 * customer, delete them or open their payments. onCreate takes an optional serialized
 * CustomerRecord from the intent; without one, the screen starts a new customer. The notes list is
 * loaded from the database or restored from saved state, and its first entry is a fresh note that
 * SaveNewEntry writes as a conversation along with the customer row. customer and customerId carry
 * the record between loading, saving and deleting, so once a new customer is saved, later saves
 * and deletes use that id.
 */
package com.example.john.CustomerManager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddCustomerActivity extends Activity implements ConfirmDeleteDialog.ConfirmDialogListener {

    /**
     * Null while a new customer is being entered. It is set from the intent extra and replaced on
     * every save, so getPayments does nothing until one exists.
     */
    private CustomerRecord customer = null;
    private ConversationRecord payment = null;


    private CustomerDbHelper database;
    private CustomerDbHelper noteDatabase;
    /**
     * -1 means no id yet, and deleteRecord does nothing while it holds that value. If
     * nextAvailableId throws during a save, the previous value is kept.
     */
    private int customerId = -1;
    private EditText addressField;
    private EditText emailField;
    private EditText nameField;
    private EditText homePhoneField;
    private EditText mobileField;
    private EditText voipField;
    private EditText dateField;

    private RecyclerView recyclerView;
    private NotesAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Element 0 is the note being written now; any later elements are stored conversations, in
     * cursor order.
     */
    private ArrayList<NoteEntry> notes;
    /**
     * Kept because the date-set callback runs later and needs the id of the field that opened the
     * picker.
     */
    private View dateTriggerView;
    private NoteEntry currentNote;

    private static String LOG_TAG = "RecyclerViewActivity";
    /**
     * The key under which notes survive recreation, so onCreate can restore them instead of
     * querying again.
     */
    private static String  DATA_KEY  = "Data_Key";

    private String[] fieldValues;

    /**
     * Reads the six text fields and the top note, then updates the row if personExists finds it,
     * or otherwise inserts the person and the conversation together. The view argument is unused,
     * so the menu can pass its action view whatever it is. An exception in the lookup or the write
     * is printed and leaves saved false, which shows "Record not saved".
     */
    public void SaveNewEntry(View view) {


        ContentValues values = new ContentValues();
        ContentValues valsForPayments = new ContentValues();
        database = new CustomerDbHelper(this);
        fieldValues = new String[9];

        for(int i=0; i<9; i++){
            fieldValues[i] = "";
        }
        // paymentFields[2] becomes the conversation notes and [3] its date, read back as
        // payment.notes and payment.date; the others stay empty.
        String[] paymentFields = new String[6];

        for(int a=0; a<6; a++){
                paymentFields[a] = "";
        }

        addressField = (EditText) findViewById(R.id.Address);
        emailField = (EditText) findViewById(R.id.Email);
        nameField=(EditText) findViewById(R.id.Name);
        homePhoneField=(EditText) findViewById(R.id.HomePhone);
        mobileField=(EditText) findViewById(R.id.Mobile);
        voipField=(EditText) findViewById(R.id.Voip);

        // The index order is CustomerRecord's: 0 address, 1 name, 2 email, 3 voip, 4 mobile, 5 home
        // phone; 6 to 8 stay empty.
        fieldValues[1] = nameField.getText().toString();
        fieldValues[0] = addressField.getText().toString();
        fieldValues[2] = emailField.getText().toString();
        fieldValues[3] = voipField.getText().toString();
        fieldValues[5] = homePhoneField.getText().toString();
        fieldValues[4] = mobileField.getText().toString();

        int nos = notes.size();

        // Only the top note is written; older notes in the list are not saved here.
        NoteEntry topNote = notes.get(0);
        //set up notes and date
        paymentFields[2] = topNote.getNotes();

        // loadNotes formatted the top note's date with getDateTimeInstance, so the same instance
        // parses it back to epoch milliseconds, which are stored as text. If parsing fails, the
        // date stays empty.
        try {
            Date tdate = DateFormat.getDateTimeInstance().parse(topNote.getDate());
            paymentFields[3] = String.valueOf(tdate.getTime());
        }
        catch(Exception e){e.printStackTrace();}

        Log.e("In SaveEntry", topNote.getNotes() + " rvData size : " + String.valueOf(nos));


        // An existing customer keeps its id; a new one takes the helper's next free id.
        if (customer != null) {
            customerId = customer.customerId;
        }
        else{ //if new customer get next available id
            try{

                customerId = database.nextAvailableId();

            }
            catch(Exception e){e.printStackTrace();}
        }

        customer = new CustomerRecord(fieldValues);
        payment = new ConversationRecord(paymentFields);
        //put new values into customer object

        customer.customerId = customerId;

        values.put("address", customer.address);
        values.put("name", customer.name);
        values.put("email", customer.email);
        values.put("voip", customer.voip);
        values.put("home_phone", customer.homePhone);
        values.put("mobile", customer.mobile);
        // _id here and personid in the conversation values carry the same id, which links the two
        // rows.
        values.put("_id", customerId);

        valsForPayments.put("date", payment.date);
        valsForPayments.put("notes", payment.notes);
        valsForPayments.put("personid", customerId);

        boolean saved = false;
        try {
            if (database.personExists(values)) {
                // if record already there
                saved = database.updateEntry(values, valsForPayments, "_id=?", new String[]{Integer.toString(customerId)});
            } else {
                //new record
                saved = database.insertPersonAndConversation(values, valsForPayments) != -1;
            }
            database.close();
        }
        catch (Exception e){e.printStackTrace();}

        // The tint is applied only when the toast has a view to colour.
        Toast notify = Toast.makeText(this, saved ? "Record saved" : "Record not saved", Toast.LENGTH_LONG);
        if (notify.getView() != null)
            notify.getView().setBackgroundColor(Color.argb(255, 190, 100, 70));
        notify.show();

    }


    /**
     * ConfirmDeleteDialog calls this after the user confirms; the menu's delete item only opens
     * the dialog.
     */
    @Override
    public void onDeleteConfirmed(DialogFragment dialog) {
        deleteRecord();
    }

    @Override
    public void onDeleteCancelled(DialogFragment dialog){

    }


    /**
     * Passes the customer's address, not its id, to the payments list.
     */
    public void getPayments(View view){

        if(customer!=null) {
            Intent intent = new Intent(getApplicationContext(), PaymentsList.class);
            intent.putExtra("Address", customer.address);
            startActivity(intent);
        }
    }

    public void confirmDelete(){

        DialogFragment newFragment = new ConfirmDeleteDialog();
        newFragment.show(getFragmentManager(), "areyousure");

    }

    /**
     * Acts only once customerId holds a real id. It deletes through the helper by personid and
     * closes the helper only in that branch. The fields on screen are left as they were.
     */
    public void deleteRecord(){
        try {
            database = new CustomerDbHelper(this);

            if (customerId > -1){
                database.deleteCustomer("_id", "personid=?", new String[]{String.valueOf(customerId)});
                Log.e("Delete", String.valueOf(customerId));
                Toast notify = Toast.makeText(this, "Record deleted", Toast.LENGTH_LONG);
                if (notify.getView() != null)
                    notify.getView().setBackgroundColor(Color.argb(255, 190, 100, 70));
                notify.show();
                database.close();
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Needs customer to be non-null and notes to be loaded, because it builds the adapter from
     * notes. The cache size equal to the note count keeps that many off-screen note views instead
     * of rebinding them.
     */
    public void populateFields(){
        customerId = customer.customerId;

        Log.e("Customer id", String.valueOf(customerId));

        addressField = (EditText) findViewById(R.id.Address);
        emailField = (EditText) findViewById(R.id.Email);
        nameField = (EditText) findViewById(R.id.Name);
        homePhoneField = (EditText) findViewById(R.id.HomePhone);
        mobileField = (EditText) findViewById(R.id.Mobile);
        voipField = (EditText) findViewById(R.id.Voip);


        nameField.setText(customer.name);
        addressField.setText(customer.address);
        emailField.setText(String.valueOf(customer.email));
        homePhoneField.setText(customer.homePhone);
        mobileField.setText(customer.mobile);
        voipField.setText(String.valueOf(customer.voip));

        adapter = new NotesAdapter(this, notes);
        recyclerView.setItemViewCacheSize(notes.size());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Order matters here: notes must exist before either adapter is built, and the adapter must be
     * set in this method because onResume attaches its click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);

        fieldValues = new String[9];

        for (int i=0; i<9; i++){
            fieldValues[i] = "";
        }

        // A placeholder until SaveNewEntry builds the real record from the top note.
        payment = new ConversationRecord(fieldValues);

        Intent callingIntent = getIntent();
        customer = (CustomerRecord) callingIntent.getSerializableExtra("Record");


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // After recreation, the saved notes, including any unsaved text in the top note, are
        // reused instead of being read from the database.
        if (savedInstanceState != null) {

            // Restore value of members from saved state
            notes = savedInstanceState.getParcelableArrayList(DATA_KEY);

        }
        else
        {

            loadNotes();
        }

        // Both branches set the adapter; populateFields does so after filling the fields.
        if(customer != null) {

            populateFields();

        }
        else {
            adapter = new NotesAdapter(this, notes);
            recyclerView.setAdapter(adapter);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_customer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;

        switch (item.getItemId()) {

            case R.id.action_save:

                SaveNewEntry(item.getActionView());
                return true;

            case R.id.action_help:

                intent = new Intent(this, HelpActivity.class);
                intent.putExtra("Url", "NewCustomer");
                startActivity(intent);
                return true;

            case R.id.action_delete:

                // This only shows the dialog; the deletion waits for onDeleteConfirmed.
                confirmDelete();
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The listener only logs the tapped position.
        adapter.setNoteClickListener(new NotesAdapter.NoteClickListener() {
            @Override
            public void onNoteClick(int position, View v) {
                Log.i(LOG_TAG," Clicked on Item "+position);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        if(notes!=null){
            // NoteEntry must be Parcelable for this list to be stored in the bundle.
            savedInstanceState.putParcelableArrayList(DATA_KEY, notes);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    public void showDatePicker(View view) {

        dateTriggerView = view;

        // Locks the screen to its current rotation while the dialog is open, so a rotation cannot
        // recreate the activity and lose dateTriggerView. Closing the dialog, by a set date or a
        // cancel, unlocks it, and an unlisted rotation leaves it unlocked.
        int orientation;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                setRequestedOrientation(orientation);
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(orientation);
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                setRequestedOrientation(orientation);
                break;
            case Surface.ROTATION_270:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                setRequestedOrientation(orientation);
                break;
            default:
                break;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Get a new  DatePickerDialog instance


        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){

            // when user sets the date

            @Override
            public void onDateSet(DatePicker dpView, int year, int month, int dayOfMonth) {
                // make sure we know which edittext we're changing, get it's id
                int fieldId = dateTriggerView.getId();

                // set the date on correct field
                dateField = (EditText) findViewById(fieldId);
                // DatePicker months count from zero, so month 2 with day 5 shows as "5/3/"
                // followed by the year.
                dateField.setText((dayOfMonth)+"/"+(month+1)+"/"+year);

                // Unlocks the rotation once a date is set; onDismiss does the same for a cancel.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }, year, month, day);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissed) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
        dialog.show();

    }


    /**
     * Builds notes with a new top note stamped with the current time, then appends each stored
     * conversation of an existing customer. Any exception is logged, and notes keeps whatever was
     * added before it.
     */
    private void loadNotes(){

        notes = new ArrayList<NoteEntry>();

       //add new, empty note at top
        Date currentDate = new Date(System.currentTimeMillis());
        String dateFormatted;

        try {
            noteDatabase = new CustomerDbHelper(this);

        // The placeholder text and current date make this the entry that SaveNewEntry later reads
        // and parses.
        currentNote = new NoteEntry();
        currentNote.setNotes("Enter notes:");
        dateFormatted = DateFormat.getDateTimeInstance().format(currentDate);

            currentNote.setDate(dateFormatted);

        notes.add(currentNote);


            if(customer!=null) {
                 Cursor noteData = noteDatabase.queryConversationsForPerson(customer.customerId);

            Log.e("Read conversations",  String.valueOf(noteData.getCount()));
            boolean readLast;

            // Reads the current row before checking isLast and stops after the last row. Column 2
            // holds the notes and column 3 the date in milliseconds, which is shown with
            // Date.toString, in a different text form from the top note's date.
            do {

                currentNote = new NoteEntry();
                currentNote.setNotes(noteData.getString(2));

                Date tempDate = new Date(noteData.getLong(3));

                currentNote.setDate(tempDate.toString());

                notes.add(currentNote);

                if (noteData.isLast()) readLast = true;

                else{
                    noteData.moveToNext();
                    readLast = false;
                }

            } while (!readLast);
            noteData.close();
            }
            // The helper is closed only when no exception occurred above it.
            noteDatabase.close();



        }
        catch (Exception e){Log.e("In DataSet", "Problem with setting recyclerview");}

    }


}
