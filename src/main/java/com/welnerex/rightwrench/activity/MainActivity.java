package com.welnerex.rightwrench.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.adapter.DrawerAdapter;
import com.welnerex.rightwrench.fragment.VehicleRecyclerViewFragment;

/**
 * Launcher screen: the list of vehicles, the add vehicle control and the navigation drawer.
 */
public class MainActivity extends AppCompatActivity implements DrawerAdapter.OnItemClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Request code matched in onActivityResult, and only results carrying it refresh the list.
     */
    private static final int ADD_VEHICLE = 1;

    // Vehicle recycler view fragment.
    private VehicleRecyclerViewFragment vehicleRecyclerViewFragment;

    // Navigation drawer.
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Setup the toolbar, whose navigation button opens the drawer.
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Setup the drawer items.
        RecyclerView drawerRecyclerView = findViewById(R.id.drawer_recycler_view);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerRecyclerView.setAdapter(new DrawerAdapter(getResources().getStringArray(R.array.drawer_items), this));

        // Launch the vehicle recycler view.
        vehicleRecyclerViewFragment = new VehicleRecyclerViewFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.vehicle_fragment, vehicleRecyclerViewFragment);
        fragmentTransaction.commit();
    }

    /**
     * Public and taking one View, as the android:onClick binding of the add vehicle button requires.
     */
    public void launchAddEditVehicle(View view) {
        // No vehicle id is passed, so the screen adds a new vehicle.
        Intent intent = new Intent(this, AddEditVehicleActivity.class);
        startActivityForResult(intent, ADD_VEHICLE);
    }

    // Handle drawer item selection.
    @Override
    public void onClick(View view, int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, HelpfulHintsActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                // Do nothing.
                break;
        }
        drawerLayout.closeDrawers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Super passes on results for requests started by the vehicle list fragment.
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == ADD_VEHICLE && resultCode == RESULT_OK) {
            // Refresh the vehicle recycler view.
            vehicleRecyclerViewFragment.updateVehicleRecyclerView();
        }
    }
}
