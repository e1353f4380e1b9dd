/*
 * Gives list fragments the same lifecycle contract as BaseFragment, but without Icepick state or
 * Salt registration. It takes the shared configuration in onCreate, listens for language changes
 * only while resumed, and calls onFirstTimeCreate when not restored from saved state.
 */
package uz.uza.news.activities.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;

import uz.uza.news.LauncherActivity;
import uz.uza.news.NewsApplication;
import uz.uza.news.NewsConfiguration;
import uz.uza.news.api.entity.Language;

public class BaseListFragment extends ListFragment implements NewsConfiguration.OnLanguageChangeListener {

    private NewsConfiguration mConfigs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConfigs = NewsApplication.sConfigurations;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            // Unlike BaseFragment, the host is cast to LauncherActivity, so this fragment can only
            // be attached to that activity.
            onFirstTimeCreate((LauncherActivity) getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so language events reach this fragment only while it
        // is resumed.
        mConfigs.addLanguageChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mConfigs.removeLanguageChangeListener(this);
    }

    public NewsConfiguration getConfigs() {
        return mConfigs;
    }

    /**
     * Override this method to do first time initialization
     * Called on {@link android.support.v4.app.ListFragment#onActivityCreated(android.os.Bundle)}
     */
    public void onFirstTimeCreate(LauncherActivity context) {

    }

    @Override
    public void onLanguageChanged(boolean fromUser, Language language) {
        //do nothing
    }
}
