package com.welnerex.rightwrench.model;

/**
 * Generic interface for all data model components.
 */
public interface DataComponent {

    /**
     * Implementations may return null before an ID is assigned.
     */
    Integer getId();
}
