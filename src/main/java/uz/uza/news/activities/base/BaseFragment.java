/*
 * Base support fragment that ties each subclass to the shared app configuration. It restores and
 * saves annotated state through Icepick. It listens for language changes and registers with the
 * Salt instance only between onResume and onPause. It calls onFirstTimeCreate once per fresh
 * creation. Subclasses override onFirstTimeCreate and onLanguageChanged instead of the lifecycle
 * methods.
 */
package uz.uza.news.activities.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import codetail.project.sallt.Salt;

import icepick.Icepick;

import uz.uza.news.NewsApplication;
import uz.uza.news.NewsConfiguration;
import uz.uza.news.api.UzaService;
import uz.uza.news.api.entity.Language;

public class BaseFragment extends Fragment implements NewsConfiguration.OnLanguageChangeListener {

    private NewsConfiguration mConfigs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring before subclass onCreate bodies continue means their Icepick fields already
        // hold the saved values there.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Shared application-wide configuration; getConfigs and the language helpers return or use
        // null until this runs.
        mConfigs = NewsApplication.sConfigurations;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bundle means the fragment is not being rebuilt from saved state, so first-time
        // setup is skipped after rotation or restore. The host must be a BaseActivity or the cast
        // throws ClassCastException.
        if (savedInstanceState == null) {
            onFirstTimeCreate((BaseActivity) getActivity());
        }
    }

    public boolean hasSelectedLanguage() {
        return getSelectedLanguage() != null;
    }

    @Nullable
    public Language getSelectedLanguage() {
        return getConfigs().getSelectedLanguage();
    }

    public UzaService getService() {
        return NewsApplication.sService;
    }

    public NewsConfiguration getConfigs() {
        return mConfigs;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached only while resumed and detached in onPause in reverse order, so a
        // paused fragment gets no language or Salt callbacks.
        mConfigs.addLanguageChangeListener(this);
        Salt.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Salt.getInstance().unregister(this);
        mConfigs.removeLanguageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Override this method to do first time initialization
     * Called on {@link Fragment#onActivityCreated(android.os.Bundle)}
     */
    public void onFirstTimeCreate(BaseActivity context) {

    }

    @Override
    public void onLanguageChanged(boolean fromUser, Language language) {
        //do nothing
    }
}
