/*
 * Parcelable holder of one row's tick state. writeToParcel stores it as a single byte, and CREATOR
 * rebuilds it, reading any nonzero byte as selected.
 */
package com.selneza.android.photo.ui.selectQuantityScreen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether one quantity row is ticked for removal in edit mode; kept in the saved state.
 */
public class SelectedDeletionRow implements Parcelable {

    private final boolean isSelected;

    public SelectedDeletionRow(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false. createFromParcel must read exactly one byte back, in
        // the same order.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<SelectedDeletionRow> CREATOR = new Creator<SelectedDeletionRow>() {
        @Override
        public SelectedDeletionRow createFromParcel(Parcel in) {
            return new SelectedDeletionRow(in.readByte() != 0);
        }

        @Override
        public SelectedDeletionRow[] newArray(int size) {
            return new SelectedDeletionRow[size];
        }
    };
}
