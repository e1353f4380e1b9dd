/*
 * Adds mSearchQuery to the NewsFragment state loader under its own key prefix; restore reads the
 * query before the inherited fields, save writes the inherited fields first, and a null Bundle
 * returns before either.
 */
package uz.uza.news.activities;

import android.os.Bundle;

import icepick.Injector;

/**
 * Loader for {@link SearchFragment}'s state.
 */
public class SearchFragment$$Icicle<T extends SearchFragment> extends NewsFragment$$Icicle<T> {
  private static final Injector.Helper H = new Injector.Helper("uz.uza.news.activities.SearchFragment$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mSearchQuery = H.getString(state, "mSearchQuery");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mSearchQuery", target.mSearchQuery);
  }
}
