/*
 * Tests the article screen: opening an article from the news list, its toolbar title, the WebView
 * URL, sharing and going back; the offline error and retry; the about row and its long press; and
 * keeping state across recreation. tapArticle clicks a news row and returns the intent it started,
 * and read builds an ArticleActivity from that intent and settles it.
 */
package uz.uza.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uz.uza.news.activities.AboutDeveloperDialog;

public class ArticleJobsTest extends AppTestBase {

    /** Taps the news row at the position and returns the intent it started. */
    static Intent tapArticle(LauncherActivity activity, int position) {
        // The row's view holder exists only if the row is laid out, so the position must be on
        // screen.
        newsList(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity returns the intent and removes it from the queue, so each intent
        // is read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    static ActivityController<ArticleActivity> read(Intent intent) {
        ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
        settle();
        return controller;
    }

    static Toolbar toolbar(ArticleActivity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    @Test
    public void tappingAnArticleOpensItAndTheToolbarSharesItAndGoesBack() {
        storeLanguage("uz");
        LauncherActivity launcher = launch().get();
        // Under "uz" the row at position 1 is article 113, which the URL and share checks below
        // depend on.
        Intent intent = tapArticle(launcher, 1);
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bosh sahifa", intent.getStringExtra(Constants.EXTRA_SECTION_NAME));

        ArticleActivity activity = read(intent).get();
        assertEquals("Bosh sahifa", toolbar(activity).getTitle());
        // The article URL is the server's base URL plus /news/ and the article id.
        assertEquals(server.baseUrl() + "/news/113", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        toolbar(activity).getMenu().performIdentifierAction(R.id.action_share, 0);
        // Share starts a chooser, and the actual send intent is carried inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the row's title, then a newline, then the short link for article 113.
        assertEquals(launcher.getNewsFragment().getAdapter().getItem(1).title + "\nhttp://news.example/s/113",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Only the navigation button is an ImageButton among the toolbar's children, and clicking
        // it must finish the activity.
        for (int i = 0; i < toolbar(activity).getChildCount(); i++) {
            if (toolbar(activity).getChildAt(i) instanceof ImageButton) {
                toolbar(activity).getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheArticleShowsTheErrorInTheChosenLanguageAndRetryLoadsIt() {
        storeLanguage("uz");
        LauncherActivity launcher = launch().get();
        Intent intent = tapArticle(launcher, 1);
        // The device goes offline after the list has loaded but before the article opens, so only
        // the article's load fails.
        setOnline(false);
        ArticleActivity activity = read(intent).get();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(activity.getString(R.string.connection_error_uz),
                ((TextView) activity.findViewById(R.id.error_title)).getText().toString());
        // No URL is loaded while offline; the error panel is shown instead.
        assertNull(shadowOf(web).getLastLoadedUrl());

        setOnline(true);
        // After going back online, retry shows the WebView again and loads the same article URL.
        activity.findViewById(R.id.error_retry).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(server.baseUrl() + "/news/113", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theAboutRowOpensTheAboutPageAndItsLongPressTheDeveloperDialog() {
        storeLanguage("uz");
        LauncherActivity launcher = launch().get();
        RecyclerView sections = (RecyclerView) launcher.getSectionsFragment().getView().findViewById(R.id.sectionsList);
        // Under "uz" the sixth row, at index 5, is the about row.
        sections.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The target is resolved through the package manager rather than read from getComponent.
        assertEquals(ArticleActivity.class.getName(),
                launcher.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        ArticleActivity about = read(intent).get();
        assertEquals("Agentlik haqida", toolbar(about).getTitle());
        // The about page has an empty menu, so it has no share item.
        assertEquals(0, toolbar(about).getMenu().size());
        // The about page loads the url that the section itself carries, not a URL built from the
        // server's base URL.
        assertEquals("http://news.example/about/", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

        DrawerLayout drawer = (DrawerLayout) launcher.findViewById(R.id.navigation_drawer);
        // The drawer is opened without animation so the long press happens with it fully open.
        drawer.openDrawer(Gravity.START, false);
        sections.findViewHolderForAdapterPosition(5).itemView.performLongClick();
        settle();
        // Running the drawer's close motion to the end lets the test check that the drawer is
        // hidden and the developer dialog, found by its tag, is showing.
        NewsListJobsTest.slide(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        AboutDeveloperDialog dialog = (AboutDeveloperDialog) launcher.getSupportFragmentManager().findFragmentByTag("developer_info");
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void turningTheDeviceKeepsTheArticle() {
        storeLanguage("uz");
        ActivityController<ArticleActivity> controller = read(tapArticle(launch().get(), 1));
        // recreate goes through the same teardown and rebuild as a device rotation; the title, the
        // share item and the URL must survive it.
        controller.recreate();
        ArticleActivity activity = controller.get();
        assertEquals("Bosh sahifa", toolbar(activity).getTitle());
        assertNotNull(toolbar(activity).getMenu().findItem(R.id.action_share));
        assertEquals(server.baseUrl() + "/news/113", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
