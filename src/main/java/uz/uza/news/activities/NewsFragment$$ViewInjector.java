/*
 * Binds five views of the inflated fragment layout to NewsFragment's fields by resource id, and
 * reset sets them back to null. inject looks up each id as a required view, then casts it to the
 * field's type.
 */
package uz.uza.news.activities;

import android.view.View;

import butterknife.ButterKnife;

import uz.uza.news.R;

public class NewsFragment$$ViewInjector<T extends NewsFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted field name goes into the failure message when an id is missing from the layout or
   * the view has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.news_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.news_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.featured_logo, "field 'mFeaturedLogo'");
    target.mFeaturedLogo = finder.castView(view, R.id.featured_logo, "field 'mFeaturedLogo'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = finder.castView(view, R.id.error_view, "field 'mErrorView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * After this, the fragment holds no views until the next inject.
   */
  @Override public void reset(T target) {
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mFeaturedLogo = null;
    target.mErrorView = null;
    target.mToolbar = null;
  }
}
