/*
 * Builds common intents (map navigation, dialing, email, viewing a URL) and launches them. A
 * missing handler app is turned into a toast and a false result instead of an exception.
 */
package com.eldalix.app.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.warehouses.Warehouse;
import com.raizlabs.android.coreutils.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Class containing helpful methods for launching typical intents, such as dialing or navigating.
 */
public class IntentUtils {

    /**
     * Catches ActivityNotFoundException when no app can handle the intent, shows errorStringId as
     * a short toast, and returns false. It returns true once startActivity returns.
     */
    public static boolean safeLaunchActivity(Context context, Intent launchIntent, int errorStringId){
        boolean result;
        try{
            context.startActivity(launchIntent);
            result = true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, errorStringId, Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    public static Intent getNavigationIntentToWarehouse(Context context, Warehouse warehouse){
        // The formatted label is URI-encoded so characters such as spaces in the warehouse name do
        // not break the maps query.
        String label = Uri.encode(context.getString(R.string.Navigation_DestinationWarehouseLabel_Format, warehouse.getName())).toString();
        // Builds a Google Maps URL of the form daddr=lat,lng(label) with the warehouse coordinates
        // as the destination.
        Uri geoUri = Uri.parse("http://maps.google.com/maps?daddr=" + warehouse.getLocation().latitude + "," + warehouse.getLocation().longitude + "(" + label + ")");
        return new Intent(android.content.Intent.ACTION_VIEW, geoUri);
    }

    @SuppressWarnings("unused")
    public static boolean safeLaunchNavigationToWarehouse(Context context, Warehouse warehouse){
        return safeLaunchActivity(context, getNavigationIntentToWarehouse(context, warehouse), R.string.WarehouseDetails_Error_NoNavigation);
    }

    public static Intent getDialIntentForWarehouse(Context context, Warehouse warehouse) {
        return getDialIntentForPhoneNumber(context, warehouse.getPhone());
    }

    public static Intent getDialIntentForPhoneNumber(Context context, String number) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // Prefixes "tel:" to the raw number. ACTION_DIAL opens the dialer with the number filled
        // in but does not place the call.
        dialIntent.setData(Uri.parse("tel:" + number));
        return dialIntent;
    }

    public static Intent getDialIntentForPhoneNumberLink(String number) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // Unlike the method above, the argument must already be a full URI such as "tel:5551234";
        // nothing is prefixed.
        dialIntent.setData(Uri.parse(number));
        return dialIntent;
    }

    public static boolean safeLaunchDialIntent(Context context, String number) {
        return safeLaunchActivity(context, getDialIntentForPhoneNumber(context, number), R.string.WarehouseDetails_Error_NoDialer);
    }

    public static Intent getEmailIntentforEmail(Context context, String email) {
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
    }

    public static Intent getActionViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent getEmailIntentforUrlString(String url){
        String subject = "";
        String body = "";
        try{
            // A missing parameter comes back as "", which decodes to "". Example:
            // "?subject=Hi%20there&body=x" gives the subject "Hi there".
            subject = URLDecoder.decode(extractQueryParameter(url, "subject"), "UTF-8");
            body = URLDecoder.decode(extractQueryParameter(url, "body"), "UTF-8");
        } catch(UnsupportedEncodingException e){
            Logger.e(IntentUtils.class.getName(), "UnsupportedEncodingException in email link" );
        } catch(IllegalArgumentException e){
            // Raised by URLDecoder for a malformed % escape. Any value already decoded is kept,
            // and the rest stay "".
            Logger.e(IntentUtils.class.getName(), "IllegalArgumentException in email link" );
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The message/rfc822 type limits the app chooser to email-capable apps.
        intent.setType("message/rfc822");
        return intent;
    }

    private static String extractQueryParameter(String url, String param){
        int startIndex = url.indexOf(param + "=");
        // Missing parameter yields an empty value
        if(startIndex < 0){
            return "";
        }
        int endIndex = url.indexOf("&", startIndex);
        if(endIndex < 0){
            endIndex = url.length();
        }

        // Example: in "?subject=Hi&body=x" with param "subject", the match starts at "subject=",
        // so skipping its length plus the "=" up to the "&" yields "Hi".
        return url.substring(startIndex + param.length() + 1, endIndex);
    }

    public static String addQueryParameter(String url, String queryParameters){
        // Apparently, a '?' is all it needs to make a path into a 'legit' URL
        String appender = url.contains("?")? "&" : "?";
        url += appender;
        url += queryParameters;
        return url;
    }

}
