/*
 * Deferred task posted by DeleteRowClickListener; when it runs, it asks the clicked row to delete
 * itself through deleteQuantityRow.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

class DeleteRowRunnable implements Runnable {

    final DeleteRowClickListener clickListener;

    DeleteRowRunnable(DeleteRowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {

        clickListener.row.deleteQuantityRow();

    }
}
