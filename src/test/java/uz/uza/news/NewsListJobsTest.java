/*
 * Drives the launcher's news list in Robolectric against the test server. It covers row types on
 * the first page, endless paging, the error panel and retry, refresh that adds only newer
 * articles, drawer navigation with back, and state kept across recreation. The static helpers read
 * article ids from an adapter, tap a drawer section and settle, read a section row's colour, step
 * the drawer slide, and find the news toolbar. PhotoJobsTest, SubscribeJobsTest and SearchJobTest
 * reuse ids and pickSection. Each test calls storeLanguage before launching, unlike the
 * first-start test that expects the language dialog.
 */
package uz.uza.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import uz.uza.news.activities.NewsAdapter;
import uz.uza.news.activities.NewsFragment;
import uz.uza.news.activities.SectionsFragment;
import uz.uza.news.api.entity.Article;

public class NewsListJobsTest extends AppTestBase {

    /**
     * Returns ids in adapter order, so tests can compare whole lists and find a row's position
     * with indexOf. SearchJobTest passes a SearchFragment here, so that class must be a
     * NewsFragment.
     */
    static List<Long> ids(NewsFragment fragment) {
        List<Long> ids = new ArrayList<>();
        for (Article article : fragment.getAdapter().getItems()) {
            ids.add(article.id);
        }
        return ids;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
     * position must already be on screen. The click's effects are settled before the caller
     * asserts.
     */
    static void pickSection(LauncherActivity activity, int position) {
        RecyclerView sections = (RecyclerView) activity.getSectionsFragment().getView().findViewById(R.id.sectionsList);
        sections.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /**
     * Section rows are TextViews, and the highlight shows in their text colour. The drawer test
     * expects 0xFFFFEB3B for the selected row and 0xFFFFFFFF for the others.
     */
    static int sectionColor(LauncherActivity activity, int position) {
        RecyclerView sections = (RecyclerView) activity.getSectionsFragment().getView().findViewById(R.id.sectionsList);
        return ((TextView) sections.findViewHolderForAdapterPosition(position).itemView).getCurrentTextColor();
    }

    /** Robolectric draws nothing, so the drawer's slide is stepped here as drawing would. */
    static void slide(DrawerLayout drawer) {
        // Twenty rounds of computeScroll, each followed by a frame, let an open or close finish
        // here. With fewer rounds the drawer could stay mid-slide and fail the isDrawerOpen and
        // isDrawerVisible checks.
        for (int i = 0; i < 20; i++) {
            drawer.computeScroll();
            settleFrame();
        }
    }

    static Toolbar toolbar(LauncherActivity activity) {
        // The toolbar belongs to the news fragment's view rather than the activity layout, so it
        // is looked up there.
        return (Toolbar) activity.getNewsFragment().getView().findViewById(R.id.toolbar);
    }

    @Test
    public void theListShowsTheHotArticleFirstThenRowsWithAndWithoutThumbnails() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        NewsAdapter adapter = activity.getNewsFragment().getAdapter();

        // Article 111 comes before 113 and takes the featured type, so the first page has been
        // reordered with its hot article on top (see NewsRulesTest).
        assertEquals(NewsAdapter.FEATURED_ARTICLE, adapter.getItemViewType(0));
        assertEquals(111, adapter.getItem(0).id);
        assertEquals(113, adapter.getItem(1).id);
        assertEquals(NewsAdapter.STANDARD_ARTICLE, adapter.getItemViewType(1));
        // Rows 106 and 109 are found by id instead of fixed positions, because only their type
        // matters: they have no thumbnail.
        assertEquals(NewsAdapter.NO_THUMBNAIL_PROVIDED_ARTICLE, adapter.getItemViewType(ids(activity.getNewsFragment()).indexOf(106L)));
        assertEquals(NewsAdapter.NO_THUMBNAIL_PROVIDED_ARTICLE, adapter.getItemViewType(ids(activity.getNewsFragment()).indexOf(109L)));
        // The last adapter position is the loading row, counted after the articles while another
        // page may follow.
        assertEquals(NewsAdapter.LOADING_VIEW, adapter.getItemViewType(adapter.getItemCount() - 1));
        View featured = newsList(activity).getChildAt(0);
        assertEquals(adapter.getItem(0).title, ((TextView) featured.findViewById(R.id.title)).getText().toString());
        // The featured row's extra line is the human date, then five spaces, then the section
        // name.
        assertEquals(adapter.getItem(0).humanDate + "     Iqtisodiyot",
                ((TextView) featured.findViewById(R.id.extra_information)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageOnceAndStopsAtTheEnd() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        NewsFragment fragment = activity.getNewsFragment();
        scrollToEnd(newsList(activity));

        // After one scroll to the end the list holds 13 articles. Page 2 was fetched exactly once,
        // and its last article, 101, sits at index 12.
        assertEquals(13, fragment.getAdapter().getItems().size());
        assertEquals(1, requestsTo("/api/newsList.php?sectionId=0&page=2&"));
        assertEquals(101L, (long) ids(fragment).get(12));

        // A second scroll asks for page 3 once and adds nothing. The loading row is dropped, so
        // the item count equals the 13 articles, and no error panel shows.
        scrollToEnd(newsList(activity));
        assertEquals(1, requestsTo("/api/newsList.php?sectionId=0&page=3&"));
        assertFalse(fragment.getAdapter().isPageLoadingViewVisible());
        assertEquals(13, fragment.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorPanelAndRetryLoads() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        // The server goes down only after the first section has loaded, so only the switch to
        // section 2 fails.
        server.setDown(true);
        pickSection(activity, 2);
        View fragment = activity.getNewsFragment().getView();
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.error_view).getVisibility());
        assertEquals(activity.getString(R.string.error_view_oops),
                ((TextView) fragment.findViewById(R.id.error_title)).getText().toString());
        // A failed first page leaves the adapter empty; the previous section's articles are not
        // kept.
        assertTrue(activity.getNewsFragment().getAdapter().isEmpty());

        server.setDown(false);
        // Retry fetches section 2 again, whose articles are 111, 109, 106 and 103.
        fragment.findViewById(R.id.error_retry).performClick();
        settle();
        assertEquals(View.GONE, fragment.findViewById(R.id.error_view).getVisibility());
        assertEquals(List.of(111L, 109L, 106L, 103L), ids(activity.getNewsFragment()));
    }

    @Test
    public void refreshPutsTheArticlesNewerThanTheNewestShownOnTopOnce() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        NewsFragment fragment = activity.getNewsFragment();
        scrollToEnd(newsList(activity));
        // Publishes a newer article in section 1 of the uz feed; the ids below show it receives id
        // 114.
        server.publish("uz", "1", "Yangi maqola");
        // onRefresh is called directly, without a swipe gesture.
        fragment.onRefresh();
        settle();

        // lastId is 113, the newest article shown, rather than the top row 111, which is only
        // first because it is the hot article.
        assertEquals(1, requestsTo("/api/newsList.php?sectionId=0&page=1&updates=y&lastId=113&"));
        // The new article 114 goes above even the featured 111, and the list grows from 13 to 14.
        assertEquals(List.of(114L, 111L, 113L), ids(fragment).subList(0, 3));
        assertEquals(14, fragment.getAdapter().getItems().size());

        // The second refresh asks from 114, finds nothing newer, and leaves the list at 14.
        fragment.onRefresh();
        settle();
        assertEquals(1, requestsTo("/api/newsList.php?sectionId=0&page=1&updates=y&lastId=114&"));
        assertEquals(14, fragment.getAdapter().getItems().size());

        // A pull starts the spinner before it calls onRefresh, which ends it when pulls are off.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.refresh_layout);
        fragment.setSwipeOnRefreshAllowed(false);
        refresh.setRefreshing(true);
        fragment.onRefresh();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theDrawerSwitchesSectionsAndBackReturnsToTheFirst() {
        storeLanguage("uz");
        ActivityController<LauncherActivity> controller = launch();
        LauncherActivity activity = controller.get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigation_drawer);

        // While the UI is blocked, triggering the menu must leave the drawer closed.
        activity.setUiBlocked(true);
        activity.triggerMenu();
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        activity.setUiBlocked(false);
        // The navigation button is the toolbar's ImageButton child. Clicking it after unblocking
        // opens the drawer.
        for (int i = 0; i < toolbar(activity).getChildCount(); i++) {
            if (toolbar(activity).getChildAt(i) instanceof ImageButton) {
                toolbar(activity).getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Picking section 2 closes the drawer, retitles the toolbar, moves the highlight from row
        // 0 to row 2 and loads that section's articles.
        pickSection(activity, 2);
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        assertEquals("Iqtisodiyot", toolbar(activity).getTitle());
        assertEquals(0xFFFFEB3B, sectionColor(activity, 2));
        assertEquals(0xFFFFFFFF, sectionColor(activity, 0));
        assertEquals(List.of(111L, 109L, 106L, 103L), ids(activity.getNewsFragment()));

        // Back from another section first returns to section 0. Only a back from section 0
        // finishes the activity.
        activity.onBackPressed();
        settle();
        assertEquals("Bosh sahifa", toolbar(activity).getTitle());
        assertEquals(0, activity.getSectionsFragment().getSelected());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheDeviceKeepsListSectionPageAndHighlight() {
        storeLanguage("uz");
        ActivityController<LauncherActivity> controller = launch();
        // Section 3 is chosen and scrolled to its end. It has 5 articles, and the pending page is
        // expected to be 2 after recreation.
        pickSection(controller.get(), 3);
        scrollToEnd(newsList(controller.get()));
        List<Long> shown = ids(controller.get().getNewsFragment());
        // The request count is kept so the test can show that recreation fetches nothing.
        int requests = server.requests().size();

        // recreate runs the whole destroy and create cycle, as turning the device does. The list,
        // pending page, section, title and highlight must all come back from saved state.
        controller.recreate();
        settle();
        LauncherActivity activity = controller.get();
        NewsFragment fragment = activity.getNewsFragment();
        assertEquals(shown, ids(fragment));
        assertEquals(5, shown.size());
        assertEquals(2, fragment.getPendingPage());
        assertFalse(fragment.getAdapter().isPageLoadingViewVisible());
        assertEquals("Jamiyat", fragment.getCurrentSection().name);
        assertEquals("Jamiyat", toolbar(activity).getTitle());
        SectionsFragment sections = activity.getSectionsFragment();
        assertEquals(3, sections.getSelected());
        assertEquals(0xFFFFEB3B, sectionColor(activity, 3));
        assertEquals(requests, server.requests().size());
    }
}
