package com.example.john.CustomerManager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalculateActivity extends Activity {

    private SerialMarker summaryDate;
    private Cursor cursor;
    private SimpleCursorAdapter adapter;
    private ListView listView;
    private CustomerDbHelper database;
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private TextView totalView;

//format the payment date column for display
    private String formatCell(TextView view, String value){

        // Only the payment date view is changed. Its text is epoch milliseconds, shown as
        // dd-MM-yyyy in the device time zone, and an empty or non-numeric value makes Long.valueOf
        // throw.
        switch (view.getId()){
            case R.id.textViewPaymentDateCalc: //set date taken for display
                Date receivedDate = new Date(Long.valueOf(value));
                value = dateFormat.format(receivedDate);
                break;
        }
        return value;
    }


//sum the received values and fill the list
    private void loadTotals() {

        // Sums column 3 over getCount rows, starting from the first row. For example, 10.5 and
        // 4.5 give "Total = 15.0".
        int rowCount = cursor.getCount();
        double totalReceived = 0.0;
        cursor.moveToFirst();

        for (int i = 0; i < rowCount; i++){

            totalReceived += cursor.getDouble(3);
            cursor.moveToNext();

        }

        // Rewinds the cursor so the adapter's list starts at the first row.
        cursor.moveToFirst();

        String[] from = new String[]{"address"};
        int[] to = new int[]{R.id.textViewAddressCalc, R.id.textViewPaymentDateCalc, R.id.textViewValueReceived};
        adapter = new SimpleCursorAdapter(this, R.layout.calculate_detail, cursor, from, to, 0){
            @Override
           public void setViewText(TextView view, String text){

                // Every bound text passes through formatCell before display.
                super.setViewText(view, formatCell(view, text));
            };

        };

        listView = (ListView) findViewById(R.id.listViewCalculate);
        listView.setAdapter(adapter);
        totalView = (TextView) findViewById(R.id.editTextTotal);
        totalView.setText("Total = "+String.valueOf(totalReceived));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate);
        Intent callingIntent = getIntent();

        summaryDate = (SerialMarker) callingIntent.getSerializableExtra("Date");

        database = new CustomerDbHelper(this);

        // The database is closed only on failure; on success it is left open.
        try{

            loadTotals();
        }
        catch(Exception e){
            e.printStackTrace();
            if (database != null) database.close();
            Toast.makeText(this, "Totals not loaded", Toast.LENGTH_LONG).show();
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calculateactivity, menu);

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

            intent.putExtra("Url", "TotalReceived");

            startActivity(intent);
            return true;


        }
        return super.onOptionsItemSelected(item);
    }
}
