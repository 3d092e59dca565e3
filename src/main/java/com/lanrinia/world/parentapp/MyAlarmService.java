/*
 * Posts a high-priority pickup notification when the pickup hour and minute it is given match the
 * device clock. Each started intent runs on the IntentService worker thread. The extras are copied
 * into fields and the current time is compared with them. On a match, a notification that opens
 * MainActivity with its parent back stack is posted under a fixed id. MyReceiver starts it with
 * the child name and time extras.
 */
package com.lanrinia.world.parentapp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Calendar;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class MyAlarmService extends IntentService {
    private static final String ACTION_SHOW_NOTIFICATION = "my.app.service.action.show";
    private static final String ACTION_HIDE_NOTIFICATION = "my.app.service.action.hide";

    /**
     * Fixed id 1: each post replaces the last one shown under id 1, including one from
     * MyAlarmServiceDropOff, which uses the same value.
     */
    private static int NOTIFICATION_ID = 1;
    Notification notification;
    private PendingIntent pendingIntent;

    /**
     * The name labels the worker thread that IntentService creates for onHandleIntent.
     */
    public MyAlarmService() {
        super("MyAlarmService");
    }

    /**
     * This intent carries only an action and no hour or minute extras, so onHandleIntent posts
     * nothing for it.
     */
    public static void startActionShow(Context context) {
        Intent intent = new Intent(context, MyAlarmService.class);
        intent.setAction(ACTION_SHOW_NOTIFICATION);
        context.startService(intent);
    }


    String childName;
    String hourString;
    String minuteString;
    private String type;

    @Override
    protected void onHandleIntent(Intent intent) {

        final Context context = this.getApplicationContext();
        Intent statusIntent = new Intent(this, ChildStatusNotificationActivity.class);

        Bundle extras = new Bundle();
        extras.putString("test", "test");

        statusIntent.putExtras(extras);

        // These fields are overwritten on every intent; IntentService handles queued intents one
        // at a time, so each call reads only its own values.
        childName = intent.getStringExtra("child_name");
        hourString = intent.getStringExtra("hour_pickup");
        minuteString = intent.getStringExtra("minute_pickup");
        type = intent.getStringExtra("type");

        pendingIntent = PendingIntent.getActivity(context, 0, statusIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY runs 0–23, so the extras must be 24-hour values: "7" and "30" match any
        // second from 07:30:00 to 07:30:59, and "07" parses the same as "7".
        int hr = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);

        // Only notify when the scheduled pickup time is given and is the current minute
        if (hourString != null && minuteString != null && hr == Integer.parseInt(hourString) && min == Integer.parseInt(minuteString)) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Lokate Student")
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(childName + " Bus will be at Home bus stop within 10 minutes for child Pickup");

            mBuilder.setPriority(Notification.PRIORITY_HIGH);
            mBuilder.setVibrate(new long[0]);

            Intent resultIntent = new Intent(context, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // Tapping opens MainActivity above the parents declared for it, so Back walks up that
            // stack; FLAG_ONE_SHOT lets this intent fire only once.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // When the time does not match, nothing is posted and the service stops itself once
            // its queue is empty.
            mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be reached through startService.
        return null;
    }

}
