/*
 * Turns a start or end broadcast for an offer book into a system notification that opens the
 * warehouse offers screen when tapped. getNotificationIntent supplies only the book ID, so the
 * sender must add the title, message and start-flag extras. onReceive always builds the
 * notification but posts it only when the user's start or end preference matches.
 */
package com.eldalix.app.android.offers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.utils.GeneralPreferences;

/**
 * This broadcast receiver will be called when an offerbook is either starting or ending
 */
public class OfferBookNotificationReceiver extends BroadcastReceiver {

    public static final String OFFER_BOOK_NOTIFICATION_RECEIVER_TITLE_KEY = "OFFER_BOOK_NOTIFICATION_RECEIVER_TITLE_KEY";
    public static final String OFFER_BOOK_NOTIFICATION_RECEIVER_MESSAGE_KEY = "OFFER_BOOK_NOTIFICATION_RECEIVER_MESSAGE_KEY";
    public static final String OFFER_BOOK_NOTIFICATION_RECEIVER_START = "OFFER_BOOK_NOTIFICATION_RECEIVER_START";
    public static final String INTENT_OFFER_BOOK_ID = "OfferBookId";
    static final String CHANNEL_ID = "offers";

    /**
     * The notification should have the title and message in its intent
     */
    public static Intent getNotificationIntent(Context context, OfferBook offerBook) {
        Intent intent = new Intent(context, OfferBookNotificationReceiver.class);
        if (offerBook != null) {
            intent.putExtra(INTENT_OFFER_BOOK_ID, offerBook.getId());
        }
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing flag reads as false, so the intent is handled as an ending offer book.
        boolean isStart = intent.getBooleanExtra(OFFER_BOOK_NOTIFICATION_RECEIVER_START, false);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Registering the same ID again leaves the existing
        // channel's importance unchanged, so repeating it on every broadcast does not reset the
        // user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ActionBar_WarehouseOffers), NotificationManager.IMPORTANCE_HIGH));
        }

        //Open the app when the notification is tapped
        String offerType = isStart ? "new offers" : "expiring offers";
        Intent targetIntent = new Intent(context, WarehouseOffersActivity.class);
        // Reuses an existing offers activity at the top of the task and delivers the intent to it,
        // instead of stacking a second copy.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra's key is the text "new offers" or "expiring offers" with the value true, which
        // tells the activity which kind of notification opened it.
        targetIntent.putExtra(offerType, true);
        targetIntent.putExtra(OfferBookNotificationReceiver.INTENT_OFFER_BOOK_ID, intent.getStringExtra(OfferBookNotificationReceiver.INTENT_OFFER_BOOK_ID));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Puts the activity's declared parents beneath it, so Back from a tapped notification
        // moves up the app's screens.
        stackBuilder.addParentStack(WarehouseOffersActivity.class);
        stackBuilder.addNextIntent(targetIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, and each new
        // broadcast overwrites its extras. FLAG_IMMUTABLE stops other apps from altering it.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(intent.getStringExtra(OFFER_BOOK_NOTIFICATION_RECEIVER_TITLE_KEY))
                .setContentText(intent.getStringExtra(OFFER_BOOK_NOTIFICATION_RECEIVER_MESSAGE_KEY))
                .setContentIntent(resultPendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(intent.getStringExtra(OFFER_BOOK_NOTIFICATION_RECEIVER_MESSAGE_KEY)))
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(context.getResources()
                        .getColor(R.color.Costco_Red))
                .setAutoCancel(true)
                .build();

        boolean showStartNotification = isStart && GeneralPreferences.getInstance().receiveOfferBookStartNotifications();
        boolean showEndNotification = !isStart && GeneralPreferences.getInstance().receiveOfferBookEndNotifications();
        if (showStartNotification || showEndNotification) {
            // With the fixed ID 0, a newer offer book notification replaces any one still showing.
            notificationManager.notify(0 /* ID of notification */, notification);
        }
    }
}
