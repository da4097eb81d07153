/*
 * These tests run the vehicle screens under Robolectric. Each test sets up its own data, either
 * through the storeVehicle helper or directly through DataService. It then launches the main
 * screen and moves through the add, edit and detail activities with taps, typed inputs, menu
 * clicks and dialog buttons. The checks read the joined card strings, the visibility of the
 * empty-state texts, and the vehicle list in DataService. The tests share no fields, so no test
 * depends on another's order. The last test builds the detail screen directly from a vehicleId
 * extra and recreates it while the delete dialog is open.
 */
package com.welnerex.rightwrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welnerex.rightwrench.activity.AddEditVehicleActivity;
import com.welnerex.rightwrench.activity.MainActivity;
import com.welnerex.rightwrench.activity.VehicleDetailActivity;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.DataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/**
 * Jobs 1 to 5: start, add, view, edit and delete a vehicle.
 */
public class VehicleJobsTest extends AppTestCase {

    @Test
    public void startShowsNoVehiclesTextOnEmptyData() {
        // Nothing is stored first, so the list starts empty.
        MainActivity main = launch();

        assertEquals("Vehicle Maintenance Log", main.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_vehicles_textview).getVisibility());
        // With no vehicles there are no cards, and the no-vehicles text shows instead.
        assertEquals(Collections.emptyList(), cards(main, R.id.vehicle_recycler_view));
    }

    @Test
    public void startShowsOneCardPerStoredVehicle() throws Exception {
        // Two stored vehicles should give two cards and hide the empty-state text.
        storeVehicle("Honda", "Accord");
        storeVehicle("Mazda", "3");

        MainActivity main = launch();

        assertEquals(View.GONE, main.findViewById(R.id.no_vehicles_textview).getVisibility());
        assertEquals(2, cards(main, R.id.vehicle_recycler_view).size());
    }

    @Test
    public void addVehicleShowsItsCardOnTheList() {
        MainActivity main = launch();
        main.findViewById(R.id.add_vehicle_button).performClick();
        AddEditVehicleActivity add = open(main, AddEditVehicleActivity.class);
        assertEquals("Add Vehicle", add.getTitle().toString());

        type(add, R.id.nickname_input, "Daily");
        type(add, R.id.year_input, "2007");
        type(add, R.id.make_input, "Mazda");
        type(add, R.id.model_input, "3");
        type(add, R.id.trim_input, "S");
        type(add, R.id.vin_input, "VIN5764");
        type(add, R.id.license_input, "ABC123");
        // Typed without a separator, but expected on the card as 12,345 with grouping.
        type(add, R.id.current_mileage_input, "12345");
        type(add, R.id.vehicle_notes_input, "Blue");
        clickMenu(add, R.id.save);
        returnFrom(add);

        assertEquals(View.GONE, main.findViewById(R.id.no_vehicles_textview).getVisibility());
        // The card shows the nickname, then year, make, model and trim as one text, then the
        // labelled VIN, plate and mileage, and finally the notes.
        assertEquals(Arrays.asList("Daily | 2007 Mazda 3 S | VIN: VIN5764 | License Plate: ABC123 | Mileage: 12,345 | Blue"),
                cards(main, R.id.vehicle_recycler_view));
    }

    @Test
    public void cardShowsFallbacksForEmptyFields() throws Exception {
        // A vehicle with only a make; the nickname and the year-make line parts that are empty or
        // null are left out, and VIN, plate, mileage and notes show n/a.
        DataService.getInstance().saveVehicle(RuntimeEnvironment.getApplication(),
                new Vehicle("", null, "Honda", null, "", null, "", null, null));

        MainActivity main = launch();

        assertEquals(Arrays.asList("Honda | VIN: n/a | License Plate: n/a | Mileage: n/a | n/a"),
                cards(main, R.id.vehicle_recycler_view));
    }

    @Test
    public void addVehicleWithoutMakeOrWithTooLargeNumberIsRefused() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.add_vehicle_button).performClick();
        AddEditVehicleActivity add = open(main, AddEditVehicleActivity.class);

        type(add, R.id.model_input, "3");
        // A make of spaces counts as missing and is refused first, before the mileage is ever
        // checked.
        type(add, R.id.make_input, "   ");
        clickMenu(add, R.id.save);

        assertEquals(add.getString(R.string.please_enter_make), snackbar(add));
        type(add, R.id.make_input, "Mazda");
        // 99,999,999,999 is larger than Integer.MAX_VALUE (2,147,483,647), and the save is refused
        // with the number format message.
        type(add, R.id.current_mileage_input, "99999999999");
        clickMenu(add, R.id.save);
        assertEquals(add.getString(R.string.number_format_error), snackbar(add));
        assertFalse(add.isFinishing());
        // Neither refusal closed the screen or stored a vehicle.
        assertTrue(DataService.getInstance().getVehicleList(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void viewVehicleShowsItsCardAndNoRecordsText() throws Exception {
        storeVehicle("Honda", "Accord");
        MainActivity main = launch();

        VehicleDetailActivity detail = tapVehicle(main);

        assertTrue(texts(detail.findViewById(R.id.vehicle_card_view)).contains("2007 Honda Accord LX"));
        // A new vehicle has no maintenance records, so the empty-records text shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_maintenance_records_textview).getVisibility());
    }

    @Test
    public void editVehicleUpdatesDetailCardAndList() throws Exception {
        storeVehicle("Honda", "Accord");
        MainActivity main = launch();
        VehicleDetailActivity detail = tapVehicle(main);

        clickMenu(detail, R.id.edit_vehicle);
        AddEditVehicleActivity edit = open(detail, AddEditVehicleActivity.class);
        assertEquals("Edit Vehicle", edit.getTitle().toString());
        // The edit screen opens filled with the stored values.
        assertEquals("Accord", ((TextView) edit.findViewById(R.id.model_input)).getText().toString());
        type(edit, R.id.model_input, "Civic");
        type(edit, R.id.vin_input, "NEWVIN");
        // Clearing the year drops it from the card line, which then reads Honda Civic LX.
        type(edit, R.id.year_input, "");
        clickMenu(edit, R.id.save);
        returnFrom(edit);

        // Fields left untouched keep their stored values, so storeVehicle must have filled the
        // nickname, plate, mileage and notes.
        assertEquals(Arrays.asList("Daily", "Honda Civic LX", "VIN: NEWVIN", "License Plate: ABC123",
                "Mileage: 12,345", "Blue"), texts(detail.findViewById(R.id.vehicle_card_view)));
        // Going back to the main screen must refresh its list with the edited vehicle.
        detail.onBackPressed();
        returnFrom(detail);
        assertTrue(cards(main, R.id.vehicle_recycler_view).get(0).contains("Honda Civic LX | VIN: NEWVIN"));
    }

    @Test
    public void deleteVehicleLeavesTheRefreshedListWithoutIt() throws Exception {
        storeVehicle("Honda", "Accord");
        MainActivity main = launch();
        VehicleDetailActivity detail = tapVehicle(main);

        clickMenu(detail, R.id.delete_vehicle);
        // The negative button cancels: the detail screen stays open and the vehicle stays stored.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(detail.isFinishing());
        assertEquals(1, DataService.getInstance().getVehicleList(main).size());

        clickMenu(detail, R.id.delete_vehicle);
        // The positive button deletes the vehicle and finishes the detail screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        returnFrom(detail);

        assertEquals(Collections.emptyList(), cards(main, R.id.vehicle_recycler_view));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_vehicles_textview).getVisibility());
    }

    @Test
    public void deleteVehicleStillWorksAfterTheScreenIsRecreated() throws Exception {
        Vehicle vehicle = storeVehicle("Honda", "Accord");
        // Built directly with the vehicleId extra rather than by tapping a card, so recreate can
        // be called on its controller.
        ActivityController<VehicleDetailActivity> detail = Robolectric.buildActivity(VehicleDetailActivity.class,
                new Intent().putExtra("vehicleId", vehicle.getId())).setup();

        clickMenu(detail.get(), R.id.delete_vehicle);
        // Recreating the screen while the dialog is open must not stop the confirm from deleting
        // the vehicle and finishing the screen.
        detail.recreate();
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        assertTrue(detail.get().isFinishing());
        assertTrue(DataService.getInstance().getVehicleList(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
