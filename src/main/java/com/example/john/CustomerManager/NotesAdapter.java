/*
 * Shows a list of NoteEntry items in a RecyclerView, one row per entry with editable note text and
 * date. Each holder carries its own NoteTextWatcher, which bindNote points at the row the holder
 * now shows, so typing in a note field writes straight into the list the caller passed in. Row
 * clicks go to one static NoteClickListener shared by all adapters, which must be set before a row
 * is clicked.
 */
package com.example.john.CustomerManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ManagementSoftware.MinistryManagerAdv1.R;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static String logTag = "MyRecyclerAdapter";
    private ArrayList<NoteEntry> notes;
    private Context context;
    private int position = 0;
    private boolean editing = false;

    @Override
    public int getItemCount() {
        // The null check counts a missing list as zero rows.
        return (null != notes ? notes.size() : 0);
    }



    public NotesAdapter(Context context, ArrayList<NoteEntry> notes) {

        this.notes = notes;
        this.context = context;
        // Reading the size here means a null list fails in the constructor.
        Log.i("Instantiated", String.valueOf(this.notes.size()));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is not used; every row comes from the notes layout.
        return createNoteViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because every holder is built by createNoteViewHolder.
        bindNote((NoteViewHolder) holder, i) ;
    }


    public void bindNote(NoteViewHolder noteViewHolder, int i) {
        editing = false;
        // The watcher belongs to the holder, so on rebind it is pointed at the row now shown
        // before that row's text is set.
        noteViewHolder.watcher.setPosition(i);
        // setText fires the watcher; since the text equals the entry's notes, nothing changes,
        // except that a one-entry list rewrites the same value.
        noteViewHolder.notesEdit.setText(notes.get(i).getNotes());
        noteViewHolder.dateEdit.setText(notes.get(i).getDate());
        Log.e(logTag, "Notes :"+ notes.get(i).getNotes());
    }



    class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        protected EditText notesEdit;

        protected EditText dateEdit;
        protected NoteTextWatcher watcher;

        public NoteViewHolder(View view, NoteTextWatcher watcher) {
            super(view);

            this.notesEdit = (EditText) view.findViewById(R.id.notes);
            this.dateEdit = (EditText) view.findViewById(R.id.date_of_call);
            Log.e(logTag,"Adding Listener");
            view.setOnClickListener(this);
            this.watcher = watcher;

            // Only the note field is watched, so date edits stay in the view and never reach the
            // list.
            notesEdit.addTextChangedListener(watcher);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, which can be NO_POSITION while a
            // layout is pending.
            noteClickListener.onNoteClick(getAdapterPosition(), v);
        }

    }


    public interface NoteClickListener {
        void onNoteClick(int position, View v);
    }
    /**
     * Static, so the last call to the setter wins for every adapter instance.
     */
    private static NoteClickListener noteClickListener;

    public void setNoteClickListener(NoteClickListener noteClickListener) {
        NotesAdapter.noteClickListener = noteClickListener;
    }

    public NoteViewHolder createNoteViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes, parent, false);
        Log.e(logTag,"CreateViewHolder");

        return new NoteViewHolder(layoutView, new NoteTextWatcher());
    }

    // Writes edited note text back into the list entry at the bound position
    class NoteTextWatcher implements TextWatcher {
        /**
         * Index into notes of the row this watcher's holder is bound to; reset on every bind.
         */
        private int position;

        public void setPosition (int i) {
            this.position = i;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // With one entry, every change is written. Otherwise, text equal to what the bound entry
        // already holds is skipped.
        if ((notes.size() == 1 ||
                (!charSequence.toString().equals(notes.get(position).getNotes()))))
            {
                notes.get(position).setNotes(charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
