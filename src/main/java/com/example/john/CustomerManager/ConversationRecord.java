package com.example.john.CustomerManager;

import java.io.Serializable;

public class ConversationRecord implements Serializable {
    String notes;
    int personId;
    int rowId;
    long date;

    /**
     * Expects at least four elements, in the order rowId, personId, notes, date.
     */
    public ConversationRecord(String [] input) {
        setNotes(input[2]);
        setDate(input[3]);
        setPersonId(input[1]);
        setRowId(input[0]);

    }

    public void setRowId(String input) {
        try {
            rowId = Integer.parseInt(input);
        }
        catch (Exception e) {
            // An unparseable or null value falls back to 1, and personId does the same.
            rowId = 1;
        }
    }

    public void setPersonId(String input) {
        try {
            personId = Integer.parseInt(input);
        }
        catch (Exception e) {
            personId = 1;
        }
    }

    public void setNotes(String input) {
        notes = input;
    }

    public void setDate(String input) {
        try {
            date = Long.valueOf( input);
        }
        catch (Exception e) {
            // A bad date string leaves date at 0.
            date = 0;
        }
    }

}
