/*
 * Exercises search: opening it from the news toolbar, submitting queries, HTML-marked titles,
 * paging, opening a result, blank queries, recreation, refresh and retry after failure. openSearch
 * fires the toolbar's search action and checks that the recorded intent targets SearchActivity. It
 * then builds and sets up that activity from the intent. submit types a query, sends
 * IME_ACTION_SEARCH from the field and settles. results finds the results fragment by its id in
 * the search layout.
 */
package uz.uza.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uz.uza.news.activities.SearchFragment;

public class SearchJobTest extends AppTestBase {

    static ActivityController<SearchActivity> openSearch() {
        LauncherActivity launcher = launch().get();
        ((Toolbar) launcher.getNewsFragment().getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_search, 0);
        // Started activities are only recorded, so the intent is read back and the activity is
        // built from it.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    static void submit(SearchActivity activity, String query) {
        EditText field = (EditText) activity.findViewById(R.id.search_field);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    static SearchFragment results(SearchActivity activity) {
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
    }

    @Test
    public void aQueryShowsHtmlTitledResultsPagesThemAndOpensOne() {
        storeLanguage("uz");
        SearchActivity activity = openSearch().get();
        // Inside the search screen the results fragment's own toolbar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.search_fragment).findViewById(R.id.toolbar).getVisibility());
        submit(activity, "toshkent");

        RecyclerView list = (RecyclerView) results(activity).getView().findViewById(R.id.news_list);
        assertEquals(3, results(activity).getAdapter().getItems().size());
        CharSequence title = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText();
        // The title is Spanned and holds no literal <b>, so the server's HTML markup is turned
        // into styling rather than shown as text.
        assertTrue(title instanceof Spanned);
        assertFalse(title.toString().contains("<b>"));
        assertTrue(title.toString().contains("Toshkent"));

        list.getChildAt(0).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        // resolveActivity is used instead of the intent's component, and the intent must resolve
        // to ArticleActivity with the result's full URL on the server.
        assertEquals(ArticleActivity.class.getName(), activity.getPackageManager().resolveActivity(read, 0).activityInfo.name);
        assertEquals(server.baseUrl() + "/news/110", read.getDataString());

        submit(activity, "a");
        // The query "a" fills a first page of 10. Scrolling to the end asks for PAGEN_1=2 once and
        // brings the total to 13.
        assertEquals(10, results(activity).getAdapter().getItems().size());
        scrollToEnd(list);
        assertEquals(1, requestsTo("/api/search.php?q=a&PAGEN_1=2&"));
        assertEquals(13, results(activity).getAdapter().getItems().size());
    }

    @Test
    public void anEmptyQuerySendsNothing() {
        storeLanguage("uz");
        SearchActivity activity = openSearch().get();
        settle();
        int requests = server.requests().size();
        // A query of only spaces sends no request and leaves the results empty.
        submit(activity, "   ");
        assertEquals(requests, server.requests().size());
        assertTrue(results(activity).getAdapter().isEmpty());
    }

    @Test
    public void turningTheDeviceKeepsTheQueryAndResults() {
        storeLanguage("uz");
        ActivityController<SearchActivity> controller = openSearch();
        submit(controller.get(), "toshkent");
        int requests = server.requests().size();
        controller.recreate();
        settle();
        assertEquals("toshkent", results(controller.get()).getSearchQuery());
        assertEquals(3, results(controller.get()).getAdapter().getItems().size());
        // The request count after recreation must equal the count before it, so the query and its
        // 3 results came from saved state.
        assertEquals(requests, requestsTo("/"));
    }

    @Test
    public void refreshingAOneRowResultAddsOnlyTheNewerMatchOnTop() {
        storeLanguage("uz");
        SearchActivity activity = openSearch().get();
        submit(activity, "metro");
        assertEquals(1, results(activity).getAdapter().getItems().size());

        // Publishes a newer article that matches, id 114. A refresh puts only it above the single
        // old match, 101, and a second refresh adds nothing.
        server.publish("uz", "3", "Metro yangi liniyasi");
        results(activity).onRefresh();
        settle();
        assertEquals(List.of(114L, 101L), NewsListJobsTest.ids(results(activity)));
        results(activity).onRefresh();
        settle();
        assertEquals(List.of(114L, 101L), NewsListJobsTest.ids(results(activity)));
    }

    @Test
    public void retryAfterAFailedSearchSendsTheQueryAgain() {
        storeLanguage("uz");
        SearchActivity activity = openSearch().get();
        // The server is down, so the first search fails and shows the error view.
        server.setDown(true);
        submit(activity, "toshkent");
        View errorView = results(activity).getView().findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());

        server.setDown(false);
        // Retry sends the same query for page 1 again, giving 2 such requests.
        errorView.findViewById(R.id.error_retry).performClick();
        settle();
        assertEquals(2, requestsTo("/api/search.php?q=toshkent&PAGEN_1=1&"));
        assertEquals(3, results(activity).getAdapter().getItems().size());
        assertEquals(View.GONE, errorView.getVisibility());
    }
}
