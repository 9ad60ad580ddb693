/*
 * Holds one note's text and its date string, and writes them to and rebuilds them from a Parcel.
 * writeToParcel and the private Parcel constructor must keep the same order, notes then date,
 * because a Parcel returns values by position. CREATOR is what the platform calls to rebuild
 * instances and arrays.
 */
package com.example.john.CustomerManager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One note and its date text as the notes list shows them. Parcelable, so the editor keeps its
 * notes across a restart.
 */
public class NoteEntry implements Parcelable {
    private String notes;
    private String date;

    public NoteEntry() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping either side would put the date
     * into notes.
     */
    private NoteEntry(Parcel in) {
        notes = in.readString();
        date = in.readString();
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, only two strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(notes);
        out.writeString(date);
    }

    public static final Parcelable.Creator<NoteEntry> CREATOR = new Parcelable.Creator<NoteEntry>() {
        @Override
        public NoteEntry createFromParcel(Parcel in) {
            return new NoteEntry(in);
        }

        @Override
        public NoteEntry[] newArray(int size) {
            return new NoteEntry[size];
        }
    };
}
