/*
 * Serializable holder for one level of department entries, kept both as an array and as an
 * ArrayList. Either constructor fills in the other form. DeptListObjectAll builds the synthetic
 * "all" entry that the fragment puts at the top of a drilled level.
 */
package com.eldalix.app.android.deptlist.model;

import android.content.Context;

import com.eldalix.app.android.ca.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Simple model object to house a deptList with deptListObjects.
 */

public class DeptList implements Serializable {

    DeptListObject[] mDeptListObjects;

    ArrayList<DeptListObject> mDeptArrayList;

    public DeptList(DeptListObject[] deptListObjects) {
        mDeptListObjects = deptListObjects;
        // The array's elements are copied into a separate ArrayList, so adding to the list does
        // not change the array, though both hold the same element objects.
        mDeptArrayList = new ArrayList<DeptListObject>(Arrays.asList(deptListObjects));
    }

    public DeptList(ArrayList<DeptListObject> deptArrayList) {
        // The given list is stored as is, not copied, so later changes to the caller's list show
        // up in getDeptArrayList but not in the array.
        mDeptArrayList = deptArrayList;
        mDeptListObjects = new DeptListObject[deptArrayList.size()];
        // Copies the elements one by one, in list order, into an array of exactly the list's size.
        for (int i = 0; i < mDeptArrayList.size(); i++) {
            mDeptListObjects[i] = mDeptArrayList.get(i);
        }
    }

    public ArrayList<DeptListObject> getDeptArrayList() {
        return mDeptArrayList;
    }

    /**
     * Builds an "all" entry for a department by formatting the caption string with the
     * department's getN value and using it for both N and L. U and S are copied from the
     * department, so selecting the entry opens the parent's url.
     */
    public static DeptListObject DeptListObjectAll(Context context, DeptListObject department) {
        DeptListObject deptListObject = new DeptListObject();
        String allProduct = context.getString(R.string.DeptList_AllProductCaption, department.getN());

        deptListObject.setN(allProduct);
        deptListObject.setL(allProduct);
        deptListObject.setU(department.getU());
        deptListObject.setS(department.getS());

        return deptListObject;
    }
}
