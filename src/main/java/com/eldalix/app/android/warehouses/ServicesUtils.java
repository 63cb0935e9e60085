/*
 * Maps warehouse services to drawable icons. getIconResource picks one of three drawables for each
 * known service key according to the screen style, and isSupportedService counts a service as
 * supported only when such a drawable exists. ServicesIconsAdapter uses the lookup to decide icon
 * visibility, and ServicesIconsView picks the style by enum ordinal.
 */
package com.eldalix.app.android.warehouses;

import com.eldalix.app.android.ca.R;
import com.raizlabs.android.coreutils.logging.Logger;

/**
 * General services utility class
 */
public class ServicesUtils {

    /**
     * Returns -1 when the service, its key or the style is null, or when the key is not one of the
     * nine listed; otherwise it returns a positive resource id. Keys match exactly and are
     * case-sensitive, so "Gas" falls to the default branch.
     */
    public static int getIconResource(WarehouseService service, ServiceIconsType iconType) {
        int result = -1;
        // The null key check has to come before the switch, because switching on a null String
        // throws NullPointerException.
        if (service != null && iconType != null && service.getKey() != null) {
            switch (service.getKey()) {
                case "food":
                    // Each case nests two conditionals: StoreHeaderView picks the map icon,
                    // StoreDetailsPage the details icon, and any other style the service details
                    // icon; for example, "gas" with StoreDetailsPage yields icn_whsedetails_gas.
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_foodcourt :
                            (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_food : R.drawable.icn_service_details_food));
                    break;
                case "photo":
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_photocenter :
                               (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_photo : R.drawable.icn_service_details_photo));
                    break;
                case "hearing":
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_hearingaid :
                               (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_hearing : R.drawable.icn_service_details_hearing));
                    break;
                case "optical":
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_opticalcenter :
                               (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_optical : R.drawable.icn_service_details_optical));
                    break;
                case "gas":
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_gas :
                               (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_gas : R.drawable.icn_service_details_gas));
                    break;
                case "auto":
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_tirecenter :
                            (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_auto : R.drawable.icn_service_details_auto));
                    break;
                case "propane":
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_propane :
                               (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_propane : R.drawable.icn_service_details_propane));
                    break;
                case "pharmacy":
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_pharmacy :
                               (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_pharmacy : R.drawable.icn_service_details_pharmacy));
                    break;
                case "carwash":
                    result = (iconType == ServiceIconsType.StoreHeaderView ? R.drawable.icn_map_services_carwash :
                            (iconType == ServiceIconsType.StoreDetailsPage ? R.drawable.icn_whsedetails_carwash : R.drawable.icn_service_details_carwash));
                    break;
                // Unknown keys are logged and keep the -1 result, which callers read as having no
                // icon.
                default:
                    // There was a service we had no icon for
                    Logger.e(ServicesUtils.class.getName(), "Error: found service we have no icon for. Service Name: " + service.getKey());
                    break;
            }
        }

        return result;
    }

    /**
     * Every case yields an icon for all three styles, so checking with ServiceDetailsPage gives
     * the same answer as any other non-null style; a null service or an unknown key returns false.
     */
    public static boolean isSupportedService(WarehouseService service) {
        // Make sure we have an icon for it
        int resId = ServicesUtils.getIconResource(service, ServiceIconsType.ServiceDetailsPage);

        if (resId > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Declaration order matters: ServicesIconsView maps its XML integer attribute to these
     * constants by ordinal, so reordering them changes the style a layout selects.
     */
    public enum ServiceIconsType {
        StoreHeaderView,
        StoreDetailsPage,
        ServiceDetailsPage
    }
}
