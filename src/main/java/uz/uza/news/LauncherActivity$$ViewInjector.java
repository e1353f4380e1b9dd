/*
 * Binds LauncherActivity's drawer layout from its layout id as a required view, failing with a
 * message naming the field if it is absent, and clears it on reset.
 */
package uz.uza.news;

import android.view.View;

import butterknife.ButterKnife;

public class LauncherActivity$$ViewInjector<T extends LauncherActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.navigation_drawer, "field 'mDrawerLayout'");
		target.mDrawerLayout = finder.castView(view, R.id.navigation_drawer, "field 'mDrawerLayout'");
	}

	@Override public void reset(T target) {
		target.mDrawerLayout = null;
	}
}
