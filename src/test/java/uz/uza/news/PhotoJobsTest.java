/*
 * Covers photo galleries. Choosing the photo section hides the news list behind a gallery list
 * fragment, and tapping a gallery opens a grid screen. Back restores the section picked before,
 * and the tests also cover failed loads on the grid screen and on the gallery list. open builds an
 * activity from an intent, sets it up and settles; galleryIntent names the screen and carries the
 * gallery id under "PhotoGrid:id" with a title.
 */
package uz.uza.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import uz.uza.news.activities.PhotoNewsFragment;

public class PhotoJobsTest extends AppTestBase {

    /**
     * The bound lets one helper start PhotosActivity, a PhotoNewsActivity subtype, and return
     * either one as the base type.
     */
    static PhotoNewsActivity open(Class<? extends PhotoNewsActivity> screen, Intent intent) {
        PhotoNewsActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    static Intent galleryIntent(Class<?> screen, long id) {
        return new Intent().setClassName("uz.uza.news", screen.getName())
                .putExtra("PhotoGrid:id", id).putExtra(Intent.EXTRA_TITLE, "Fotogalereya");
    }

    @Test
    public void thePhotoSectionListsTheGalleriesAndOpensOne() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        // Section 2 is picked before the photo section, so back has a section other than the first
        // to return to.
        NewsListJobsTest.pickSection(activity, 2);
        NewsListJobsTest.pickSection(activity, 4);

        PhotoNewsFragment photos = (PhotoNewsFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoNewsFragment.TAG);
        // The news fragment is hidden, not removed, so it can reappear with its section on back.
        assertTrue(activity.getNewsFragment().isHidden());
        assertEquals("Fotogalereya", ((Toolbar) photos.getView().findViewById(R.id.toolbar)).getTitle());
        assertEquals(4, activity.getSectionsFragment().getSelected());
        assertEquals(10, photos.getAdapter().getItems().size());
        assertEquals(161, photos.getAdapter().getItem(0).id);

        RecyclerView list = (RecyclerView) photos.getView().findViewById(R.id.news_list);
        list.getChildAt(0).performClick();
        // Robolectric records started activities instead of running them, so the gallery screen is
        // built by hand from the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoNewsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(161, started.getLongExtra("PhotoGrid:id", 0));
        PhotoNewsActivity gallery = open(PhotoNewsActivity.class, started);
        assertEquals("Fotogalereya", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
        // The grid shows the 3 photos of gallery 161.
        assertEquals(3, ((GridView) gallery.findViewById(R.id.photos_grid)).getAdapter().getCount());

        // Back removes the photo fragment and shows the news list again at section 2, not the
        // first section.
        activity.onBackPressed();
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PhotoNewsFragment.TAG));
        assertEquals(View.VISIBLE, activity.getNewsFragment().getView().getVisibility());
        assertEquals("Iqtisodiyot", activity.getNewsFragment().getCurrentSection().name);
        assertEquals(2, activity.getSectionsFragment().getSelected());
    }

    @Test
    public void theOlderPhotoScreenShowsAGalleryTheSameWay() {
        storeLanguage("uz");
        // PhotosActivity takes the same kind of intent and shows the 4 photos of gallery 152.
        PhotoNewsActivity screen = open(PhotosActivity.class, galleryIntent(PhotosActivity.class, 152));
        assertEquals(4, ((GridView) screen.findViewById(R.id.photos_grid)).getAdapter().getCount());
    }

    @Test
    public void aFailedGalleryLoadLeavesTheScreenAsItIs() {
        storeLanguage("uz");
        server.setDown(true);
        // With the server down, the single gallery request fails and the grid gets no adapter, but
        // the toolbar still shows its title.
        PhotoNewsActivity screen = open(PhotoNewsActivity.class, galleryIntent(PhotoNewsActivity.class, 152));
        assertEquals(1, requestsTo("/api/gallery.php?id=152&"));
        assertNull(((GridView) screen.findViewById(R.id.photos_grid)).getAdapter());
        assertEquals("Fotogalereya", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void retryAfterAFailedGalleryListLoadsTheGalleries() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        // The server is down before the photo section is chosen, so the first gallery list page
        // fails and the error view appears.
        server.setDown(true);
        NewsListJobsTest.pickSection(activity, 4);
        PhotoNewsFragment photos = (PhotoNewsFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoNewsFragment.TAG);
        View errorView = photos.getView().findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());

        server.setDown(false);
        // Retry asks for page 1 again, which makes 2 requests for it in all.
        errorView.findViewById(R.id.error_retry).performClick();
        settle();
        assertEquals(2, requestsTo("/api/galleryList.php?page=1&"));
        assertEquals(10, photos.getAdapter().getItems().size());
        assertEquals(View.GONE, errorView.getVisibility());
    }
}
