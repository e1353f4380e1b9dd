/*
 * Turns the news list into a search result list: setSearchQuery stores the query, shows loading
 * and forces page 1, and each page is a SearchPageTask carrying the query. The toolbar is hidden
 * and titles render as HTML. The query is restored in onCreate so isPageNeedToLoad can read it
 * when onViewCreated runs.
 */
package uz.uza.news.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import icepick.Icepick;
import icepick.Icicle;

import uz.uza.news.network.PageTask;
import uz.uza.news.network.SearchPageTask;

@SuppressWarnings("ConstantConditions")
public class SearchFragment extends NewsFragment {

    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news", SearchFragment.class.getName());

    @Icicle String mSearchQuery;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views do not exist yet; the parent restores the state again in onViewCreated.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Only stored here, since mToolbar is not injected until onViewCreated.
        setToolbarVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // render HTML in search result titles
        getAdapter().setShowHtmlTitles(true);
    }

    @Override
    protected boolean isPageNeedToLoad() {
        // A null or empty query loads nothing, even with an empty list.
        return !TextUtils.isEmpty(getSearchQuery()) && super.isPageNeedToLoad();
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }

    public void setSearchQuery(String query) {
        // Stored before the forced load, because getBackgroundTask reads mSearchQuery.
        mSearchQuery = query;
        setFragmentDataLoading(true);
        setNextPage(FIRST_PAGE, true);
    }

    @Override
    public PageTask getBackgroundTask() {
        return new SearchPageTask(COMPONENT, getPendingPage()).withQuery(mSearchQuery);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after the parent has saved the shared fields and adapter items.
        Icepick.saveInstanceState(this, outState);
    }
}
