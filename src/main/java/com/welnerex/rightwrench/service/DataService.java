package com.welnerex.rightwrench.service;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.welnerex.rightwrench.model.DataComponent;
import com.welnerex.rightwrench.model.MainData;
import com.welnerex.rightwrench.model.MaintenanceRecord;
import com.welnerex.rightwrench.model.MaintenanceTask;
import com.welnerex.rightwrench.model.Vehicle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * DataService
 *
 * The DataService singleton class controls all data access and persistence. It has a main data
 * file in JSON format and methods to access and edit the data in the data file.
 *
 */
public class DataService {

    /**
     * vehicleList is the list held inside mainData. Changes made through it are what
     * writeDataToFile(mainData, ...) saves. A null vehicleList means nothing has been loaded yet.
     */
    private ObjectMapper mapper;
    private static DataService instance;
    private List<Vehicle> vehicleList;
    private MainData mainData;

    private DataService() {

        // setup the ObjectMapper JSON parser
        mapper = new ObjectMapper();
        // Writes the data file pretty-printed.
        mapper.enable(SerializationFeature.INDENT_OUTPUT);

    }

    /**
     * Only instance creation is synchronized. The data methods below are not.
     */
    public static synchronized DataService getInstance() {

        // create the instance
        if (instance == null) instance = new DataService();

        // return the instance
        return instance;

    }

    /**
     * A missing file is first written as an empty MainData and then read back. That way mainData
     * and vehicleList always come through the same load path.
     */
    public void setupMainDataFile(Context context) throws IOException {

        // get the main data file from the external files directory
        File mainDataFile = getMainDataFile(context);

        if (mainDataFile.exists()) {

            // load the main data file from the external files directory
            loadDataFromFile(mainDataFile);

        } else {

            // initialize the main data file
            initializeDataFile(mainDataFile);

            // load the JSON data into the data class instances
            loadDataFromFile(mainDataFile);

        }

    }

    private File getMainDataFile(Context context) {
        // get the main data file from the external files directory
        return new File(context.getExternalFilesDir(null), "right_wrench_data.txt");
    }



    private void initializeDataFile(File mainDataFile) throws IOException {

        // write empty main data to the main data file
        mapper.writeValue(mainDataFile, new MainData());

    }

    /**
     * Replaces both mainData and vehicleList, dropping any unsaved in-memory changes.
     */
    public void loadDataFromFile(File dataFile) throws IOException {

        mainData = mapper.readValue(dataFile, MainData.class);
        vehicleList = mainData.getVehicleList();

    }

    /**
     * Overwrites the whole file with the full data tree.
     */
    public void writeDataToFile(MainData mainData, File dataFile) throws IOException {

        mapper.writeValue(dataFile, mainData);

    }

    /***
     * Creates a test JSON data file and writes JSON data to it
     * @param testDataFile the test data file to be written to
     * @throws IOException Throws IOException if an error occurs writing the file
     */
    public void writeTestDataFile(File testDataFile) throws IOException {

        // create the first vehicle in the list
        Vehicle vehicle = new Vehicle(null, 1991, "Mazda", "RX-7", null, "VIN123", "LICENSE", 158133, "some notes");
        vehicle.setId(1);
        vehicle.setMaintenanceTasks(getDefaultMaintenanceTasks());

        // create a list of maintenance records
        List<MaintenanceRecord> maintenanceRecords = new ArrayList<>();

        // create a maintenance record
        MaintenanceRecord mr1 = new MaintenanceRecord(1, 158111, null, new Date());
        mr1.setId(1);

        maintenanceRecords.add(mr1);

        // add the maintenance records to the vehicle
        vehicle.setMaintenanceRecords(maintenanceRecords);

        // create the other vehicles in the list
        Vehicle vehicle2 = new Vehicle(null, 2002, "Honda", "Accord", "LX", "VIN456", "LYCENSE", 284583, "some notes");
        vehicle2.setId(2);
        Vehicle vehicle3 = new Vehicle(null, 1955, "Nissan", "Quest", null, "VIN847", "LYCENSE", 115938, "some notes");
        vehicle3.setId(3);
        Vehicle vehicle4 = new Vehicle(null, 1955, "BMW", "318ti", null, "VIN239", "LYCENSE", 163583, "some notes");
        vehicle4.setId(4);
        Vehicle vehicle5 = new Vehicle(null, 2007, "Mazda", "3", null, "VIN5764", "LYCENSE", 99373, "some notes");
        vehicle5.setId(5);
        Vehicle vehicle6 = new Vehicle(null, 2013, "Mercedes-Benz", "E350", null, "VIN927", "LYCENSE", 99373, "some notes");
        vehicle6.setId(6);

        // add the vehicles to the list
        List<Vehicle> vehicleList = new ArrayList<>();
        vehicleList.add(vehicle);
        vehicleList.add(vehicle2);
        vehicleList.add(vehicle3);
        vehicleList.add(vehicle4);
        vehicleList.add(vehicle5);
        vehicleList.add(vehicle6);

        // create a new Main Data instance containing the test data
        MainData mainData = new MainData();
        mainData.setVehicleList(vehicleList);

        // write main data to text file
        mapper.writeValue(testDataFile, mainData);

    }



    /**
     * Loads lazily on the first call. Returns the stored list itself, so changes made by callers
     * are saved on the next write.
     */
    public List getVehicleList(Context context) throws IOException {

        // setup the main data file if it not already done
        if (vehicleList == null) setupMainDataFile(context);

        return vehicleList;

    }



    /**
     * Returns null when no vehicle has that id. Every stored vehicle must have a non-null id.
     */
    public Vehicle getVehicle(Context context, Integer vehicleId) throws IOException {

        // setup the main data file if it not already done
        if (vehicleList == null) setupMainDataFile(context);

        Vehicle vehicle = null;
        for (Vehicle v : vehicleList) {
            if (v.getId().equals(vehicleId)) {
                vehicle = v;
                break;
            }
        }

        return vehicle;

    }

    /**
     * A non-null id updates the stored vehicle in place. Only nickname, year, make, model, trim,
     * plate and mileage are copied. VIN, notes, records and tasks keep their stored values. If no
     * id matches, nothing changes but the file is still written. A null id adds a new vehicle with
     * the next id, no records and the default tasks.
     */
    public void saveVehicle(Context context, Vehicle vehicleParam) throws IOException {

        // setup data service main data file if it has not done already
        if (vehicleList == null) setupMainDataFile(context);

        // get the data file
        File dataFile = getMainDataFile(context);

        if (vehicleParam.getId() != null) {
            for (Vehicle vehicle : vehicleList) {
                if (vehicle.getId().equals(vehicleParam.getId())) {
                    vehicle.setNickname(vehicleParam.getNickname());
                    vehicle.setYear(vehicleParam.getYear());
                    vehicle.setMake(vehicleParam.getMake());
                    vehicle.setModel(vehicleParam.getModel());
                    vehicle.setTrim(vehicleParam.getTrim());
                    vehicle.setLicensePlate(vehicleParam.getLicensePlate());
                    vehicle.setCurrentMileage(vehicleParam.getCurrentMileage());
                    break;
                }
            }
        } else {
            vehicleParam.setId(getNewDataComponentId(vehicleList));
            vehicleParam.setMaintenanceRecords(new ArrayList<MaintenanceRecord>());
            vehicleParam.setMaintenanceTasks(getDefaultMaintenanceTasks());
            vehicleList.add(vehicleParam);
        }

        writeDataToFile(mainData, dataFile);

    }

    public void deleteVehicle(Context context, Integer vehicleId) throws IOException {

        // setup data service main data file if it not already done
        if (vehicleList == null) setupMainDataFile(context);

        // delete the vehicle
        deleteDataComponent(context, vehicleList, vehicleId);

    }

    /**
     * vehicleId must exist, since getVehicle returns null otherwise. The stored list is sorted in
     * place, so the new order is also what gets saved.
     */
    public List getMaintenanceRecordList(Context context, Integer vehicleId) throws IOException {

        List<MaintenanceRecord> maintenanceRecords =  getVehicle(context, vehicleId).getMaintenanceRecords();

        // sort the maintenance record list
        sortMaintenanceRecordList(maintenanceRecords);

        return maintenanceRecords;

    }

    /**
     * Newest service date first. Records with the same date put the higher id first. Dates and ids
     * must be non-null.
     */
    private void sortMaintenanceRecordList(List<MaintenanceRecord> maintenanceRecords) {

        // sort the maintenance record list
        Collections.sort(maintenanceRecords, new Comparator<MaintenanceRecord>() {
            @Override
            public int compare(MaintenanceRecord mr1, MaintenanceRecord mr2) {
                if (mr1.getServiceDate().equals(mr2.getServiceDate())) {
                    return mr2.getId().compareTo(mr1.getId());
                } else {
                    return mr2.getServiceDate().compareTo(mr1.getServiceDate());
                }
            }
        });

    }

    public MaintenanceRecord getMaintenanceRecord(Context context, Integer vehicleId, Integer maintenanceRecordId) throws IOException {

        List<MaintenanceRecord> maintenanceRecords = getVehicle(context, vehicleId).getMaintenanceRecords();
        MaintenanceRecord maintenanceRecord = null;
        for (MaintenanceRecord mr : maintenanceRecords) {
            if (mr.getId().equals(maintenanceRecordId)) {
                maintenanceRecord = mr;
                break;
            }
        }

        return maintenanceRecord;

    }

    /**
     * Record ids are unique per vehicle only. If the vehicle is not found, maintenanceRecords
     * stays null and nothing is sorted or written. If the vehicle is found but the record id is
     * not, the list is still sorted and the file written.
     */
    public void saveMaintenanceRecord(Context context, Integer vehicleId, MaintenanceRecord maintenanceRecordParam) throws IOException {

        if (vehicleList == null) setupMainDataFile(context);

        List<MaintenanceRecord> maintenanceRecords = null;
        for (Vehicle vehicle : vehicleList) {
            if (vehicle.getId().equals(vehicleId)) {
                maintenanceRecords =  vehicle.getMaintenanceRecords();
                if (maintenanceRecordParam.getId() != null) {
                    for (MaintenanceRecord maintenanceRecord : maintenanceRecords) {
                        if (maintenanceRecord.getId().equals(maintenanceRecordParam.getId())) {
                            maintenanceRecord.setMaintenanceTaskId(maintenanceRecordParam.getMaintenanceTaskId());
                            maintenanceRecord.setServiceDate(maintenanceRecordParam.getServiceDate());
                            maintenanceRecord.setServiceMileage(maintenanceRecordParam.getServiceMileage());
                            maintenanceRecord.setNotes(maintenanceRecordParam.getNotes());
                            break;
                        }
                    }
                } else {
                    maintenanceRecordParam.setId(getNewDataComponentId(maintenanceRecords));
                    maintenanceRecords.add(maintenanceRecordParam);
                }
                break;
            }
        }

        // write the data file only if the vehicle was found
        if (maintenanceRecords != null) {
            // sort the maintenance record list
            sortMaintenanceRecordList(maintenanceRecords);
            // write the data file
            writeDataToFile(mainData, getMainDataFile(context));
        }

    }

    /**
     * vehicleId must exist, since getVehicle returns null otherwise.
     */
    public void deleteMaintenanceRecord(Context context, Integer vehicleId, Integer maintenanceRecordId) throws IOException {

        // get the maintenance record list
        List<MaintenanceRecord> maintenanceRecordList = getVehicle(context, vehicleId).getMaintenanceRecords();

        // delete the maintenance record
        deleteDataComponent(context, maintenanceRecordList, maintenanceRecordId);

    }

    /**
     * Ids run 1 to 9 in creation order, starting from size() + 1 on the empty list. The list puts
     * Air Filter (id 4) before Spark Plugs (id 3). Reads sort tasks by name anyway.
     */
    private List getDefaultMaintenanceTasks() {

        List<MaintenanceTask> maintenanceTaskList = new ArrayList<>();

        Integer id = maintenanceTaskList.size() + 1;
        MaintenanceTask oilChange = new MaintenanceTask(id, "Oil Change", null);
        id++;
        MaintenanceTask tireRotation = new MaintenanceTask(id, "Tire Rotation", null);
        id++;
        MaintenanceTask sparkPlugsReplacement = new MaintenanceTask(id, "Spark Plugs Replacement", null);
        id++;
        MaintenanceTask airFilterReplacement = new MaintenanceTask(id, "Air Filter Replacement", null);
        id++;
        MaintenanceTask coolantChange = new MaintenanceTask(id, "Coolant Change", null);
        id++;
        MaintenanceTask transmissionFluidChange = new MaintenanceTask(id, "Transmission Fluid Change", null);
        id++;
        MaintenanceTask wheelAlignment = new MaintenanceTask(id, "Wheel Alignment", null);
        id++;
        MaintenanceTask oxygenSensorReplacement = new MaintenanceTask(id, "Oxygen Sensor Replacement", null);
        id++;
        MaintenanceTask other = new MaintenanceTask(id, "Other", null);

        Collections.addAll(maintenanceTaskList, oilChange, tireRotation, airFilterReplacement, sparkPlugsReplacement, coolantChange, transmissionFluidChange, wheelAlignment, oxygenSensorReplacement, other);

        return maintenanceTaskList;

    }

    public List getMaintenanceTaskList(Context context, Integer vehicleId) throws IOException {

        List<MaintenanceTask> maintenanceTasks =  getVehicle(context, vehicleId).getMaintenanceTasks();

        // sort the maintenance task list
        sortMaintenanceTaskList(maintenanceTasks);

        return maintenanceTasks;

    }

    /**
     * Sorts by name, ignoring case. Equal names fall back to ascending id. Names and ids must be
     * non-null.
     */
    public void sortMaintenanceTaskList(List<MaintenanceTask> maintenanceTaskList) {

        // sort the maintenance task list by name ignoring case
        Collections.sort(maintenanceTaskList, new Comparator<MaintenanceTask>() {
            @Override
            public int compare(MaintenanceTask tm1, MaintenanceTask tm2) {
                if (tm1.getName().toLowerCase().equals(tm2.getName().toLowerCase())) {
                    return tm1.getId().compareTo((tm2.getId()));
                } else {
                    return tm1.getName().toLowerCase().compareTo(tm2.getName().toLowerCase());
                }
            }
        });

    }

    public MaintenanceTask getMaintenanceTask(Context context, Integer vehicleId, Integer maintenanceTaskId) throws IOException {

        List<MaintenanceTask> maintenanceTasks = getVehicle(context, vehicleId).getMaintenanceTasks();
        MaintenanceTask maintenanceTask = null;
        for (MaintenanceTask mt : maintenanceTasks) {
            if (mt.getId().equals(maintenanceTaskId)) {
                maintenanceTask = mt;
                break;
            }
        }

        return maintenanceTask;

    }

    /**
     * Same flow as saveMaintenanceRecord. Task ids are unique per vehicle. An unknown vehicle
     * causes no sort and no write.
     */
    public void saveMaintenanceTask(Context context, Integer vehicleId, MaintenanceTask maintenanceTaskParam) throws IOException {

        if (vehicleList == null) setupMainDataFile(context);

        List<MaintenanceTask> maintenanceTaskList = null;
        for (Vehicle v : vehicleList) {
            if (v.getId().equals(vehicleId)) {
                maintenanceTaskList = v.getMaintenanceTasks();
                if (maintenanceTaskParam.getId() != null) {
                    for (MaintenanceTask maintenanceTask : maintenanceTaskList) {
                        if (maintenanceTask.getId().equals(maintenanceTaskParam.getId())) {
                            maintenanceTask.setName(maintenanceTaskParam.getName());
                            maintenanceTask.setNotes(maintenanceTaskParam.getNotes());
                            break;
                        }
                    }
                } else {
                    maintenanceTaskParam.setId(getNewDataComponentId(maintenanceTaskList));
                    maintenanceTaskList.add(maintenanceTaskParam);
                }
                break;
            }
        }

        // write the data file only if the vehicle was found
        if (maintenanceTaskList != null) {
            // sort the maintenance task list
            sortMaintenanceTaskList(maintenanceTaskList);
            // write the data file
            writeDataToFile(mainData, getMainDataFile(context));
        }

    }

    /**
     * vehicleId must exist. Matching records are removed first, then the task. The single file
     * write in deleteDataComponent saves both removals. Every record must have a non-null task id.
     */
    public void deleteMaintenanceTask(Context context, Integer vehicleId, Integer maintenanceTaskId) throws IOException {

        // get the vehicle
        Vehicle vehicle = getVehicle(context, vehicleId);

        // get the maintenance record list
        List<MaintenanceRecord> maintenanceRecordList = vehicle.getMaintenanceRecords();

        // remove the maintenance records associated with the maintenance task being deleted
        Iterator<MaintenanceRecord> maintenanceRecordIterator = maintenanceRecordList.iterator();
        while (maintenanceRecordIterator.hasNext()) {
            MaintenanceRecord maintenanceRecord = maintenanceRecordIterator.next();
            if (maintenanceRecord.getMaintenanceTaskId().equals(maintenanceTaskId)) {
                maintenanceRecordIterator.remove();
            }
        }

        // delete the maintenance task
        deleteDataComponent(context, vehicle.getMaintenanceTasks(), maintenanceTaskId);

    }

    /**
     * Case-insensitive exact match. maintenanceTaskName must be non-null. Getting the list also
     * sorts the stored list by name.
     */
    public boolean maintenanceTaskNameExists(Context context, Integer vehicleId, String maintenanceTaskName) throws IOException{

        List<MaintenanceTask> maintenanceTaskList = getMaintenanceTaskList(context, vehicleId);

        boolean itemExists = false;
        for (MaintenanceTask mt : maintenanceTaskList) {

            if (mt.getName().toLowerCase().equals(maintenanceTaskName.toLowerCase())) {
                itemExists = true;
                break;
            }

        }

        return itemExists;

    }

    /**
     * Returns the highest id + 1, not size + 1, so gaps never cause a clash. Example: ids 1, 4, 2
     * give 5. An empty list gives 1. Deleting the top id lets it be reused: ids 1, 2, 3 with 3
     * deleted give 3 again.
     */
    private Integer getNewDataComponentId(List<? extends DataComponent> dataComponentList) {

        Integer newId;
        if (dataComponentList.size() == 0) {
            newId = 1;
        } else if (dataComponentList.size() == 1) {
            newId = dataComponentList.get(0).getId() + 1;
        } else {
            Integer highest = dataComponentList.get(0).getId();
            for (int i = 1; i < dataComponentList.size(); i++) {
                Integer id = dataComponentList.get(i).getId();
                if (id > highest) highest = id;
            }
            newId = highest + 1;
        }

        return newId;

    }

    /**
     * Removes only the first match. The file is written even when no id matches.
     */
    private void deleteDataComponent(Context context, List<? extends DataComponent> dataComponentList, Integer dataComponentId) throws IOException {

        Iterator<? extends DataComponent> iterator = dataComponentList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(dataComponentId)) {
                iterator.remove(); // Remove the object from the list
                break; // Exit Loop
            }
        }

        writeDataToFile(mainData, getMainDataFile(context));

    }

}
