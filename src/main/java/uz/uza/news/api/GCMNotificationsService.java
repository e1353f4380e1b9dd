/*
 * Turns incoming push messages into system notifications that open the pushed article. The
 * receiver starts this service with a wake lock. onHandleIntent runs on the service's worker
 * thread, posts a notification only for regular messages, and then releases the lock.
 * createNotification reads the title, the section and relative paths from the message extras,
 * blocks while the thumbnail is fetched, and builds a notification whose tap opens
 * ArticleActivity.
 */
package uz.uza.news.api;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import uz.uza.news.ArticleActivity;
import uz.uza.news.Constants;
import uz.uza.news.R;

public class GCMNotificationsService extends IntentService {


    /**
     * Explicit target that GCMBroadcastReceiver sets on each forwarded intent.
     */
    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news",
            GCMNotificationsService.class.getName());
    private static final String THREAD_NAME = "GCMNotificationService";
    /**
     * Gives each posted notification a fresh id (1, 2, 3, ...), so a new message is posted
     * alongside earlier ones rather than replacing them; the count restarts with each process.
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger();


    public GCMNotificationsService() {
        super(THREAD_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Other message types post nothing but still reach the wake-lock release below.
        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            NotificationManagerCompat nmc = NotificationManagerCompat.from(this);
            nmc.notify(ID_GENERATOR.incrementAndGet(), createNotification(extras));
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Expects the extras keys title, sectionId, url, sectionTitle and img; url and img are paths
     * relative to ApiHelper.BASE_URL.
     */
    protected Notification createNotification(Bundle extras) {
        String title = extras.getString("title");
        String sectionId = extras.getString("sectionId");
        String url = extras.getString("url");
        String subTitle = extras.getString("sectionTitle");
        final String img = extras.getString("img");

        Bitmap largeIcon = null;
        try {
            // get() blocks until Glide delivers a 150 by 150 center-cropped bitmap. This works
            // here only because onHandleIntent runs on a worker thread, not the main thread.
            largeIcon = Glide.with(this)
                    .load(ApiHelper.BASE_URL + img)
                    .asBitmap()
                    .centerCrop()
                    .into(150, 150).get();
        } catch (InterruptedException | ExecutionException e) {
            // On failure largeIcon stays null and the notification is built without a large icon.
            e.printStackTrace();
        }

        Intent intent = new Intent(Constants.ACTION_OPEN_READER);
        intent.setComponent(ArticleActivity.COMPONENT);
        intent.setData(Uri.parse(ApiHelper.BASE_URL + url));
        intent.putExtra(Constants.EXTRA_SECTION_NAME, getString(R.string.app_name));
        // Every notification uses the same request code, so their PendingIntents differ through
        // the intent data URI; FLAG_ONE_SHOT lets each one be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Constants.REQUEST_NOTIFICATION_ARTICLE, intent, PendingIntent.FLAG_ONE_SHOT);

        return new NotificationCompat.Builder(this)
                .setTicker(title)
                .setContentTitle(getString(R.string.app_name) + "  -  " + subTitle)
                .setAutoCancel(true)
                .setContentText(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSortKey(sectionId)
                .setGroup(sectionId)
                .setGroupSummary(true)
                .setContentIntent(pendingIntent)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
    }

    /**
     * Logs the message type and every extra as key=value pairs, each followed by a comma and a
     * tab, under the THREAD_NAME tag.
     */
    protected void debugGcmIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        StringBuilder sb = new StringBuilder();
        for (String key : extras.keySet()) {
            sb.append(key).append("=").append(extras.get(key)).append(",").append("\t");
        }
        Log.i(THREAD_NAME,
                String.format("Handling[messageType=%s, extras=%s]", messageType, sb)
        );
    }
}
