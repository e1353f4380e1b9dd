/*
 * Binds the sectionsList view of the inflated layout to SectionsFragment.mSectionsList for
 * ButterKnife, and clears that field again on reset.
 */
package uz.uza.news.activities;

import android.view.View;

import butterknife.ButterKnife;

import uz.uza.news.R;

public class SectionsFragment$$ViewInjector<T extends SectionsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sectionsList, "field 'mSectionsList'");
        target.mSectionsList = finder.castView(view, R.id.sectionsList, "field 'mSectionsList'");
    }

    @Override
    public void reset(T target) {
        target.mSectionsList = null;
    }
}
