/*
 * Holds one outcome from CurrentHours: the status line, the hours line, and whether the place is
 * open at the evaluated time. Values are fixed at construction.
 */
package com.eldalix.app.android.warehouses.hours;

public class CurrentHoursResult {

    private String status;
    private String hours;
    private boolean isOpen;

    public CurrentHoursResult(String status, String hours, boolean isOpen) {
        this.status = status;
        this.hours = hours;
        this.isOpen = isOpen;
    }

    public String getStatus() {
        return status;
    }

    public String getHours() {
        return hours;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
