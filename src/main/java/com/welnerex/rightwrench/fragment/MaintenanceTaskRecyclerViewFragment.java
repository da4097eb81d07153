package com.welnerex.rightwrench.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.activity.AddEditMaintenanceTaskActivity;
import com.welnerex.rightwrench.adapter.MaintenanceTaskCustomAdapter;
import com.welnerex.rightwrench.model.MaintenanceTask;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;
import java.util.List;

/**
 * Maintenance Tasks RecyclerView Fragment.
 * Displays Maintenance Tasks using a RecyclerView.
 */
public class MaintenanceTaskRecyclerViewFragment extends Fragment implements MaintenanceTaskCustomAdapter.OnItemClickListener {

    // Maintenance Tasks RecyclerView Fragment
    private MaintenanceTaskRecyclerViewFragment thisFragment;

    // Views
    private View rootView;
    private View selectedView;

    // RecyclerView
    private RecyclerView maintenanceTaskRecyclerView;
    private RecyclerView.LayoutManager layoutManager;

    // Context Menu Action Mode
    private ActionMode actionMode;
    private MaintenanceTaskActionModeCallback maintenanceTaskActionModeCallback;

    // Adapter
    private MaintenanceTaskCustomAdapter maintenanceTaskCustomAdapter;

    // Vehicle Id
    private Integer vehicleId;

    // Selected Card Position
    private Integer selectedPosition;

    // Maintenance Tasks List to store Maintenance Tasks
    private List<MaintenanceTask> maintenanceTaskList;

    // Intent request code
    private final static int EDIT_MAINTENANCE_TASK = 1;

    private static final String TAG = "MaintTaskRecViewFrag";

    /**
     * Data is loaded here, before onCreateView, because the adapter is built from
     * maintenanceTaskList there. The arguments must hold "vehicleId"; a missing key reads as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get reference to this fragment
        thisFragment = this;

        // Get Vehicle Id from arguments
        vehicleId = getArguments().getInt("vehicleId");

        // Read Maintenance Tasks from data service
        initDataSet(vehicleId);

        // Initialize Context Menu Action Mode object
        maintenanceTaskActionModeCallback = new MaintenanceTaskActionModeCallback();
    }

    // Set activity layout, display Maintenance Tasks in RecyclerView and set onLongClick listeners
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set layout
        rootView = inflater.inflate(R.layout.maintenance_task_recycler_view_fragment, container, false);

        // Tag fragment
        rootView.setTag(TAG);

        // Initialize RecyclerView
        maintenanceTaskRecyclerView = rootView.findViewById(R.id.maintenance_task_recycler_view);

        // Refuse set focus
        maintenanceTaskRecyclerView.setFocusable(false);

        // Use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());

        // Determine current scroll position from existing layout, if possible
        int scrollPosition;
        // The cast assumes that any layout manager already on the view is a LinearLayoutManager.
        // With none, scrolling starts at position 0.
        if (maintenanceTaskRecyclerView.getLayoutManager() != null) {
            scrollPosition =
                    ((LinearLayoutManager) maintenanceTaskRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {
            scrollPosition = 0;
        }

        // Set layout
        maintenanceTaskRecyclerView.setLayoutManager(layoutManager);

        // Scroll RecyclerView to scroll position
        maintenanceTaskRecyclerView.scrollToPosition(scrollPosition);

        // Initialize adapter
        maintenanceTaskCustomAdapter = new MaintenanceTaskCustomAdapter(maintenanceTaskList, this);

        // Set adapter
        maintenanceTaskRecyclerView.setAdapter(maintenanceTaskCustomAdapter);

        // Set visibility of no Maintenance Tasks TextView
        setNoMaintenanceTasksTextViewVisibility();

        // Return fragment view
        return rootView;
    }

    /**
     * On IOException maintenanceTaskList stays null. The adapter then receives null, and the
     * empty-list text is shown.
     */
    private void initDataSet(Integer vehicleId) {

        DataService dataService = DataService.getInstance();

        try {

            // Get Maintenance Tasks from data service
            maintenanceTaskList = dataService.getMaintenanceTaskList(getContext(), vehicleId);

        } catch (IOException e) {
            // Display error message if data error occurs
            Snackbar.make(getActivity().findViewById(R.id.main_toolbar), R.string.data_error,
                    Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    // Update RecyclerView with added/updated/deleted Maintenance Task
    public void updateMaintenanceTaskRecyclerView() {

        // Refresh adapter to display added/updated/deleted Maintenance Task
        maintenanceTaskCustomAdapter.notifyDataSetChanged();

        // Set visibility of no Maintenance Tasks TextView
        setNoMaintenanceTasksTextViewVisibility();
    }

    // Set visibility of no Maintenance Tasks TextView
    public void setNoMaintenanceTasksTextViewVisibility() {

        // Get reference to no Maintenance Tasks TextView
        TextView noMaintenanceTasksTextView = rootView.findViewById(R.id.no_maintenance_tasks_textview);

        // Check if Maintenance Tasks exist
        if (((maintenanceTaskList == null) || (maintenanceTaskList.size() <= 0))) {
            // A null list from a failed load counts as empty.
            noMaintenanceTasksTextView.setVisibility(View.VISIBLE);
        } else {
            noMaintenanceTasksTextView.setVisibility(View.GONE);
        }
    }

    // Handle OnLongClickListener events
    @Override
    public boolean onLongClick(View view, int adapterPosition) {

        // Check if context menu is already displayed
        if (actionMode != null) {
            // While a context menu is open, further long clicks are not consumed, so only one card
            // is selected at a time.
            return false;
        }

        // Start context menu actionMode
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(maintenanceTaskActionModeCallback);

        // Save card object for resetting card background color when actionMode is finished
        selectedView = view;

        // Save card position for the edit/delete actions
        selectedPosition = adapterPosition;

        // Set card to selected
        view.setSelected(true);

        // Set card background color
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorSelectedCardBackground));

        // Accept the long click
        return true;
    }

    // Handle OnClickListener events
    @Override
    public void onClick(View view, int adapterPosition) {
    }

    // Handle ActionModeCallBack events
    private class MaintenanceTaskActionModeCallback implements ActionMode.Callback {

        // Create menu
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // Inflate menu
            MenuInflater inflater = mode.getMenuInflater();
            // Edit and delete come from menu_context. Any other item falls to default and returns
            // false.
            inflater.inflate(R.menu.menu_context, menu);

            // Return true to display menu
            return true;
        }

        // Prepare menu
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Do nothing
            return false;
        }

        // Handle item selection
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            int id = item.getItemId();

            switch (id) {

                // selectedPosition was captured at long click, so the list must not change while
                // the action mode is open or this indexes the wrong task.
                case R.id.edit:

                    // Get reference to selected Maintenance Task object
                    MaintenanceTask maintenanceTask = maintenanceTaskList.get(selectedPosition);

                    // Create intent to launch AddEditMaintenanceTask activity
                    Intent editMaintenanceTaskIntent = new Intent(getContext(), AddEditMaintenanceTaskActivity.class);
                    // The edit activity gets the task id, not the list position.
                    editMaintenanceTaskIntent.putExtra("vehicleId", vehicleId);
                    editMaintenanceTaskIntent.putExtra("maintenanceTaskId", maintenanceTask.getId());

                    // Launch AddEditMaintenanceTask activity
                    startActivityForResult(editMaintenanceTaskIntent, EDIT_MAINTENANCE_TASK);

                    // Exit action mode
                    mode.finish();

                    // Finishing the action mode right after launching the edit clears the card
                    // selection. The outcome is handled in onActivityResult.
                    return true;

                // The action mode stays open here. The dialog finishes it only after a successful
                // delete, so Cancel keeps the card selected.
                case R.id.delete:

                    // Create Delete Maintenance Task fragment
                    DeleteMaintenanceTaskFragment deleteMaintenanceTaskFragment = new
                            DeleteMaintenanceTaskFragment();

                    // Get reference to selected Maintenance Task object
                    MaintenanceTask selectedMaintenanceTask = maintenanceTaskList.get(selectedPosition);

                    // Set input data values for fragment to delete Maintenance Task
                    deleteMaintenanceTaskFragment.setDataInfo(thisFragment, vehicleId,
                            selectedMaintenanceTask.getId(), actionMode);

                    // Show Maintenance Task delete confirm message
                    deleteMaintenanceTaskFragment.show(thisFragment.getActivity().getSupportFragmentManager(),
                            "deleteMaintenanceTaskFragment");

                    return true;

                default:
                    return false;
            }
        }

        // Perform cleanup tasks after exiting action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Clear reference to action mode
            actionMode = null;

            // Deselect selected card and set card background to unselected
            selectedView.setSelected(false);
            // selectedView is assigned in onLongClick, the only place an action mode is started,
            // so it is set whenever this runs.
            selectedView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorCardBackground));
        }
    }

    // Handle Activity results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the edit request is handled, and data is dereferenced then, so the
        // edit activity must return an intent with that result.
        super.onActivityResult(requestCode, resultCode, data);

        // Handle edit Maintenance Task result
        if ((requestCode == EDIT_MAINTENANCE_TASK) && (resultCode == Activity.RESULT_OK)) {

            // Check for data error
            if (data.getBooleanExtra("data_error", false)) {
                // The edit activity reports storage failures through the "data_error" extra, not
                // through a different result code.
                Snackbar.make(getActivity().findViewById(R.id.main_toolbar), R.string.data_error,
                        Snackbar.LENGTH_LONG)
                        .show();
            } else {
                // Update Maintenance Task RecyclerView
                updateMaintenanceTaskRecyclerView();
            }
        }
    }
}
