/*
 * Shows a spinning, indeterminate ProgressDialog whose message is fixed when the fragment is
 * constructed.
 */
package com.scanlibrary;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A progress dialog with a message, which back does not cancel.
 */
public class ProgressDialogFragment extends DialogFragment {

    private final String message;

    public ProgressDialogFragment(String message) {
        this.message = message;
        // Set on the fragment so the dialog it creates ignores back and outside touches.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }
}
