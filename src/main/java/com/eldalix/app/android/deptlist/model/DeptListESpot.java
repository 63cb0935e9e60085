/*
 * Serializable bean holding two strings, a name and a content value, each with a plain getter and
 * setter and no checks.
 */
package com.eldalix.app.android.deptlist.model;

import java.io.Serializable;

/**
 * Simple model object for ESpots.
 */

public class DeptListESpot implements Serializable {
    private String emsName;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmsName() {
        return emsName;
    }

    public void setEmsName(String emsName) {
        this.emsName = emsName;
    }
}
