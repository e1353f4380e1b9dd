/*
 * Copies four ArticleActivity fields to and from a saved-state Bundle, using each field's name as
 * the key passed through a helper built with this class's prefix. Restoring returns early on a
 * null bundle, and both directions also run the superclass step for any inherited state.
 */
package uz.uza.news;

import android.os.Bundle;

import icepick.Injector;

public class ArticleActivity$$Icicle<T extends ArticleActivity> extends Injector.Object<T> {

	private static final Injector.Helper H = new Injector.Helper("uz.uza.news.ArticleActivity$$Icicle.");

	@Override
	public void restore(T target, Bundle state) {
		if (state == null) {
			return;
		}
		target.mArticle = H.getParcelable(state, "mArticle");
		target.mAboutPage = H.getBoolean(state, "mAboutPage");
		target.mSectionName = H.getString(state, "mSectionName");
		target.mUrl = H.getString(state, "mUrl");
		super.restore(target, state);
	}

	@Override
	public void save(T target, Bundle state) {
		super.save(target, state);
		H.putParcelable(state, "mArticle", target.mArticle);
		H.putBoolean(state, "mAboutPage", target.mAboutPage);
		H.putString(state, "mSectionName", target.mSectionName);
		H.putString(state, "mUrl", target.mUrl);
	}

}
