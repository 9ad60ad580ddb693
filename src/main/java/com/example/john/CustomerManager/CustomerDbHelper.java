/*
 * Stores customers and their conversation notes in a local SQLite database through one writable
 * handle, opened in the constructor and shared by every method. The schema holds four tables,
 * person, conversation, archive and archiveconversation, and conversation.personid refers to
 * person._id. Queries return cursors already moved to their first row, so callers can read without
 * stepping first. Writes use insert, update and delete on that same handle with no transactions,
 * so a person and its conversation are written separately. nextAvailableId finds a person id not
 * already in use.
 */
package com.example.john.CustomerManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CustomerDbHelper extends SQLiteOpenHelper
{
    /**
     * Opened once in the constructor and used by every query and write; onCreate and onUpgrade use
     * the handle that SQLiteOpenHelper passes them instead.
     */
    private SQLiteDatabase db;

    public CustomerDbHelper(Context context) {
		// Database name and schema version; raising the version number makes SQLiteOpenHelper call
		// onUpgrade the next time an existing database is opened.
		super (context, "CustomerDB3", null, 11);
        // Opening here creates the file and runs onCreate, or onUpgrade after a version change,
        // before any other method runs, so db is ready for all later calls.
        db = getWritableDatabase();
      }

    /**
     * Two separate inserts with no transaction, so the person row can exist without its
     * conversation. Returns the person row id, or -1 if SQLite rejected it or an exception
     * escaped insert. The conversation result is only logged.
     */
    public long insertPersonAndConversation (ContentValues person, ContentValues firstConversation) {
        long personI = -1, notesI = 0;
        try
        {
            personI = db.insert("person", null, person);
            notesI = db.insert("conversation", null, firstConversation);
        }
        catch (Exception e)
        {
        }
        Log.e("In NewEntry", "Person: " + String.valueOf(personI) + " Conversation : " + String.valueOf(notesI));
        return personI;
    }

    public Cursor queryCustomers() throws Exception
    {
        // One row per person, joined with that person's newest conversation date
        String workString = ("SELECT DISTINCT p._id, p.address,p.name,p.email,p.voip,p.mobile,p.home_phone,c.date FROM person p JOIN conversation c ON c.date = (SELECT c.date FROM conversation c WHERE c.personid=p._id ORDER BY c.date DESC LIMIT 1) ORDER BY c.date");

        Log.i("WorkString", workString);
        // The query has no placeholders, so a null selection-argument array is passed.
        Cursor returnCursor = db.rawQuery(workString, null);

        if (returnCursor == null)
        {
            throw new Exception ("No Customers Found!");
        }
        else
        {
            // moveToFirst leaves the cursor on row one; on an empty result it returns false and
            // the cursor is still returned, so callers check getCount before reading.
            returnCursor.moveToFirst();
            return returnCursor;
        }
    }

    public Cursor queryConversationsForPerson(int id) throws Exception
    {
        // The int id is concatenated into the SQL text; an int can only add digits and a sign.
        // Rows come newest date first.
        String workString = "SELECT * FROM conversation WHERE  personid = " + id + " ORDER BY date DESC";
        Cursor myCursor = db.rawQuery(workString, null);
        if (myCursor == null)
        {
            throw new Exception ("No Customers Found!");
        }
        else
        {
            myCursor.moveToFirst();
            return myCursor;
        }
    }

    public Cursor queryConversationsForAddress(String address) throws Exception
    {
        // Newest conversation first, for the person or persons at that address
        String workString = "SELECT c._id, c.notes, c.date FROM conversation c JOIN person p ON c.personid = p._id WHERE p.address = ? ORDER BY c.date DESC";
        // The address is bound as a parameter, so quotes in it need no escaping; the match is
        // exact, not LIKE.
        Cursor myCursor = db.rawQuery(workString, new String[] {address});
        if (myCursor == null)
        {
            throw new Exception ("No Customers Found!");
        }
        else
        {
            myCursor.moveToFirst();
            return myCursor;
        }
    }

    public Cursor searchCustomers(String searchText)
    {
        String workString = "SELECT * FROM person WHERE address LIKE ? OR name LIKE ?";
        // Wraps the text for a substring match on either column: "Main" becomes "%Main%". An empty
        // search gives "%%", which matches every row whose address or name is not null.
        String pattern = "%" + searchText + "%";
        Cursor myCursor = null;
        try
        {
            myCursor = db.rawQuery(workString, new String[] {pattern, pattern});
            if (myCursor == null)
            {
                throw new Exception ("No Customers Found!");
            }
            myCursor.moveToFirst();
        }
        catch (Exception e)
        {
            // Errors are only printed; if rawQuery never returned, the caller gets null and must
            // check for it.
            e.printStackTrace();
        }
        return myCursor;
    }

    public boolean updateEntry(ContentValues person, ContentValues firstConversation, String queryString, String [] otherArgs )
        {
        long personI = 0, notesI = 0;
        boolean result;
        try {
            // Updates every person row matching queryString with otherArgs, then always adds a new
            // conversation row rather than changing an existing one.
            personI = db.update("person", person, queryString, otherArgs);
            notesI = db.insert("conversation", null, firstConversation);
            // true means only that no exception escaped; insert reports a rejected row as -1
            // without throwing, and that value is only logged below.
            result = true;
        }
        catch (Exception e)
        {
            result = false;
        }
        Log.e("In UpdateEntry", "Person: " + String.valueOf(personI) + " Conversation : " + String.valueOf(notesI));
        return result;
    }

    public boolean deleteCustomer(String personClause, String conversationClause, String [] otherArgs) throws Exception
    {
        // otherArgs must hold at least one element; an empty array throws here, outside the try,
        // as its own exception type.
        Log.e("In routine", otherArgs[0]);
        try {
            // Both sides are cast to integer, so an argument such as "07" still matches the row
            // with _id 7.
            String personQueryString = "DELETE FROM person WHERE CAST (_id as integer) = CAST (? as integer)";
            try {
                db.execSQL(personQueryString, new String[] {otherArgs[0]});
            }
            catch (Exception e )
            {
                throw new Exception ("No Customers Found!");
            }
            // Conversations are removed with the caller's clause and the same otherArgs, so
            // conversationClause must use exactly as many placeholders as otherArgs has elements.
            int conversationI = db.delete("conversation", conversationClause, otherArgs);
            Log.e("How did it go?", String.valueOf(0) + " " + String.valueOf(conversationI));
            // Returns false after both deletes complete; every failure inside the try leaves as an
            // exception with the message "No Customer Found!".
            return false;

        }
        catch (Exception e)
        {
            throw new Exception ("No Customer Found!");
        }

    }

    public boolean deleteArchived(String queryString, String [] otherArgs) throws Exception {
        int archiveI = 0;
        try {
            archiveI = db.delete("archive", queryString, otherArgs);
        }
        catch (Exception e)
        {
            throw new Exception ("No Customer Found!");
        }

        // true when at least one archive row matched and was deleted; zero matches give false
        // without an exception.
        return 0 < archiveI;
    }

    public Cursor queryArchive() throws Exception {
        String workString = "SELECT * FROM archive ORDER BY address";

        Cursor myCursor = db.rawQuery(workString, null);

        if (myCursor == null)
        {
            throw new Exception ("No Customers Found!");
        }
        else
        {
            myCursor.moveToFirst();
            return myCursor;
        }
    }

    public boolean personExists(ContentValues person) throws Exception
    {
        String personQuery  = "SELECT * FROM person WHERE _id = ?";
        Cursor myCursor = null;
        try
        {
            // A ContentValues without "_id" makes get return null and toString throw, which the
            // catch turns into "No Customers Found!".
            myCursor = db.rawQuery(personQuery, new String[] {person.get("_id").toString()});
        }
        catch (Exception e)
        {
            throw new Exception ("No Customers Found!");
        }
        // The count is read before closing, since a closed cursor cannot be read; only whether any
        // row matched is returned.
        int count = myCursor.getCount();
        myCursor.close();
        if (count > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean conversationExists(ContentValues conversation) throws Exception
    {
        String sql = "SELECT * FROM conversation WHERE personid = ? AND date = ?";
        Cursor myCursor;

        try
        {
            // A match needs the same personid and date together; different notes on the same date
            // still count as existing. Both keys must be present, as in personExists.
            myCursor = db.rawQuery(sql, new String[] {conversation.get("personid").toString(), conversation.get("date").toString()});
        }
        catch (Exception e)
        {
            throw new Exception ("No Customers Found!");
        }
        int count = myCursor.getCount();
        myCursor.close();
        if (count > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; IF NOT EXISTS lets the same
        // statements run again without error.
        db.execSQL("CREATE TABLE IF NOT EXISTS person (_id INTEGER PRIMARY KEY " +
                ", address TEXT, name TEXT,email TEXT,voip TEXT,mobile TEXT,home_phone TEXT" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS conversation (_id INTEGER PRIMARY KEY" +
                ", personid INTEGER, notes TEXT, date NUMERIC);");
        // The archive tables declare _id without INTEGER, so in SQLite it is not an alias of the
        // rowid and gets no automatic value on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS archive (_id PRIMARY KEY " +
                ", personid INTEGER, address TEXT, name TEXT,email TEXT,voip TEXT,mobile TEXT,home_phone TEXT" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS archiveconversation (_id PRIMARY KEY" +
                ", personid INTEGER, notes TEXT, date NUMERIC);");

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS CustomerDB3.person;" );
        db.execSQL("DROP TABLE IF EXISTS CustomerDB3.conversation;" );
        db.execSQL("DROP TABLE IF EXISTS CustomerDB3.archive;" );
        db.execSQL("DROP TABLE IF EXISTS CustomerDB3.archiveconversation;" );

        // These CREATE statements match onCreate column for column; keep the two in step when the
        // schema changes.
        db.execSQL("CREATE TABLE IF NOT EXISTS person (_id INTEGER PRIMARY KEY " +
                ", address TEXT, name TEXT,email TEXT,voip TEXT,mobile TEXT,home_phone TEXT" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS conversation (_id INTEGER PRIMARY KEY" +
                ", personid INTEGER, notes TEXT, date NUMERIC" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS archive (_id PRIMARY KEY " +
                ", personid INTEGER, address TEXT, name TEXT,email TEXT,voip TEXT,mobile TEXT,home_phone TEXT" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS archiveconversation (_id PRIMARY KEY" +
                ", personid INTEGER, notes TEXT, date NUMERIC" +
        ");");
    }

    public long importPerson (ContentValues person) {
        // Starts at 0, so an exception returns 0, while a row SQLite rejects without throwing
        // returns -1; success returns the new row id.
        long personI = 0;
        try
        {
            personI = db.insert("person", null, person);
        }
        catch (Exception e)
        {

        }
        Log.e("In ImportEntry", "Person: " + String.valueOf(personI));
        return personI;
    }

    public Cursor queryAllConversations() throws Exception
    {
        // Highest conversation _id first, regardless of date.
        String workString = ("SELECT * FROM conversation ORDER BY _id DESC");

        Cursor returnCursor = db.rawQuery(workString, null);

        if (returnCursor == null)
        {
            throw new Exception ("No Customers Found!");
        }
        else
        {
            returnCursor.moveToFirst();
            return returnCursor;
        }
    }
    /**
     * Walks the person ids in ascending order. An empty table gives 0. Ids 1,2,3 give 4, ids 2,5
     * give 3, ids 5,6 give 3 and ids 3,4,5 give 6: never an id in use.
     */
    public int nextAvailableId () throws Exception
    {
        String workString = "SELECT _id FROM person ORDER BY _id";

        Cursor newCursor = db.rawQuery(workString, null);

        if ( newCursor == null )
        {
            throw new Exception("No Customers Found!");
        }
        else
        {
            int myCount = newCursor.getCount();
            // An empty person table answers 0 at once.
            if (myCount < 1) {
                newCursor.close();
                return 0;
            }
            else
            {
                newCursor.moveToFirst();
                boolean madeit = false;
                // answer counts up from 0 while the cursor walks the sorted ids; the loop ends
                // only once answer is known not to equal an id in use.
                int answer = 0;
                do
                {

                    // Once answer has passed the id under the cursor, move to the next id; if that
                    // id lies above answer, answer is a gap, and at the last id answer is one past
                    // the highest.
                    if (answer > newCursor.getInt(0))
                    {
                        if (newCursor.isLast())
                        {
                            madeit = true;
                        }
                        else
                        {
                            newCursor.moveToNext();
                        }
                        if (answer < newCursor.getInt(0))
                        {
                            madeit = true;
                        }
                    }
                    else if (answer == myCount && answer + 1 < newCursor.getInt(0))
                    {
                        // When answer has reached the row count and answer plus one is still below
                        // the id under the cursor, answer plus one is returned; for ids 5,6 answer
                        // climbs to 2 and 3 is returned.
                        answer++;
                        madeit = true;
                    }
                    if (!madeit) answer++;
                } while (!madeit);

                newCursor.close();
                return answer;
            }
        }
    }

    public boolean insertConversation(ContentValues conversation) {
        boolean result = false;
        try
        {
            // The row id from insert is not read, so true means only that no exception escaped; a
            // row SQLite rejects without throwing still gives true.
            db.insert("conversation", null, conversation);
            result = true;
        }
        catch (Exception e)
        {

        }
        return result;
    }
}
