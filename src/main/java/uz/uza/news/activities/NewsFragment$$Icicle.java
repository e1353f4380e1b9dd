/*
 * Copies six state fields of a NewsFragment into a Bundle and back, each under a key built from
 * this class's prefix in H. restore returns at once on a null Bundle, so a fresh fragment keeps
 * its field initializers; it reads its own entries before calling the superclass, while save calls
 * the superclass first and then writes them.
 */
package uz.uza.news.activities;

import android.os.Bundle;

import icepick.Injector;

/**
 * Loader for {@link NewsFragment}'s state.
 */
public class NewsFragment$$Icicle<T extends NewsFragment> extends Injector.Object<T> {
  /**
   * The prefix keeps these keys apart from those of subclass loaders, which use their own helper.
   */
  private static final Injector.Helper H = new Injector.Helper("uz.uza.news.activities.NewsFragment$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Assigns the fields directly, so they must stay non-private in NewsFragment.
    target.mToolbarVisibility = H.getInt(state, "mToolbarVisibility");
    target.mPendingPage = H.getInt(state, "mPendingPage");
    target.mCurrentSection = H.getParcelable(state, "mCurrentSection");
    target.mSwipeOnRefreshAllowed = H.getBoolean(state, "mSwipeOnRefreshAllowed");
    target.mOriginalTitle = H.getCharSequence(state, "mOriginalTitle");
    target.mReturnOriginalTitle = H.getBoolean(state, "mReturnOriginalTitle");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mToolbarVisibility", target.mToolbarVisibility);
    H.putInt(state, "mPendingPage", target.mPendingPage);
    H.putParcelable(state, "mCurrentSection", target.mCurrentSection);
    H.putBoolean(state, "mSwipeOnRefreshAllowed", target.mSwipeOnRefreshAllowed);
    H.putCharSequence(state, "mOriginalTitle", target.mOriginalTitle);
    H.putBoolean(state, "mReturnOriginalTitle", target.mReturnOriginalTitle);
  }
}
