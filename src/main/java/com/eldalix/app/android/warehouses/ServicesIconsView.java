/*
 * LinearLayout that shows a warehouse's services as icons. The constructors read the icon style
 * from XML attributes, then build a ServicesIconsAdapter with that style and bind it to this
 * layout through the universal adapter converter. loadForWarehouse feeds it the service list.
 */
package com.eldalix.app.android.warehouses;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.warehouses.ServicesUtils.ServiceIconsType;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;

/**
 * Represents an array of services icons
 */
public class ServicesIconsView extends LinearLayout {

    private ServicesIconsAdapter servicesIconsAdapter;

    /**
     * Stays null when the view is built from code without attributes or shown in the layout
     * editor, and then every icon is hidden.
     */
    private ServiceIconsType iconsType;

    public ServicesIconsView(Context context) {
        super(context);
        init(context);
    }

    public ServicesIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ServicesIconsView);

        readArray(a);

        // TypedArray instances must be recycled after use; the chosen value has already been
        // copied into iconsType.
        a.recycle();

        // init must follow readArray because the adapter copies iconsType when it is created, so
        // any later change would not reach it.
        init(context);
    }

    public ServicesIconsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ServicesIconsView, defStyleAttr, 0);

        readArray(a);

        a.recycle();

        init(context);
    }

    private void init(Context context) {
        this.servicesIconsAdapter = new ServicesIconsAdapter(iconsType);
        UniversalConverterFactory.create(servicesIconsAdapter, this);
    }

    private void readArray(TypedArray a) {
        if (!isInEditMode()) {
            // Index 0 is the first attribute of the styleable, and an absent attribute defaults to
            // StoreHeaderView's ordinal. Values are matched against enum ordinals, so 1 selects
            // StoreDetailsPage while 7 leaves the type null.
            int typePos = a.getInt(0, ServiceIconsType.StoreHeaderView.ordinal());

            ServiceIconsType type = null;

            if (typePos == ServiceIconsType.StoreHeaderView.ordinal()) {
                type = ServiceIconsType.StoreHeaderView;
            } else if (typePos == ServiceIconsType.StoreDetailsPage.ordinal()) {
                type = ServiceIconsType.StoreDetailsPage;
            } else if (typePos == ServiceIconsType.ServiceDetailsPage.ordinal()) {
                type = ServiceIconsType.ServiceDetailsPage;
            }

            this.iconsType = type;
        }
    }

    public void loadForWarehouse(Warehouse warehouse) {
        if (warehouse != null && warehouse.getServices() != null) {
            this.servicesIconsAdapter.loadItemList(warehouse.getServices());
        }
    }
}
