/*
 * Shows one vehicle's details card above its maintenance records and routes to editing, deleting,
 * the vehicle's task list and adding a record. The vehicle id from the launching intent drives
 * everything: it loads the card through DataService, goes into the record fragment's arguments and
 * is passed to each screen started from here. Those screens are started for a result under three
 * request codes, and onActivityResult uses the code plus extras set by the child screen to decide
 * whether to reload the card, reload the record list or show an error Snackbar.
 */
package com.welnerex.rightwrench.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.fragment.DeleteVehicleFragment;
import com.welnerex.rightwrench.fragment.MaintenanceRecordRecyclerViewFragment;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.CardViewService;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;

public class VehicleDetailActivity extends AppCompatActivity {
    private static final String TAG = "VehicleDetailActivity";
    /**
     * These request codes let onActivityResult tell which child screen returned, so each must
     * differ from the other two.
     */
    private static final int EDIT_VEHICLE = 1;
    private static final int VIEW_MAINTENANCE_TASKS = 2;
    private static final int ADD_MAINTENANCE_RECORD = 3;

    // Maintenance record recycler view fragment.
    private MaintenanceRecordRecyclerViewFragment maintenanceRecordRecyclerViewFragment;

    // Vehicle details card.
    private CardView cardView;
    private TextView nicknameTextView;
    private TextView makeModelYearTextView;
    private TextView vinTextView;
    private TextView licensePlateTextView;
    private TextView currentMilesTextView;
    private TextView vehicleNotesTextView;
    /**
     * Boxed id of the shown vehicle, read once in onCreate; menu actions, the add-record launch
     * and card reloads all reuse it.
     */
    private Integer vehicleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        setTitle("Vehicle Details");

        // Setup the toolbar.
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Make vehicle info text views selectable.
        nicknameTextView = findViewById(R.id.nickname_text_view);
        makeModelYearTextView = findViewById(R.id.make_model_year_text_view);
        vinTextView = findViewById(R.id.vin_text_view);
        licensePlateTextView = findViewById(R.id.license_plate_text_view);
        currentMilesTextView = findViewById(R.id.current_miles_text_view);
        vehicleNotesTextView = findViewById(R.id.vehicle_notes_textview);
        nicknameTextView.setTextIsSelectable(true);
        makeModelYearTextView.setTextIsSelectable(true);
        vinTextView.setTextIsSelectable(true);
        licensePlateTextView.setTextIsSelectable(true);
        currentMilesTextView.setTextIsSelectable(true);
        vehicleNotesTextView.setTextIsSelectable(true);

        // Get the current vehicle.
        vehicleId = getIntent().getIntExtra("vehicleId", 0);

        // Pull the vehicle data from the repository.
        DataService dataService = DataService.getInstance();
        Vehicle vehicle = null;
        try {
            // getIntExtra defaulted to 0, so an intent without the id is looked up as vehicle 0.
            // If the read throws, the card setup is skipped.
            vehicle = dataService.getVehicle(getApplicationContext(), vehicleId);

            // Update the vehicle data card.
            CardViewService vehicleCardViewService = new CardViewService();
            vehicleCardViewService.setupVehicleCard(vehicle, nicknameTextView,
                    makeModelYearTextView, vinTextView, licensePlateTextView,
                    currentMilesTextView, vehicleNotesTextView);
        } catch (IOException e) {
            // The Snackbar reports the failed read while the card keeps its layout defaults; the
            // record list below is created either way.
            Snackbar.make(makeModelYearTextView, R.string.data_error, Snackbar.LENGTH_LONG).show();
        }

        // Launch the maintenance record recycler view.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Pass the vehicle id to the fragment.
        Bundle bundle = new Bundle();
        // The id reaches the fragment through setArguments under the same "vehicleId" key; putInt
        // unboxes the Integer field.
        bundle.putInt("vehicleId", vehicleId);

        // Kept in a field so later results can tell this same fragment to refresh its records.
        maintenanceRecordRecyclerViewFragment = new MaintenanceRecordRecyclerViewFragment();
        maintenanceRecordRecyclerViewFragment.setArguments(bundle);
        // replace leaves only this fragment in the container, including after a recreation that
        // restored an earlier one.
        fragmentTransaction.replace(R.id.maintenance_record_fragment,
                maintenanceRecordRecyclerViewFragment);
        fragmentTransaction.commit();
    }

    // Get the options menu.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The delete, edit and view-tasks item ids handled in onOptionsItemSelected come from this
        // menu; returning true lets it be displayed.
        menuInflater.inflate(R.menu.menu_vehicle_options, menu);
        return true;
    }

    // Handle menu item selection.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Declared once above the switch because all case labels share one block scope and intent
        // is assigned in two of them.
        DeleteVehicleFragment deleteVehicleFragment;
        Intent intent;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.delete_vehicle:
                // Deletion is not done here: the fragment receives this activity and the vehicle
                // id through setDataInfo, then is shown under a tag in the fragment manager.
                deleteVehicleFragment = new DeleteVehicleFragment();
                deleteVehicleFragment.setDataInfo(this, vehicleId);
                deleteVehicleFragment.show(getSupportFragmentManager(), "deleteVehicleFragment");
                return true;
            case R.id.edit_vehicle:
                intent = new Intent(this, AddEditVehicleActivity.class);
                // Pass vehicle id to intent.
                intent.putExtra("vehicleId", vehicleId);
                // Editing reports back under EDIT_VEHICLE so the card can be rebuilt with the
                // saved values.
                startActivityForResult(intent, EDIT_VEHICLE);
                return true;
            case R.id.view_maintenance_tasks:
                intent = new Intent(this, MaintenanceTasksActivity.class);
                // Pass vehicle id to intent.
                intent.putExtra("vehicleId", vehicleId);
                // Started for a result only so its return reaches onActivityResult, where the
                // record list is refreshed.
                startActivityForResult(intent, VIEW_MAINTENANCE_TASKS);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the add/edit record screen for this vehicle, expecting a result under
     * ADD_MAINTENANCE_RECORD; the View argument is unused.
     */
    public void launchAddEditMaintenanceRecord(View view) {
        Intent intent;

        // Launch add maintenance record activity.
        intent = new Intent(this, AddEditMaintenanceRecordActivity.class);

        // Pass vehicle id to intent.
        intent.putExtra("vehicleId", vehicleId);
        startActivityForResult(intent, ADD_MAINTENANCE_RECORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Locals shared by several cases; the flags come from getBooleanExtra, which yields false
        // when the child did not set them.
        DataService dataService;
        Boolean dataError;
        Boolean noMaintenanceTasksError;

        switch (requestCode) {
            case EDIT_VEHICLE:
                // Indicates a vehicle was edited or deleted.
                if (resultCode == RESULT_OK) {
                    // Display any data errors.
                    dataError = intent.getBooleanExtra("data_error", false);
                    if (dataError) {
                        Snackbar.make(makeModelYearTextView, R.string.data_error, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    // Pull the vehicle data from the repository.
                    dataService = DataService.getInstance();
                    Vehicle vehicle = null;
                    try {
                        // The card is rebuilt from a fresh read of the vehicle by id; a read
                        // failure shows the data error Snackbar instead.
                        vehicle = dataService.getVehicle(getApplicationContext(), vehicleId);

                        // Update the vehicle data card.
                        CardViewService vehicleCardViewService = new CardViewService();
                        vehicleCardViewService.setupVehicleCard(vehicle, nicknameTextView,
                                makeModelYearTextView, vinTextView, licensePlateTextView,
                                currentMilesTextView, vehicleNotesTextView);
                    } catch (IOException e) {
                        Snackbar.make(makeModelYearTextView, R.string.data_error, Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
            case VIEW_MAINTENANCE_TASKS:
                // resultCode is not checked: MaintenanceTasksActivity never calls setResult and
                // leaves through onBackPressed, so it returns RESULT_CANCELED, and the records are
                // refreshed whenever that screen closes.
                maintenanceRecordRecyclerViewFragment.updateMaintenanceRecordRecyclerView();
                break;
            case ADD_MAINTENANCE_RECORD:
                // Indicates a maintenance record was added.
                if (resultCode == RESULT_OK) {
                    // Display any errors.
                    dataError = intent.getBooleanExtra("data_error", false);
                    noMaintenanceTasksError = intent.getBooleanExtra("no_maintenance_tasks_error", false);
                    // A data error takes precedence: when both flags are set only the data error
                    // Snackbar appears, and the list is reloaded only when neither is set.
                    if (dataError) {
                        Snackbar.make(makeModelYearTextView, R.string.data_error, Snackbar.LENGTH_LONG).show();
                        return;
                    } else if (noMaintenanceTasksError) {
                        // The "no_maintenance_tasks_error" flag maps to
                        // R.string.maintenance_task_error; as with a data error, the early return
                        // skips the list reload.
                        Snackbar.make(makeModelYearTextView, R.string.maintenance_task_error, Snackbar.LENGTH_LONG).show();
                        return;
                    } else {
                        maintenanceRecordRecyclerViewFragment.updateMaintenanceRecordRecyclerView();
                    }
                }
                break;
            default:
                // Do nothing.
                break;
        }
    }
}
