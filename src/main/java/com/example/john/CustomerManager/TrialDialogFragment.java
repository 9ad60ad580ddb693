/*
 * Shows a dialog with the trial-period message and buy and cancel buttons, and passes the choice
 * to the hosting activity. The host must implement TrialDialogListener. onAttach stores the host
 * as the listener before onCreateDialog builds the buttons that call it.
 */
package com.example.john.CustomerManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ManagementSoftware.MinistryManagerAdv1.R;

public class TrialDialogFragment extends DialogFragment {
    public interface TrialDialogListener {
        void onPositiveClick(DialogFragment dialog);
        void onNegativeClick(DialogFragment dialog);
    }

    /**
     * Set in onAttach, so it is filled before either button can be pressed.
     */
    TrialDialogListener listener;

    @Override
    public void onAttach (Activity activity){
        super.onAttach(activity);
        try {
            // A host without the interface fails here with ClassCastException as soon as the
            // fragment attaches, not later on a click.
            listener = (TrialDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.stringTrialPeriod)
                .setPositiveButton(R.string.stringBuy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Passes this fragment, not the DialogInterface, so the host receives the
                        // same object it showed.
                        listener.onPositiveClick(TrialDialogFragment.this);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onNegativeClick(TrialDialogFragment.this);
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
