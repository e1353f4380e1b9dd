/*
 * Unit checks that need no screen: hot-article reordering, the endless scroller's trigger, the
 * adapter's row count and types, the flat indexing of Sections, and parcel round trips. SECTIONS
 * is a sample JSON with a general section, two sections and two help sections, read with Gson.
 * article builds a minimal Article whose title comes from its id, and ids maps a list to its ids.
 */
package uz.uza.news.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uz.uza.news.AppTestBase;
import uz.uza.news.activities.NewsAdapter;
import uz.uza.news.api.entity.Article;
import uz.uza.news.api.entity.Section;
import uz.uza.news.api.entity.Sections;
import uz.uza.news.utils.EndlessScroller;
import uz.uza.news.utils.ParcelableUtils;

public class NewsRulesTest extends AppTestBase {
    static final String SECTIONS = "{\"general\":{\"id\":\"0\",\"name\":\"Main\"},"
            + "\"sections\":[{\"id\":\"1\",\"name\":\"Politics\"},{\"id\":\"photo\",\"name\":\"Photo\"}],"
            + "\"helpSections\":[{\"id\":\"about\",\"name\":\"About\",\"url\":\"/about/\"},{\"id\":\"subscribe\",\"name\":\"Subscribe\"}]}";

    static Article article(long id, boolean hot, String thumbnail) {
        Article article = new Article();
        article.id = id;
        article.hot = hot;
        article.thumbnail = thumbnail;
        article.title = "title " + id;
        return article;
    }

    static List<Long> ids(List<Article> articles) {
        List<Long> ids = new ArrayList<>();
        for (Article article : articles) {
            ids.add(article.id);
        }
        return ids;
    }

    @Test
    public void onlyPageOneMovesItsFirstHotArticleToTheTop() {
        // On page 1 the first hot article, 2, moves to the front while 3 stays put: [1,2,3]
        // becomes [2,1,3].
        List<Article> page = new ArrayList<>(Arrays.asList(article(1, false, ""), article(2, true, ""), article(3, true, "")));
        assertEquals(List.of(2L, 1L, 3L), ids(ArticlesHelper.putHotArticleOnTopOfTheList(1, page)));

        List<Article> later = new ArrayList<>(Arrays.asList(article(1, false, ""), article(2, true, "")));
        // On page 2 the hot article keeps its place.
        assertEquals(List.of(1L, 2L), ids(ArticlesHelper.putHotArticleOnTopOfTheList(2, later)));
    }

    @Test
    public void theScrollerAsksForMoreWithinFiveRowsOfTheEndOnceAtATime() {
        final int[] asked = {0};
        EndlessScroller scroller = new EndlessScroller();
        scroller.setCuesListener(new EndlessScroller.ScrollCues() {
            @Override
            public boolean onStartLoading() {
                asked[0]++;
                return true;
            }
        });
        // The arguments are first visible, visible count and total. 20+14=34 is six short of 40,
        // so nothing is asked.
        scroller.onScroll(null, 20, 14, 40);
        assertEquals(0, asked[0]);
        // 21+14=35 is within five of 40 and asks once. At 22 the scroller is still awaiting, so it
        // does not ask again.
        scroller.onScroll(null, 21, 14, 40);
        scroller.onScroll(null, 22, 14, 40);
        assertEquals(1, asked[0]);
        // Clearing the awaiting flag lets the next scroll near the end ask again.
        scroller.setAwaiting(false);
        scroller.onScroll(null, 22, 14, 40);
        assertEquals(2, asked[0]);
    }

    @Test
    public void adapterCountsTheLoadingRowOnlyUnderArticlesAndTypesRowsByThumbnail() {
        NewsAdapter adapter = new NewsAdapter(RuntimeEnvironment.getApplication());
        adapter.setShowPageLoading(true);
        // With no articles the loading row is not counted, so the count is 0.
        assertEquals(0, adapter.getItemCount());

        // Four articles plus the loading row make 5. Article 2 is hot but not first, so it is
        // standard, and thumbnails "null" and "" both count as missing.
        adapter.addAll(Arrays.asList(article(1, false, "/a.jpg"), article(2, true, "/b.jpg"),
                article(3, false, "null"), article(4, false, "")));
        assertEquals(5, adapter.getItemCount());
        assertEquals(NewsAdapter.STANDARD_ARTICLE, adapter.getItemViewType(0));
        assertEquals(NewsAdapter.STANDARD_ARTICLE, adapter.getItemViewType(1));
        assertEquals(NewsAdapter.NO_THUMBNAIL_PROVIDED_ARTICLE, adapter.getItemViewType(2));
        assertEquals(NewsAdapter.NO_THUMBNAIL_PROVIDED_ARTICLE, adapter.getItemViewType(3));
        assertEquals(NewsAdapter.LOADING_VIEW, adapter.getItemViewType(4));

        Bundle state = new Bundle();
        // Saved state holds the loading flag. Turning the flag off afterwards drops the count to
        // 4, but the restored adapter still counts 5.
        adapter.onSaveInstanceState(state);
        adapter.setShowPageLoading(false);
        assertEquals(4, adapter.getItemCount());
        NewsAdapter restored = new NewsAdapter(RuntimeEnvironment.getApplication());
        restored.onRestoreInstanceState(state);
        assertEquals(5, restored.getItemCount());

        NewsAdapter hotFirst = new NewsAdapter(RuntimeEnvironment.getApplication());
        hotFirst.addAll(Arrays.asList(article(2, true, "")));
        // A hot article at position 0 gets the featured type.
        assertEquals(NewsAdapter.FEATURED_ARTICLE, hotFirst.getItemViewType(0));
    }

    @Test
    public void sectionsCountGeneralThenSectionsThenHelperSections() {
        // Items are indexed general first, then sections, then help sections: 1+2+2=5. So Photo is
        // at 2, About at 3, and index 5 gives null.
        Sections sections = new Gson().fromJson(SECTIONS, Sections.class);
        assertEquals(5, sections.getCount());
        assertEquals("Main", sections.getItemAt(0).name);
        assertEquals("Photo", sections.getItemAt(2).name);
        assertEquals("About", sections.getItemAt(3).name);
        assertNull(sections.getItemAt(5));
        assertEquals(2, sections.findPhotosSection());
        assertEquals(3, sections.indexOf(sections.getItemAt(3)));
        // A separately parsed Section with Politics' id 1 is not found and gives -1.
        assertEquals(-1, sections.indexOf(new Gson().fromJson("{\"id\":\"1\"}", Section.class)));
        assertTrue(sections.isHelperSection(sections.getItemAt(4)));
        assertFalse(sections.isHelperSection(sections.getItemAt(1)));
        // drawDivider is true at 0 and 2, the last items of the general and sections groups, and
        // false at 1.
        assertTrue(sections.drawDivider(0));
        assertFalse(sections.drawDivider(1));
        assertTrue(sections.drawDivider(2));

        // With no general section, index 0 is the first section and index 1 gives null, through
        // both getItemAtSafe and getItemAt.
        Sections noGeneral = new Gson().fromJson("{\"sections\":[{\"id\":\"1\"}]}", Sections.class);
        assertEquals("1", noGeneral.getItemAtSafe(0).id);
        assertNull(noGeneral.getItemAtSafe(1));
        assertEquals("1", noGeneral.getItemAt(0).id);
        assertNull(noGeneral.getItemAt(1));
    }

    @Test
    public void parcelsCarryArticlesSectionsAndNullListItems() {
        Article article = new Gson().fromJson("{\"id\":7,\"sectionId\":\"1\",\"title\":\"T\",\"sectionTitle\":\"S\","
                + "\"date\":\"01.01.2026 10:00:00\",\"url\":\"/n/7\",\"shareUrl\":\"/s/7\",\"hot\":true,\"img\":\"/i.jpg\"}", Article.class);
        // humanDate is not in the JSON, so it is set by hand to check that it round-trips.
        article.humanDate = "now";
        // The null item checks that writeList and readList keep null entries.
        List<Article> list = new ArrayList<>(Arrays.asList(article, null));
        Parcel parcel = Parcel.obtain();
        ParcelableUtils.writeList(list, parcel, 0);
        // A null list is written as well; it reads back as an empty list.
        ParcelableUtils.writeList(null, parcel, 0);
        new Gson().fromJson(SECTIONS, Sections.class).writeToParcel(parcel, 0);
        new Gson().fromJson("{\"sections\":[{\"id\":\"1\"}]}", Sections.class).writeToParcel(parcel, 0);
        // The parcel is rewound to read the values back in the order they were written.
        parcel.setDataPosition(0);

        List<Article> read = ParcelableUtils.readList(parcel, Article.CREATOR);
        assertEquals(2, read.size());
        assertNull(read.get(1));
        Article copy = read.get(0);
        // JSON sectionTitle becomes sectionName and img becomes thumbnail, and all ten values
        // survive the parcel.
        assertEquals(Arrays.asList(7L, "1", "T", "S", "01.01.2026 10:00:00", "/n/7", "/s/7", true, "/i.jpg", "now"),
                Arrays.asList(copy.id, copy.sectionId, copy.title, copy.sectionName, copy.date, copy.url,
                        copy.shareUrl, copy.hot, copy.thumbnail, copy.humanDate.toString()));
        assertTrue(ParcelableUtils.readList(parcel, Article.CREATOR).isEmpty());
        Sections sections = Sections.CREATOR.createFromParcel(parcel);
        assertEquals(5, sections.getCount());
        // The help section's url survives parceling, and the photo section is still found at index
        // 2.
        assertEquals("/about/", sections.getItemAt(3).url);
        assertEquals(2, sections.findPhotosSection());
        assertEquals("1", Sections.CREATOR.createFromParcel(parcel).getItemAt(0).id);
        parcel.recycle();
    }
}
