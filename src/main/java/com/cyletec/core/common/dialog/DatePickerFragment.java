/*
 * Shows a date picker dialog that opens on today and cannot go past the current moment. The chosen
 * day is turned into a Calendar and passed to an optional listener that the caller sets before or
 * after showing the fragment.
 */
package com.cyletec.core.common.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnDateSetListener listener;

    public final OnDateSetListener getListener() {
        return this.listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // Calendar field 1 is YEAR, 2 is MONTH (zero-based) and 5 is DAY_OF_MONTH, so the dialog
        // opens on the current date.
        int year = c.get(1);
        int month = c.get(2);
        int day = c.get(5);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.requireContext(), this, year,
                month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Caps selection at the current time in milliseconds, so no future date can be picked.
        datePicker.setMaxDate((new Date()).getTime());
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Starts from now, so the hour, minute and second of the result keep the current time and
        // only the year, month and day are replaced.
        Calendar cal2 = Calendar.getInstance();
        cal2.set(1, year);
        cal2.set(2, month);
        cal2.set(5, day);
        // With no listener set, the selection is dropped silently.
        OnDateSetListener listener = this.listener;
        if (listener != null) {
            listener.onDateSet(cal2);
        }
    }

    public final void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public interface OnDateSetListener {

        void onDateSet(Calendar cal);
    }
}
