/*
 * Fetches one page of search results, reusing PageTask's page number, NewsPresenter and
 * failedPresenter; PageTask's section and update fields are ignored. The query must be set with
 * withQuery before the task runs.
 */
package uz.uza.news.network;

import android.content.ComponentName;

import codetail.project.sallt.Presenter;

import java.util.List;

import retrofit.RetrofitError;

import uz.uza.news.NewsApplication;
import uz.uza.news.api.UzaService;
import uz.uza.news.api.entity.Article;

public class SearchPageTask extends PageTask {

    private String mSearchQuery;

    public SearchPageTask(ComponentName callback, int page) {
        super(callback, page);
    }

    public SearchPageTask withQuery(String query) {
        mSearchQuery = query;
        return this;
    }

    @Override
    public Presenter doInBackground(Void... params) {
        UzaService service = NewsApplication.sService;

        Presenter presenter;
        try {
            List<Article> result = service.search(mSearchQuery, getPage());
            // On page 1 a hot result is moved to the top, as with news pages.
            presenter = new NewsPresenter(getPage(), ArticlesHelper
                  .putHotArticleOnTopOfTheList(getPage(), result));
        } catch (RetrofitError error) {
            error.printStackTrace();
            presenter = failedPresenter();
        }

        return presenter;
    }
}
