/*
 * Binds the thumbnail, extra-information and title views of a NoImageArticle row from its item
 * view: each is a required view cast to the type of its field, and reset sets the same three
 * fields back to null.
 */
package uz.uza.news.activities;

import android.view.View;

import butterknife.ButterKnife;

import uz.uza.news.R;

public class NewsAdapter$NoImageArticle$$ViewInjector<T extends NewsAdapter.NoImageArticle> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The thumbnail is required even for rows without an image, so every row layout that passes
    // through NoImageArticle must contain all three ids.
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'mThumbnail'");
    target.mThumbnail = finder.castView(view, R.id.thumbnail, "field 'mThumbnail'");
    view = finder.findRequiredView(source, R.id.extra_information, "field 'mExtraInformation'");
    target.mExtraInformation = finder.castView(view, R.id.extra_information, "field 'mExtraInformation'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override public void reset(T target) {
    target.mThumbnail = null;
    target.mExtraInformation = null;
    target.mTitle = null;
  }
}
