/*
 * Shows a date picker dialog that opens on today and blocks future dates, then passes the chosen
 * date as a Calendar to an optional listener. onCreateDialog registers this fragment as the
 * dialog's callback, so a pick arrives in onDateSet, which forwards it to whatever listener
 * setListener last stored.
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
        // MONTH is zero-based, as DatePickerDialog expects.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.requireContext(), this, year,
                month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // setMaxDate takes epoch milliseconds, so passing the current instant makes today the last
        // day that can be picked.
        datePicker.setMaxDate((new Date()).getTime());
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Starts from the current instant, so only the date fields change and the time of day
        // stays at the moment of the pick.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        OnDateSetListener listener = this.listener;
        // With no listener set, the chosen date is dropped.
        if (listener != null) {
            listener.onDateSet(calendar);
        }
    }

    public final void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public interface OnDateSetListener {

        void onDateSet(Calendar cal);
    }
}
