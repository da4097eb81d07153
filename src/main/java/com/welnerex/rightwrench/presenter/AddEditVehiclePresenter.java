/*
 * Drives the add/edit form for a vehicle. The constructor looks up the nine input fields and, when
 * the vehicle id is non-zero, fills them from the stored vehicle; a load failure finishes the
 * activity with the data_error extra. saveVehicle requires a make and parses year and current
 * mileage as optional integers. It then builds a new Vehicle or updates the stored one, saves it
 * through DataService and finishes with RESULT_OK.
 */
package com.welnerex.rightwrench.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;

/**
 * Takes vehicle ID and allows the user to edit that record and save it.
 */
public class AddEditVehiclePresenter {

    private static final String TAG = "AddEditVehiclePresenter";
    private TextInputEditText nicknameEditText;
    private TextInputEditText yearEditText;
    private TextInputEditText makeEditText;
    private TextInputEditText modelEditText;
    private TextInputEditText trimEditText;
    private TextInputEditText vinEditText;
    private TextInputEditText licenseEditText;
    private TextInputEditText currentMileageEditText;
    private TextInputEditText vehicleNotesEditText;

    private Activity activity;
    /**
     * Zero means a new vehicle; any other value is the id of the vehicle being edited.
     */
    private Integer vehicleId;

    public AddEditVehiclePresenter(Activity activity, int vehicleId) {
        this.activity = activity;
        this.vehicleId = vehicleId;
        // Setup runs in the constructor, so the activity's layout must already be set.
        setupViews();
    }

    /**
     * Sets up all the views from edit layout.
     */
    private void setupViews() {
        nicknameEditText = activity.findViewById(R.id.nickname_input);
        yearEditText = activity.findViewById(R.id.year_input);
        makeEditText = activity.findViewById(R.id.make_input);
        modelEditText = activity.findViewById(R.id.model_input);
        trimEditText = activity.findViewById(R.id.trim_input);
        vinEditText = activity.findViewById(R.id.vin_input);
        licenseEditText = activity.findViewById(R.id.license_input);
        currentMileageEditText = activity.findViewById(R.id.current_mileage_input);
        vehicleNotesEditText = activity.findViewById(R.id.vehicle_notes_input);

        activity.setTitle("Add Vehicle");

        // Here the vehicle id alone decides edit mode, while the task and record presenters also
        // need a non-zero second id.
        if (vehicleId != 0) {
            activity.setTitle("Edit Vehicle");

            DataService ds = DataService.getInstance();
            Vehicle vehicle;
            try {
                // Looked up through the application context, while the save below passes the
                // activity itself.
                vehicle = ds.getVehicle(activity.getApplicationContext(), vehicleId);
                nicknameEditText.setText(vehicle.getNickname());
                // A null year or mileage becomes empty text rather than the string null, so saving
                // the form unchanged keeps them null.
                String yearString = vehicle.getYear() == null ? "" : String.valueOf(vehicle.getYear());
                yearEditText.setText(yearString);
                makeEditText.setText(vehicle.getMake());
                modelEditText.setText(vehicle.getModel());
                trimEditText.setText(vehicle.getTrim());
                vinEditText.setText(vehicle.getVin());
                licenseEditText.setText(vehicle.getLicensePlate());
                String mileageString = vehicle.getCurrentMileage() == null ? "" : String.valueOf(vehicle.getCurrentMileage());
                currentMileageEditText.setText(mileageString);
                vehicleNotesEditText.setText(vehicle.getNotes());
            } catch (IOException e) {
                // A failed load closes the form with the data_error extra instead of showing empty
                // fields for an existing vehicle.
                Intent intent = new Intent();
                intent.putExtra("data_error", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    /**
     * Saves the vehicle.
     */
    public void saveVehicle() {
        // Make is the only required field; trimming makes a spaces-only make count as empty,
        // though the stored make keeps its spaces.
        if (makeEditText.getText().toString().trim().equals("")) {
            Snackbar.make(makeEditText, R.string.please_enter_make,
                    Snackbar.LENGTH_SHORT).show();
        } else {
            DataService ds = DataService.getInstance();
            String nickname = nicknameEditText.getText().toString();
            Integer year = null;
            // An empty year field stores null rather than 0, and a number past the int range is
            // refused with a message. Current mileage below follows the same rules.
            if (!yearEditText.getText().toString().equals("")) {
                try {
                    // Digits within int range parse; input such as 20x5 or 9999999999 throws and
                    // stops the save with a message on the year field, before any later field is
                    // read.
                    year = Integer.valueOf(yearEditText.getText().toString());
                } catch (NumberFormatException e) {
                    Snackbar.make(yearEditText, R.string.number_format_error, Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }
            String make = makeEditText.getText().toString();
            String model = modelEditText.getText().toString();
            String trim = trimEditText.getText().toString();
            String vin = vinEditText.getText().toString();
            String license = licenseEditText.getText().toString();
            Integer currentMileage = null;
            if (!currentMileageEditText.getText().toString().equals("")) {
                try {
                    // A failure here shows its message on the mileage field, next to the value
                    // that could not be parsed.
                    currentMileage = Integer.valueOf(currentMileageEditText.getText().toString());
                } catch (NumberFormatException e) {
                    Snackbar.make(currentMileageEditText, R.string.number_format_error, Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }
            String notes = vehicleNotesEditText.getText().toString();
            try {
                Vehicle vehicle = null;
                // A new vehicle gets all of its values through the constructor, while on edit the
                // stored vehicle is changed field by field and keeps its id.
                if (vehicleId.equals(0)) {
                    vehicle = new Vehicle(nickname, year, make, model, trim, vin, license, currentMileage, notes);
                } else {
                    vehicle = ds.getVehicle(activity.getApplicationContext(), vehicleId);
                    vehicle.setNickname(nickname);
                    vehicle.setYear(year);
                    vehicle.setMake(make);
                    vehicle.setModel(model);
                    vehicle.setTrim(trim);
                    vehicle.setVin(vin);
                    vehicle.setLicensePlate(license);
                    vehicle.setCurrentMileage(currentMileage);
                    vehicle.setNotes(notes);
                }
                // Saving and finishing happen only once a vehicle exists; an IOException shows a
                // message and keeps the form open.
                if (vehicle != null) {
                    ds.saveVehicle(activity, vehicle);
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } catch (IOException e) {
                Snackbar.make(makeEditText, R.string.data_error, Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
