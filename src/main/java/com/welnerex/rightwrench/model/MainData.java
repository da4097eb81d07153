package com.welnerex.rightwrench.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Top level data structure that contains all other data for the entire app, including a list of vehicles.
 */
public class MainData {

    private List<Vehicle> vehicleList;

    /**
     * Starts with an empty list, so getVehicleList returns null only if setVehicleList was given
     * null.
     */
    public MainData() {
        vehicleList = new ArrayList<>();
    }

    public List getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }
}
