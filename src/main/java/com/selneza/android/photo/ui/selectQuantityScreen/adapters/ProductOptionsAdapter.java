/*
 * Feeds a list of product option descriptions to an Android adapter view and builds one option
 * view per description. Each item's OptionType string is parsed into a ProductOptionTypes
 * constant, and that constant's ordinal serves as the view type. getView turns the ordinal back
 * into the constant to pick the view class. A null list is treated as empty, and the change
 * listener given to the constructor is passed to every view it builds.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selneza.android.photo.ui.views.options.ProductOptionBase;
import com.selneza.android.photo.ui.views.options.ProductOptionViewSelect;
import com.selneza.android.photo.ui.views.options.ProductOptionViewText;
import com.selneza.enums.ProductOptionTypes;
import com.selneza.model.ProductOptionDescription;

import java.util.Collections;
import java.util.List;

/**
 * The adapter implementation for the options selector carousel.  The carousel can be any one of the
 * selector types in the predefined enumeration {@link ProductOptionTypes}.
 */
public class ProductOptionsAdapter extends BaseAdapter {
    /**
     * Never null after construction; a null argument becomes an immutable empty list.
     */
    private List<ProductOptionDescription> productOptionDescriptionList;
    private ProductOptionBase.OnProductOptionChangedListener onProductOptionChangedListener;

    public ProductOptionsAdapter(List<ProductOptionDescription> productOptionDescription,
                                 ProductOptionBase.OnProductOptionChangedListener onProductOptionChangedListener) {
        this.productOptionDescriptionList = productOptionDescription == null
                ? Collections.<ProductOptionDescription>emptyList()
                : productOptionDescription;
        this.onProductOptionChangedListener = onProductOptionChangedListener;
    }

    /**
     * Leaves the change listener null, so views built through this constructor receive a null
     * listener.
     */
    public ProductOptionsAdapter(List<ProductOptionDescription> productOptionDescription) {
        this.productOptionDescriptionList = productOptionDescription == null
                ? Collections.<ProductOptionDescription>emptyList()
                : productOptionDescription;
    }

    @Override
    public int getCount() {
        return productOptionDescriptionList.size();
    }

    @Override
    public ProductOptionDescription getItem(int position) {
        return productOptionDescriptionList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ProductOptionDescription optionDescription = getItem(i);

        int viewType = getItemViewType(i);
        ProductOptionTypes optionType = ProductOptionTypes.values()[viewType];
        // A view is bound to its option when built, so one recycled from another option is not reused.
        if (convertView == null || convertView.getTag() != optionDescription) {
            // Boolean options get the same select view as Select ones; any other constant throws
            // UnsupportedOperationException.
            switch (optionType) {
                case Text:
                    convertView = new ProductOptionViewText(viewGroup.getContext(), optionDescription, onProductOptionChangedListener);
                    break;
                case Select:
                    convertView = new ProductOptionViewSelect(viewGroup.getContext(), optionDescription, onProductOptionChangedListener);
                    break;
                case Boolean:
                    convertView = new ProductOptionViewSelect(viewGroup.getContext(), optionDescription, onProductOptionChangedListener);
                    break;
                default:
                    throw new UnsupportedOperationException("Product Option Selection not supported");
            }
            // The description object itself becomes the tag, and the next call compares against it
            // by reference, so a recycled view is reused only for that same object.
            convertView.setTag(optionDescription);
        } else {
            // The view already shows optionDescription. Only Select views refresh their
            // selection; other types are returned unchanged.
            switch (optionType) {
                case Select:
                    if (convertView != null) {
                        ProductOptionViewSelect optionViewSelect = (ProductOptionViewSelect) convertView;
                        optionViewSelect.updateSelected();
                    }
                    break;
                default:

                    break;
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Enum.valueOf needs an exact constant name, so an unknown or differently cased OptionType
        // throws IllegalArgumentException, and a null one throws NullPointerException.
        return ProductOptionTypes.valueOf(getItem(position).OptionType).ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // One more than the number of constants; every view type returned is an ordinal below
        // values().length, so each fits within this count.
        return ProductOptionTypes.values().length + 1;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when getCount is 0, so the host view does not switch to its empty
        // view.
        return false;
    }
}
