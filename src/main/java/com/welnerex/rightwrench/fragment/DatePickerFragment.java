package com.welnerex.rightwrench.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import com.welnerex.rightwrench.R;

import java.util.Calendar;

/**
 * Dialog that opens on today's date and writes the picked date into the service date button of the
 * hosting activity.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use current date as default date in picker
        final Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also the form DatePickerDialog takes, so it is
        // passed on unchanged.
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);

        // Create date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDialogTheme, this, year, month,
                day);

        // Return date picker dialog and display
        return datePickerDialog;
    }

    // Format date and set date picker date as date button label
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The button is looked up in the activity, not in this fragment, so the host layout must
        // contain it.
        Button serviceDateButton = getActivity().findViewById(R.id.maintenance_record_service_date_button);

        String fullMonth;
        // Month is still zero-based here, so 8 becomes "09" and 9 becomes "10".
        if (month < 9) {
            fullMonth = "0" + String.valueOf(month + 1);
        } else {
            fullMonth = String.valueOf(month + 1);
        }

        String fullDay;
        // Pad single-digit days to two digits, e.g. 5 becomes "05".
        if (day < 10) {
            fullDay = "0" + String.valueOf(day);
        } else {
            fullDay = String.valueOf(day);
        }

        // Convert date into MM/DD/YYYY date string
        String dateString = fullMonth + "/" + fullDay + "/" + String.valueOf(year);

        serviceDateButton.setText(dateString);
    }
}
