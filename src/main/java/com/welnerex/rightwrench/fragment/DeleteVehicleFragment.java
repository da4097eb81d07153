package com.welnerex.rightwrench.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;

/**
 * Confirmation dialog for deleting a vehicle. setDataInfo must supply the activity and vehicle id
 * before show(); the vehicle id is kept in the arguments, so the dialog survives recreation.
 */
public class DeleteVehicleFragment extends DialogFragment {

   // Calling activity
   private AppCompatActivity activity;

   // Vehicle Id
   private Integer vehicleId;

   // Create alert dialog to verify delete Vehicle action
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {

      // A recreated fragment has lost its fields: take them back from its host and arguments
      activity = (AppCompatActivity) getActivity();
      vehicleId = getArguments().getInt("vehicleId");

      // Define dialog
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);

      // Set dialog message
      builder.setMessage("Delete This Vehicle And All Related Data?")

              // Add action buttons
              .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                 // On success the hosting activity is finished rather than refreshed. On
                 // IOException it stays open and shows the error on its main toolbar.
                 public void onClick(DialogInterface dialog, int id) {

                    DataService dataService = DataService.getInstance();

                    try {

                       // Delete Vehicle
                       dataService.deleteVehicle(activity, vehicleId);

                       // Exit activity
                       activity.finish();

                    } catch (IOException e) {
                       // Display error message if data error occurs
                       Snackbar.make(activity.findViewById(R.id.main_toolbar), R.string.data_error,
                               Snackbar.LENGTH_LONG)
                               .show();
                    }
                 }
              })
              .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                 }
              });

      // Create dialog from builder and return
      return builder.create();
   }

   // Set fragment input data
   public void setDataInfo(AppCompatActivity inputActivity, Integer inputVehicleId) {
      // The same activity serves as the data context, as the screen to close and as the host of
      // main_toolbar.
      activity = inputActivity;
      vehicleId = inputVehicleId;
      Bundle arguments = new Bundle();
      arguments.putInt("vehicleId", inputVehicleId);
      setArguments(arguments);
   }
}
