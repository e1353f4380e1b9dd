/*
 * Activity base that subscribes to the shared configuration's language-change events while resumed
 * and unsubscribes on pause. Subclasses react by overriding onLanguageChanged, which does nothing
 * by default.
 */
package uz.uza.news.activities.base;

import android.os.Bundle;

import uz.uza.news.NewsApplication;
import uz.uza.news.NewsConfiguration;
import uz.uza.news.api.entity.Language;

public class LanguageDependedActivity extends BaseActivity implements NewsConfiguration.OnLanguageChangeListener {

    private NewsConfiguration mConfigurations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getNewsConfigurations returns null until this assignment runs in onCreate.
        mConfigurations = NewsApplication.sConfigurations;
    }

    public NewsConfiguration getNewsConfigurations() {
        return mConfigurations;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mConfigurations.addLanguageChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mConfigurations.removeLanguageChangeListener(this);
    }

    @Override
    public void onLanguageChanged(boolean fromUser, Language language) {
        //do nothing
    }
}
