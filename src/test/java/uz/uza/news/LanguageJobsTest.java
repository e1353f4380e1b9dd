/*
 * Tests choosing a language: on first start, from the toolbar menu, when starting with a stored
 * language, and offline with retry. The helpers find the language dialog by its tag, click one of
 * its rows, and check the news list: no article appears twice, at least 10 are shown, and the
 * first has the expected id (111 for "uz", 211 for "ru").
 */
package uz.uza.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import uz.uza.news.activities.ChooseLanguageDialog;
import uz.uza.news.api.entity.Article;
import uz.uza.news.widget.ErrorView;

public class LanguageJobsTest extends AppTestBase {

    static ChooseLanguageDialog languageDialog(LauncherActivity activity) {
        // Returns null once the dialog is no longer attached, which some tests assert.
        return (ChooseLanguageDialog) activity.getSupportFragmentManager().findFragmentByTag("app:dialog:choose_dialog");
    }

    static void pickLanguage(LauncherActivity activity, int row) {
        ListView list = (ListView) languageDialog(activity).getDialog().findViewById(R.id.languages_list);
        // A row is clicked with a view from the adapter and its position as both the position and
        // the id; row 0 is "uz" and row 1 is "ru".
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
    }

    static void assertEachArticleOnce(LauncherActivity activity, long firstId) {
        List<Article> items = activity.getNewsFragment().getAdapter().getItems();
        Set<Long> ids = new HashSet<>();
        for (Article article : items) {
            // Set.add returns false for an id already seen, so the message names the first
            // duplicate.
            assertTrue("shown twice: " + article.id, ids.add(article.id));
        }
        assertTrue(items.size() >= 10);
        assertEquals(firstId, items.get(0).id);
    }

    static Toolbar toolbar(LauncherActivity activity) {
        return (Toolbar) activity.getNewsFragment().getView().findViewById(R.id.toolbar);
    }

    @Test
    public void firstStartPicksALanguageAndLoadsTheApp() {
        LauncherActivity activity = launch().get();
        pickLanguage(activity, 0);

        // Choosing a language removes the dialog.
        assertNull(languageDialog(activity));
        assertEquals("uz", NewsApplication.getSelectedLanguage().code);
        String gcmId = NewsApplication.sConfigurations.getGCMIdentifier();
        // The server records a subscription to "all" under the app's GCM id.
        assertEquals("all", server.subscriptions().get(gcmId));
        assertEquals("Bosh sahifa", toolbar(activity).getTitle());
        assertEachArticleOnce(activity, 111);
        // The drawer lists 7 sections for "uz".
        assertEquals(7, activity.getSectionsFragment().getSections().getCount());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigation_drawer);
        // After a language is chosen, the drawer can be opened.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void changingTheLanguageReloadsSectionsAndNews() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        toolbar(activity).getMenu().performIdentifierAction(R.id.change_language, 0);
        settle();

        ListView list = (ListView) languageDialog(activity).getDialog().findViewById(R.id.languages_list);
        // Only the row of the current language has a left compound drawable: row 0, "uz", has one
        // and row 1 does not.
        assertNotNull(((TextView) list.getAdapter().getView(0, null, list)).getCompoundDrawables()[0]);
        assertNull(((TextView) list.getAdapter().getView(1, null, list)).getCompoundDrawables()[0]);

        pickLanguage(activity, 1);
        assertEquals("ru", NewsApplication.getSelectedLanguage().code);
        // Both the toolbar and the first section switch to the Russian name.
        assertEquals("Главная", toolbar(activity).getTitle());
        assertEquals("Главная", activity.getSectionsFragment().getSections().getItemAt(0).name);
        assertEachArticleOnce(activity, 211);

        synchronized (server) { // holds the list back until the dialog is closed
            toolbar(activity).getMenu().performIdentifierAction(R.id.change_language, 0);
            // Only a short frame runs here, because nothing can come back from the server while
            // the test holds its monitor.
            settleFrame();
            languageDialog(activity).getDialog().cancel();
        }
        // Once the monitor is released, settle lets the held request finish; the dialog is gone
        // and "ru" is still the chosen language.
        settle();
        assertNull(languageDialog(activity));
        assertEquals("ru", NewsApplication.getSelectedLanguage().code);
    }

    @Test
    public void startWithAStoredLanguageShowsTheNewsAtOnce() {
        // With a language already stored, no dialog appears and the news shows right away,
        // starting at article 211.
        storeLanguage("ru");
        LauncherActivity activity = launch().get();

        assertNull(languageDialog(activity));
        assertEachArticleOnce(activity, 211);
        assertEquals("Политика", activity.getSectionsFragment().getSections().getItemAt(1).name);
    }

    @Test
    public void languageDialogOfflineShowsTheErrorAndRetriesOnline() {
        // On a first start with no network, the language dialog shows its error view with the
        // no-network subtitle.
        setOnline(false);
        LauncherActivity activity = launch().get();
        View dialog = languageDialog(activity).getDialog().getWindow().getDecorView();
        ErrorView error = (ErrorView) dialog.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.error_no_network_connection),
                ((TextView) dialog.findViewById(R.id.error_subtitle)).getText().toString());

        setOnline(true);
        dialog.findViewById(R.id.error_retry).performClick();
        settle();
        assertEquals(View.GONE, error.getVisibility());
        // After retrying online the error view is hidden and the dialog lists both languages.
        assertEquals(2, ((ListView) dialog.findViewById(R.id.languages_list)).getAdapter().getCount());
    }

    @Test
    public void startOfflineShowsTheChosenLanguagesErrorAndRetriesOnline() {
        storeLanguage("ru");
        setOnline(false);
        LauncherActivity activity = launch().get();
        View fragment = activity.getNewsFragment().getView();
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.error_view).getVisibility());
        // The offline title and the retry label use the "ru" strings because "ru" is the stored
        // language.
        assertEquals(activity.getString(R.string.connection_error_ru),
                ((TextView) fragment.findViewById(R.id.error_title)).getText().toString());
        assertEquals(activity.getString(R.string.error_view_retry_ru),
                ((TextView) fragment.findViewById(R.id.error_retry)).getText().toString());

        setOnline(true);
        fragment.findViewById(R.id.error_retry).performClick();
        settle();
        assertEquals(View.GONE, fragment.findViewById(R.id.error_view).getVisibility());
        assertEachArticleOnce(activity, 211);
        // No request reached the server while offline, and the retry loaded the sections exactly
        // once.
        assertEquals(1, requestsTo("/api/sections.php"));
    }
}
