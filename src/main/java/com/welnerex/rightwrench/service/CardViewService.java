/*
 * Fills the TextViews of vehicle, maintenance record and maintenance task cards from their model
 * objects. Each public setup method reads the fields off one model and passes each field to a
 * private helper that writes exactly one view. Nickname and main vehicle info views are hidden
 * when empty, while the VIN, plate, mileage and notes views show "n/a" instead. The notes and task
 * name helpers are shared across card types, and no state is kept between calls.
 */
package com.welnerex.rightwrench.service;

import android.view.View;
import android.widget.TextView;

import com.welnerex.rightwrench.model.MaintenanceRecord;
import com.welnerex.rightwrench.model.MaintenanceTask;
import com.welnerex.rightwrench.model.Vehicle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardViewService {

    /**
     * The vehicle must not be null, since every field is read from it before any check.
     */
    public void setupVehicleCard(Vehicle vehicle, TextView nickNameView, TextView mainVehicleInfoView, TextView vinView, TextView licensePlateView, TextView mileageView, TextView notesView) {

        // check and display nickname
        setupNickName(nickNameView, vehicle.getNickname());

        // check and display main vehicle info
        setupMainVehicleInfo(mainVehicleInfoView, vehicle.getYear(), vehicle.getMake(), vehicle.getModel(), vehicle.getTrim());

        // check and display vin
        setupVin(vinView, vehicle.getVin());

        // check and display license plate
        setupLicensePlate(licensePlateView, vehicle.getLicensePlate());

        // check and display current mileage
        setupCurrentMiles(mileageView, vehicle.getCurrentMileage());

        // check and display notes
        setupNotes(notesView, vehicle.getNotes());

    }

    private void setupNickName(TextView nickNameView, String nickName) {

        // An empty nickname sets the view to GONE, so it takes no layout space, rather than
        // showing a placeholder.
        if (nickName != null && !nickName.equals("")) {
            nickNameView.setVisibility(View.VISIBLE);
            nickNameView.setText(nickName);
        } else {
            nickNameView.setVisibility(View.GONE);
        }

    }

    private void setupMainVehicleInfo(TextView mainVehicleInfoView, Integer year, String make, String model, String trim) {

        StringBuilder str = new StringBuilder();
        String yearStr = null;
        // A year of 0 counts as missing, the same as null.
        if (year != null && !year.equals(0)) yearStr = String.valueOf(year);
        if (yearStr != null) str.append(yearStr);
        // Each part is prefixed with a space, and the leading space is trimmed later. Example:
        // null year, make "Mazda", model "RX-7" builds " Mazda RX-7", which is displayed as "Mazda
        // RX-7".
        if (make != null && !make.equals("")) str.append(" " + make);
        if (model != null && !model.equals("")) str.append(" " + model);
        if (trim != null && !trim.equals("")) str.append(" " + trim);

        String mainVehicleInfoStr = str.toString();
        // toString never returns null, so this is empty only when year, make, model and trim are
        // all missing.
        if (mainVehicleInfoStr != null && !mainVehicleInfoStr.equals("")) {

            mainVehicleInfoView.setVisibility(View.VISIBLE);
            mainVehicleInfoView.setText(mainVehicleInfoStr.trim());

        } else {
            mainVehicleInfoView.setVisibility(View.GONE);
        }

    }

    private void setupVin(TextView vinView, String vin) {

        if (vin != null && !vin.equals("")) {
            vinView.setText("VIN: " + vin);
        } else {
            vinView.setText("VIN: " + "n/a");
        }

    }

    private void setupLicensePlate(TextView licensePlateView, String licensePlate) {

        if (licensePlate != null && !licensePlate.equals("")) {
            licensePlateView.setText("License Plate: " + licensePlate);
        } else {
            licensePlateView.setText("License Plate: " + "n/a");
        }

    }

    private void setupCurrentMiles(TextView currentMileageView, Integer currentMileage) {

        // The pattern groups digits in threes, so 158133 becomes "158,133" in a locale that uses
        // commas. The separator follows the default locale because no locale is passed.
        DecimalFormat df = new DecimalFormat("#,###,###");

        if (currentMileage == null) {
            currentMileageView.setText("Mileage: " + "n/a");
        } else {
            currentMileageView.setText("Mileage: " + df.format(currentMileage));
        }

    }

    public void setupMaintenanceRecordCard(MaintenanceRecord maintenanceRecord, String maintenanceTaskName, TextView nameView, TextView serviceDateView, TextView serviceMileageView, TextView notesView) {

        // setup name
        setupTaskName(nameView, maintenanceTaskName);

        // setup service date
        setupServiceDate(serviceDateView, maintenanceRecord.getServiceDate());

        // setup service mileage
        setupServiceMileage(serviceMileageView, maintenanceRecord.getServiceMileage());

        // check and display notes
        setupNotes(notesView, maintenanceRecord.getNotes());

    }

    private void setupTaskName(TextView nameView, String maintenanceTaskName) {

        nameView.setText(maintenanceTaskName);

    }

    private void setupServiceDate(TextView serviceDateView, Date serviceDate) {

        // Locale.US fixes the month/day/year order and the digits. Example: 5 March 2020 becomes
        // "03/05/2020".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // The date is formatted without a null check, so the record is expected to carry a service
        // date. Unlike the mileage helper, this view has no "n/a" fallback.
        serviceDateView.setText(dateFormat.format(serviceDate));

    }

    private void setupServiceMileage(TextView serviceMileageView, Integer serviceMileage) {

        DecimalFormat df = new DecimalFormat("#,###,###");

        if (serviceMileage == null) {
            serviceMileageView.setText("Service mileage: " + "n/a");
        } else {
            serviceMileageView.setText("Service mileage: " + df.format(serviceMileage));
        }

    }

    public void setupMaintenanceTaskCard(MaintenanceTask maintenanceTask, TextView nameView, TextView notesView) {

        // setup name
        setupTaskName(nameView, maintenanceTask.getName());

        // check and display notes
        setupNotes(notesView, maintenanceTask.getNotes());

    }

    private void setupNotes(TextView notesView, String notes) {

        // Both null and empty notes are displayed as "n/a", the same for all three card types.
        if (notes == null || notes.equals("")) {
            notes = "n/a";
        }

        notesView.setText(notes);

    }

}
