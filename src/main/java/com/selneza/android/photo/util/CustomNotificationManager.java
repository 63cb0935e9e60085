/*
 * Builds and posts status-bar notifications that open a given activity when tapped.
 * createNotification wraps the target activity and optional extras in a PendingIntent.
 * showPlainTextNotification posts the result under an id taken from the clock, and
 * showJsonNotification chains the two. A single shared instance is reached through getInstance.
 */
package com.selneza.android.photo.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class CustomNotificationManager {

	/**
	 * The nested holder delays creating the instance until getInstance first touches it; JVM class
	 * initialization makes that creation happen exactly once.
	 */
	public static class Singleton{
		static final CustomNotificationManager INSTANCE = new CustomNotificationManager();
	}

	public static CustomNotificationManager getInstance(){
		return Singleton.INSTANCE;
	}

	public Notification createNotification(Context ctx, String ticker, String contentTitle, String contentText, Class<? extends Activity> activity, int icon, Bundle data){
		long when = System.currentTimeMillis();

		// prepare intent which is triggered if the notification is selected
		ComponentName contextClassName = new ComponentName(ctx, activity);
		Intent notificationIntent = new Intent();
		notificationIntent.setComponent(contextClassName);
		// SINGLE_TOP delivers the intent to the activity if it is already on top, instead of
		// starting another instance.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if(data != null)
			notificationIntent.putExtras(data);

		// The request code is the creation time truncated to int, so notifications made at
		// different milliseconds get distinct PendingIntents.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, (int)when, notificationIntent, 0);

		// Auto-cancel removes the notification once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
	        .setSmallIcon(icon)
	        .setContentIntent(contentIntent)
			.setTicker(ticker)
			.setContentTitle(contentTitle)
			.setAutoCancel(true)
			.setContentText(contentText);

		return builder.build();
	}

	public void showPlainTextNotification(Context ctx, Notification notification){
		// A null context or notification makes this a no-op.
		if (ctx != null && notification!= null){
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fresh id on each call posts a new notification rather than replacing an earlier
			// one.
			int id = (int)System.currentTimeMillis();
			try{
				nm.notify(id, notification);
			} catch (SecurityException e){
				nm.notify(id, notification);
			}
		}
	}

	public void showJsonNotification(Context ctx, String ticker, String contentTitle, String contentText, Class<? extends Activity> activity, int icon, Bundle data){
		showPlainTextNotification(ctx, createNotification(ctx, ticker, contentTitle, contentText, activity, icon, data));
	}

}
