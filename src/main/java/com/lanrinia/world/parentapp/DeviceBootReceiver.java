/*
 * Receives a broadcast carrying pickup and drop-off times and a child name as string extras,
 * compares them with the current local hour and minute, and posts a notification when one matches.
 * Both notices use notification id 1 and pending-intent request code 0, so a later notice replaces
 * an earlier one, and tapping either opens MainActivity over its declared parent stack.
 */
package com.lanrinia.world.parentapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

/**
 * Builds a pickup or drop-off reminder from extras. It fires when the current time is in the
 * matching hour and minute.
 */
public class DeviceBootReceiver extends BroadcastReceiver {
    Bundle bundle;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // A missing extra or a non-numeric time throws. The outer catch logs it, and no
            // notification is shown.
            String pickupMinute = intent.getExtras().getString("Stringminutes");
            String pickupHour = intent.getExtras().getString("Stringhours");
            String childName = intent.getExtras().getString("Stringchildname");
            String dropOffMinute = intent.getExtras().getString("dropoffpickupminute");
            String dropOffHour = intent.getExtras().getString("dropoffpickuphour");

            Calendar rightNow = Calendar.getInstance();

            // HOUR_OF_DAY runs 0 to 23 in the device's default time zone, so the extras must hold
            // 24-hour values: Stringhours 19 and Stringminutes 5 match 19:05, and a leading zero
            // such as 07 still parses to 7.
            int hour = rightNow.get(Calendar.HOUR_OF_DAY);
            int min = rightNow.get(Calendar.MINUTE);

            // Any second of the minute matches, so a broadcast that comes a little late still
            // posts. Pickup is checked first, so if both times are equal, only the pickup notice
            // appears.
            if (hour == Integer.parseInt(pickupHour) && min == Integer.parseInt(pickupMinute)) {

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("Lokate Student")
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setContentText(childName + " Bus will be at Home bus stop within 10 minutes for child Pickup");
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setVibrate(new long[0]);

                Intent resultIntent = new Intent(context, MainActivity.class);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                // addParentStack adds the parent activities declared for MainActivity, so Back
                // from the opened screen follows that chain instead of leaving the app.
                stackBuilder.addParentStack(MainActivity.class);

                stackBuilder.addNextIntent(resultIntent);
                // FLAG_ONE_SHOT lets the tap intent be sent once, and FLAG_IMMUTABLE stops the
                // sender from changing it.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(resultPendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1, builder.build());

            } else if (hour == Integer.parseInt(dropOffHour) && min == Integer.parseInt(dropOffMinute)) {

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("Locate Student")
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setContentText(childName + " Dropoff");
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setVibrate(new long[0]);

                Intent resultIntent = new Intent(context, MainActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(MainActivity.class);

                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(resultPendingIntent);
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(1, builder.build());
            }
        } catch (Exception e) {
            Log.e("DeviceBootReceiver", "reminder not posted", e);
        }

    }
}
