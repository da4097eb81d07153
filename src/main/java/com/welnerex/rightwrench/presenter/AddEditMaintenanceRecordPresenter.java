/*
 * Drives the add/edit form for one maintenance record of a vehicle. The constructor wires the
 * views and fills them, either from the stored record when both ids are non-zero or with today's
 * date for a new record. The task spinner reports its choice through onItemSelected into
 * selectedMaintenanceTaskId. saveMaintenanceRecord later reads that id together with the mileage,
 * the notes and the date text on the button. Every finish call uses RESULT_OK, and a load problem
 * adds a boolean extra, no_maintenance_tasks_error or data_error, to show why the form closed.
 */
package com.welnerex.rightwrench.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.fragment.DatePickerFragment;
import com.welnerex.rightwrench.model.MaintenanceRecord;
import com.welnerex.rightwrench.model.MaintenanceTask;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Takes vehicle and maintenance record ID and allows the user to edit the record and save it.
 */
public class AddEditMaintenanceRecordPresenter implements AdapterView.OnItemSelectedListener {

    /**
     * Static and shared by all instances; the same MM/dd/yyyy pattern writes the date onto the
     * button and parses it back in saveMaintenanceRecord, so any change to it affects both.
     */
    private static SimpleDateFormat formatDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private static final String TAG = "AddEditMntRecPresenter";
    private Button serviceDateButton;
    private Spinner maintenanceTaskSpinner;
    private TextInputEditText serviceMileageEditText;
    private TextInputEditText notesEditText;
    private AppCompatActivity activity;
    private Integer vehicleId;
    /**
     * Stays null until the spinner reports a selection; saveMaintenanceRecord refuses to save
     * while it is null.
     */
    private Integer selectedMaintenanceTaskId;
    /**
     * Zero means a new record; any other value is the id of the record being edited.
     */
    private Integer maintenanceRecordId;

    public AddEditMaintenanceRecordPresenter(AppCompatActivity activity, int vehicleId, int maintenanceRecordId) {
        this.activity = activity;
        this.vehicleId = vehicleId;
        this.maintenanceRecordId = maintenanceRecordId;
        // All view lookups and prefilling happen here, so the activity's layout must already be
        // set when the presenter is constructed.
        setupViews();
    }

    /**
     * Sets up all the views from edit layout.
     */
    private void setupViews() {
        serviceDateButton = activity.findViewById(R.id.maintenance_record_service_date_button);
        maintenanceTaskSpinner = activity.findViewById(R.id.maintenance_task_spinner);
        serviceMileageEditText = activity.findViewById(R.id.service_mileage_input);
        notesEditText = activity.findViewById(R.id.maintenance_record_notes_input);

        activity.setTitle("Add Maintenance Record");

        try {
            // calendar button
            serviceDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatePickerFragment newFragment = new DatePickerFragment();
                    newFragment.show(activity.getSupportFragmentManager(), "datePicker");
                }
            });

            // maintenance tasks dropdown
            DataService ds = DataService.getInstance();
            // May throw IOException, which skips the rest of setup and finishes the activity with
            // the data_error extra.
            List<MaintenanceTask> maintenanceTaskList =
                    ds.getVehicle(activity, vehicleId).getMaintenanceTasks();
            // The list is sorted before it backs the adapter, so spinner positions equal indexes
            // into this list, which the preselect loop below relies on.
            ds.sortMaintenanceTaskList(maintenanceTaskList);
            // With no tasks there is nothing to pick, so the screen closes at once with the
            // no_maintenance_tasks_error extra instead of showing an empty spinner.
            if (maintenanceTaskList.size() == 0) {
                Intent intent = new Intent();
                intent.putExtra("no_maintenance_tasks_error", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                ArrayAdapter<MaintenanceTask> dataAdapter = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_item, maintenanceTaskList);
                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                maintenanceTaskSpinner.setAdapter(dataAdapter);
                maintenanceTaskSpinner.setOnItemSelectedListener(this);

                // Both ids non-zero means edit mode, in which the stored record's values replace
                // the defaults.
                if (vehicleId != 0 && maintenanceRecordId != 0) {
                    activity.setTitle("Edit Maintenance Record");

                    MaintenanceRecord maintenanceRecord = ds.getMaintenanceRecord(activity,
                            vehicleId, maintenanceRecordId);
                    serviceDateButton.setText(formatDate.format(maintenanceRecord.getServiceDate()));
                    // Selects the spinner row whose task id equals the record's task id; if none
                    // matches, the spinner keeps its default row, and if several match, the last
                    // one wins.
                    for (int i = 0; i < maintenanceTaskList.size(); i++) {
                        if (maintenanceTaskList.get(i).getId().equals(maintenanceRecord.getMaintenanceTaskId())) {
                            maintenanceTaskSpinner.setSelection(i);
                        }
                    }
                    // A null mileage leaves the field empty instead of writing the text null.
                    if (maintenanceRecord.getServiceMileage() != null) {
                        serviceMileageEditText.setText(String.valueOf(maintenanceRecord.getServiceMileage()));
                    }
                    notesEditText.setText(maintenanceRecord.getNotes());
                } else {
                    // set up the date button
                    Date todayDate = new Date();
                    Calendar todayCal = Calendar.getInstance();
                    todayCal.setTime(todayDate);
                    // Today's date with the time zeroed, so an afternoon clock time becomes
                    // 00:00:00.000 of the same day before formatting.
                    todayCal.set(Calendar.HOUR_OF_DAY, 0);
                    todayCal.set(Calendar.MINUTE, 0);
                    todayCal.set(Calendar.SECOND, 0);
                    todayCal.set(Calendar.MILLISECOND, 0);
                    serviceDateButton.setText(formatDate.format(todayCal.getTime()));
                }
            }
        } catch (IOException e) {
            Intent intent = new Intent();
            intent.putExtra("data_error", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /* Maintenance Task Spinner */

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Maps the spinner position back to its task through the adapter and keeps only the task's
        // id.
        selectedMaintenanceTaskId = ((MaintenanceTask) parent.getItemAtPosition(pos)).getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /* Save Maintenance Record */

    /**
     * Saves the maintenance record.
     */
    public void saveMaintenanceRecord() {
        if (selectedMaintenanceTaskId == null) {
            Snackbar.make(serviceDateButton, R.string.maintenance_task_error, Snackbar.LENGTH_LONG).show();
        } else {
            DataService ds = DataService.getInstance();
            Integer serviceMileage = null;
            // An empty mileage field stores null rather than 0, and a number past the int range is
            // refused with a message.
            if (!serviceMileageEditText.getText().toString().equals("")) {
                try {
                    // Non-numeric text, including spaces only, also fails here; for example,
                    // 120000 parses, but 3000000000 is above 2147483647 and is rejected.
                    serviceMileage = Integer.valueOf(serviceMileageEditText.getText().toString());
                } catch (NumberFormatException e) {
                    Snackbar.make(serviceDateButton, R.string.number_format_error, Snackbar.LENGTH_LONG).show();
                    return;
                }
            }
            String notes = notesEditText.getText().toString();

            try {
                // The date comes from the button text; text that does not fit MM/dd/yyyy jumps to
                // the ParseException handler before anything is saved.
                Date serviceDate = formatDate.parse(serviceDateButton.getText().toString());
                MaintenanceRecord maintenanceRecord = null;
                // For a new record a fresh object is filled, and its id is not set here.
                if (maintenanceRecordId.equals(0)) {
                    maintenanceRecord = new MaintenanceRecord();
                    maintenanceRecord.setServiceMileage(serviceMileage);
                    maintenanceRecord.setMaintenanceTaskId(selectedMaintenanceTaskId);
                    maintenanceRecord.setNotes(notes);
                    maintenanceRecord.setServiceDate(serviceDate);
                } else {
                    // The edit path reloads the stored record and overwrites its four editable
                    // fields, keeping its id.
                    maintenanceRecord = ds.getMaintenanceRecord(activity, vehicleId, maintenanceRecordId);
                    maintenanceRecord.setServiceMileage(serviceMileage);
                    maintenanceRecord.setMaintenanceTaskId(selectedMaintenanceTaskId);
                    maintenanceRecord.setNotes(notes);
                    maintenanceRecord.setServiceDate(serviceDate);
                }
                // Saving and finishing happen only once a record exists; on IOException or
                // ParseException the form stays open and shows a message.
                if (maintenanceRecord != null) {
                    ds.saveMaintenanceRecord(activity, vehicleId, maintenanceRecord);
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } catch (IOException e) {
                Snackbar.make(serviceDateButton, R.string.data_error, Snackbar.LENGTH_LONG).show();
            } catch (ParseException e) {
                Snackbar.make(serviceDateButton, R.string.date_format_error, Snackbar.LENGTH_LONG).show();
            }
        }
    }

}
