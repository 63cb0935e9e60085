/*
 * Binds one service row: title, icon, contact phone, hours, an optional note and a subtitle.
 * loadService needs the warehouse as well as the service. Hours use the warehouse's holiday hours
 * for today and its time zone, the phone cell takes the warehouse number, and subtitles look up
 * sibling services. Each bind sets every container's visibility explicitly, so the result depends
 * only on the current service.
 */
package com.eldalix.app.android.warehousedetails;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.utils.StringUtils;
import com.eldalix.app.android.warehouses.ServicesUtils;
import com.eldalix.app.android.warehouses.ServicesUtils.ServiceIconsType;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseService;
import com.eldalix.app.android.warehouses.hours.HourSetView;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.universaladapter.ViewHolder;

import java.util.ArrayList;

public class WarehouseServiceDetailCellHolder extends ViewHolder {

    WarehousePhoneCell phoneCell;
    TextView title;
    ImageView icon;
    HourSetView hourSetView;
    View hoursContainer;
    View contactContainer;
    TextView serviceMessage;
    View messageContainer;
    View titleContainer;
    TextView subtitle;
    View subtitleContainer;


    public WarehouseServiceDetailCellHolder(View view) {
        super(view);
        subtitleContainer = view.findViewById(R.id.view_warehouse_service_detail_subtitle_contactContainer);
        subtitle = (TextView) view.findViewById(R.id.view_warehouse_service_detail_subTitle);
        titleContainer = view.findViewById(R.id.view_warehouse_service_detail_cell_container);
        contactContainer = view.findViewById(R.id.view_warehouse_service_detail_cell_contactContainer);
        phoneCell = (WarehousePhoneCell) view.findViewById(R.id.view_warehouse_service_detail_cell_phoneCell);
        title = (TextView) view.findViewById(R.id.view_warehouse_service_detail_cell_title);
        icon = (ImageView) view.findViewById(R.id.view_warehouse_service_detail_cell_icon);
        hourSetView = (HourSetView) view.findViewById(R.id.view_warehouse_service_detail_cell_hourSet);
        hoursContainer = view.findViewById(R.id.view_warehouse_service_detail_cell_hoursContainer);
        messageContainer = view.findViewById(R.id.view_warehouse_service_detail_cell_messageContainer);
        serviceMessage = (TextView) view.findViewById(R.id.view_warehouse_service_detail_message);

        // The contact label is the same for every row, so it is set once here rather than on each
        // bind; resources are skipped in editor preview.
        if (!view.isInEditMode()) {
            String label = view.getResources().getString(R.string.WarehouseService_Label_Contact);
            phoneCell.setTitleLabel(label);
        }
    }

    public void loadService(WarehouseService service, Warehouse warehouse) {
        if (service != null) {
            titleContainer.setVisibility(View.VISIBLE);
            // A result of zero or less means this service has no icon for the details page, so the
            // icon is hidden.
            int iconResource = ServicesUtils.getIconResource(service, ServiceIconsType.ServiceDetailsPage);
            if (iconResource > 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(iconResource);
                icon.setContentDescription(service.getDescription());
            } else {
                icon.setVisibility(View.GONE);
            }
            phoneCell.loadPhoneInfo(warehouse, service);
            title.setText(service.getDescription());
            // The contact row shows only when the service has its own phone number.
            ViewUtils.setVisibleOrGone(contactContainer, !TextUtils.isEmpty(service.getPhone()));
            if (service.hasHours()) {
                // Hours are loaded only for services that have them; otherwise the container below
                // is hidden and its previous content is left as is.
                hourSetView.loadHours(service.getHours(), warehouse.getHolidayHours().getTodaysHours(), warehouse.getTimeZone());
            }
            ViewUtils.setVisibleOrGone(hoursContainer, service.hasHours());

            //If the service is Pharmacy or Carwash, show the related texts
            messageContainer.setVisibility(View.GONE);
            // The note starts hidden and appears only for a pharmacy or carwash service that has
            // hours at a US warehouse; the country code is lowercased before the compare, so "US"
            // and "us" both match.
            if (service.getKey() != null) {
                if (service.hasHours() && warehouse.getCountry().toLowerCase().equals("us")) {
                    //Check service key value
                    if (service.getKey().equals("pharmacy")) {
                        serviceMessage.setText(R.string.WarehouseService_Pharmacy_Message);
                        messageContainer.setVisibility(View.VISIBLE);
                    } else if (service.getKey().equals("carwash")) {
                        serviceMessage.setText(R.string.WarehouseService_Carwash_Message);
                        messageContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A gas row takes the description of a sibling diesel service as its subtitle, and an
            // auto row takes that of a sibling oil service. For example, gas beside a diesel
            // service described "Diesel" gets the subtitle "Diesel".
            subtitleContainer.setVisibility(View.GONE);
            if (!StringUtils.isNullOrEmpty(service.getKey())) {
                switch (service.getKey()) {
                    case "gas": {
                        setSubTitle(warehouse.getServices(), "diesel");
                        break;
                    }
                    case "auto": {
                        setSubTitle(warehouse.getServices(), "oil");
                        break;
                    }
                }
            }

            // Diesel and oil rows hide their title container; their descriptions are the ones
            // shown as subtitles on gas and auto rows.
            if ("diesel".equals(service.getKey()) || "oil".equals(service.getKey())) {
                titleContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear scan that returns the first matching service's description, or null when the list is
     * null or empty or has no such key.
     */
    private String getServiceDescriptionByKey(final ArrayList<WarehouseService> mWarehouseServices, final String key) {
        if (mWarehouseServices != null && mWarehouseServices.size() > 0) {
            for (WarehouseService warehouseService : mWarehouseServices) {
                if (key.equals(warehouseService.getKey())) {
                    return warehouseService.getDescription();
                }
            }
        }
        return null;
    }

    private void setSubTitle(final ArrayList<WarehouseService> mWarehouseServices, final String key) {
        // The subtitle container stays hidden when no matching service or description exists; the
        // lookup runs twice, once for the check and once for the text.
        if (!StringUtils.isNullOrEmpty(getServiceDescriptionByKey(mWarehouseServices, key))) {
            subtitle.setText(getServiceDescriptionByKey(mWarehouseServices, key));
            subtitleContainer.setVisibility(View.VISIBLE);
        }
    }

}
