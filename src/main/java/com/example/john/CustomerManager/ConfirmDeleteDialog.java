/*
 * Shows a two-button confirmation dialog and reports the user's choice to the hosting activity.
 * onAttach captures the activity as the listener before onCreateDialog builds the dialog, and both
 * button handlers read that field. Each handler passes this fragment back, so a host showing
 * several dialogs can tell which one answered.
 */
package com.example.john.CustomerManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ManagementSoftware.MinistryManagerAdv1.R;

/**
 * Asks before a delete. Button clicks go to the host activity, which must implement
 * ConfirmDialogListener.
 */
public class ConfirmDeleteDialog extends DialogFragment {
    public interface ConfirmDialogListener {
        void onDeleteConfirmed(DialogFragment dialog);
        void onDeleteCancelled(DialogFragment dialog);
    }

    /**
     * Set only in onAttach. Both click handlers depend on it being set before any button can be
     * pressed.
     */
    ConfirmDialogListener listener;

    @Override
    public void onAttach (Activity activity){
        super.onAttach(activity);
        try {
            // The cast happens at attach time, so a host without the interface fails as soon as
            // the fragment attaches rather than at the first click. The rethrown message names the
            // activity.
            listener = (ConfirmDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ConfirmDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_confirm_delete)
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Passes the fragment rather than the DialogInterface, so the host
                        // receives the same object it showed.
                        listener.onDeleteConfirmed(ConfirmDeleteDialog.this);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel is reported too, so the host decides what cancelling means; this
                        // dialog takes no action of its own.
                        listener.onDeleteCancelled(ConfirmDeleteDialog.this);
                    }
                });
        return builder.create();
    }
}
