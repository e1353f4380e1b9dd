/*
 * Loads one page of news articles for a fragment off the main thread. The chained setters
 * withSection and fetchNewArticlesSince must be called before the task runs, because
 * doInBackground sends their fields straight into getNewsList. Success gives a NewsPresenter that
 * ends the fragment's loading state and adds the page. A RetrofitError gives the presenter from
 * failedPresenter, which the subclasses reuse.
 */
package uz.uza.news.network;

import android.content.ComponentName;
import android.os.Parcel;

import codetail.project.sallt.BackgroundTask;
import codetail.project.sallt.Presenter;

import java.util.List;

import retrofit.RetrofitError;

import uz.uza.news.NewsApplication;
import uz.uza.news.R;
import uz.uza.news.activities.NewsFragment;
import uz.uza.news.api.UzaService;
import uz.uza.news.api.entity.Article;

public class PageTask extends BackgroundTask<Void> {

    private int mPage;
    private String mSection;
    /**
     * Default update flag "f", sent with mLastId 0 for ordinary page loads.
     */
    private String mUpdate = "f";
    private long mLastId;

    public PageTask(ComponentName callback, int page) {
        super(callback);
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }

    public PageTask withSection(String section) {
        mSection = section;
        return this;
    }

    public PageTask fetchNewArticlesSince(long id) {
        // A positive id sends "y" with that id; id 0 or below sends "f" with the id unchanged.
        // The newest articles are page 1's, which goes on top of the list.
        mUpdate = id > 0 ? "y" : "f";
        mLastId = id;
        mPage = 1;
        return this;
    }

    @Override
    public Presenter doInBackground(Void... params) {
        UzaService service = NewsApplication.sService;

        Presenter presenter;
        try {
            List<Article> result = service
                  .getNewsList(mSection, mPage, mUpdate, mLastId);
            presenter = new NewsPresenter(mPage, ArticlesHelper
                  .putHotArticleOnTopOfTheList(mPage, result));
        } catch (RetrofitError error) {
            error.printStackTrace();
            presenter = failedPresenter();
        }

        return presenter;
    }

    protected Presenter<NewsFragment> failedPresenter() {
        return new Presenter.Empty<NewsFragment>() {
            @Override public void apply(NewsFragment fragment) {
                // Only a failed first page shows the error view, because the list then has nothing
                // to show; for later pages only the page-loading indicator is turned off, and the
                // articles already shown stay.
                if (PageTask.this.getPage() == 1) {
                    fragment.setErrorView(true);
                    fragment.setErrorMessage(R.string.error_view_oops);
                }
                fragment.getAdapter().setShowPageLoading(false);
            }
        };
    }

    public static class NewsPresenter implements Presenter<NewsFragment> {

        final int page;
        final List<Article> articles;

        public NewsPresenter(int page, List<Article> articles) {
            this.page = page;
            // Relative times are worked out here, on the background thread where the presenter is
            // built, so apply only hands the prepared list to the fragment.
            this.articles = ArticlesHelper.setRelativeTimeSpan(articles);
        }

        @Override public void apply(NewsFragment fragment) {
            fragment.setFragmentDataLoading(false);
            fragment.addArticles(page, articles);
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
