/*
 * Shows the vehicle list from DataService in a vertical RecyclerView and opens the detail screen
 * for a tapped row. onCreate loads the list once, before onCreateView builds the adapter around
 * that same list object, so adapter positions match indexes in vehicleList. Returning from the
 * detail screen redraws the rows and updates the empty-list text without fetching the list again.
 */
package com.welnerex.rightwrench.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.activity.VehicleDetailActivity;
import com.welnerex.rightwrench.adapter.VehicleCustomAdapter;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;
import java.util.List;

/**
 * Fragment that contains a list of all vehicles.
 */
public class VehicleRecyclerViewFragment extends Fragment implements VehicleCustomAdapter.OnItemClickListener {

    /**
     * Request code passed to startActivityForResult; onActivityResult refreshes only when a result
     * comes back with this code.
     */
    private static final int VIEW_VEHICLE_DETAIL = 1;
    private static final String TAG = "VehicleRecyclerViewFrag";
    private View rootView;
    private RecyclerView vehicleRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private VehicleCustomAdapter vehicleCustomAdapter;
    private List<Vehicle> vehicleList;

    public VehicleRecyclerViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so vehicleList is set, or left null after a read error, by the
        // time the adapter is built.
        initDataSet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vehicle_recycler_view_fragment, container, false);
        rootView.setTag(TAG);

        vehicleRecyclerView = rootView.findViewById(R.id.vehicle_recycler_view);
        vehicleRecyclerView.setFocusable(false);

        layoutManager = new LinearLayoutManager(getActivity());
        int scrollPosition = 0;
        // If the view already has a layout manager, its first fully visible row is kept; otherwise
        // the list starts at position 0.
        if (vehicleRecyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) vehicleRecyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }
        vehicleRecyclerView.setLayoutManager(layoutManager);
        vehicleRecyclerView.scrollToPosition(scrollPosition);

        // Passing this makes the fragment the click listener, so row taps reach onClick with the
        // tapped position.
        vehicleCustomAdapter = new VehicleCustomAdapter(vehicleList, this);
        vehicleRecyclerView.setAdapter(vehicleCustomAdapter);
        setNoVehiclesTextViewVisibility();

        return rootView;
    }

    /**
     * Initializes the vehicle list by retrieving it from the data service.
     */
    private void initDataSet() {
        DataService ds = DataService.getInstance();
        try {
            // On IOException vehicleList stays null, so the adapter gets null and
            // setNoVehiclesTextViewVisibility shows the empty text.
            vehicleList = ds.getVehicleList(getContext());
        } catch (IOException e) {
            Snackbar.make(getActivity().findViewById(R.id.main_toolbar), R.string.data_error, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Notifies the vehicle recycler view adapter that the data set changed.
     */
    public void updateVehicleRecyclerView() {
        // The list is not fetched again here; the adapter redraws from the list object it was
        // given in onCreateView.
        vehicleCustomAdapter.notifyDataSetChanged();
        setNoVehiclesTextViewVisibility();
    }

    /**
     * Sets the visibility of the "No Vehicles!" text view.
     */
    public void setNoVehiclesTextViewVisibility() {
        TextView tv = rootView.findViewById(R.id.no_vehicles_textview);
        // Null and empty lists are treated alike, so a failed load also shows the text.
        if (vehicleList == null || vehicleList.size() <= 0) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(getActivity(), VehicleDetailActivity.class);
        // Only the id of the tapped vehicle is sent, under the key vehicleId.
        intent.putExtra("vehicleId", vehicleList.get(position).getId());
        startActivityForResult(intent, VIEW_VEHICLE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes on any result code, including a cancel, as long as the request came from the
        // detail screen.
        if (requestCode == VIEW_VEHICLE_DETAIL) {
            updateVehicleRecyclerView();
        }
    }
}
