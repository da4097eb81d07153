/*
 * Drives the add/edit form for one maintenance task of a vehicle. The constructor fills the name
 * and notes from the stored task when both ids are non-zero. saveMaintenanceTask validates the
 * name, then creates or updates the task through DataService and finishes with RESULT_OK. A load
 * failure instead finishes the activity at once with the data_error extra.
 */
package com.welnerex.rightwrench.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.model.MaintenanceTask;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;

/**
 * Gets vehicle maintenance task by ID and allows user to edit that record and save it.
 */
public class AddEditMaintenanceTaskPresenter {

    private static final String TAG = "AddEditMntTaskPresenter";
    private TextInputEditText nameEditText;
    private TextInputEditText notesEditText;
    private AppCompatActivity activity;
    private Integer vehicleId;
    /**
     * Zero means a new task; any other value is the id of the task being edited.
     */
    private Integer maintenanceTaskId;

    public AddEditMaintenanceTaskPresenter(AppCompatActivity activity, int vehicleId, int maintenanceTaskId) {
        this.activity = activity;
        this.vehicleId = vehicleId;
        this.maintenanceTaskId = maintenanceTaskId;
        // View lookups happen here, so the activity's layout must already be set.
        setupViews();
    }

    /**
     * Sets up all the views from edit layout.
     */
    private void setupViews() {
        nameEditText = activity.findViewById(R.id.maintenance_task_name_input);
        notesEditText = activity.findViewById(R.id.maintenance_task_notes_input);

        activity.setTitle("Add Maintenance Task");

        // Edit mode needs both ids to be non-zero; otherwise the fields stay empty for a new task.
        if (vehicleId != 0 && maintenanceTaskId != 0) {
            activity.setTitle("Edit Maintenance Task");

            DataService ds = DataService.getInstance();
            MaintenanceTask maintenanceTask;
            try {
                maintenanceTask = ds.getMaintenanceTask(activity, vehicleId, maintenanceTaskId);
                nameEditText.setText(maintenanceTask.getName());
                notesEditText.setText(maintenanceTask.getNotes());
            } catch (IOException e) {
                Intent intent = new Intent();
                intent.putExtra("data_error", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    /**
     * Saves the maintenance task.
     */
    public void saveMaintenanceTask() {
        // The blank check trims, so a name of only spaces is refused, but the name saved below
        // keeps any surrounding spaces.
        if (nameEditText.getText().toString().trim().equals("")) {
            Snackbar.make(nameEditText, R.string.please_enter_task_name, Snackbar.LENGTH_SHORT).show();
        } else {
            DataService ds = DataService.getInstance();
            String maintenanceTaskName = nameEditText.getText().toString();
            String maintenanceTaskNotes = notesEditText.getText().toString();
            try {
                MaintenanceTask maintenanceTask = null;
                // The duplicate-name check runs only when adding a task; renaming an existing task
                // skips it.
                if (maintenanceTaskId.equals(0)) {
                    // if the maintenance task name already exists, do not allow submission
                    boolean nameExists = ds.maintenanceTaskNameExists(activity, vehicleId, maintenanceTaskName);
                    // A true answer blocks the save with a message and leaves the form open for
                    // another name.
                    if (nameExists) {
                        Snackbar.make(nameEditText, R.string.maintenance_task_name_exists, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    // adding a new maintenance task
                    maintenanceTask = new MaintenanceTask();
                    maintenanceTask.setName(maintenanceTaskName);
                    maintenanceTask.setNotes(maintenanceTaskNotes);
                } else {
                    // The edit path reloads the stored task and overwrites its name and notes,
                    // keeping its id.
                    maintenanceTask = ds.getMaintenanceTask(activity, vehicleId, maintenanceTaskId);
                    maintenanceTask.setName(maintenanceTaskName);
                    maintenanceTask.setNotes(maintenanceTaskNotes);
                }
                if (maintenanceTask != null) {
                    ds.saveMaintenanceTask(activity, vehicleId, maintenanceTask);
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } catch (IOException e) {
                // A read or write failure shows a message and keeps the form open; the activity
                // does not finish.
                Snackbar.make(nameEditText, R.string.data_error, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
