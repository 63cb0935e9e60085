/*
 * Tracks which list rows are checked for deletion, as one Boolean per row position, plus a
 * select-mode flag. Flag positions line up with ProductQuantityManager item positions.
 * setQueuedRowsForDeletionList copies the checked items into a caller-owned queue while positions
 * still match, and deleteQueuedRows later removes those items from the manager by identity. Reads
 * and writes at positions at or beyond the tracked size are ignored.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.managers;

import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;

import java.util.ArrayList;
import java.util.List;

public class DeleteRowsManager {

    private boolean isSelectMode = false;
    private List<Boolean> selectedRows = new ArrayList<>();

    public DeleteRowsManager (int size) {
        initSelectedRows(size);
    }

    /**
     * Walks every flag each call, so the cost grows with the row count.
     */
    public int getSelectedRowCount () {
        int count = 0;
        for (boolean row : selectedRows) {
            if (row) {
                count++;
            }
        }
        return count;
    }

    public void setSelectMode (boolean mode) {
        isSelectMode = mode;
    }

    public boolean isSelectMode () {
        return isSelectMode;
    }

    public int getSelectedRowSize () {
        return selectedRows.size();
    }

    public boolean getSelectedDeleteRow (int pos) {
        if (pos < selectedRows.size()) {
            return selectedRows.get(pos);
        }
        return false;
    }

    public void setSelectedRow (int pos, boolean checked) {
        if (pos < selectedRows.size()) {
            selectedRows.set(pos, checked);
        }
    }

    public void clearSelectedRows () {
        if (!selectedRows.isEmpty()) {
            selectedRows.clear();
        }
    }

    public void clearSelectedRows (int size) {
        initSelectedRows(size);
    }

    /**
     * Replaces any previous flags with size unchecked entries, so a size of 0 leaves the list
     * empty; clearSelectedRows(int) just calls this.
     */
    public void initSelectedRows (int size) {
        clearSelectedRows();
        for (int x = 0; x < size; x++) {
            selectedRows.add(false);
        }
    }

    /**
     * Reads manager items at the same positions as the flags, so this has to run before any row is
     * removed; if there are more flags than items, getProductQuantityItem throws.
     */
    public void setQueuedRowsForDeletionList (List<ProductQuantityItem> queuedForDeletionRows, ProductQuantityManager productQuantityManager) {
        for (int i = 0; i < selectedRows.size(); i++) {
            if (selectedRows.get(i)) {
                queuedForDeletionRows.add(productQuantityManager.getProductQuantityItem(i));
            }
        }
    }

    /**
     * Removes queued items by equality rather than position, so earlier removals shifting the list
     * do not matter, and items already gone are skipped.
     */
    public void deleteQueuedRows (List<ProductQuantityItem> queuedForDeletionRows, ProductQuantityManager productQuantityManager) {
        for (int i = 0; i < queuedForDeletionRows.size(); i++) {
            productQuantityManager.deleteRemovedItem(queuedForDeletionRows.get(i));
        }
    }

    /**
     * Removing the flag shifts later flags down by one, which keeps them aligned with the list
     * after its row is removed.
     */
    public void deleteQuantityRow (int pos) {
        if (pos < selectedRows.size()) {
            selectedRows.remove(pos);
        }
    }
}
