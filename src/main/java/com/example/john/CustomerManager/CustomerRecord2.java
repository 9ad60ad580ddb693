package com.example.john.CustomerManager;

import java.io.Serializable;

public class CustomerRecord2 implements Serializable {
    String name;
    int kind;
    int rowId;
    long date;

    /**
     * Expects at least four elements, in the order rowId, kind, name, date.
     */
    public CustomerRecord2(String [] input) {
        setName(input[2]);
        setDate(input[3]);
        setKind(input[1]);
        setRowId(input[0]);

    }

    public void setRowId(String input) {
        try {
            rowId = Integer.parseInt(input);
        }
        catch (Exception e) {
            // An unparseable or null value falls back to 1, and kind does the same.
            rowId = 1;
        }
    }

    public void setKind(String input) {
        try {
            kind = Integer.parseInt(input);
        }
        catch (Exception e) {
            kind = 1;
        }
    }

    public void setName(String input) {
        name = input;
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
