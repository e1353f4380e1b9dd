/*
 * Copies SectionsFragment's selected position and section list into a Bundle on save, and back
 * onto the fragment on restore, through Icepick's helper.
 */
package uz.uza.news.activities;

import android.os.Bundle;

import icepick.Injector;

public class SectionsFragment$$Icicle<T extends SectionsFragment> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("uz.uza.news.activities.SectionsFragment$$Icicle.");

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle means there is no saved state, so the fragment keeps its field defaults.
        if (state == null) {
            return;
        }
        target.mSelectedPosition = H.getInt(state, "mSelectedPosition");
        target.mSections = H.getParcelable(state, "mSections");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);

        H.putInt(state, "mSelectedPosition", target.mSelectedPosition);
        H.putParcelable(state, "mSections", target.mSections);
    }
}
