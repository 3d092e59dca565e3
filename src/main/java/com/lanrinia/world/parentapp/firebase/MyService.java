/*
 * Receives Firebase Cloud Messaging traffic and turns it into local state and system
 * notifications. handleIntent marks a pending logout in SharedPref when the title or body mentions
 * "logout". onMessageReceived works out which child a message concerns, from child_name or by
 * matching child_ids against the stored child and school pairs. It stops if there is no
 * notification part, shows one through sendNotification and, while the map page is flagged
 * visible, records that child's pickup or drop-off status in the persisted FirebaseModel list.
 */
package com.lanrinia.world.parentapp.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.lanrinia.world.parentapp.MainActivity;
import com.lanrinia.world.parentapp.R;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;

import model.SchoolNameIDModel;

import org.json.JSONArray;

/**
 * Class for FCM
 */
public class MyService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The service itself, used as the Context for every SharedPref it builds.
     */
    private final Context context = this;
    /**
     * Rebuilt at the start of handleIntent and onMessageReceived, so each entry point reads
     * current stored values.
     */
    private SharedPref sharedPref;

    @Override
    public void handleIntent(Intent intent) {
        // Lets the base service handle the message normally before the logout check below.
        super.handleIntent(intent);

        sharedPref = new SharedPref(context);

        // Prefixing "" turns a missing extra into the text "null", so the toLowerCase calls below
        // never run on null.
        String title = "" + intent.getExtras().getString("gcm.notification.title");
        String body = "" + intent.getExtras().getString("gcm.notification.body");

        // The match ignores case, so "LogOut" in either the title or the body sets the flag and
        // stores both texts.
        if (title.toLowerCase().contains("logout") || body.toLowerCase().contains("logout")) {

            sharedPref.setLogoutStatus(true, title, body);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        sharedPref = new SharedPref(context);

        // "0" is the no-child value; it stays when the message has no data part, and schoolName
        // then stays null.
        String childName = "0", schoolName = null;
        if (remoteMessage.getData().size() > 0) {

            childName = remoteMessage.getData().get("child_name");
            schoolName = remoteMessage.getData().get("school_name");

            // A child_name that is missing, empty, "0" or "null" in any case falls back to
            // matching the child_ids list.
            if (childName == null || childName.equalsIgnoreCase("") || childName.equalsIgnoreCase("0") || childName.equalsIgnoreCase("null")) {

                // Parsed below as a JSON array of child ID strings.
                String childArrayData = remoteMessage.getData().get("child_ids");
                boolean breakLoop = false;

                // Any exception while parsing or matching is swallowed, leaving childName as it
                // was.
                try {
                    ArrayList<SchoolNameIDModel> schoolNameID = sharedPref.getSchoolNameID();
                    JSONArray jsonArray = new JSONArray(childArrayData);

                    // IDs are tried in payload order and the first one with a stored entry whose
                    // child ID and school name both match (ignoring case) wins; with child_ids
                    // ["12","34"], school_name "A" and stored pair (34, "A"), childName becomes
                    // "34".
                    for (int i = 0; i < jsonArray.length(); i++) {

                        String childID = jsonArray.getString(i);

                        for (int j = 0; j < schoolNameID.size(); j++) {

                            if (childID.equalsIgnoreCase(schoolNameID.get(j).getChildID()) && schoolName.equalsIgnoreCase(schoolNameID.get(j).getSchoolName())) {

                                childName = childID;
                                breakLoop = true;
                                break;
                            }
                        }

                        // Needed because the inner break only leaves the loop over stored pairs.
                        if (breakLoop)
                            break;
                    }
                } catch (Exception e) {
                }
            }

        }

        // A message with only a data part has no title, text or click action to show.
        if (remoteMessage.getNotification() == null) return;
        String clickAction = remoteMessage.getNotification().getClickAction();
        // Only the exact value "custom" picks the bundled sound; anything else, including null,
        // gives the default sound.
        String soundType = remoteMessage.getData().get("sound_type");

        String id = "0656";
        // The notification is posted whether or not the map page is visible; only the status
        // update below depends on it.
        sendNotification(remoteMessage.getNotification().getBody(), soundType, childName, id, remoteMessage.getNotification().getTitle(), clickAction, schoolName);

        if (sharedPref.getIsMapPageVisible()) {

            String notificationTitle = "", title = remoteMessage.getNotification().getTitle();
            // A null title leaves the text empty, so it never contains "pick" and is recorded as
            // drop-off ("yes", "yes").
            if (title != null) notificationTitle = title.toLowerCase();

            ArrayList<FirebaseModel> firebaseModelList = sharedPref.getFirebaseStatusList();

            // An entry whose child ID matches childName (ignoring case) is replaced; if none
            // matches by the last index, a new entry is appended, so with entries for A and B, a
            // message for C adds C.
            if (firebaseModelList.size() > 0) {

                for (int i = 0; i < firebaseModelList.size(); i++) {

                    if (firebaseModelList.get(i).getChildID().equalsIgnoreCase(childName)) {

                        // A title containing "pick" means picked up but not dropped off; any other
                        // title marks both as done.
                        if (notificationTitle.contains("pick"))
                            firebaseModelList.set(i, new FirebaseModel(childName, "yes", "no"));
                        else
                            firebaseModelList.set(i, new FirebaseModel(childName, "yes", "yes"));

                        // Stored at once, since the list from getFirebaseStatusList is a working
                        // copy that must be written back.
                        sharedPref.setFirebaseStatusList(firebaseModelList);
                        break;
                    } else if ((firebaseModelList.size() - 1) == i) {

                        if (notificationTitle.contains("pick"))
                            firebaseModelList.add(new FirebaseModel(childName, "yes", "no"));
                        else
                            firebaseModelList.add(new FirebaseModel(childName, "yes", "yes"));

                        sharedPref.setFirebaseStatusList(firebaseModelList);
                    }
                }
            } else {

                // With no entries yet, the first one is added directly.
                if (notificationTitle.contains("pick"))
                    firebaseModelList.add(new FirebaseModel(childName, "yes", "no"));
                else
                    firebaseModelList.add(new FirebaseModel(childName, "yes", "yes"));

                sharedPref.setFirebaseStatusList(firebaseModelList);
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     * Params- Body of FCM payload, Sound to be played, Child Name, ID, Message title. clickAction pageName, school name
     */
    private void sendNotification(String messageBody, String soundType, String childName, String characterID, String title, String clickAction, String schoolName) {

        //Generate notification ID
        int notificationID = (int) SystemClock.uptimeMillis();
        // The ID comes from uptimeMillis cast to int and also serves as the PendingIntent request
        // code, so each notification keeps its own extras.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //Setup notification sound based on the device SDK
        String channelID;
        // From Android O on, sound, lights and vibration belong to a notification channel rather
        // than to each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Uri uri;
            if ("custom".equals(soundType)) {

                uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.safe_ready);
                // Separate channel IDs per sound are needed because a channel's sound cannot
                // change once created; "1" is the bundled sound and "2" the default.
                channelID = "1";
            } else {

                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                channelID = "2";
            }

            //Configure notification sound
            NotificationChannel mChannel = new NotificationChannel(channelID, "my_channel", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("This is my channel");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Alternating off and on durations in milliseconds, starting with a wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(false);
            mChannel.setSound(uri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());

            //Add notification channel
            mNotificationManager.createNotificationChannel(mChannel);


            //Setup the notification builder
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelID)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(title)
                    .setContentText(messageBody);

            //Setup deeplink for deep-linking
            Intent intent = new Intent(clickAction);
            // Restricts the clickAction intent to activities of this app.
            intent.setPackage(getPackageName());
            intent.putExtra("child_name", childName);
            intent.putExtra("school_name", schoolName);

            //Invoke mainActivity based on the build version
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            // Places the parent chain declared for MainActivity in the manifest ahead of the
            // click-action intent, so Back from the opened screen follows that chain.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent;
            // From Android S on a PendingIntent must state its mutability, so each branch sets
            // FLAG_IMMUTABLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                    // Each notification has its own request code, so FLAG_UPDATE_CURRENT does not
                    // rewrite the child_name and school_name of the ones already shown.
                    resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
            } else {

                // Before S, FLAG_ONE_SHOT makes the pending intent usable only once.
                resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            // Tapping the notification dismisses it.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(resultPendingIntent);

            //Launch notification
            mNotificationManager.notify(notificationID, notificationBuilder.build());
        } else {

            //Setup deeplink for deep-linking
            Intent intent = new Intent(clickAction);
            intent.putExtra("child_name", childName);
            intent.putExtra("school_name", schoolName);
            intent.setPackage(getPackageName());
            // If the target activity is already in the task, activities above it are closed rather
            // than a new copy stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //Invoke main activity
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID, intent, PendingIntent.FLAG_IMMUTABLE);
            // Only this pre-O branch sets a large icon, taken from the launcher mipmap.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            //Select notification sound
            Uri defaultSoundUri;
            if ("custom".equals(soundType)) {

                defaultSoundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.safe_ready);
            } else {

                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            //Setup and send notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            notificationBuilder.setLargeIcon(icon);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setAutoCancel(true);
            // Before O the sound is set per notification, matching the channel choice made in the
            // branch above.
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            //Launch notification
            mNotificationManager.notify(notificationID, notificationBuilder.build());
        }
    }
}
