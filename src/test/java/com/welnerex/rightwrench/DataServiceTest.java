/*
 * Checks how DataService stores and reloads data, working through the running app where it can.
 * Records and vehicles are saved through the singleton and read back after newStart forces a fresh
 * load. Other checks cover loading the generated sample file, how new ids are picked after a
 * delete, the order of records that share a date, and what the main screen shows when the data
 * file cannot be parsed.
 */
package com.welnerex.rightwrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.welnerex.rightwrench.activity.MainActivity;
import com.welnerex.rightwrench.model.MaintenanceRecord;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.DataService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Jobs 15 and 16, and the rules of the data file: new ids, record order and read failures.
 */
public class DataServiceTest extends AppTestCase {

    /**
     * This is the same application context that storeVehicle saves through, so every call here
     * reads and writes the same data.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedDataIsReadBackOnANewStart() throws Exception {
        Vehicle vehicle = storeVehicle("Honda", "Accord");
        Date serviceDate = new Date(1700000000000L);
        DataService.getInstance().saveMaintenanceRecord(context, vehicle.getId(),
                new MaintenanceRecord(2, 2000, "tires", serviceDate));

        // Clearing the singleton makes launch load everything again from storage, so the checks
        // that follow test what was written to storage and not objects still held in memory.
        newStart();
        MainActivity main = launch();

        // The 12345 given by storeVehicle is shown on the card with a grouping comma, as "12,345".
        assertEquals(Arrays.asList("Daily | 2007 Honda Accord LX | VIN: VIN5764 | License Plate: ABC123 | Mileage: 12,345 | Blue"),
                cards(main, R.id.vehicle_recycler_view));
        MaintenanceRecord record = (MaintenanceRecord) DataService.getInstance()
                .getMaintenanceRecordList(context, vehicle.getId()).get(0);
        // Date.equals compares milliseconds, so this passes only if the exact instant survives the
        // write and the read.
        assertEquals(serviceDate, record.getServiceDate());
        // The test adds no tasks itself, so task 2 comes from the tasks the vehicle has after
        // saveVehicle.
        assertEquals("Tire Rotation", DataService.getInstance().getMaintenanceTask(context, vehicle.getId(), 2).getName());
    }

    @Test
    public void sampleDataFileHoldsSixVehicles() throws Exception {
        File file = new File(context.getFilesDir(), "sample.txt");
        DataService ds = DataService.getInstance();

        ds.writeTestDataFile(file);
        // The service's data is replaced by the file that was just written.
        ds.loadDataFromFile(file);

        List<Vehicle> vehicles = ds.getVehicleList(context);
        assertEquals(6, vehicles.size());
        assertEquals("Mercedes-Benz", vehicles.get(5).getMake());
        assertEquals(9, vehicles.get(0).getMaintenanceTasks().size());
        assertEquals(Integer.valueOf(158111), vehicles.get(0).getMaintenanceRecords().get(0).getServiceMileage());
    }

    @Test
    public void newIdsFollowTheHighestId() throws Exception {
        storeVehicle("Honda", "Accord");
        Vehicle second = storeVehicle("Mazda", "3");
        storeVehicle("BMW", "318ti");
        DataService.getInstance().deleteVehicle(context, second.getId());

        // The three stores take ids 1 to 3. Deleting 2 leaves 3 as the highest, so the next
        // vehicle gets 4 and does not reuse 2.
        assertEquals(Integer.valueOf(4), storeVehicle("Nissan", "Quest").getId());
    }

    @Test
    public void recordsOfOneDateShowTheNewestAddedFirst() throws Exception {
        Vehicle vehicle = storeVehicle("Honda", "Accord");
        Date day = new Date(1700000000000L);
        DataService ds = DataService.getInstance();
        ds.saveMaintenanceRecord(context, vehicle.getId(), new MaintenanceRecord(1, 100, "first", day));
        ds.saveMaintenanceRecord(context, vehicle.getId(), new MaintenanceRecord(1, 200, "second", day));

        List<MaintenanceRecord> records = ds.getMaintenanceRecordList(context, vehicle.getId());
        // Both records have the same date, so only the order in which they were added can put
        // "second" first.
        assertEquals("second", records.get(0).getNotes());
    }

    @Test
    public void unreadableDataFileShowsDataError() throws Exception {
        // Writing text that is not JSON to the app's data file before launch makes the first load
        // fail.
        File file = new File(context.getExternalFilesDir(null), "right_wrench_data.txt");
        Files.write(file.toPath(), "not json".getBytes(StandardCharsets.UTF_8));

        MainActivity main = launch();

        assertEquals(main.getString(R.string.data_error), snackbar(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_vehicles_textview).getVisibility());
        // After the failure no vehicle cards exist, while the no vehicles text is shown.
        assertTrue(cards(main, R.id.vehicle_recycler_view).isEmpty());
    }
}
