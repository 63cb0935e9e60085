/*
 * Handles the proximity broadcast that GeofenceManager registers. onReceive acts only on an
 * entering event, and only when GeneralPreferences allows a shopping-list notification; it then
 * shows the notification and records the current time through setShoppingListLastShowDate.
 * showNotification creates the channel on Android O and later, builds a tap intent to the shopping
 * list, and takes the title and message from the app config, with string resources as the
 * fallback.
 */
package com.eldalix.app.android.geofence;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.AppNotification;
import com.eldalix.app.android.config.AppNotificationsHelper;
import com.eldalix.app.android.shoppinglist.ShoppingListActivity;
import com.eldalix.app.android.utils.GeneralPreferences;

import java.util.Calendar;

/**
 * Receives GeofenceManager's proximity alert: on entering the area around the home warehouse it
 * shows, at most once a day, a notification that opens the shopping list.
 */
public class GeofenceReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "home_warehouse";
    static final int NOTIFICATION_ID = 101;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra defaults to false, so an exit event or a broadcast without the extra shows
        // nothing.
        if (intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)
                && GeneralPreferences.getInstance().canShowShoppingListNotification()) {
            showNotification(context);
            GeneralPreferences.getInstance().setShoppingListLastShowDate(Calendar.getInstance());
        }
    }

    static void showNotification(Context context) {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves its user settings as they are, so
            // repeating this on each notification is harmless.
            notifications.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.Notification_Title_HomeWarehouse), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = ShoppingListActivity.getLaunchIntent(context).putExtra("near warehouse", true);
        // NOTIFICATION_ID doubles as the request code, and FLAG_UPDATE_CURRENT replaces the extras
        // of an earlier pending intent with the same code.
        PendingIntent content = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = AppNotificationsHelper.getNotificationTitle(AppNotification.AppNotificationType.SHOPPING_LIST_REMINDER,
                context.getString(R.string.Notification_Title_HomeWarehouse));
        String message = AppNotificationsHelper.getNotificationMessage(AppNotification.AppNotificationType.SHOPPING_LIST_REMINDER,
                context.getString(R.string.Notification_Message_HomeWarehouse));
        // The fixed id makes a later reminder replace an earlier one that is still shown, and
        // setAutoCancel removes the notification once it is tapped.
        notifications.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
    }
}
