/*
 * Holds one vehicle as a plain bean: its identifying details, notes, and the two lists of tasks
 * and records, each field with a getter and setter. The nine-argument constructor fills every
 * field except the id and the lists, so the id stays null until setId is called. The list getters
 * return the stored list itself, so adding to what they return changes the vehicle. The list
 * setters keep the list they are given.
 */
package com.welnerex.rightwrench.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a vehicle, with the maintenance tasks defined for it and the records of the
 * maintenance performed on it.
 */
public class Vehicle implements DataComponent {

    /**
     * Null after either constructor; the test helper storeVehicle passes a vehicle in this state
     * to DataService.saveVehicle.
     */
    private Integer id;
    private String nickname;
    /**
     * Year and mileage are boxed so that they can be left empty. Null means none was entered.
     */
    private Integer year;
    private String make;
    private String model;
    private String trim;
    private String vin;
    private String licensePlate;
    private Integer currentMileage;
    private String notes;
    /**
     * Both lists start empty, so a vehicle never has null lists unless a setter was given null.
     */
    private List<MaintenanceRecord> maintenanceRecords = new ArrayList<>();
    private List<MaintenanceTask> maintenanceTasks = new ArrayList<>();

    public Vehicle() {
    }

    /**
     * Argument order matters because year is second and currentMileage eighth, between the
     * strings. Both are boxed, so a caller may pass null. For example, the test builds ("Daily",
     * 2007, make, model, "LX", "VIN5764", "ABC123", 12345, "Blue"), which sets year 2007 and
     * mileage 12345.
     */
    public Vehicle(String nickname, Integer year, String make, String model, String trim, String vin,
                   String licensePlate, Integer currentMileage, String notes) {
        this.nickname = nickname;
        this.year = year;
        this.make = make;
        this.model = model;
        this.trim = trim;
        this.vin = vin;
        this.licensePlate = licensePlate;
        this.currentMileage = currentMileage;
        this.notes = notes;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTrim() {
        return trim;
    }

    public void setTrim(String trim) {
        this.trim = trim;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public Integer getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(Integer currentMileage) {
        this.currentMileage = currentMileage;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Adding a record here updates this vehicle at once, since no copy is made.
     */
    public List<MaintenanceRecord> getMaintenanceRecords() {
        return maintenanceRecords;
    }

    public void setMaintenanceRecords(List<MaintenanceRecord> maintenanceRecords) {
        this.maintenanceRecords = maintenanceRecords;
    }

    public List<MaintenanceTask> getMaintenanceTasks() {
        return maintenanceTasks;
    }

    public void setMaintenanceTasks(List<MaintenanceTask> maintenanceTasks) {
        this.maintenanceTasks = maintenanceTasks;
    }
}
