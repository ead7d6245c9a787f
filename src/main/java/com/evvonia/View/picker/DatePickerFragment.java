package com.evvonia.View.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A date picker dialog that starts at today. The argument "min" (epoch ms) is the earliest date
 * that can be picked. The picked date goes to the listener with the TextView it was opened for.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DateChangeListener {
        void onDateSet(TextView button, DatePicker view, int year, int month, int day);
    }

    private TextView button;
    private DateChangeListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        if (getArguments() != null && getArguments().containsKey("min")) {
            // a second's margin, so that today itself stays selectable
            dialog.getDatePicker().setMinDate(getArguments().getLong("min") - 1000);
        }
        return dialog;
    }

    public void setOnDateChangeListener(TextView button, DateChangeListener listener) {
        this.button = button;
        this.listener = listener;
    }

    public void ClearListener() {
        button = null;
        listener = null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (listener != null) {
            listener.onDateSet(button, view, year, month, dayOfMonth);
        }
    }
}
