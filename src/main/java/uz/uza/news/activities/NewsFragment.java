/*
 * Shows a paged, pull-to-refresh list of articles for the current section, with a toolbar, a logo
 * placeholder and an error view. A page is requested through setNextPage: it records mPendingPage
 * and, when the page changed or the call is forced, onPaginationChanged starts a PageTask and
 * keeps it in mPendingTasks under that page. Results come back through addArticles, which drops
 * the task and releases the EndlessScroller. The scroller asks for the next page through
 * mCuesHandler, and a swipe fetches only articles newer than the top rows. onViewCreated must
 * inject views, restore state and build the adapter before any of this runs.
 */
package uz.uza.news.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import codetail.project.sallt.BackgroundTask;

import icepick.Icepick;
import icepick.Icicle;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import uz.uza.news.Constants;
import uz.uza.news.LauncherActivity;
import uz.uza.news.R;
import uz.uza.news.SearchActivity;
import uz.uza.news.activities.base.BaseFragment;
import uz.uza.news.api.entity.Article;
import uz.uza.news.api.entity.Language;
import uz.uza.news.api.entity.Section;
import uz.uza.news.network.ApplicationLaunchedTask;
import uz.uza.news.network.PageTask;
import uz.uza.news.utils.DividerDecoration;
import uz.uza.news.utils.EndlessScroller;
import uz.uza.news.utils.NetworkUtils;
import uz.uza.news.utils.ThemeUtils;
import uz.uza.news.widget.ErrorView;
import uz.uza.news.widget.RetryListener;

/**
 * @see PhotoNewsFragment
 * @see SearchFragment
 */
public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Passed to every PageTask built by getBackgroundTask; subclasses declare their own.
     */
    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news", NewsFragment.class.getName());
    /**
     * Pages count from 1; loading page 1 empties the list and starts it over.
     */
    public static final int FIRST_PAGE = 1;

    @InjectView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.news_list) RecyclerView mListView;
    @InjectView(R.id.featured_logo) ImageView mFeaturedLogo;
    @InjectView(R.id.error_view) ErrorView mErrorView;
    @InjectView(R.id.toolbar) Toolbar mToolbar;

    @Icicle int mToolbarVisibility = View.VISIBLE;
    @Icicle int mPendingPage = FIRST_PAGE;
    @Icicle Section mCurrentSection;
    @Icicle boolean mSwipeOnRefreshAllowed = true;
    @Icicle CharSequence mOriginalTitle;
    @Icicle boolean mReturnOriginalTitle;

    /**
     * Both are created in onViewCreated and are null before it.
     */
    private EndlessScroller mScroller;
    private NewsAdapter mAdapter;

    /**
     * Running page tasks by page number; an entry goes when addArticles receives that page or when
     * a section change cancels them all.
     */
    private final HashMap<Integer, BackgroundTask> mPendingTasks = new HashMap<>();

    /**
     * Asks for the next page only while the adapter still shows its page-loading row; the return
     * value tells whether a load was started.
     */
    private EndlessScroller.ScrollCues mCuesHandler = new EndlessScroller.ScrollCues() {
        @Override
        public boolean onStartLoading() {
            if (mAdapter.isPageLoadingViewVisible()) {
                // For example, pending page 3 requests page 4, which differs, so a task starts
                // without forcing.
                setNextPage(mPendingPage + 1);
                return true;
            }
            return false;
        }
    };

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_list_fragment, container, false);
    }

    /**
     * getIdentifier returns 0 when no string is named "connection_error_" plus the language code,
     * so such codes and a null language both fall back to the English string.
     */
    public static int getOfflineTitle(@Nullable final Language lang, final Resources res) {
        int connectionId;
        if (lang != null) {
            connectionId = res.getIdentifier("connection_error_" + lang.code, "string", "uz.uza.news");
        } else {
            // locale is not defined yet
            connectionId = R.string.connection_error_en;
        }
        if (connectionId == 0) {
            connectionId = R.string.connection_error_en;
        }
        return connectionId;
    }

    /**
     * Same lookup as getOfflineTitle for the retry button text, with error_view_retry as the
     * fallback.
     */
    public static int getOfflineRetryTitle(@Nullable final Language lang, final Resources res) {
        int retryId;
        if (lang != null) {
            retryId = res.getIdentifier("error_view_retry_" + lang.code, "string", "uz.uza.news");
        } else {
            // locale is not defined yet
            retryId = R.string.error_view_retry;
        }
        if (retryId == 0) {
            retryId = R.string.error_view_retry;
        }
        return retryId;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be injected and state restored before setupToolbarInternal, which reads
        // mToolbar and mToolbarVisibility.
        ButterKnife.inject(this, view);
        Icepick.restoreInstanceState(this, savedInstanceState);

        setupToolbarInternal();

        mErrorView.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                // When offline, checkNetworkConnection shows the offline error again and nothing
                // is fetched.
                if (checkNetworkConnection()) {
                    if (mPendingPage == FIRST_PAGE && mCurrentSection == null && getId() == R.id.news_fragment) {
                        // this is initial fetch of the main list's articles, we need all app config
                        // info now; search and photo lists never have a section and load their own
                        new ApplicationLaunchedTask().execute();
                    } else {
                        // Forced, so page 1 loads even when it is already the pending page.
                        setNextPage(FIRST_PAGE, true);
                    }
                }
            }
        });

        mScroller = new EndlessScroller();
        mScroller.setCuesListener(mCuesHandler);
        mAdapter = new NewsAdapter(getActivity());
        // The loading row must be shown for mCuesHandler to request further pages.
        mAdapter.setShowPageLoading(true);
        // Restores articles saved by onSaveInstanceState, which decides whether isPageNeedToLoad
        // fetches anything.
        mAdapter.onRestoreInstanceState(savedInstanceState);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(mAdapter);
        mListView.addItemDecoration(new DividerDecoration(getActivity()));
        mListView.addOnScrollListener(mScroller);

        mRefreshLayout.setOnRefreshListener(this);

        if (isPageNeedToLoad()) {
            // this should be done after mListView and mAdapter are cached
            setNextPage(FIRST_PAGE, true);
        }
    }

    /**
     * False before a language is chosen or when restored articles are already shown, so recreation
     * does not refetch.
     */
    protected boolean isPageNeedToLoad() {
        return getSelectedLanguage() != null && mAdapter.isEmpty();
    }

    /**
     * Drops the finished task for this page and clears the awaiting flag so the scroller may ask
     * for the next page. Page 1, a fresh list or the newer articles of a refresh, jumps back to
     * the top and goes above the rows shown, less those already there.
     */
    public void addArticles(int page, @Nullable List<Article> articles) {
        mPendingTasks.remove(page);
        if (page == FIRST_PAGE) {
            mListView.scrollToPosition(0);
            // For example, shown ids 10 and 9 with fetched ids 12, 11 and 10 leave 12 and 11 to
            // insert at the top.
            for (Article shown : mAdapter.getItems()) {
                for (Iterator<Article> each = articles.iterator(); each.hasNext();) {
                    if (each.next().id == shown.id) {
                        each.remove();
                    }
                }
            }
            mAdapter.addAll(0, articles);
        } else {
            mAdapter.addAll(articles);
        }
        // Lets the scroller ask for the next page again.
        mScroller.setAwaiting(false);
    }

    public NewsAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Unforced: asking for the page already pending does nothing.
     */
    public void setNextPage(final int nextPage) {
        setNextPage(nextPage, false);
    }

    /**
     * @param nextPage has-to-be pending page
     * @param force to force article loading, even if the pending page hasn't changed
     */
    public void setNextPage(final int nextPage, final boolean force) {
        // mPendingPage is set before the callback, so getBackgroundTask builds the task for the
        // new page; for example pending 2 and setNextPage(2) without force start nothing.
        final int currentPage = mPendingPage;
        mPendingPage = nextPage;
        if (nextPage != currentPage || force) {
            onPaginationChanged(currentPage, nextPage);
        }
    }

    public int getPendingPage() {
        return mPendingPage;
    }

    /**
     * Always calls onSectionChanged, which itself decides whether anything reloads.
     */
    public void setCurrentSection(@Nullable Section newSection) {
        final Section oldSection = mCurrentSection;
        mCurrentSection = newSection;
        onSectionChanged(oldSection, newSection);
    }

    @Nullable
    public Section getCurrentSection() {
        return mCurrentSection;
    }

    /**
     * Returns false when offline; the error view shows localized offline text only once a language
     * is selected, otherwise it is left as it is.
     */
    public boolean checkNetworkConnection() {
        if (!NetworkUtils.isOnline(getActivity())) {
            if (getSelectedLanguage() != null) {
                // setErrorView puts in the generic title and image, so the offline ones must be
                // set after it.
                setErrorView(true);
                mErrorView.setErrorSubtitle(null);
                mErrorView.setErrorImageResource(R.drawable.connection_error);
                mErrorView.setErrorTitle(getOfflineTitle(getConfigs().getSelectedLanguage(), getResources()));
                mErrorView.setRetryButtonText(getOfflineRetryTitle(getConfigs().getSelectedLanguage(), getResources()));
            }
            return false;
        }
        return true;
    }

    /**
     * Triggered either via {@link EndlessScroller.ScrollCues#onStartLoading()} or {@link
     * #setNextPage(int)}
     *
     * @param page to be pending
     */
    protected void onPaginationChanged(final int previousPage, final int page) {

        // Page 1 empties the list even when offline, so stale articles never stay under the error
        // view. A new list may have more pages, even if the last one ended.
        if (page == FIRST_PAGE) {
            mAdapter.clear();
            mAdapter.setShowPageLoading(true);
            if (!checkNetworkConnection()) {
                return;
            }

            // With no data yet this hides the list, shows the logo and holds the scroller.
            setFragmentDataLoading(true);
        }

        final BackgroundTask<Void> task = getBackgroundTask();
        task.execute();
        // Keyed by mPendingPage, which setNextPage has already set to page.
        mPendingTasks.put(mPendingPage, task);
    }

    protected void onSectionChanged(final Section oldSection, final Section newSection) {
        // Falls back to the app name when no section is set.
        mToolbar.setTitle(newSection == null ? getString(R.string.app_name) : newSection.name);

        // Reference comparison. Any other section, the first one set after a launch or a language
        // change too, drops the pending page tasks and loads its own first page.
        if (newSection != oldSection) {
            // abort previous tasks through the cancels
            Collection<BackgroundTask> tasks = mPendingTasks.values();
            for (BackgroundTask each : tasks) {
                each.cancel(true);
            }
            // Clearing the values view empties mPendingTasks itself.
            tasks.clear();

            // force 1st page loading
            setNextPage(FIRST_PAGE, true);
        }
    }

    /**
     * Builds the task for the pending page, with the section id or null for the list without a
     * section; subclasses override it to load other content.
     */
    public PageTask getBackgroundTask() {
        final String sectionId = mCurrentSection == null ? null : mCurrentSection.id;
        return new PageTask(COMPONENT, mPendingPage).withSection(sectionId);
    }

    public void setFragmentDataLoading(boolean isLoading) {
        // Loading means no data yet, finished means data shown: true gives (true, false), false
        // gives (false, true).
        setFragmentDataLoading(isLoading, !isLoading);
    }

    /**
     *
     * @param isLoading     to show the upper articles loading progress circle
     * @param hasAnyData    independent of "loading" state, because on page loading it can be "true"
     */
    public void setFragmentDataLoading(final boolean isLoading, final boolean hasAnyData) {
        // Any load state hides the error view.
        mErrorView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(isLoading);
        mFeaturedLogo.setVisibility(hasAnyData ? View.GONE : View.VISIBLE);
        mListView.setVisibility(hasAnyData ? View.VISIBLE : View.GONE);
        // Holds the scroller only while the whole list is loading, so no page 2 is requested
        // before page 1 arrives.
        mScroller.setAwaiting(!hasAnyData && isLoading);
        // A title set with returnOriginalAfterFetching goes back once data is shown.
        if (!isLoading && hasAnyData && mReturnOriginalTitle) {
            setTemporaryTitle(null, false);
        }
    }

    /** Allow/disallow swipe pull down gesture */
    public void setSwipeOnRefreshAllowed(final boolean allowed) {
        // Only onRefresh reads this; the gesture still starts the spinner, which onRefresh then
        // stops.
        mSwipeOnRefreshAllowed = allowed;
    }

    public boolean isSwipeOnRefreshAllowed() {
        return mSwipeOnRefreshAllowed;
    }

    /**
     * Before views are injected only the value is stored; onViewCreated applies it.
     */
    public void setToolbarVisibility(int visibility) {
        mToolbarVisibility = visibility;
        if (mToolbar != null) {
            setupToolbarInternal();
        }
    }

    private int getDimensionPixelSize(int resId) {
        return getActivity().getResources().getDimensionPixelSize(resId);
    }

    /**
     * A non-null title saves the current one into mOriginalTitle and a null title restores it, so
     * two non-null calls in a row save the first temporary title as the original.
     */
    public void setTemporaryTitle(CharSequence title, boolean returnOriginalAfterFetching) {
        if (title == null) {
            mToolbar.setTitle(mOriginalTitle);
        } else {
            mOriginalTitle = mToolbar.getTitle();
            mToolbar.setTitle(title);
        }
        mReturnOriginalTitle = returnOriginalAfterFetching;
    }

    private void setupToolbarHeightDependentViewsIfNeeded() {
        // The refresh spinner starts lower when the toolbar is visible.
        mRefreshLayout.setProgressViewOffset(true, 0, mToolbarVisibility == View.VISIBLE ?
                getDimensionPixelSize(R.dimen.swipe_refresh_layout_offset_with_toolbar) :
                getDimensionPixelSize(R.dimen.swipe_refresh_layout_offset_without_toolbar));
        // keep the list below the toolbar unless the toolbar is gone
        final int topPadding = mToolbarVisibility != View.GONE ? ThemeUtils.getAttrDimensionPixelSize(getActivity(), R.attr.actionBarSize) : 0;
        mListView.setPadding(0, topPadding, 0, 0);
    }

    /**
     * Visibility and spacing always apply; the menu, navigation icon and title are set only when
     * the toolbar is visible.
     */
    private void setupToolbarInternal() {
        mToolbar.setVisibility(mToolbarVisibility);
        setupToolbarHeightDependentViewsIfNeeded();

        if (mToolbarVisibility == View.VISIBLE) {
            // Inflates only into an empty menu so repeated calls do not stack items.
            if (mToolbar.getMenu().size() == 0) {
                reInflateMenu();
            }
            mToolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ((LauncherActivity) getActivity()).triggerMenu();
                }
            });
            mToolbar.setTitle(mCurrentSection == null ? getString(R.string.app_name) : mCurrentSection.name);
        }
    }

    private void reInflateMenu() {
        // Clearing first lets language changes rebuild the menu without duplicates.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.news_framgent_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.change_language:
                        ChooseLanguageDialog.show(getActivity());
                        return true;

                    case R.id.action_search:
                        final Intent searchIntent = new Intent(Constants.ACTION_SEARCH);
                        searchIntent.setComponent(SearchActivity.COMPONENT);
                        startActivity(searchIntent);
                        return true;
                }
                // Other items are left unhandled.
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick fields and the adapter's items share one Bundle, read back in onViewCreated.
        Icepick.saveInstanceState(this, outState);
        mAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        if (mSwipeOnRefreshAllowed) {
            // With no rows there is no newest id, so the whole first page is loaded.
            if (mAdapter.isEmpty()) {
                setNextPage(FIRST_PAGE, true);
            } else {
                final Article top = mAdapter.getItem(0);
                // Math.min keeps the index in range: with one row both reads return that row.
                final Article second = mAdapter.getItem(Math.min(1, mAdapter.getItems().size() - 1));
                // Takes the larger of the first two ids, or the only row's id. For example, ids 120
                // and 135 give 135.
                final long lastArticleId = top.id < second.id ? second.id : top.id; // only 1st article can be the hottest one
                onRefresh(lastArticleId);
            }
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * This task is not put in mPendingTasks, so a section change does not cancel it.
     */
    protected void onRefresh(long lastArticleId) {
        getBackgroundTask().fetchNewArticlesSince(lastArticleId).execute();
    }

    public void setErrorView(boolean show) {
        // Always hides the logo and resets title and image to the generic ones, even when hiding.
        mFeaturedLogo.setVisibility(View.GONE);
        mErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
        mErrorView.setErrorTitle(R.string.error_view_oops);
        mErrorView.setErrorImageResource(R.drawable.error_view_cloud);
    }

    public void setErrorMessage(int titleRes) {
        mErrorView.setErrorTitle(titleRes);
    }

    @Override
    public void onLanguageChanged(boolean fromUser, final Language language) {
        super.onLanguageChanged(fromUser, language);
        // Rebuilds the menu after the base class handles the new language.
        reInflateMenu();
    }
}
