/*
 * Shows the phone number of a warehouse or of one of its services, with a phone icon.
 * loadPhoneInfo picks the number and a department name, then shows the number as content text. The
 * department name is "main" for the warehouse's own number, the service description otherwise, or
 * "Unknown" when that description is null. A tap dials the number and, only if the dial intent
 * launched, sends a callwarehouse analytics event with the warehouse number and the lowercased
 * department name.
 */
package com.eldalix.app.android.warehousedetails;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldalix.app.android.Constants;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.utils.IntentUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseService;

import java.util.HashMap;

public class WarehousePhoneCell extends WarehouseButtonCell {


    /**
     * Number dialed on tap; when it is null or empty, a tap does nothing.
     */
    private String mCurrentPhoneNumber;
    private int mWarehouseNumber;
    /**
     * Department label sent with the analytics event; it is set only by loadPhoneInfo and
     * lowercased in onClick with the app's format locale.
     */
    private String mUSDepartmentName;

    public WarehousePhoneCell(Context context) {
        super(context);
    }

    public WarehousePhoneCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WarehousePhoneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initExtras() {
        if (!isInEditMode()) {
            String label = getResources().getString(R.string.WarehouseDetails_Label_CallWarehouse);
            setTitleLabel(label);
        }
    }

    @Override
    protected View getIconButtonView(Context context) {
        ImageView imageView = new ImageView(context);
        // Wraps width and fills the row height so the icon matches the cell.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.icn_phone);

        // The content description needs resources, so it is skipped in the editor preview.
        if (!isInEditMode()) {
            String contentDescription = getResources().getString(R.string.ContentDescription_CallIcon);
            imageView.setContentDescription(contentDescription);
        }
        return imageView;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(mCurrentPhoneNumber)) {
            if (IntentUtils.safeLaunchDialIntent(getContext(), mCurrentPhoneNumber)) {
                HashMap<String, Object> extras = AnalyticsManager.getInstance().param("warehousenum", mWarehouseNumber);
                // Uses Constants.getFormatLocale() so the lowercasing does not depend on the
                // device locale.
                extras.put("warehousedept", mUSDepartmentName.toLowerCase(Constants.getFormatLocale()));
                AnalyticsManager.getInstance().trackCustomAction("callwarehouse", extras);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Loads the phone info of the warehouse or service and displays it to cell.
     */
    public void loadPhoneInfo(Warehouse warehouse, WarehouseService service) {
        mWarehouseNumber = warehouse.getNumber();
        // If service is null, then the main number for the warehouse is used.
        if (service == null) {
            if (warehouse != null) {
                mCurrentPhoneNumber = warehouse.getPhone();
            }
            mUSDepartmentName = "main";
        } else {
            mCurrentPhoneNumber = service.getPhone();
            if (service.getDescription() != null) {
                mUSDepartmentName = service.getDescription();
            } else {
                mUSDepartmentName = "Unknown";
            }
        }
        // A service without a phone sets null here; WarehouseServiceDetailCellHolder hides the
        // contact container in that case.
        setContentLabel(mCurrentPhoneNumber);
    }

}
