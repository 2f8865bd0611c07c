/*
 * Builds and posts one item notification for each Intent the IntentService delivers; the work runs
 * off the main thread. Each intent supplies an id, a title, a message and the item's code, name
 * and image URL. The service makes sure the channel exists, cancels any notification already shown
 * under that id, and builds one that opens MainActivity with the item code. It then blocks while
 * downloading the item image to attach as a big picture. If the download is interrupted or fails,
 * the notification is posted without the picture.
 */
package com.calrorel.dmi.museums_pool.common.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.ui.home.activity.MainActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ItemNotificationSenderService extends IntentService {

    public ItemNotificationSenderService() {
        super("ItemNotificationSenderService");
    }

    /**
     * The channel id must match the one passed to NotificationCompat.Builder below. Creating a
     * channel that already exists does not reset its importance, vibration or light settings.
     */
    private void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(
                "com.calrorel.dmi.museums_pool.item_notification",
                "item_notification",
                NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);

        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing id falls back to 0, so every intent without one shares the same notification
        // slot.
        int notificationId = intent.getIntExtra("intent_notification_id", 0);
        String notificationTitle = intent.getStringExtra("notification_title");
        String notificationMessage = intent.getStringExtra("notification_message");
        String itemCode = intent.getStringExtra("item_code");
        String itemTitle = intent.getStringExtra("item_name");
        String itemImageUrl = intent.getStringExtra("item_image_url");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // Removes an earlier notification under this id before the new one is posted under it.
        getNotificationManager().cancel(notificationId);

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setAction("item_notification_intent");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("item_code", itemCode);

        // The notification id is the request code, so each notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT gives one shown again under its id the new item_code.
        PendingIntent mainAppIntent = PendingIntent.getActivity(getApplicationContext(), notificationId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "com.calrorel.dmi.museums_pool.item_notification");
        builder.setContentTitle(notificationTitle);
        // The item name, not the message, is the plain text. The message only appears as the big
        // picture's summary text.
        builder.setContentText(itemTitle);
        // The light is on for 500 ms and off for 1500 ms.
        builder.setLights(Color.RED, 500, 1500);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The pattern alternates wait and vibrate durations in milliseconds, starting with a 1000
        // ms wait.
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setAutoCancel(true);
        builder.setTimeoutAfter(1800000); // 30 min
        builder.setContentIntent(mainAppIntent);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // From API 24 the launcher icon is used; older versions use the separate notification
        // drawable.
        builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.mipmap.ic_launcher
                : R.drawable.ic_notification);

        try {
            Future<File> fileFutureTarget = Glide.with(getApplicationContext())
                    .load(itemImageUrl)
                    .downloadOnly(500, 500); // image size

            // get() blocks this worker thread until Glide has the file.
            File image = fileFutureTarget.get();
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());

            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(bitmap);
            style.setBigContentTitle(itemTitle);
            style.setSummaryText(notificationMessage);

            builder.setStyle(style);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        getNotificationManager().notify(notificationId, builder.build());

    }

}
