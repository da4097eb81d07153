package com.welnerex.rightwrench.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.presenter.AddEditMaintenanceTaskPresenter;

/**
 * Adds a maintenance task to the vehicle in the intent's "vehicleId", or edits the task whose id
 * "maintenanceTaskId" holds.
 */
public class AddEditMaintenanceTaskActivity extends AppCompatActivity {
    private static final String TAG = "AddEditMntTaskActivity";

    private AddEditMaintenanceTaskPresenter addEditMaintenanceTaskPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_maintenance_task);

        // Setup the toolbar before the presenter, which sets the title.
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing task id reads as 0, which means add mode.
        addEditMaintenanceTaskPresenter = new AddEditMaintenanceTaskPresenter(this,
                getIntent().getIntExtra("vehicleId", 0), getIntent().getIntExtra("maintenanceTaskId", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    // Handle menu item selection.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save:
                addEditMaintenanceTaskPresenter.saveMaintenanceTask();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
