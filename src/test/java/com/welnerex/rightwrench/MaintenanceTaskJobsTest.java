/*
 * These tests drive the maintenance-task screens through the app's activities. Each test calls
 * openTasks, which stores a Honda Accord, launches the main screen, taps into the vehicle's detail
 * screen and opens its tasks screen from the menu. The test then adds, edits or deletes through
 * buttons, menus and dialogs, and checks the card strings or what DataService holds. Each expected
 * card string pairs a task name with its notes, or n/a when there are none.
 */
package com.welnerex.rightwrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.welnerex.rightwrench.activity.AddEditMaintenanceTaskActivity;
import com.welnerex.rightwrench.activity.MainActivity;
import com.welnerex.rightwrench.activity.MaintenanceTasksActivity;
import com.welnerex.rightwrench.activity.VehicleDetailActivity;
import com.welnerex.rightwrench.model.MaintenanceRecord;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.DataService;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Jobs 6 to 9: view, add, edit and delete the maintenance tasks of a vehicle.
 */
public class MaintenanceTaskJobsTest extends AppTestCase {

    /**
     * Set only by openTasks, so any test that reads vehicle.getId() must call openTasks first.
     */
    private Vehicle vehicle;

    /** Opens the tasks screen of a new vehicle from its detail screen's menu. */
    private MaintenanceTasksActivity openTasks() throws Exception {
        // The vehicle is stored before launch so the main screen lists it when it starts; its
        // detail card later reads 2007 Honda Accord LX.
        vehicle = storeVehicle("Honda", "Accord");
        MainActivity main = launch();
        VehicleDetailActivity detail = tapVehicle(main);
        clickMenu(detail, R.id.view_maintenance_tasks);
        return open(detail, MaintenanceTasksActivity.class);
    }

    private List<String> taskNames(MaintenanceTasksActivity tasks) {
        return cards(tasks, R.id.maintenance_task_recycler_view);
    }

    /**
     * Returns the add screen without leaving it, so the caller can check a refusal message or
     * finish it with returnFrom.
     */
    private AddEditMaintenanceTaskActivity addTask(MaintenanceTasksActivity tasks, String name, String notes) {
        tasks.findViewById(R.id.add_maintenance_task_button).performClick();
        AddEditMaintenanceTaskActivity add = open(tasks, AddEditMaintenanceTaskActivity.class);
        type(add, R.id.maintenance_task_name_input, name);
        type(add, R.id.maintenance_task_notes_input, notes);
        clickMenu(add, R.id.save);
        return add;
    }

    @Test
    public void viewTasksShowsVehicleCardAndNineDefaultsByName() throws Exception {
        MaintenanceTasksActivity tasks = openTasks();

        assertTrue(texts(tasks.findViewById(R.id.vehicle_card_view)).contains("2007 Honda Accord LX"));
        // Nine default tasks sorted by name, each with empty notes.
        assertEquals(Arrays.asList("Air Filter Replacement | n/a", "Coolant Change | n/a", "Oil Change | n/a",
                "Other | n/a", "Oxygen Sensor Replacement | n/a", "Spark Plugs Replacement | n/a",
                "Tire Rotation | n/a", "Transmission Fluid Change | n/a", "Wheel Alignment | n/a"), taskNames(tasks));
    }

    @Test
    public void addTaskShowsItInNameOrder() throws Exception {
        MaintenanceTasksActivity tasks = openTasks();

        AddEditMaintenanceTaskActivity add = addTask(tasks, "brake pads", "front and rear");
        returnFrom(add);

        // The name is lower case, yet it sorts second, between Air Filter and Coolant, so the
        // order ignores case; a plain ordinal sort would put it after Wheel Alignment.
        assertEquals("Air Filter Replacement | n/a", taskNames(tasks).get(0));
        assertEquals("brake pads | front and rear", taskNames(tasks).get(1));
        assertEquals(10, taskNames(tasks).size());
    }

    @Test
    public void addTaskRefusesEmptyAndExistingNames() throws Exception {
        MaintenanceTasksActivity tasks = openTasks();

        // A name of one space is refused as empty, so blank names are trimmed before the check.
        AddEditMaintenanceTaskActivity add = addTask(tasks, " ", "");
        assertEquals(add.getString(R.string.please_enter_task_name), snackbar(add));

        // OIL CHANGE is refused as existing, so the duplicate check on add ignores case.
        type(add, R.id.maintenance_task_name_input, "OIL CHANGE");
        clickMenu(add, R.id.save);
        assertEquals(add.getString(R.string.maintenance_task_name_exists), snackbar(add));
        assertFalse(add.isFinishing());
        // Both refusals saved nothing, and the default count of nine is unchanged.
        assertEquals(9, DataService.getInstance().getMaintenanceTaskList(add, vehicle.getId()).size());
    }

    @Test
    public void editTaskShowsNewNameAndNotes() throws Exception {
        MaintenanceTasksActivity tasks = openTasks();

        // Index 2 of the sorted list is Oil Change.
        cardAction(tasks, R.id.maintenance_task_recycler_view, 2, "Edit");
        AddEditMaintenanceTaskActivity edit = open(tasks, AddEditMaintenanceTaskActivity.class);
        assertEquals("Edit Maintenance Task", edit.getTitle().toString());
        assertEquals("Oil Change", ((TextView) edit.findViewById(R.id.maintenance_task_name_input))
                .getText().toString());
        // Renaming skips the duplicate check, so a new case of the same name is kept.
        type(edit, R.id.maintenance_task_name_input, "OIL change");
        type(edit, R.id.maintenance_task_notes_input, "5W-30");
        clickMenu(edit, R.id.save);
        returnFrom(edit);

        // The renamed task keeps index 2, because OIL change sorts in the same place when case is
        // ignored.
        assertEquals("OIL change | 5W-30", taskNames(tasks).get(2));
    }

    @Test
    public void deleteTaskRemovesItAndItsRecords() throws Exception {
        MaintenanceTasksActivity tasks = openTasks();
        DataService ds = DataService.getInstance();
        // Oil Change is id 1 and Tire Rotation id 2.
        ds.saveMaintenanceRecord(tasks, vehicle.getId(), new MaintenanceRecord(1, 1000, "oil", new Date()));
        ds.saveMaintenanceRecord(tasks, vehicle.getId(), new MaintenanceRecord(2, 2000, "tires", new Date()));

        // Card 2 is Oil Change, task id 1, which owns the oil record.
        cardAction(tasks, R.id.maintenance_task_recycler_view, 2, "Delete");
        // The positive button confirms the delete dialog.
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        assertFalse(taskNames(tasks).contains("Oil Change | n/a"));
        assertEquals(8, taskNames(tasks).size());
        // Only the tires record is left, so deleting a task also deletes the records that point to
        // its id.
        List<MaintenanceRecord> records = ds.getMaintenanceRecordList(tasks, vehicle.getId());
        assertEquals(1, records.size());
        assertEquals("tires", records.get(0).getNotes());
    }
}
