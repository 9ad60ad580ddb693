/*
 * Hosts the main customer list behind a navigation drawer, along with a trial-period check and XML
 * backup and restore of the customer database. On creation it sends a day-based code to a separate
 * unlocker content provider and reads it back. If the codes differ, the install age decides
 * whether a trial dialog or a days-left toast appears, and then the customer list loads. The list,
 * its click handlers and export all read rows from the shared clientCursor by column index, so the
 * column order of CustomerDbHelper.queryCustomers matters here. Drawer items route to reload, add,
 * export and import; import reads back the files that export writes and skips rows the helper's
 * exists checks report as present.
 */
package com.example.john.CustomerManager;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements the drawer callbacks that route menu items and the trial-dialog callbacks for its two
 * buttons; the dialog raised by showTrialDialog reports back through onPositiveClick and
 * onNegativeClick.
 */
public class MainActivity extends Activity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,
		NavigationDrawerFragment.DrawerHost,
		TrialDialogFragment.TrialDialogListener
{

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment navigationDrawer;

	/**
	 * Used to store the last screen title.
	 */
	private CharSequence title;

	/**
	 * Folder created under the public Downloads directory for both export and import; the three
	 * file names below are resolved inside it.
	 */
	public String backupFolder = "Backup";
	public String clientsFile = "Clients1.xml";
	public String notesFile = "Notes1.xml";
	public String archiveFile = "Archive.xml";

	private SimpleCursorAdapter workEntryAdapter;
	private CustomerDbHelper dbHelper;
	/**
	 * Cursor over all conversations, filled only by exportData.
	 */
	private Cursor paymentCursor;
	/**
	 * Shared by the list adapter, both click listeners and exportData. loadWorkEntries replaces it
	 * and getView moves it, so its position only means something right after a moveToPosition
	 * call.
	 */
	private Cursor clientCursor;
	private ListView listView;
	private CustomerRecord clientRecord;
	/**
	 * Scratch array reused by export, import and both parse methods; the parse methods leave their
	 * results here for the caller to wrap in a record.
	 */
	private String[] recordFields;
	private CustomerRecord pendingClient = null;
	private ConversationRecord paymentRecord;
	private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	private TransactionRecord preferences = null;
	private SerialMarker syncHelper = null;
	/**
	 * Holds boxed Integer row positions; getView greys any row whose position is in it.
	 */
	private ArrayList selectedPositions; // List of positions of selected
											// multiple customers
	private long installTime;
	/**
	 * Rebuilt by insertUnlockCode and compared by checkUnlockCode, so insertUnlockCode must run
	 * first within the same onCreate.
	 */
	private String unlockCode = ""; // Code for simple copy protection
	/**
	 * Gates the list load in onCreate and every drawer action.
	 */
	private boolean appEnabled = true;
	public String logTag;

	// *********** Used for unlocking *************************

	private boolean unlocked = true;
	// Uri to send unlocking code to Unlocker provider
	static final Uri unlockerUri = Uri
			.parse("content://com.ManagementSoftware.CustomerManagerUnlocker.CustomerManagerContentProvider/code");
	
	// *******************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		// The drawer fragment is declared in the layout, so it can only be looked up after
		// setContentView.
		navigationDrawer = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		title = getTitle();

		// Set up the drawer.
		navigationDrawer.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		selectedPositions = new ArrayList(); // List of selected customer rows
		// Cleared before insertUnlockCode appends to it, so a recreated activity does not build on
		// the previous code.
		unlockCode = "";

		// *************** Time limit check ********************
		// *************** Number of mS in 84 days is 7257600000
		// ******************************************************

		long currentTime = System.currentTimeMillis();

		//********************* Used for unlocking *****************

		try {
			insertUnlockCode();
            // If either provider call throws, the catch below leaves unlocked at its previous
            // value and skips setShowBuyOption.
            unlocked = checkUnlockCode(); // Check Unlocker installed and available
			navigationDrawer.setShowBuyOption(unlocked);
		} catch (Exception e) {
			Log.e("ERROR", "Unlocker not found");
		}

		if (!unlocked)  // Time lock only if app not unlocked
		{
			try {
				// firstInstallTime comes from the package manager for the fixed package name
				// given; if that package is not found the lookup throws, and only the log below
				// runs, with no trial check.
				installTime = this
						.getPackageManager()
						.getPackageInfo("com.ManagementSoftware.CustomerManager",
								0).firstInstallTime;

				// Milliseconds since first install, compared against the 84-day limit below.
				long sinceFirstInstall = currentTime - installTime;

				if (sinceFirstInstall >= 7257600000L) // 84 days in mS
					showTrialDialog();
				else {
					appEnabled = true; // Still in trial period
					// Example: 80 days after install, timeLeftMs is 345600000 and timeLeft is 4.0;
					// being under the 14-day mark, the toast reads "Time to end of trial :4.0
					// days", since Double.toString keeps the decimal.
					double timeLeftMs = (7257600000L - sinceFirstInstall);
					double timeLeft = timeLeftMs / (60 * 60 * 24 * 1000); // Convert mS
																	// to days
					double timeLeftWhole = Math.floor(timeLeft); // Get
																	// whole
																	// days
					if (timeLeftMs < 1.2096E09) { // Less than 14 days left
						Toast toast = Toast.makeText(this,
								"Time to end of trial :"
										+ Double.toString(timeLeftWhole)
										+ " days", Toast.LENGTH_LONG);
						toast.show();
					}
				}
			} catch (Exception e) {
				Log.e("ERROR", "Package not found");
			}
		} else
			appEnabled = true;

		if (appEnabled) {
			loadWorkEntries();
		}

		// End copy protection ----------------------------------------------------
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu holding the search action, then points its SearchView at
		// SearchableActivity so that submitted queries go to that activity.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.search)

		.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(new ComponentName(getApplicationContext(),
						SearchableActivity.class)));
		// Returning true makes the menu show.
		return true;
	}

	// ***************** Used for unlocking ********************
	// ************* Send code to Unlocker *********************

	private boolean insertUnlockCode() {

		ContentValues values = new ContentValues();
		// Current time in ms, then floored to whole days since the epoch, so the code stays the
		// same for a whole day and changes at the next UTC midnight.
		double timeSince = System.currentTimeMillis(); // Get time since 1970 in
														// mS
		timeSince = Math.floor(timeSince / (1000 * 60 * 60 * 24)); // Get day
																	// count
																	// since
																	// then

		String codeFragment = "Any";

		// Construct the unlocking code

		for (int nextCode = 0; nextCode < 2; nextCode++) {
			// Each of the two passes appends one character from each fixed string, and the first
			// pass also appends the day count as formatted by Double.toString, so the code has the
			// form pair, day count, pair.
			unlockCode = unlockCode + codeFragment.charAt(nextCode)
					+ "hJn".charAt(nextCode);

			if (nextCode == 0)
				unlockCode = unlockCode + Double.toString(timeSince);
		}

		// Stored under the key "code"; the URI returned by the insert is not used.
		values.put("code", unlockCode);

		
		// Add code to Unlocker

		Uri newUri = getContentResolver().insert(unlockerUri, values);
		return (false);
	}

	// ******** Copy protection - Check unlocking code stored in Unlocker *********
	
	private boolean checkUnlockCode() {
		Uri uri; // from CustomerManagerUnlocker

		uri = Uri
				.parse("content://com.ManagementSoftware.CustomerManagerUnlocker.CustomerManagerContentProvider/code");
		// Reads back the unlocker's stored code through the same content URI used for the insert.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);

		if (cursor != null) {
			// An empty result makes moveToFirst return false and the getString below throw; the
			// catch in onCreate absorbs that.
			cursor.moveToFirst();
			String storedCode;

			// Column 1 of the first row holds the code; the comparison is exact and
			// case-sensitive, so any difference in the day-count part gives false.
			storedCode = cursor.getString(1); // Get stored code

			if (storedCode.equals(unlockCode)) // Is it the same as the one
												// stored locally
				return (true);
			else
				return (false);
		} else
			return (false);
	}

	//********************************************************************************************************

	private void exportData() 
	{

		try {

			int count;

			// Get clients and conversations

			dbHelper = new CustomerDbHelper(this);

			String fileName;

			try {
				// Both cursors are read by column index below, so the export depends on the column
				// order these queries return.
				clientCursor = dbHelper.queryCustomers();
				paymentCursor = dbHelper.queryAllConversations();

			} catch (Exception e) {
				e.printStackTrace();
			if (dbHelper != null) {
				dbHelper.close();
			} // if
		} // catch
			//********** Export records if external storage is mounted **********

			if (isStorageWritable() == true)
			{
				// Template of twelve empty strings and three "0" entries, used only to construct a
				// CustomerRecord whose fields are then overwritten row by row.
				recordFields = new String[15];
				for (int n = 0; n < 12; n++) {
					recordFields[n] = "";
				}
				recordFields[12] = "0";
				recordFields[13] = "0";
				recordFields[14] = "0";
			//************** Create record writer ************************************************

				clientRecord = new CustomerRecord(recordFields);
			//************** Get client and note file storage folders ****************************
			
				File backupDirectory = getExportDirectory(backupFolder);
				// FileWriter truncates any earlier export of the same name in the backup folder.
				File xmlClientsFile = new File(backupDirectory, clientsFile);
				BufferedWriter writer = new BufferedWriter(new FileWriter(
						xmlClientsFile));

				writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
				// Elements carry the ns1 prefix; the import parser is namespace-aware and matches
				// local names such as Record and Customers, so the prefix itself is not checked on
				// import.
				writer.write("<ns1:Customers xmlns:ns1=\"CustomerRecord\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
				// Everything is written without line breaks, one Record element per cursor row.
				count = clientCursor.getCount();
			//************** Export clients ******************************************************
			
				for (int n = 0; n < count; n++) 
				{
					writer.write("<ns1:Record>");
					// Column indexes used here: 0 id, 1 address, 2 name, 3 email, 4 voip, 5
					// mobile, 6 home phone; loadWorkEntries and the click listeners read the same
					// layout.
					clientRecord.name = clientCursor.getString(2);
					clientRecord.address = clientCursor
							.getString(1);
					clientRecord.email = clientCursor
							.getString(3);
					clientRecord.voip = clientCursor.getString(4);
					clientRecord.mobile = clientCursor
							.getString(5);
					clientRecord.homePhone = clientCursor.getString(6);
					clientRecord.customerId = clientCursor.getInt(0);

					writer.write("<ns1:id>" + Integer.toString(clientRecord.customerId) + "</ns1:id>");
					writer.write("<ns1:Name>" + escapeXml(clientRecord.name)
							+ "</ns1:Name>");
					writer.write("<ns1:Address>" + escapeXml(clientRecord.address)
							+ "</ns1:Address>");

					// Null optional fields become empty text first because escapeXml passes null
					// through, and string concatenation would then write the word null.
					if (clientRecord.homePhone == null)
						clientRecord.homePhone = "";

					writer.write("<ns1:Telephone_Home>" + escapeXml(clientRecord.homePhone)
							+ "</ns1:Telephone_Home>");

					if (clientRecord.email == null)
						clientRecord.email = "";

					writer.write("<ns1:Email>" + escapeXml(clientRecord.email)
							+ "</ns1:Email>");

					if (clientRecord.voip == null)
						clientRecord.voip = "";

					writer.write("<ns1:Voip>" + escapeXml(clientRecord.voip)
							+ "</ns1:Voip>");

					if (clientRecord.mobile == null)
						clientRecord.mobile = "";

					writer.write("<ns1:Mobile>" + escapeXml(clientRecord.mobile)
							+ "</ns1:Mobile>");
					writer.write("</ns1:Record>");

					// Advances for the next pass; the loop relies on the cursor already sitting on
					// the first row when it starts.
					clientCursor.moveToNext();
				} // for
				writer.write("</ns1:Customers>");

				// Reports the number of rows written; the background is tinted only when the toast
				// has a view.
				Toast toastNotes = Toast.makeText(this, "Client Records = "
						+ Integer.toString(count), Toast.LENGTH_LONG);
				if (toastNotes.getView() != null)
					toastNotes.getView().setBackgroundColor(
						Color.argb(255, 190, 100, 70));
				toastNotes.show();
				writer.close();

			//************** Export conversations (payments) ****************

				fileName = notesFile;
				File xmlPaymentsFile = new File(backupDirectory, fileName);
				writer = new BufferedWriter(new FileWriter(
						xmlPaymentsFile));
				writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
				writer.write("<ns1:Payments xmlns:ns1=\"PaymentsRecord\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");

				// Conversation columns by index: 0 id, 1 person id, 2 notes, 3 date as a long,
				// written as its decimal digits.
				count = paymentCursor.getCount();

				for (int n = 0; n < count; n++) 
				{
					writer.write("<ns1:Record>");

					int paymentId = paymentCursor.getInt(0);
					writer.write("<ns1:id>" + Integer.toString(paymentId)
							+ "</ns1:id>");
					int personId = paymentCursor.getInt(1);
					writer.write("<ns1:Personid>" + Integer.toString(personId)
							+ "</ns1:Personid>");
						
					// Only the notes are escaped, since the ids and the date are written as
					// numbers.
					writer.write("<ns1:Notes>" + escapeXml(paymentCursor.getString(2))
							+ "</ns1:Notes>");
					long donationDate = paymentCursor.getLong(3);
					writer.write("<ns1:Date>" + Long.toString(donationDate)
							+ "</ns1:Date>");

					writer.write("</ns1:Record>");

					paymentCursor.moveToNext();
				} // for
				writer.write("</ns1:Payments>");
				writer.close();
				Toast toastClients = Toast.makeText(this, "Notes = "
						+ Integer.toString(count),
						Toast.LENGTH_LONG);
				if (toastClients.getView() != null)
					toastClients.getView().setBackgroundColor(
						Color.argb(255, 190, 100, 70));
				toastClients.show();
			} // if storage section
		} // outer try
		catch (IOException e) {
			// Only I/O errors are caught here; any other exception propagates out of the method.
			e.printStackTrace();
		}
	} // exportdata

	private static String escapeXml(String value) {
		// TextUtils.htmlEncode replaces ampersands, angle brackets, quotes and apostrophes with
		// entities, so a&b becomes a&amp;b; null is returned unchanged.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	public File getBackupDirectory(String albumName) {

		// Place records in public directory so they do not get deleted when the
		// app is deleted

		File storageDirectory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				albumName);
		// mkdirs also returns false when the folder already exists, so this message is logged on
		// every call after the first, while the directory is still returned.
		if (storageDirectory.mkdirs() == false)
			Log.e(logTag, "Directory not created");

		return storageDirectory;
	}

	@Override
	public void onDrawerItemSelected(int position) {
		if (appEnabled) {
			// Drawer positions: 0 reloads the list, 1 adds a customer, 2 exports and 3 imports;
			// nothing happens for other positions or while appEnabled is false.
			switch (position) {
			case 0:
				// Reloads only if the list was built before, which onCreate does when the app is
				// enabled.
				if (listView != null)
					loadWorkEntries();
				break;
			case 1:
				openAddCustomer();
				break;
			case 2:
				exportData();
				break;
			case 3:
				// Clients are imported before payments, and each import reads its own file, so a
				// missing or broken notes file still leaves the clients imported.
				importClients();
				importPayments();
				break;
			}
		}
	}

	private void loadWorkEntries() {
		// The help WebView and the list share the screen; after the count check below, exactly one
		// of them stays visible.
		WebView webView = (WebView) findViewById(R.id.webViewMain);

		listView = (ListView) findViewById(R.id.listViewWorkEntry);
		try {
			// A new helper and cursor replace the fields each time this runs, and the adapter
			// below is bound to this cursor.
			dbHelper = new CustomerDbHelper(this);
			clientCursor = dbHelper.queryCustomers();

            //************* Display the whole app help page if empty client database **********

			listView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			// An empty customer table shows the Schedule section of the help page instead of an
			// empty list.
			if (clientCursor.getCount() == 0) {
				listView.setVisibility(View.GONE);

				// Show help page
				String url = "file:///android_asset/www/Help.html#Schedule";
				webView.loadUrl(url);
			} else
				webView.setVisibility(View.GONE);

			// getView below sets both text views itself, from columns 1 and 2 of clientCursor,
			// rather than relying on this mapping.
			String[] from = { "address", "name" };
			int[] to = { R.id.textViewAddress, R.id.textViewDateCleaned };

			workEntryAdapter = new SimpleCursorAdapter(this,
					R.layout.work_entry_detail, clientCursor, from, to,
					0) {
				@Override
				public View getView(int pos, View inView, ViewGroup parent) {
					int color = Color.argb(255, 68, 51, 85);
					View v = inView;
					// Moves the shared cursor to the row being drawn; the click listeners move it
					// again, so nothing may assume its position between calls.
					clientCursor.moveToPosition(pos);
					// Reuses a recycled row view when one is passed in and inflates a new one only
					// otherwise.
					if (v == null) {
						LayoutInflater inflater = getLayoutInflater();
						v = inflater.inflate(R.layout.work_entry_detail,
								parent, false);
					}

					// Display selected customers in a grey highlight

					if (selectedPositions.contains(pos))
						v.setBackgroundColor(Color.rgb(200, 200, 200));
					else
						v.setBackgroundColor(Color.argb(51, 116, 195, 166));

					TextView address = (TextView) v
							.findViewById(R.id.textViewAddress);
					TextView dateCleaned = (TextView) v
							.findViewById(R.id.textViewDateCleaned);

					// Column 1 is the address and column 2 the name; the name goes into the view
					// called textViewDateCleaned.
					address.setText(clientCursor.getString(1));
					dateCleaned.setText(clientCursor.getString(2));
					dateCleaned.setTextColor(color);
					return v;
				}
			};

			// Assign adapter to ListView
			listView.setAdapter(workEntryAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				ContentValues spareValues = new ContentValues();
				ContentValues updateValues = new ContentValues();

				@Override
				public void onItemClick(AdapterView parent, View v,
						int position, long id) { // Called when item clicked
					// Fresh nine-field template of empty strings for the two records.
					recordFields = new String[9];
					for (int n = 0; n < 9; n++) {
						recordFields[n] = "";
					}
					clientRecord = new CustomerRecord(recordFields);
					paymentRecord = new ConversationRecord(recordFields);

					Cursor selectedCursor = (Cursor) parent
							.getItemAtPosition(position);
					String clientAddress = selectedCursor.getString(0);

					Intent intent2 = new Intent(getApplicationContext(),
							AddCustomerActivity.class);

					// Uses the shared clientCursor rather than selectedCursor; this works because
					// the adapter wraps that same cursor, so the list position equals the cursor
					// row.
					clientCursor.moveToPosition(position); // Point cursor to
															// selected record

					// Collect client details

					clientRecord.name = clientCursor.getString(2);
					clientRecord.address = clientCursor.getString(1);
					clientRecord.mobile = clientCursor.getString(5);
					clientRecord.homePhone = clientCursor.getString(6);
					clientRecord.email = clientCursor.getString(3);
					clientRecord.voip = clientCursor.getString(4);
					clientRecord.customerId = clientCursor.getInt(0);
				}
			});

			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView parent, View v,
						int position, long id) { // Called when item long clicked
					recordFields = new String[9];
					for (int n = 0; n < 9; n++) {
						recordFields[n] = "";
					}
					clientRecord = new CustomerRecord(recordFields);
					paymentRecord = new ConversationRecord(recordFields);

					Cursor selectedCursor = (Cursor) parent
							.getItemAtPosition(position);
					String clientAddress = selectedCursor.getString(1);

					Intent intent2 = new Intent(getApplicationContext(),
							AddCustomerActivity.class);

					clientCursor.moveToPosition(position); // Point cursor to
															// selected record

					// Collect client details

					clientRecord.name = clientCursor.getString(2);
					clientRecord.address = clientCursor.getString(1);
					clientRecord.mobile = clientCursor.getString(5);
					clientRecord.homePhone = clientCursor.getString(6);
					clientRecord.email = clientCursor.getString(3);
					clientRecord.voip = clientCursor.getString(4);
					clientRecord.customerId = clientCursor.getInt(0);

					// Open the client for editing

					intent2.putExtra("Record", clientRecord);

					// Passes the row's details under the "Record" extra; openAddCustomer starts
					// the same activity without it.
					startActivity(intent2);

					// Returning true consumes the long press, so the ordinary click listener is
					// not also fired.
					return (true);
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
			if (dbHelper != null) {
				dbHelper.close();
			} // if
		} // catch

	}

	public void showTrialDialog() {
		// The dialog's buttons report through the TrialDialogListener methods implemented below.
		TrialDialogFragment trialDFragment = new TrialDialogFragment();
		trialDFragment.show(getFragmentManager(), "trialPeriod");
	}

	/* Checks if external storage is mounted */

	public boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Both this and isStorageWritable accept only MEDIA_MOUNTED, so a read-only mount counts
		// as neither.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	// Checks if external storage is mounted

	public boolean isStorageWritable() {

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same folder as getBackupDirectory, the albumName sub-folder of the public Downloads
	 * directory, so export and import meet in one place.
	 */
	public File getExportDirectory(String albumName) {

		// Place records in public directory so they do not get deleted when the
		// app is deleted

		File storageDirectory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				albumName);
		if (storageDirectory.mkdirs() == false)
			Log.e(logTag, "Directory not created");

		return storageDirectory;
	}

	@Override
	public void onNegativeClick(DialogFragment dialog) {
	} // Nothing done

	@Override
	public void onPositiveClick(DialogFragment dialog) {
		// Go to Google play store to purchase the full version
		Uri uri = Uri
				.parse("https://play.google.com/store/apps/details?id=com.ManagementSoftware.CustomerManagerUnlocker&hl=en_GB");
		// Opens the unlocker's store page in whatever app handles the link.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		startActivity(it);
	}

	// Import clients from previous backup

	public void importClients() 
	{

		// Reused for every record, so each put overwrites the previous record's value under the
		// same key.
		ContentValues values = new ContentValues();

		if (isStorageMounted() == true) 
		{

			XmlPullParserFactory pullParserFactory;
			recordFields = new String[15];
			for (int n = 0; n < 12; n++) {
				recordFields[n] = "";
			}
			recordFields[12] = "0";
			recordFields[13] = "0";
			recordFields[14] = "0";

			clientRecord = new CustomerRecord(recordFields);

			// Read records from the public backup directory

			File backupDirectory = getBackupDirectory(backupFolder);
			// Reads the file written by exportData; a missing file throws from FileInputStream,
			// and only the outer catch runs, with no toast.
			File xmlClientsFile = new File(backupDirectory, clientsFile);

			try (BufferedInputStream stream = new BufferedInputStream(
					new FileInputStream(xmlClientsFile))) {

				pullParserFactory = XmlPullParserFactory.newInstance();
				// Namespace awareness makes getName return local names, so "Record" matches the
				// exported ns1:Record.
				pullParserFactory.setNamespaceAware(true);
				XmlPullParser parser = pullParserFactory.newPullParser();
				// A null encoding lets the parser take it from the XML declaration.
				parser.setInput(stream, null);

				boolean endReached = false;
				int importCount = 0;

				while (endReached == false) 
				{
					// nextTag skips whitespace and moves to the next start or end tag; it throws
					// on other text or at the end of the document, which ends the import through
					// the outer catch.
					parser.nextTag(); // Move to the next tag
					String name = parser.getName();
					recordFields = null;
					if (name.equals("Record")
							&& parser.getEventType() == XmlPullParser.START_TAG) 
					{
						// Leaves the parser on this Record's end tag, with the child values in
						// recordFields.
						parseClientRecord(parser, name);
						clientRecord = new CustomerRecord(recordFields);

						values.put("address", clientRecord.address);
						values.put("home_phone", clientRecord.homePhone);
						values.put("mobile", clientRecord.mobile);
						values.put("email", clientRecord.email);
						values.put("name", clientRecord.name);
						values.put("voip", clientRecord.voip);
						values.put("name", clientRecord.name);
						// The exported id is passed on as _id along with the contact fields.
						values.put("_id", clientRecord.customerId);
						
						//Check to see if client exists and if it does not enter

						try {
							// Only rows for which personExists reports false are inserted and
							// counted.
							if (dbHelper.personExists(values) == false) 
							{ // Check record does not already exist
								dbHelper.importPerson(values); // Write the
																// client details
																// to the
																// client
																// database
							    importCount++;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The loop ends at the closing Customers tag; a file without that tag ends
					// only through an exception.
					if (name.equals("Customers")
							&& parser.getEventType() == XmlPullParser.END_TAG)
						endReached = true;
				} // while
				Toast clientsToast = Toast.makeText(this, "Clients Entered = "
						+ Integer.toString(importCount), Toast.LENGTH_LONG);
				clientsToast.show();

			} // try
			catch (Exception e) {
				e.printStackTrace();
				if (dbHelper != null) {
					dbHelper.close();
				} // if
			} // catch

		}
	}

	// Parse a payment record from XML
	
	public void parsePaymentRecord(XmlPullParser parser, String tagName) {
		try {
			// Fresh array for each record: index 0 id, 1 person id, 2 notes, 3 date; entries for
			// absent tags stay null.
			recordFields = new String[15];

			boolean finish = false;
			String labelName = tagName;

			// Trace for <Record><id>5</id><Personid>2</Personid></Record>: from the Record start
			// tag, nextTag reaches id, and nextText returns "5" and stops on its end tag. nextTag
			// then reaches Personid, which stores "2", and the next nextTag lands on the Record
			// end tag, where the check ends the loop.
			while (finish == false) {
				if (labelName.equals("Record")
						&& parser.getEventType() == XmlPullParser.END_TAG) {
					finish = true;
				} else {
					if (labelName.equals("Record")) {
						parser.nextTag();
						labelName = parser.getName();
					} // if
					// nextText reads the element's text and leaves the parser on its end tag; a
					// nested element inside a field makes it throw.
					String parameter = parser.nextText();
					if (labelName.equals("Personid"))
						recordFields[1] = parameter;
					else if (labelName.equals("Notes")) {
						if (parameter == null)
							parameter = " ";
						recordFields[2] = parameter;
					} else if (labelName.equals("Date")) 
						recordFields[3] = parameter;
					else if (labelName.equals("id"))
						recordFields[0] = parameter;

					parser.nextTag();
					labelName = parser.getName();
				} // else
			} // while
		} // try
		catch (Exception e) {
			// A parse error leaves recordFields partly filled, and the caller builds a record from
			// whatever was set.
			e.printStackTrace();
		} // catch
	} // method

    //****** Parse a client record from a XML file ********************************
	
	public void parseClientRecord(XmlPullParser parser, String tagName) {
		try {
			// Index layout: 0 address, 1 name, 2 email, 3 voip, 4 mobile, 5 home phone, 6 id;
			// unrecognised tags are read and ignored.
			recordFields = new String[15];

			boolean finish = false;
			String labelName = tagName;

			while (finish == false) {
				if (labelName.equals("Record")
						&& parser.getEventType() == XmlPullParser.END_TAG) {
					finish = true;
				} else {
					if (labelName.equals("Record")) {
						parser.nextTag();
						labelName = parser.getName();
					} // if
					String parameter = parser.nextText();
					// Name is checked in its own if, so it also passes through the else-if chain
					// below, which matches none of its branches.
					if (labelName.equals("Name")) {
						if (parameter == null)
							parameter = " ";
						recordFields[1] = parameter;
					}

					if (labelName.equals("Address")) {
						if (parameter == null)
							parameter = " ";
						recordFields[0] = parameter;
					} else if (labelName.equals("Mobile")) {
						if (parameter == null)
							parameter = " ";
						recordFields[4] = parameter;
					} else if (labelName.equals("Telephone_Home")) {
						if (parameter == null)
							parameter = " ";
						recordFields[5] = parameter;
					} else if (labelName.equals("Email")) {
						if (parameter == null)
							parameter = " ";
						recordFields[2] = parameter;
					} else if (labelName.equals("Voip")) {
						if (parameter == null)
							parameter = " ";
						recordFields[3] = parameter;
					} else if (labelName.equals("id"))
						recordFields[6] = parameter;

					parser.nextTag();
					labelName = parser.getName();
				} // else
			} // while
		} // try
		catch (Exception e) {
			e.printStackTrace();
		} // catch
	} // method

	// Import payments from previous backup

	public void importPayments() 
	{

		ContentValues values = new ContentValues();

		if (isStorageMounted() == true) 
		{

			XmlPullParserFactory pullParserFactory;
			recordFields = new String[15];
			for (int n = 0; n < 12; n++) 
			{
				recordFields[n] = "";
			}
			recordFields[12] = "0";
			recordFields[13] = "0";
			recordFields[14] = "0";

			paymentRecord = new ConversationRecord(recordFields);

			// Read records from the public backup directory

			File backupDirectory = getBackupDirectory(backupFolder);
			// Reads the notes file that exportData writes to the same backup folder.
			File xmlClientsFile = new File(backupDirectory, notesFile);

			try (BufferedInputStream stream = new BufferedInputStream(
					new FileInputStream(xmlClientsFile)))
			{

				pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(true);
				XmlPullParser parser = pullParserFactory.newPullParser();
				parser.setInput(stream, null);

				boolean endReached = false;
				int importCount = 0;

				while (endReached == false) 
				{
					parser.nextTag(); // Move to the next tag
					String name = parser.getName();

					if (name.equals("Record")
							&& parser.getEventType() == XmlPullParser.START_TAG) 
					{
						parsePaymentRecord(parser, name);

						paymentRecord = new ConversationRecord(recordFields);

						// Only the person id, notes and date are stored; the exported conversation
						// id is not passed on.
						values.put("personid", paymentRecord.personId);
						values.put("notes", paymentRecord.notes);
						values.put("date", paymentRecord.date);
						try {
								// Inserted and counted only when conversationExists reports false
								// for these three values.
								if (dbHelper.conversationExists(values) == false) 
								{ // Check record does not already exist
								    dbHelper.insertConversation(values); // Add payment record
								    importCount++;
								}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					// Stops at the closing Payments tag, the root element that exportData writes.
					if (name.equals("Payments")
							&& parser.getEventType() == XmlPullParser.END_TAG)
						endReached = true;
				} // while
				Toast toastNotes = Toast.makeText(this,
						"Conversation Records = "
								+ Integer.toString(importCount),
						Toast.LENGTH_LONG);
				toastNotes.show();

			} // try
			catch (Exception e) {
				e.printStackTrace();
				if (dbHelper != null) {
					dbHelper.close();
				} // if
			} // catch
		}
	}

	// Open the screen for adding a client

	public void openAddCustomer() {
		// Starts AddCustomerActivity with no "Record" extra, unlike the long-click path, which
		// passes one.
		Intent intentNotes = new Intent(this, AddCustomerActivity.class);
		startActivity(intentNotes);
	}

}
