package com.welnerex.rightwrench.model;

/**
 * Represents a kind of maintenance that can be performed on a vehicle, such as an oil change.
 */
public class MaintenanceTask implements DataComponent {

    /**
     * Stays null until an id is given, as for a task that is about to be added.
     */
    private Integer id;
    private String name;
    private String notes;

    public MaintenanceTask() {
    }

    public MaintenanceTask(Integer id, String name, String notes) {
        this.id = id;
        this.name = name;
        this.notes = notes;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * The task spinner's ArrayAdapter shows each task by this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
