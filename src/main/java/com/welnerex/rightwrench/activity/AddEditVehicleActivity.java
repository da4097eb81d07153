package com.welnerex.rightwrench.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.presenter.AddEditVehiclePresenter;

/**
 * Adds a vehicle, or edits the one whose id the intent's "vehicleId" holds.
 */
public class AddEditVehicleActivity extends AppCompatActivity {
    private static final String TAG = "AddEditVehicleActivity";

    private AddEditVehiclePresenter addEditVehiclePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_vehicle);

        // Setup the toolbar before the presenter, which sets the title.
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing vehicle id reads as 0, which means add mode.
        addEditVehiclePresenter = new AddEditVehiclePresenter(this, getIntent().getIntExtra("vehicleId", 0));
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
                addEditVehiclePresenter.saveVehicle();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
