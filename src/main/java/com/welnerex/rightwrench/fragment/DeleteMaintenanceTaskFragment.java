package com.welnerex.rightwrench.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;

/**
 * Confirmation dialog for deleting one maintenance task. setDataInfo must be called before show(),
 * because the Delete handler uses every field it sets.
 */
public class DeleteMaintenanceTaskFragment extends DialogFragment {

   // Maintenance Tasks Recycler View Fragment
   private MaintenanceTaskRecyclerViewFragment fragment;

   // Vehicle and Maintenance Task Id's
   private Integer vehicleId;
   private Integer maintenanceTaskId;

   // Context Menu Action Mode
   private ActionMode actionMode;

   // Create alert dialog to verify delete Maintenance Task action
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {

      // Define dialog
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);

      // Set dialog message
      builder.setMessage("Delete this Maintenance Task And Related Maintenance Records?")

              // Add action buttons
              .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                 // The steps run in order: delete, then finish the action mode, then refresh.
                 // Finishing the action mode runs the list fragment's onDestroyActionMode, which
                 // unselects the card. If the delete throws, neither later step runs.
                 public void onClick(DialogInterface dialog, int id) {

                    DataService dataService = DataService.getInstance();

                    try {

                       // Delete Maintenance Task
                       dataService.deleteMaintenanceTask(fragment.getActivity(), vehicleId, maintenanceTaskId);

                       // Exit context menu action mode
                       actionMode.finish();

                       // Update Maintenance Task recycler view
                       fragment.updateMaintenanceTaskRecyclerView();

                    } catch (IOException e) {
                       // Display error message if data error occurs
                       Snackbar.make(fragment.getActivity().findViewById(R.id.main_toolbar), R.string.data_error,
                               Snackbar.LENGTH_LONG)
                               .show();
                    }
                 }
              })
              .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                 // Cancel only closes the dialog, so the action mode stays open and the card stays
                 // selected.
                 public void onClick(DialogInterface dialog, int id) {
                 }
              });

      // Create dialog from builder and return
      return builder.create();
   }

   // Set fragment input data
   public void setDataInfo(MaintenanceTaskRecyclerViewFragment inputFragment, Integer inputVehicleId,
                           Integer inputMaintenanceTaskId,
                           ActionMode inputActionMode) {
      fragment = inputFragment;
      vehicleId = inputVehicleId;
      maintenanceTaskId = inputMaintenanceTaskId;
      actionMode = inputActionMode;
   }
}
