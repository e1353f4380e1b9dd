/*
 * Tests language rules that need no screens: the configuration stores the chosen language, reads
 * it back and notifies listeners; the offline texts follow the language and fall back to English;
 * and LocaleUtils sets the locale on the given resources and on the default locale.
 */
package uz.uza.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uz.uza.news.activities.NewsFragment;
import uz.uza.news.api.entity.Language;
import uz.uza.news.utils.LocaleUtils;

public class LanguageRulesTest extends AppTestBase {

    @Test
    public void configurationReadsTheStoredLanguageBackAndTellsListeners() {
        final List<String> told = new ArrayList<>();
        NewsConfiguration.OnLanguageChangeListener listener = new NewsConfiguration.OnLanguageChangeListener() {
            @Override
            public void onLanguageChanged(boolean fromUser, Language language) {
                // Each notice is logged as "fromUser:code", for example "true:ru".
                told.add(fromUser + ":" + language.code);
            }
        };
        NewsApplication.sConfigurations.addLanguageChangeListener(listener);
        storeLanguage("ru");
        // The listener is removed between the two stores, so only the change to "ru" is logged.
        NewsApplication.sConfigurations.removeLanguageChangeListener(listener);
        storeLanguage("uz");

        assertEquals(List.of("true:ru"), told);
        assertEquals("uz", NewsApplication.getSelectedLanguage().code);
        // A new NewsConfiguration reads the stored "uz" back, and the default Locale follows it as
        // well.
        assertEquals("uz", new NewsConfiguration().getSelectedLanguage().code);
        assertEquals("uz", Locale.getDefault().getLanguage());
    }

    @Test
    public void offlineTextsFollowTheLanguageWithEnglishFallback() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Language ru = new Language();
        ru.code = "ru";
        Language unknown = new Language();
        unknown.code = "xx";

        assertEquals(R.string.connection_error_ru, NewsFragment.getOfflineTitle(ru, res));
        // An unknown code such as "xx", or a null language, falls back to the English title.
        assertEquals(R.string.connection_error_en, NewsFragment.getOfflineTitle(unknown, res));
        assertEquals(R.string.connection_error_en, NewsFragment.getOfflineTitle(null, res));
        assertEquals(R.string.error_view_retry_ru, NewsFragment.getOfflineRetryTitle(ru, res));
        // The retry fallback is error_view_retry, a string without a language suffix.
        assertEquals(R.string.error_view_retry, NewsFragment.getOfflineRetryTitle(unknown, res));
        assertEquals(R.string.error_view_retry, NewsFragment.getOfflineRetryTitle(null, res));
    }

    @Test
    public void localeUtilsUpdatesResourcesOnACopyAndRejectsNull() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // A copy of the configuration is passed in, so the check below can show that the given
        // object is left unchanged.
        Configuration given = new Configuration(res.getConfiguration());
        Configuration updated = LocaleUtils.updateResourceLocale(res, new Locale("ru"), given);

        assertEquals("ru", updated.locale.getLanguage());
        assertEquals("ru", res.getConfiguration().locale.getLanguage());
        assertEquals("ru", Locale.getDefault().getLanguage());
        // The returned configuration and the resources both have "ru", while the configuration
        // that was passed in keeps its old locale.
        assertFalse("ru".equals(given.locale.getLanguage()));
        // The overload without a configuration rejects a null locale with IllegalArgumentException
        // before changing anything.
        try {
            LocaleUtils.updateResourceLocale(res, null);
            fail();
        } catch (IllegalArgumentException expected) {
            // the locale stays
        }
        assertEquals("ru", Locale.getDefault().getLanguage());
    }
}
