/*
 * Read and write access to an object's selected flag.
 */
package com.selneza.android.photo.interfaces;

public interface ISelectable {
    public boolean isSelected();
    public void setIsSelected(boolean isSelected);
}
