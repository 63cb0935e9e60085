package com.eldalix.app.android.deptlist.model;

import java.io.Serializable;

/**
 * One department of the department tree (the navTree feature's JSON): its name n, label l shown in
 * the list, protocol-relative page URL u, slug s, and its sub-departments (none for a leaf).
 */
public class DeptListObject implements Serializable {

    private String n;
    private String l;
    private String u;
    private String s;
    private DeptListObject[] items;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public DeptListObject[] getItems() {
        return items;
    }
}
