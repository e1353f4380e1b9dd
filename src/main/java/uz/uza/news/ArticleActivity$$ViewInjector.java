/*
 * Binds ArticleActivity's web view, error view and toolbar to views looked up by layout id. Each
 * lookup is required, so a missing id fails with a message naming the field. reset clears the same
 * three fields so the activity stops holding the views.
 */
package uz.uza.news;

import android.view.View;

import butterknife.ButterKnife;

public class ArticleActivity$$ViewInjector<T extends ArticleActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
		target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
		view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
		target.mErrorView = finder.castView(view, R.id.error_view, "field 'mErrorView'");
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
	}

	@Override public void reset(T target) {
		target.mWebView = null;
		target.mErrorView = null;
		target.mToolbar = null;
	}
}
