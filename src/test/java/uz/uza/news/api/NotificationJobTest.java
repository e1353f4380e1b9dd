/*
 * Sends a push message broadcast with title, section, url and image extras, and checks that it
 * starts GCMNotificationsService. The service's handler then runs on a worker thread while the
 * test keeps the main looper moving. The posted notification is checked for its title, text and an
 * intent that opens ArticleActivity on the article's full server URL.
 */
package uz.uza.news.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uz.uza.news.AppTestBase;
import uz.uza.news.ArticleActivity;

public class NotificationJobTest extends AppTestBase {

    @Test
    public void aNewsMessageIsNotifiedAndOpensTheArticle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("uz.uza.news")
                .putExtra("title", "Yangi qonun qabul qilindi").putExtra("sectionId", "1")
                .putExtra("sectionTitle", "Siyosat").putExtra("url", "/news/105").putExtra("img", "/upload/news/105.jpg");
        app.sendOrderedBroadcast(message, null);
        settle();
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMNotificationsService.class.getName(), started.getComponent().getClassName());

        // The service is created from the same intent the receiver started it with.
        final GCMNotificationsService service = Robolectric.buildService(GCMNotificationsService.class, started).create().get();
        // onHandleIntent runs on its own thread, so the test thread stays free to run main-looper
        // work that the handler may wait on.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                service.onHandleIntent(started);
            }
        });
        worker.start();
        // Each pass settles a frame until the worker ends; without it, work queued on the main
        // looper would never run.
        while (worker.isAlive()) {
            settleFrame();
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The title puts "News  -  " before the section title taken from the message.
        assertEquals("News  -  Siyosat", shadowOf(notification).getContentTitle().toString());
        assertEquals("Yangi qonun qabul qilindi", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        // The relative url "/news/105" is turned into a full URL on the server base.
        assertEquals(server.baseUrl() + "/news/105", open.getDataString());
    }
}
