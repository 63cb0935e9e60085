/*
 * Spaces a row's product cells once their real widths are known. It is registered on the row's
 * last cell and compares the scroll view's width with that cell's width. It then gives every cell
 * in the row equal side margins and unregisters itself, so the work runs once.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.selneza.android.photo.ui.views.ProductQuantityCell;
import com.selneza.android.photo.util.PniViewUtil;

class CellLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final QuantityRow row;
    final ProductQuantityCell productQuantityCell;

    @Override
    public void onGlobalLayout() {
        if (row.scrollView != null) {

            int scrollViewWidth = row.scrollView.getWidth();
            int cellWidth = productQuantityCell.getWidth();
            int productsCount = row.productQuantityCells.size();

            // This is zero when widths are not yet measured or the cell is wider than the scroll
            // view; the listener then stays registered and retries on a later layout.
            int initialRowCount = scrollViewWidth / cellWidth;

            if (initialRowCount == 0) {
                Log.e(QuantityRow.TAG, "Divide by Zero!");
            } else {
                float spacing;

                if (productsCount > initialRowCount && row.isScrollingEnabled) {
                    int newRowCount = initialRowCount + 1;
                    int overlap = cellWidth / 2;
                    int totalColumnsWidth = newRowCount * cellWidth - scrollViewWidth;
                    // Example: a width of 1000 and cells of 260 fit 3 cells, so 4 are targeted.
                    // Spacing is (130 - 40) / 4 = 22.5, which rounds to 23 and gives 12 per side,
                    // so part of a fourth cell shows.
                    spacing = (float) (overlap - totalColumnsWidth) / (float) newRowCount;
                    spacing = Math.round(spacing);
                } else {
                    // The integer division runs before the float assignment. Example: a width of
                    // 1000 and two cells of 300 give 200, so 100 per side. Turning scrolling off
                    // here makes ScrollViewTouchListener consume touches.
                    spacing = (scrollViewWidth - (cellWidth * productsCount)) / productsCount;
                    if (row.scrollMoreButton != null) {
                        row.scrollMoreButton.setVisibility(View.GONE);
                    }
                    row.isScrollingEnabled = false;
                }

                int spaceBetweenProducts = Math.round(spacing / 2.0f);

                for (ProductQuantityCell productQuantityCell : row.productQuantityCells) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) productQuantityCell.getLayoutParams();
                    lp.setMargins(spaceBetweenProducts, 0, spaceBetweenProducts, 0);
                    productQuantityCell.setLayoutParams(lp);
                }
                PniViewUtil.unRegisterGlobalLayoutListener(productQuantityCell.getViewTreeObserver(), this);
            }

        }
    }

    CellLayoutListener(QuantityRow row, ProductQuantityCell productQuantityCell) {
        this.row = row;
        this.productQuantityCell = productQuantityCell;
    }
}
