/*
 * Shows one vehicle's details card above a list of its maintenance tasks and lets the user add a
 * task. The vehicle id arrives as an intent extra and is used to load the vehicle through
 * DataService for the card. The same id goes into the list fragment's arguments and into the
 * intent that opens the add/edit task screen. When that screen finishes with RESULT_OK, the kept
 * fragment reference is told to reload its list.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.fragment.MaintenanceTaskRecyclerViewFragment;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.CardViewService;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;

public class MaintenanceTasksActivity extends AppCompatActivity {
    private static final String TAG = "MaintenanceTasksActivity";
    /**
     * Request code that ties the add-task launch to its result in onActivityResult; it only has to
     * be unique within this activity.
     */
    private static final int ADD_MAINTENANCE_TASK = 1;

    // Maintenance task recycler view fragment.
    private MaintenanceTaskRecyclerViewFragment maintenanceTaskRecyclerViewFragment;

    // Vehicle details card.
    private CardView cardView;
    private TextView nicknameTextView;
    private TextView makeModelYearTextView;
    private TextView vinTextView;
    private TextView licensePlateTextView;
    private TextView currentMilesTextView;
    private TextView vehicleNotesTextView;
    /**
     * Boxed id of the shown vehicle, set once in onCreate and reused for the fragment arguments
     * and the add-task intent.
     */
    private Integer vehicleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_tasks);
        setTitle("Maintenance Tasks");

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
            // The id came from getIntExtra with a default of 0, so an intent without the extra is
            // looked up as vehicle 0. If the read throws, the card setup below is skipped.
            vehicle = dataService.getVehicle(getApplicationContext(), vehicleId);

            // Update the vehicle data card.
            CardViewService vehicleCardViewService = new CardViewService();
            vehicleCardViewService.setupVehicleCard(vehicle, nicknameTextView,
                    makeModelYearTextView, vinTextView, licensePlateTextView,
                    currentMilesTextView, vehicleNotesTextView);
        } catch (IOException e) {
            // On an IOException the card fields keep their layout defaults and a long Snackbar
            // reports the error; the task list is still set up below.
            Snackbar.make(makeModelYearTextView, R.string.data_error, Snackbar.LENGTH_LONG).show();
        }

        // Launch the maintenance task recycler view.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Pass the vehicle id to the fragment.
        Bundle bundle = new Bundle();
        // The id reaches the fragment through setArguments under the same "vehicleId" key the
        // launching intent used; putInt unboxes the Integer field.
        bundle.putInt("vehicleId", vehicleId);

        // Kept in a field so onActivityResult can ask this same fragment instance to refresh.
        maintenanceTaskRecyclerViewFragment = new MaintenanceTaskRecyclerViewFragment();
        maintenanceTaskRecyclerViewFragment.setArguments(bundle);
        // replace leaves only this fragment in the container, even after a recreation that
        // restored an earlier one there.
        fragmentTransaction.replace(R.id.maintenance_task_fragment,
                maintenanceTaskRecyclerViewFragment);
        fragmentTransaction.commit();
    }

    // Handle menu item selection.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow arrives as android.R.id.home and is treated as back;
                // other items fall through to the default handling.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Starts the add/edit task screen for this vehicle and waits for its result under
     * ADD_MAINTENANCE_TASK; the View argument is not read.
     */
    public void launchAddEditMaintenanceTask(View view) {
        // Launch add maintenance task activity.
        Intent intent = new Intent(this, AddEditMaintenanceTaskActivity.class);

        // Pass vehicle id to intent.
        intent.putExtra("vehicleId", vehicleId);
        startActivityForResult(intent, ADD_MAINTENANCE_TASK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // Only an add-task result with RESULT_OK triggers a reload; a cancelled return or any
            // other request code leaves the list as it is.
            case ADD_MAINTENANCE_TASK:
                // Indicates a maintenance task was added.
                if (resultCode == RESULT_OK) {
                    // Refresh the maintenance task recycler view.
                    maintenanceTaskRecyclerViewFragment.updateMaintenanceTaskRecyclerView();
                }
                break;
            default:
                // Do nothing.
                break;
        }
    }
}
