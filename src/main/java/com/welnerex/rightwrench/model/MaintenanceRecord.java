/*
 * Plain data holder for one performed maintenance task: which task it was, the mileage and date of
 * the service, free-text notes, and an id for DataComponent.
 */
package com.welnerex.rightwrench.model;

import java.util.Date;

/**
 * Represents a record of a performed maintenance task.
 */
public class MaintenanceRecord implements DataComponent {

    /**
     * Both constructors leave this null; it gets a value only through setId.
     */
    private Integer id;
    /**
     * Task id that the record presenter matches against the task list to preselect its spinner
     * row.
     */
    private Integer maintenanceTaskId;
    /**
     * May be null, which the record presenter stores when the mileage field is left empty.
     */
    private Integer serviceMileage;
    private String notes;
    private Date serviceDate;

    public MaintenanceRecord() {
    }

    /**
     * Sets every field except id, which stays null.
     */
    public MaintenanceRecord(Integer maintenanceTaskId, Integer serviceMileage, String notes, Date serviceDate) {
        this.maintenanceTaskId = maintenanceTaskId;
        this.serviceMileage = serviceMileage;
        this.notes = notes;
        this.serviceDate = serviceDate;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMaintenanceTaskId() {
        return maintenanceTaskId;
    }

    public void setMaintenanceTaskId(Integer maintenanceTaskId) {
        this.maintenanceTaskId = maintenanceTaskId;
    }

    public Integer getServiceMileage() {
        return serviceMileage;
    }

    public void setServiceMileage(Integer serviceMileage) {
        this.serviceMileage = serviceMileage;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(Date serviceDate) {
        this.serviceDate = serviceDate;
    }
}
