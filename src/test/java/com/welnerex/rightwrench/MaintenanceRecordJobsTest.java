/*
 * Tests adding, editing and deleting a vehicle's maintenance records. openDetail stores a vehicle
 * with records, launches the app and taps the vehicle. Each test then opens the screen that the
 * detail screen started, fills in fields, saves from the menu and uses returnFrom to send the
 * result back, so the detail list refreshes. Record cards are compared as joined texts showing
 * task, date, mileage and notes. One test deletes every task to check that the add screen closes
 * at once and an error appears on the detail screen.
 */
package com.welnerex.rightwrench;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnerex.rightwrench.activity.AddEditMaintenanceRecordActivity;
import com.welnerex.rightwrench.activity.MainActivity;
import com.welnerex.rightwrench.activity.VehicleDetailActivity;
import com.welnerex.rightwrench.model.MaintenanceRecord;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.DataService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Jobs 10 to 12: add, edit and delete the maintenance records of a vehicle.
 */
public class MaintenanceRecordJobsTest extends AppTestCase {

    /**
     * This format matches the date shown on the service date button and on the record cards, so
     * both the parsed inputs and the expected texts use it.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * openDetail sets this field so that tests can reach the stored vehicle's id.
     */
    private Vehicle vehicle;

    /** Opens the detail screen of a new vehicle with the given records (task id, date). */
    private VehicleDetailActivity openDetail(Object... records) throws Exception {
        vehicle = storeVehicle("Honda", "Accord");
        // Records come as (task id, date) pairs, so i steps by 2 and gives mileage 1000 * i and
        // notes "note " + i. The first pair gets 0 and "note 0", the second gets 2000 and "note
        // 2".
        for (int i = 0; i < records.length; i += 2) {
            DataService.getInstance().saveMaintenanceRecord(RuntimeEnvironment.getApplication(),
                    vehicle.getId(), new MaintenanceRecord((Integer) records[i], 1000 * i, "note " + i,
                            DATE.parse((String) records[i + 1])));
        }
        MainActivity main = launch();
        return tapVehicle(main);
    }

    /** Picks a date in the service date button's date picker. */
    private static void pickDate(AddEditMaintenanceRecordActivity screen, int year, int month, int day) {
        screen.findViewById(R.id.maintenance_record_service_date_button).performClick();
        // Running the looper lets the dialog appear so that it is the latest dialog.
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        // The positive button applies the picked date to the button text.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private static String text(AddEditMaintenanceRecordActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void addRecordShowsItsCard() throws Exception {
        VehicleDetailActivity detail = openDetail();
        detail.findViewById(R.id.add_maintenance_record_button).performClick();
        AddEditMaintenanceRecordActivity add = open(detail, AddEditMaintenanceRecordActivity.class);
        assertEquals("Add Maintenance Record", add.getTitle().toString());
        // In add mode the date button starts at today's date.
        assertEquals(DATE.format(new Date()), text(add, R.id.maintenance_record_service_date_button));
        Spinner spinner = add.findViewById(R.id.maintenance_task_spinner);
        // The spinner starts on its first task.
        assertEquals("Air Filter Replacement", ((TextView) spinner.getSelectedView()).getText().toString());

        // DatePickerDialog months start at 0, so month 2 shows as 03 in "03/05/2024" below.
        pickDate(add, 2024, 2, 5);
        // Index 2 of the spinner is Oil Change, which the card below shows.
        spinner.setSelection(2);
        idle();
        type(add, R.id.service_mileage_input, "1234");
        type(add, R.id.maintenance_record_notes_input, "synthetic");
        clickMenu(add, R.id.save);
        returnFrom(add);

        // Once the saved record is back, the no records text is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.no_maintenance_records_textview).getVisibility());
        assertEquals(Arrays.asList("Oil Change | 03/05/2024 | Service mileage: 1,234 | synthetic"),
                cards(detail, R.id.maintenance_record_recycler_view));
    }

    @Test
    public void addRecordForVehicleWithoutTasksReturnsWithError() throws Exception {
        VehicleDetailActivity detail = openDetail();
        // Deleting task ids 1 to 9 leaves the vehicle with no tasks to offer in the spinner.
        for (int id = 1; id <= 9; id++) {
            DataService.getInstance().deleteMaintenanceTask(detail, vehicle.getId(), id);
        }

        detail.findViewById(R.id.add_maintenance_record_button).performClick();
        AddEditMaintenanceRecordActivity add = open(detail, AddEditMaintenanceRecordActivity.class);
        // Nothing is typed: the add screen has finished on its own, which returnFrom asserts.
        returnFrom(add);

        assertEquals(detail.getString(R.string.maintenance_task_error), snackbar(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_maintenance_records_textview).getVisibility());
    }

    @Test
    public void editRecordShowsNewValuesSortedByDate() throws Exception {
        // The January record is task 1 with "note 0", and the June record is task 2 with "note 2".
        VehicleDetailActivity detail = openDetail(1, "01/10/2024", 2, "06/01/2024");
        // Cards are sorted newest date first, so the June record is on top.
        assertEquals("Tire Rotation | 06/01/2024 | Service mileage: 2,000 | note 2",
                cards(detail, R.id.maintenance_record_recycler_view).get(0));

        // Position 1 is the January record, the older one.
        cardAction(detail, R.id.maintenance_record_recycler_view, 1, "Edit");
        AddEditMaintenanceRecordActivity edit = open(detail, AddEditMaintenanceRecordActivity.class);
        assertEquals("Edit Maintenance Record", edit.getTitle().toString());
        assertEquals("01/10/2024", text(edit, R.id.maintenance_record_service_date_button));
        Spinner spinner = edit.findViewById(R.id.maintenance_task_spinner);
        assertEquals("Oil Change", ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals("note 0", text(edit, R.id.maintenance_record_notes_input));

        // Month 11 is December, so the date becomes 12/24/2024, later than June.
        pickDate(edit, 2024, 11, 24);
        // An empty mileage is saved as no mileage, and the card then shows "n/a".
        type(edit, R.id.service_mileage_input, "");
        clickMenu(edit, R.id.save);
        returnFrom(edit);

        // With its new, later date, the edited record moves to the top of the list.
        assertEquals(Arrays.asList("Oil Change | 12/24/2024 | Service mileage: n/a | note 0",
                "Tire Rotation | 06/01/2024 | Service mileage: 2,000 | note 2"),
                cards(detail, R.id.maintenance_record_recycler_view));
    }

    @Test
    public void deleteLastRecordShowsNoRecordsText() throws Exception {
        VehicleDetailActivity detail = openDetail(1, "01/10/2024");

        cardAction(detail, R.id.maintenance_record_recycler_view, 0, "Delete");
        // Delete asks for confirmation first, and the positive button confirms it.
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, cards(detail, R.id.maintenance_record_recycler_view).size());
        // When the last record is removed, the no records text appears again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_maintenance_records_textview).getVisibility());
    }
}
