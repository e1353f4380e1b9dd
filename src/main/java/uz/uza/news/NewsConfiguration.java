/*
 * Wraps one private preferences file for settings: language, cloud message id, subscribed sections
 * and a first-launch flag. The language is stored as JSON and cached in mLanguage. On each write
 * to its key, the preference listener reloads it, relocalizes the application and notifies
 * registered listeners. Reads and writes lock on the preferences object.
 */
package uz.uza.news;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import uz.uza.news.api.entity.Language;

public final class NewsConfiguration implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String PREFERENCE_NAME = "news:configurations";

    public static final String LANGUAGE_KEY = "news:language";

    private static final String GOOGLE_CLOUD_MESSAGE_KEY = "news:google_cloud_id";

    private static final String LAUNCH_KEY = "news:application_created";

    private static final String SUBSCRIBED_KEY = "news:subscription";

    private final List<OnLanguageChangeListener> mCallbacks = new ArrayList<>();

    private final Gson mGson = new Gson();

    private final SharedPreferences mPreferences = NewsApplication.sContext.getSharedPreferences(
            PREFERENCE_NAME, Context.MODE_PRIVATE);

    /**
     * This initializer runs after mPreferences and mGson are set, because getLanguage depends on
     * both; declaring it above them would break construction.
     */
    private Language mLanguage = getLanguage();

    public NewsConfiguration() {
        mPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    public void setSubscribed(String sections) {
        put(SUBSCRIBED_KEY, sections);
    }

    public String getSubscribed() {
        return getString(SUBSCRIBED_KEY, null);
    }

    public void setGCMIdentifier(String identifier) {
        put(GOOGLE_CLOUD_MESSAGE_KEY, identifier);
    }

    public String getGCMIdentifier() {
        return getString(GOOGLE_CLOUD_MESSAGE_KEY, null);
    }

    /**
     * Returns false only on a call that finds the flag unset, and sets the flag then, so the first
     * call after install reports false and later calls report true.
     */
    public boolean hasLaunchedBefore() {
        boolean exists;
        synchronized (mPreferences) {
            exists = mPreferences.getBoolean(LAUNCH_KEY, false);
        }
        if (!exists) {
            synchronized (mPreferences) {
                mPreferences.edit().putBoolean(LAUNCH_KEY, true).apply();
            }
        }
        return exists;
    }

    public void addLanguageChangeListener(OnLanguageChangeListener callback) {
        mCallbacks.add(callback);
    }

    public void removeLanguageChangeListener(OnLanguageChangeListener callback) {
        mCallbacks.remove(callback);
    }

    public void put(String key, String value) {
        synchronized (mPreferences) {
            mPreferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        synchronized (mPreferences) {
            return mPreferences.getString(key, defValue);
        }
    }

    public void putLanguage(Language value) {
        // The new language reaches mLanguage only through onSharedPreferenceChanged, not directly
        // here.
        put(LANGUAGE_KEY, mGson.toJson(value));
    }

    public Language getLanguage() {
        Language language = null;
        synchronized (mPreferences) {
            if (mPreferences.contains(LANGUAGE_KEY)) {
                // Returns null when no language was ever stored.
                language = mGson.fromJson(mPreferences.getString(LANGUAGE_KEY, ""), Language.class);
            }
        }
        return language;
    }

    public Language getSelectedLanguage() {
        return mLanguage;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (key) {
            case LANGUAGE_KEY:
                mLanguage = getLanguage();
                NewsApplication.sContext.changeApplicationLanguage(mLanguage);

                for (OnLanguageChangeListener callback : mCallbacks) {
                    // Listeners are called in the order they were added, with fromUser always
                    // true, after the application locale has changed.
                    callback.onLanguageChanged(true, mLanguage);
                }
                break;
        }
    }

    public interface OnLanguageChangeListener {

        void onLanguageChanged(boolean fromUser, Language language);
    }
}
