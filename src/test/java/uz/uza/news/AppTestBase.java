/*
 * Base for tests that run the app in Robolectric against the NewsApiServer on this machine. The
 * server starts once per process, and its base URL is published as the uz.uza.news.baseUrl system
 * property. Before each test the server is reset, the list fields of the Salt instance are
 * emptied, and the device is set online. settle advances the main looper until neither the server
 * nor the AsyncTask pool has shown activity for several rounds, and the other helpers launch
 * activities, toggle the network and count requests.
 */
package uz.uza.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import codetail.project.sallt.Salt;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import newsapi.NewsApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import uz.uza.news.api.entity.Language;

/**
 * Runs the app in Robolectric against the stand-in news server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The field is static and starts null, so every test class in the process shares one server.
     */
    protected static NewsApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = NewsApiServer.start();
            // The property is set before any test launches an activity.
            System.setProperty("uz.uza.news.baseUrl", server.baseUrl());
        }
    }

    /** Salt is one per process; each test starts it empty, as a new process would. */
    @Before
    public void resetSaltAndServer() throws Exception {
        // Resetting clears the server's state left by the previous test.
        server.reset();
        // Reflection finds each List field of the Salt class and empties it on the single
        // instance, so objects registered during an earlier test aren't carried into this one.
        for (Field field : Salt.class.getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((List<?>) field.get(Salt.getInstance())).clear();
            }
        }
        setOnline(true);
    }

    /**
     * Runs the main looper, its clock too, until the server has had no request and no background
     * task has run for a while.
     */
    public static void settle() {
        // The cast assumes AsyncTask's pool is a ThreadPoolExecutor, since its active count and
        // queue are needed to tell when background work is idle.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        int seen = -1;
        // The loop runs at most 500 rounds and stops after 8 quiet rounds in a row; in each round
        // the looper's clock moves 50ms and the thread sleeps 40ms so background threads can
        // progress.
        for (int i = 0; i < 500 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            int now = server.requests().size();
            // A round is quiet only if the request count matches the last round and no task is
            // running or queued, and any change resets the count to 0. Because seen starts at -1,
            // the first round is never quiet, so at least 9 rounds run.
            quiet = now == seen && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet + 1 : 0;
            seen = now;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This runs whatever is due at the current clock time without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock 20ms without waiting for the server or background tasks, which is enough for
     * a dialog to appear.
     */
    public static void settleFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void storeLanguage(String code) {
        Language language = new Language();
        language.code = code;
        // The code is stored through the app's configuration, which notifies its language
        // listeners with fromUser true.
        NewsApplication.sConfigurations.putLanguage(language);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null is how the test puts the device offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    public static RecyclerView newsList(LauncherActivity activity) {
        // The news fragment's view must already exist, so this is only called after launch.
        return (RecyclerView) activity.getNewsFragment().getView().findViewById(R.id.news_list);
    }

    /** Scrolls a list to its last row, as a user would, and lets it settle. */
    public static void scrollToEnd(RecyclerView list) {
        // With an empty adapter the target position is -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    public static int requestsTo(String pathAndQuery) {
        int count = 0;
        for (String request : server.requests()) {
            // The match is on the prefix, so a path given without a query also counts requests to
            // it that carry any query.
            if (request.startsWith(pathAndQuery)) {
                count++;
            }
        }
        return count;
    }

    /** Starts LauncherActivity from the launcher intent and lets it settle. */
    public static ActivityController<LauncherActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        // setup takes the activity through create, start and resume before settle waits for
        // loading to finish.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        settle();
        return controller;
    }
}
