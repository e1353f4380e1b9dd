/*
 * Saves SubscribeDialogController's list of checked section ids into a Bundle and restores it onto
 * the dialog; a null Bundle leaves the field untouched, so it stays null.
 */
package uz.uza.news.activities;

import android.os.Bundle;

import icepick.Injector;

public class SubscribeDialogController$$Icicle<T extends SubscribeDialogController> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("uz.uza.news.activities.SubscribeDialogController$$Icicle.");

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.mSelectedSections = H.getStringArrayList(state, "mSelectedSections");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);

        H.putStringArrayList(state, "mSelectedSections", target.mSelectedSections);
    }
}
