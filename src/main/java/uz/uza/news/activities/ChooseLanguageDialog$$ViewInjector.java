/*
 * Binds the three views of a ChooseLanguageDialog from its root view: each id is looked up as a
 * required view, cast to the type of its field and stored there, and reset sets the same three
 * fields back to null.
 */
package uz.uza.news.activities;

import android.view.View;

import butterknife.ButterKnife;

import uz.uza.news.R;

public class ChooseLanguageDialog$$ViewInjector<T extends ChooseLanguageDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name is
    // the text used to describe the missing binding.
    view = finder.findRequiredView(source, R.id.languages_list, "field 'mLanguagesListView'");
    target.mLanguagesListView = finder.castView(view, R.id.languages_list, "field 'mLanguagesListView'");
    view = finder.findRequiredView(source, R.id.progress_circular, "field 'mProgressCircular'");
    target.mProgressCircular = finder.castView(view, R.id.progress_circular, "field 'mProgressCircular'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = finder.castView(view, R.id.error_view, "field 'mErrorView'");
  }

  @Override public void reset(T target) {
    // Clears exactly the fields that inject fills, so the target holds no view references after a
    // reset.
    target.mLanguagesListView = null;
    target.mProgressCircular = null;
    target.mErrorView = null;
  }
}
